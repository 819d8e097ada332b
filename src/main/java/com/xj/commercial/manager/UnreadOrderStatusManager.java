package com.xj.commercial.manager;

import android.content.Context;

import com.xj.commercial.database.control.OrderReadStatusControl;
import com.xj.commercial.module.bean.OrderBean;
import com.xj.commercial.module.bean.OrderBeanList;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;

import java.util.ArrayList;
import java.util.List;

public class UnreadOrderStatusManager {

    private Object mSyncObj = new Object();

    private List<OnCheckUnReadOrderListener> mlisteners = new ArrayList<>();

    private static UnreadOrderStatusManager mInstance;

    private int pageCount = 0;

    private List<OrderBean> allList = new ArrayList<>();

    private UnreadOrderStatusManager(){};

    public static UnreadOrderStatusManager getInstance(){
        if(mInstance == null){
            mInstance = new UnreadOrderStatusManager();
        }
        return mInstance;
    }

    public interface OnCheckUnReadOrderListener {
        void checkUnReadStatus(int orderType, boolean haveNewMsg);
    }

    public void addOnCheckUnReadOrderListener(OnCheckUnReadOrderListener l){
        if(mlisteners.contains(l))
            return;
        mlisteners.add(l);
    }

    public void removeOnCheckUnReadOrderListener(OnCheckUnReadOrderListener l){
        if(mlisteners.contains(l)){
            mlisteners.remove(l);
        }
    }

    private void notifyCheckHaveUnReadOrder(int status, boolean haveNewOrder){
        synchronized(mSyncObj){
            for(int i=0; i<mlisteners.size(); i++){
                mlisteners.get(i).checkUnReadStatus(status, haveNewOrder);
            }
        }
    }

    public void startCheckAllOrder(Context context){
        pageCount = 0;
        for(int i=0; i< 7; i++){
            checkHaveNew(context,i);
        }
    }

    public void checkUnreadResult(int status, List<OrderBean> beanList){
        checkUnreadResult(true,status,beanList);
    }

    private void checkUnreadResult(boolean checkAll,int status, List<OrderBean> beanList){

        allList.addAll(beanList);
        boolean hasNew = false;
        for (OrderBean bean : beanList) {
            if (!OrderReadStatusControl.getInstance().existOrder(bean)) {
                hasNew = true;
                break;
            }
        }
        pageCount++;
        notifyCheckHaveUnReadOrder(status,hasNew);

        if(checkAll){
            checkAll();
        }else if(pageCount == 7){
            checkAll();
        }
    }


    public void checkAll(){
        boolean hasNew = false;
        for(int i =0;i< allList.size();i++){
            OrderBean bean = allList.get(i);
            if(!OrderReadStatusControl.getInstance().existOrder(bean)){
                hasNew = true;
                break;
            }
        }
        MsgNotifyManager.getInstance().haveNewMsg(MsgNotifyManager.NOTIFY_TYPE_ORDER,hasNew);
    }

    private void checkHaveNew(Context context, final int status){
        HttpRequestTool.getIntance().getOrderList(SPUtils.isLogin(context), SPUtils.getStringPreference(context, SPUtils.KEY_USERCODE, ""), (status + 1)
                + "", "1", "5", new HttpRequestTool.HttpRequestCallBack<OrderBeanList>() {
            @Override
            public void onSuccess(BaseResponse<OrderBeanList> response) {
                List<OrderBean> beanList=checkData(response.getAttributes().list);
                checkUnreadResult(false,status, beanList);
            }

            @Override
            public void onFail(String msg) {
                // A failed page still counts, so the aggregate check runs once all seven answered.
                pageCount++;
                if (pageCount == 7) {
                    checkAll();
                }
            }
        });
    }

    private List<OrderBean> checkData(List<OrderBean> list) {
        List<OrderBean> result = new ArrayList<>();
        if (list != null) {
            List<OrderBean> removeList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                OrderBean bean = list.get(i);
                if (!bean.isShow()) {
                    removeList.add(bean);
                }
            }
            result.addAll(list);
            result.removeAll(removeList);
        }
        return result;
    }
}
