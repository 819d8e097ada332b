/*
 * Shows the upload and progress records of one order as a list, each row with a service name, an
 * optional date and a grid of images that ends in a plus tile. newInstance puts the order number
 * in the arguments; onCreate reads it back, and initView inflates the layout and starts the
 * request. The success callback appends one local entry and sets the list adapter. Each recycled
 * row keeps its own ImageAdapter in its holder. The fragment also has a camera launcher and an
 * image upload that shows a wait dialog.
 */
package com.xj.commercial.view.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xj.commercial.R;
import com.xj.commercial.module.bean.UploadImage;
import com.xj.commercial.module.bean.UploadImageResult;
import com.xj.commercial.module.bean.UploadResult;
import com.xj.commercial.module.bean.UploadResultList;
import com.xj.commercial.utils.Consts;
import com.xj.commercial.utils.FileUtil;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.TextUtil;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseFragment;
import com.xj.commercial.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class CredentialsOrderFragment extends BaseFragment{
	/**
	 * Shared by both adapters; set in initView before any adapter is created.
	 */
	private LayoutInflater mInflater;
    private ListView lvUploadProcess;
	/**
	 * mSubOrderNum stays null unless the arguments carry KEY_SUB_ORDER_NUM, which newInstance does
	 * not put.
	 */
	private String mOrderNo,mSubOrderNum;
	private UploadResultList mUploadResultList;

	public static CredentialsOrderFragment newInstance(String orderNum) {
		CredentialsOrderFragment fragment = new CredentialsOrderFragment();
		Bundle args = new Bundle();
		args.putString(Consts.KEY_ORDER_NUM, orderNum);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		mOrderNo = args.getString(Consts.KEY_ORDER_NUM);
		mSubOrderNum = args.getString(Consts.KEY_SUB_ORDER_NUM);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_credential_order);
        mInflater = LayoutInflater.from(mHostActivity);
		lvUploadProcess = getViewById(R.id.lv_upload_process);
        // The list stays empty until the asynchronous reply arrives.
        getUploadListo();

	}

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }

    private void getUploadListo(){
        HttpRequestTool.getIntance().getUploadResult(mOrderNo, mSubOrderNum,  SPUtils.isLogin(mHostActivity), new HttpRequestTool.HttpRequestCallBack<UploadResultList>() {
            @Override
            public void onSuccess(BaseResponse<UploadResultList> result) {
                mUploadResultList = result.getAttributes();
                List<UploadResult> list = mUploadResultList.getList();
                // A null list is replaced so the local entry can still be added.
                if(list == null) list = new ArrayList<UploadResult>();
                // A local entry with a fixed service name and date text is appended after the
                // server records, so the list always has at least one row.
                UploadResult uploadResult = new UploadResult();
                uploadResult.setServicTypeName("办证");
                uploadResult.setUpdateDate("2016.7.20");
                list.add(uploadResult);

                lvUploadProcess.setAdapter(new UploadProcessAdapter(list));
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    private class UploadProcessAdapter extends BaseAdapter{

        private List<UploadResult> mList;

        public UploadProcessAdapter(List<UploadResult> list){
            mList = list;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public UploadResult getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            // View holder pattern: the row layout is inflated once and later bindings reuse the
            // cached views.
            if(convertView == null){
                holder = new GroupViewHolder();
                convertView = mInflater.inflate(R.layout.upload_process_cert_item, parent, false);
                holder.tvServiceName = (TextView) convertView.findViewById(R.id.tv_upload_service_name);
                holder.tvCtime = (TextView) convertView.findViewById(R.id.tv_ctime);
                holder.gvImage = (MyGridView) convertView.findViewById(R.id.gv_image);
                holder.imageAdapter = new ImageAdapter();

                convertView.setTag(holder);

            }else{
                holder = (GroupViewHolder) convertView.getTag();
            }

            //绑定数据
            UploadResult uploadResult = getItem(position);
            // Both branches set the visibility, because a recycled row may carry the state of an
            // earlier one.
            if(TextUtil.isEmpty(uploadResult.getUpdateDate())){
                holder.tvCtime.setVisibility(View.GONE);
            }else {
                holder.tvCtime.setVisibility(View.VISIBLE);
                holder.tvCtime.setText(uploadResult.getUpdateDate());
            }
            holder.tvServiceName.setText(uploadResult.getServicTypeName());
            // The holder's adapter is handed this row's images and reattached to the grid, which
            // then redraws.
            holder.imageAdapter.setImageList(uploadResult.getImage());
            holder.gvImage.setAdapter(holder.imageAdapter);
            holder.imageAdapter.notifyDataSetChanged();

            return convertView;
        }
    }

    private class GroupViewHolder{
        TextView tvServiceName, tvCtime;
        MyGridView gvImage;
        ImageAdapter imageAdapter;
    }

	private class ImageAdapter extends BaseAdapter {
        private List<UploadImage> lstImage;

		@Override
		public int getCount() {
            // One cell more than the image count for the trailing plus tile: 3 images give 4
            // cells, and null gives 1 cell that is only the plus.
            int size = lstImage == null ?  0 : lstImage.size();
            return size + 1;
		}

        public void setImageList(List<UploadImage> list){
            lstImage = list;
        }

		@Override
		public UploadImage getItem(int position) {
			return lstImage.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the last index, or position 0 when the list is null.
            return lstImage == null || position == lstImage.size() ? 1 : 0;//1代表加号
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageVideHolder holder;
            if (convertView == null) {
                holder = new ImageVideHolder();
                convertView = mInflater.inflate(R.layout.upload_process_image_item, parent, false);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.imv_upload);
                convertView.setTag(holder);
            }else {
                holder = (ImageVideHolder) convertView.getTag();
            }

            // getViewTypeCount is not overridden, so both types share one recycled layout, and
            // each branch must set the image itself.
            if(getItemViewType(position) == 0) {
                UploadImage uploadImage = getItem(position);
                ImageLoader.getInstance().displayImage(uploadImage.getImageUrl(),holder.imageView, SPUtils.getDefaultDisplayImageOptions());

            }else{
                holder.imageView.setImageResource(R.mipmap.icon_plus);
            }

            return convertView;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is only logged; no image is read from data.
		Log.i("fragment", "fragment_CredentialsOrderFragment");
	}
	
	/**
	 * Launches the system camera with request code 1 when external storage is mounted; otherwise
	 * it shows a long toast.
	 */
	protected void getImageFromCamera() {  
        String state = Environment.getExternalStorageState();  
        if (state.equals(Environment.MEDIA_MOUNTED)) {  
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");  
            startActivityForResult(getImageByCamera, 1);  
        } else {  
            Toast.makeText(mHostActivity.getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();  
        }  
    }
	
	/**
	 * The bitmap is turned into a string by FileUtil and uploaded under the name "header.jpg";
	 * both callbacks close the wait dialog.
	 */
	private void updateImg(Bitmap bitMap) {
        showWaitDlg("正在上传图片", true) ;
        String imageString = FileUtil.bitmaptoString(bitMap);
        HttpRequestTool.getIntance().updateImage(SPUtils.isLogin(mHostActivity), "header.jpg", imageString,
                new HttpRequestTool.HttpRequestCallBack<UploadImageResult>(){
            @Override
            public void onSuccess(BaseResponse<UploadImageResult> result) {
                ViewUtil.showToast("图片上传成功") ;
                showWaitDlg("", false) ;
            }
            @Override
            public void onFail(String error) {
                showWaitDlg("", false) ;
                ViewUtil.showToast("图片上传失败：" + error) ;

            }
        }) ;
	}

	private class ImageVideHolder {
		ImageView imageView;
		View delView;
	}
}
