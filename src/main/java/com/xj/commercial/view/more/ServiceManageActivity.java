/*
 * Loads the merchant's service items from the server once the layout is set up, groups them by
 * service type and shows them in an ExpandableListView. Every group is expanded and group clicks
 * are swallowed. Tapping a child sends the flipped release flag for that item to the server. Only
 * when that call succeeds are the local item updated, the list redrawn and a service-change
 * broadcast sent. merchantTypeList is the one list shared by the activity and its adapter, so the
 * flag written in chengeMerchantService is what the adapter draws next.
 */
package com.xj.commercial.view.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.module.bean.MerchantService;
import com.xj.commercial.module.bean.MerchantServiceList;
import com.xj.commercial.module.bean.MerchantType;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.view.service.ServiceFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 商户服务
 */
public class ServiceManageActivity extends BaseActivity {
    /**
     * Filled by the generated binder when initLayout calls ButterKnife.bind.
     */
    @Bind(R.id.elv_merchant_service)
    ExpandableListView elvMarchantService;
    /**
     * Built in the list request's onSuccess and null before that. The click listener and the
     * change callback both index into it by group and child position.
     */
    private List<MerchantType> merchantTypeList;
    /**
     * Set in the same onSuccess as the child click listener, so it already exists by the time
     * chengeMerchantService's callback calls notifyDataSetChanged.
     */
    private MyExpandableListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_manage;
    }

    @Override
    protected int topBarId() {
        return R.id.top_bar_service_manage;
    }

    @Override
    protected void initLayout() {
        // Binding has to come first, because the response callback started by the next line uses
        // elvMarchantService.
        ButterKnife.bind(this, this);
        getMerchantServiceList();
    }

    @Override
    protected void addListense() {

    }

    /**
     * 1 获取商户服务条目
     */
    private void getMerchantServiceList() {
        // The whole build-and-show step runs inside onSuccess. onFail is empty, so a failed
        // request leaves the list without an adapter and shows nothing.
        HttpRequestTool.getIntance().getMerchantServiceList(SPUtils.getUsercode(this), SPUtils.isLogin(this), "", new HttpRequestTool.HttpRequestCallBack<MerchantServiceList>() {
            @Override
            public void onSuccess(BaseResponse<MerchantServiceList> response) {
                MerchantServiceList content = response.getAttributes();
                List<MerchantService> lstService = content.getServiceList();
                //服务类型List
                Map<String, List<MerchantService>> mapServiceType = new HashMap<>();
                for (MerchantService item : lstService) {
                    // A type seen before gets the item appended to its existing list; a new type
                    // starts a one-item list.
                    if (mapServiceType.containsKey(item.serviceType)) {
                        mapServiceType.get(item.serviceType).add(item);
                    } else {
                        List<MerchantService> list = new ArrayList<>();
                        list.add(item);
                        mapServiceType.put(item.serviceType, list);
                    }
                }
                // Each success builds a fresh list, and the adapter created below receives this
                // exact reference.
                merchantTypeList = new ArrayList<>();
                for (Map.Entry<String, List<MerchantService>> entry : mapServiceType.entrySet()) {
                    MerchantType merchantType = new MerchantType();
                    merchantType.setMerchantType(entry.getKey());
                    merchantType.setMerchantServiceList(entry.getValue());
                    merchantTypeList.add(merchantType);
                }
                //渲染页面
                mAdapter = new MyExpandableListAdapter(ServiceManageActivity.this, merchantTypeList);
                elvMarchantService.setAdapter(mAdapter);
                //默认展开全部分类
                int size = merchantTypeList.size();
                // Expands every group index from 0 to size-1 so all services show at once.
                for (int i = 0; i < size; i++) {
                    elvMarchantService.expandGroup(i);
                }
                //关闭父类点击事件，一直都是展开的
                elvMarchantService.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        // Returning true consumes the group click, so the list never collapses or
                        // expands a group on tap.
                        return true;
                    }
                });
                //子类 点击事件
                elvMarchantService.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                        // Flips the flag: 0 becomes 1, and any other value, such as 1 or 2,
                        // becomes 0.
                        int isRelease = merchantTypeList.get(groupPosition).getMerchantServiceList().get(childPosition).isRelease;
                        if (isRelease == 0) {
                            isRelease = 1;
                        } else {
                            isRelease = 0;
                        }
                        // The local item is left unchanged here. It only changes after the server
                        // accepts the new value.
                        chengeMerchantService(merchantTypeList.get(groupPosition).getMerchantServiceList().get(childPosition).merchantServiceId, isRelease, groupPosition, childPosition);
                        // Returning false leaves the click unconsumed, so the list's default
                        // child-click handling still runs.
                        return false;
                    }
                });
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * 2 选择服务状态，失效有效
     *
     * @param serviceId     服务id
     * @param isRealse      是否有效
     * @param groupPosition 回调中使用
     * @param childPosition 回调中使用
     */
    private void chengeMerchantService(String serviceId, final int isRealse, final int groupPosition, final int childPosition) {
        // The flag and positions are final so the anonymous callback can capture the values from
        // the moment of the click.
        HttpRequestTool.getIntance().chengeMerchantService(serviceId, isRealse, SPUtils.isLogin(this), new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                // Writes the accepted flag into the same item the click read from, using the
                // captured positions.
                merchantTypeList.get(groupPosition).getMerchantServiceList().get(childPosition).isRelease = isRealse;
                // The adapter holds the same list reference, so the redraw picks up the new flag.
                mAdapter.notifyDataSetChanged();
                // Tells ServiceFragment's receivers that the service set changed.
                ServiceFragment.sendServiceChangeBroadcast(ServiceManageActivity.this);
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Exposes the two-level type/service data to the list. Groups are list entries, and children
     * are each group's service list.
     */
    private class MyExpandableListAdapter extends BaseExpandableListAdapter {
        private Context mContext;
        private List<MerchantType> merchantTypeList;

        public MyExpandableListAdapter(Context mContext, List<MerchantType> merchantTypeList) {
            this.mContext = mContext;
            this.merchantTypeList = merchantTypeList;
        }

        /**
         * Only swaps the reference. notifyDataSetChanged must be called afterwards for the list to
         * show the new data.
         */
        public void setMerchantTypeList(List<MerchantType> merchantTypeList) {
            this.merchantTypeList = merchantTypeList;
        }

        @Override
        public int getGroupCount() {
            return merchantTypeList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return merchantTypeList.get(groupPosition).getMerchantServiceList().size();
        }

        @Override
        public MerchantType getGroup(int groupPosition) {
            return merchantTypeList.get(groupPosition);
        }

        @Override
        public MerchantService getChild(int groupPosition, int childPosition) {
            return merchantTypeList.get(groupPosition).getMerchantServiceList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions. A child id is its index within its own group, so children
            // in different groups can share an id.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            // View-holder reuse: a new row is inflated once and its TextView cached in the tag,
            // and recycled rows read the holder back.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.laytout_service_group, null);
                holder = new GroupHolder();
                holder.tvServiceType = (TextView) convertView.findViewById(R.id.tv_service_type);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            holder.tvServiceType.setText(getGroup(groupPosition).getMerchantType());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                // Child rows cache both the name text and the release button in one holder.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.laytout_service_child, null);
                holder = new ChildHolder();
                holder.tvServiceName = (TextView) convertView.findViewById(R.id.tv_service_name);
                holder.btnRelease = (RadioButton) convertView.findViewById(R.id.btn_release);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            MerchantService merchantService = getChild(groupPosition, childPosition);

            holder.tvServiceName.setText(merchantService.menuName);
            // Only a flag of exactly 1 counts as released; 0 or any other value shows the button
            // unselected.
            boolean isRelease = merchantService.isRelease == 1 ? true : false;
            // Uses setSelected rather than setChecked, so only the selected state, not the checked
            // state, reflects the flag.
            holder.btnRelease.setSelected(isRelease);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Cached views for one group row, stored in the row's tag.
     */
    private class GroupHolder {
        TextView tvServiceType;
    }

    /**
     * Cached views for one service row, stored in the row's tag.
     */
    private class ChildHolder {
        TextView tvServiceName;
        RadioButton btnRelease;
    }
}
