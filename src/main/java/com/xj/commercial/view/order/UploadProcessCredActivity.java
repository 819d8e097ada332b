/*
 * Loads an order's upload groups from the server and shows each group as a list row holding a grid
 * of image thumbnails followed by an add cell. Tapping a thumbnail opens it in a viewer. Tapping
 * the add cell shows a bottom panel for choosing a gallery image or taking a camera photo.
 * Long-pressing a thumbnail offers to delete it. A chosen image is encoded to a string and
 * uploaded to get a URL, then that URL is posted as an add entry for the group in mGroupPosition;
 * on success it is appended to the local list and the adapter is refreshed. Deletes post a delete
 * entry and remove the image locally, or reload everything on failure. mGroupPosition is shared
 * state: the grid listeners set it, and the later asynchronous callbacks read it.
 */
package com.xj.commercial.view.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xj.commercial.R;
import com.xj.commercial.bitmap.BitmapUtils;
import com.xj.commercial.dialog.ImagePreviewDialog;
import com.xj.commercial.module.bean.RequestUploadImage;
import com.xj.commercial.module.bean.UploadImage;
import com.xj.commercial.module.bean.UploadImageResult;
import com.xj.commercial.module.bean.UploadResult;
import com.xj.commercial.module.bean.UploadResultList;
import com.xj.commercial.utils.BitmapUtil;
import com.xj.commercial.utils.Consts;
import com.xj.commercial.utils.FileUtil;
import com.xj.commercial.utils.ImageGetUtils;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.TextUtil;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.widget.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are filled by the generated ViewBinder and stay null until ButterKnife.bind runs
 * in initLayout.
 */
public class UploadProcessCredActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.lv_upload_process)
    ListView lvUploadProcess;

    @Bind(R.id.bottom_layout)
    View bottomLayout;
    @Bind(R.id.choose_take_Pic)
    TextView takePic;
    @Bind(R.id.choose_load_Pic)
    TextView loadPic;
    @Bind(R.id.cancel)
    TextView cancelbtn;

    private LayoutInflater mInflater;

    /**
     * Set when a grid cell is tapped or long-pressed. The upload and delete callbacks read
     * mGroupPosition to choose the group they change.
     */
    private int mGroupPosition;
    private int mChildPosition;
    private int mHandleType;
    private String mOrderNo;

    /**
     * The only item in the edit dialog; its index 0 is the delete case handled in showEditDialog.
     */
    private String[] mStrArray = {"删除图片"};

    private UploadProcessAdapter mUploadProcessAdapter;

    /**
     * The most recent server response from getUploadList, replaced on each reload. Listeners and
     * callbacks index into its getList() by group position.
     */
    private UploadResultList mUploadResultList;
    /**
     * The file the camera writes into. It is replaced each time the camera starts and is read back
     * when the CAMERA result arrives; onSaveInstanceState keeps it, with the group, for a recreated screen.
     */
    private File imgFile;
    private ImagePreviewDialog previewDialog;

    /**
     * Request codes that let onActivityResult tell a gallery result from a camera result.
     */
    private final int PHOTO = 1;
    private final int CAMERA = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credential_order;
    }

    /**
     * Reads back the camera file and target group kept by onSaveInstanceState, for a result that
     * arrives after the screen was recreated while the camera was in front.
     */
    @Override
    public void initBundle(Intent intent, Bundle savedInstanceState) {
        // Restores state only when an image path was saved. onSaveInstanceState writes the group
        // together with the path, so the two are always present together.
        if (savedInstanceState != null && savedInstanceState.getString("img_file") != null) {
            imgFile = new File(savedInstanceState.getString("img_file"));
            mGroupPosition = savedInstanceState.getInt("group_position");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved until the camera has been opened once, because imgFile stays null until
        // getCameraPath assigns it.
        if (imgFile != null) {
            outState.putString("img_file", imgFile.getPath());
            outState.putInt("group_position", mGroupPosition);
        }
    }

    @Override
    protected int topBarId() {
        return R.id.top_bar_upload_cred;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this, this);
        mInflater = LayoutInflater.from(this);
        // The order number from the launching intent keys the request for upload groups.
        mOrderNo = getIntent().getStringExtra(Consts.KEY_ORDER_NUM);

        // The adapter is created only when this request succeeds. Until then the list shows no
        // rows, so no grid listener can fire.
        getUploadList();

        previewDialog = new ImagePreviewDialog(this);

    }

    @Override
    protected void addListense() {
        takePic.setOnClickListener(this);

        loadPic.setOnClickListener(this);

        cancelbtn.setOnClickListener(this);
    }

    private void getUploadList() {
        HttpRequestTool.getIntance().getUploadResult(mOrderNo, null, SPUtils.isLogin(this), new HttpRequestTool.HttpRequestCallBack<UploadResultList>() {

            @Override
            public void onSuccess(BaseResponse<UploadResultList> response) {
                // A null list is replaced by an empty one so the adapter has a list to hold. The
                // replacement is not stored back into mUploadResultList. Each call builds a fresh
                // adapter and discards the old one.
                mUploadResultList = response.getAttributes();
                List<UploadResult> lstUploadResult = mUploadResultList.getList();
                if (lstUploadResult == null) {
                    lstUploadResult = new ArrayList<>();
                }
                mUploadProcessAdapter = new UploadProcessAdapter(lstUploadResult);
                lvUploadProcess.setAdapter(mUploadProcessAdapter);

            }

            // A failed load leaves the previous data and adapter in place and shows no message.
            @Override
            public void onFail(String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_load_Pic:
                // Each choice, including cancel, hides the bottom panel that the add cell
                // revealed.
                bottomLayout.setVisibility(View.GONE);
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setType("image/*");
                /* 使用Intent.ACTION_GET_CONTENT这个Action */
                intent.setAction(Intent.ACTION_GET_CONTENT);
                /* 取得相片后返回本画面 */
                startActivityForResult(intent, PHOTO);
                break;
            case R.id.choose_take_Pic:
                bottomLayout.setVisibility(View.GONE);
                getImageFromCamera();
                break;
            case R.id.cancel:
                bottomLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Shows one row per upload group. Each row's holder owns its own ImageAdapter, so a recycled
     * row reuses that adapter for the images of whatever group it now shows.
     */
    private class UploadProcessAdapter extends BaseAdapter {
        private List<UploadResult> mList;

        public void setUploadResult(List<UploadResult> list) {
            this.mList = list;
        }

        public UploadProcessAdapter(List<UploadResult> list) {
            this.mList = list;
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
            final GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = mInflater.inflate(R.layout.upload_process_cert_item, parent, false);
                holder.tvServiceName = (TextView) convertView.findViewById(R.id.tv_upload_service_name);
                holder.tvCtime = (TextView) convertView.findViewById(R.id.tv_ctime);
                holder.gvImage = (MyGridView) convertView.findViewById(R.id.gv_image);
                holder.imageAdapter = new ImageAdapter();
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            // Rows without an update date hide the time label instead of showing empty text.
            UploadResult uploadResult = getItem(position);
            if (TextUtil.isEmpty(uploadResult.getUpdateDate())) {
                holder.tvCtime.setVisibility(View.GONE);
            } else {
                holder.tvCtime.setVisibility(View.VISIBLE);
                holder.tvCtime.setText(uploadResult.getUpdateDate());
            }
            holder.tvServiceName.setText(uploadResult.getServicTypeName());
            // The image adapter is re-attached and notified on every bind so that a recycled grid
            // redraws with this group's images.
            holder.imageAdapter.setImageList(uploadResult.getImage());
            holder.gvImage.setAdapter(holder.imageAdapter);
            holder.imageAdapter.notifyDataSetChanged();
            // Fresh listeners capture this row's position as the group index. The grid's own
            // callback position is only the image index within the group.
            holder.gvImage.setOnItemClickListener(new ImageItemOnClickListener(position));
            holder.gvImage.setOnItemLongClickListener(new ImageLongClickListener(position));

            return convertView;
        }

    }


    /**
     * Handles a long press on a grid cell by offering to delete that image from the group captured
     * at bind time.
     */
    private class ImageLongClickListener implements AdapterView.OnItemLongClickListener {
        private int mPosition;

        private ImageLongClickListener(int position) {
            mPosition = position;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            List<UploadImage> images = mUploadResultList.getList().get(mPosition).getImage();
            // The trailing add cell holds no image to delete.
            if (images == null || position >= images.size()) {
                return false;
            }
            // The group is recorded only after the add cell is ruled out. deleteImage reads it
            // both when sending the request and in its callbacks.
            mGroupPosition = mPosition;
            final UploadImage deleteImage = mUploadResultList.getList().get(mPosition).getImage().get(position);
            showEditDialog(deleteImage);
            return true;
        }
    }


    private class ImageItemOnClickListener implements AdapterView.OnItemClickListener {
        private int mPosition;

        private ImageItemOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mGroupPosition = mPosition;
            mChildPosition = position;
            // Counts the images, treating a null list as 0. The add cell sits at the index equal
            // to this count: with 3 images, taps at 0 to 2 open a picture and a tap at 3 shows the
            // panel.
            int imgSize = mUploadResultList.getList().get(mPosition).getImage() == null ?
                    0 : mUploadResultList.getList().get(mPosition).getImage().size();

            // 最后一项是添加按钮
            if (position == imgSize){
                // mGroupPosition now names the group that the next uploaded image will join
                // through uploadImageResult.
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                UploadImage uploadImage = mUploadResultList.getList().get(mPosition).getImage().get(position);
                Intent intent = new Intent(UploadProcessCredActivity.this, OpenImageActivity.class);
                // The viewer receives only the image URL.
                intent.putExtra("url", uploadImage.getImageUrl());
                UploadProcessCredActivity.this.startActivity(intent);
            }
        }
    }

    /**
     * Shows a dialog listing mStrArray. Choosing item 0 builds a delete request carrying the
     * image's URL, name and id, and passes it to deleteImage together with the image.
     */
    private void showEditDialog(final UploadImage uploadImage) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("编辑")
                .setItems(mStrArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                RequestUploadImage requestUploadImage = new RequestUploadImage();
                                requestUploadImage.type = Consts.TYPE_DEL;
                                requestUploadImage.imageUrl = uploadImage.getImageUrl();
                                requestUploadImage.imageName = uploadImage.getImageName();
                                requestUploadImage.resultImageId = uploadImage.getId();
                                deleteImage(uploadImage, requestUploadImage);
                                break;
                        }
                    }
                }).create();
        dialog.show();
    }

    /**
     * Grid adapter for one group. It has one cell per image plus a final add cell, so its count is
     * never below 1.
     */
    private class ImageAdapter extends android.widget.BaseAdapter {
        private List<UploadImage> lstImage;

        @Override
        public int getCount() {
            // For example, 3 images give 4 cells, and a null list gives 1 cell.
            return (lstImage == null ? 0 : lstImage.size()) + 1;
        }

        public void setImageList(List<UploadImage> lstImage) {
            this.lstImage = lstImage;
        }

        @Override
        public UploadImage getItem(int position) {
            // Type 0 is an image cell and type 1 is the add cell. The add cell has no item, so it
            // returns null.
            int itemType = getItemViewType(position);
            return itemType == 0 ? lstImage.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // With a null list every position is type 1, so the single cell is the add cell.
            return (lstImage != null && position != lstImage.size()) ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageVideHolder holder;
            if (convertView == null) {
                holder = new ImageVideHolder();


                convertView = mInflater.inflate(R.layout.upload_process_image_item, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imv_upload);
                convertView.setTag(holder);
            } else {
                holder = (ImageVideHolder) convertView.getTag();
            }
            // 渲染view数据
            if (getItemViewType(position) == 0) {
                final UploadImage uploadImage = getItem(position);
                ImageLoader.getInstance().displayImage(uploadImage.getImageUrl(), holder.imageView, SPUtils.getDefaultDisplayImageOptions());
            } else {
                holder.imageView.setImageResource(R.mipmap.icon_plus);
            }

            return convertView;
        }
    }


    private class ImageVideHolder {
        ImageView imageView;
        View delView;
    }

    private class GroupViewHolder {
        TextView tvServiceName;
        TextView tvCtime;
        MyGridView gvImage;
        ImageAdapter imageAdapter;
    }


    /**
     * Starts the camera only when external storage is mounted, because the photo is written to a
     * file there. Otherwise it shows a toast and starts nothing.
     */
    protected void getImageFromCamera() {

        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {

            Intent getImageByCamera = new Intent(
                    "android.media.action.IMAGE_CAPTURE");

            // setupIntent assigns imgFile as a side effect, and the CAMERA result later reads that
            // file back.
            setupIntent(getImageByCamera);
            startActivityForResult(getImageByCamera, CAMERA);

        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
                    Toast.LENGTH_LONG).show();
        }

    }

    private void setupIntent(Intent getImageByCamera) {
        File upload = getCameraPath();

        // Make sure path exists.
        if (upload.getParentFile().exists() == false) {
            upload.getParentFile().mkdirs();
        }
        // With EXTRA_OUTPUT set, the camera writes its image to this file URI, and the result
        // intent carries no bitmap.
        Uri picUri = Uri.fromFile(upload);

        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
    }

    private File getCameraPath() {
        // Builds a new timestamp-named PNG file under an app-named folder on external storage on
        // every call. It overwrites imgFile, so only the latest capture is tracked.
        imgFile = new File(Environment.getExternalStorageDirectory() + File.separator + "com.xj.commercial" + File.separator + "bitmap",
                System.currentTimeMillis() + ".png");
        return imgFile;
    }

    /**
     * Camera path: reads the captured file into a string and uploads it.
     */
    private void updateImg() {
        showWaitDlg("正在上传图片", true);
        //从文件读
        String bitmapString = FileUtil.bitmapFileToString(imgFile);
        uploadBitmap(bitmapString);
    }

    /**
     * Gallery path: encodes the already decoded bitmap and uploads it.
     */
    private void updateImg(Bitmap image) {
        showWaitDlg("正在上传图片", true);
        //从图片读
        String bitmapString = FileUtil.bitmaptoString(image);
        uploadBitmap(bitmapString);
    }

    private void uploadBitmap(String bitmapString) {
        // First of two requests: sends the encoded image under a fixed file name and receives its
        // URL. The wait dialog is closed before uploadImageResult opens its own.
        HttpRequestTool.getIntance().updateImage(SPUtils.isLogin(this), "header.jpg", bitmapString, new HttpRequestTool.HttpRequestCallBack<UploadImageResult>() {
            @Override
            public void onSuccess(BaseResponse<UploadImageResult> response) {
                showWaitDlg("", false);
                ViewUtil.showToast("图片上传成功");
                String newUrl = response.getAttributes().getUrl();
                Log.i("=====", newUrl);
                // Second step: wraps the returned URL as an add entry for the group in
                // mGroupPosition. The fixed imageName is sent as it stands.
                RequestUploadImage requestUploadImage = new RequestUploadImage();
                requestUploadImage.type = Consts.TYPE_ADD;
                requestUploadImage.imageUrl = newUrl;
                requestUploadImage.imageName = "1111";
                uploadImageResult(requestUploadImage);
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToast("图片上传失败：" + msg);
            }
        });
    }

    /**
     * Registers an uploaded URL with the group at mGroupPosition. The group is read once when the
     * request is built and again in the success callback, so mGroupPosition must not change
     * between the two.
     */
    private void uploadImageResult(final RequestUploadImage uploadImage) {
        showWaitDlg("正在更新数据", true);
        UploadResult uploadResult = mUploadResultList.getList().get(mGroupPosition);

        List<RequestUploadImage> lstImage = new ArrayList<>();
        lstImage.add(uploadImage);

        HttpRequestTool.getIntance().uploadImageResult(SPUtils.isLogin(this),
                uploadResult.getId(),
                uploadResult.getServiceTypeId(),
                "",
                null,
                lstImage, new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                showWaitDlg("", false);
                // The local entry gets only the URL; no id or name is set on it here.
                UploadImage result = new UploadImage();
                result.setImageUrl(uploadImage.imageUrl);
                List<UploadImage> lstImage = mUploadResultList.getList().get(mGroupPosition).getImage();
                // A group with no image list yet gets a new list attached, so the added entry is
                // kept in the shared data.
                if (lstImage == null) {
                    lstImage = new ArrayList<>();
                    mUploadResultList.getList().get(mGroupPosition).setImage(lstImage);
                }
                lstImage.add(result);
                // The adapter is pointed at the same list and notified, so each row rebinds its
                // grid and the new image appears before the add cell.
                mUploadProcessAdapter.setUploadResult(mUploadResultList.getList());
                mUploadProcessAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // On failure the local data is left as it was.
                showWaitDlg("", false);
            }
        });
    }

    /**
     * Sends the delete entry built by showEditDialog for the group at mGroupPosition. The
     * displayed images change only after the server confirms.
     */
    private void deleteImage(final UploadImage deleteImage, RequestUploadImage uploadImage) {
        showWaitDlg("正在删除图片", true);
        UploadResult uploadResult = mUploadResultList.getList().get(mGroupPosition);

        List<RequestUploadImage> lstImage = new ArrayList<>();
        lstImage.add(uploadImage);

        HttpRequestTool.getIntance().uploadImageResult(SPUtils.isLogin(this),
                uploadResult.getId(),
                uploadResult.getServiceTypeId(),
                "",
                null,
                lstImage, new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                showWaitDlg("", false);
                List<UploadImage> lstImage = mUploadResultList.getList().get(mGroupPosition).getImage();
                if (lstImage == null) {
                    lstImage = new ArrayList<>();
                    mUploadResultList.getList().get(mGroupPosition).setImage(lstImage);
                }
                // deleteImage is the very instance the long-press listener took from this list, so
                // remove finds it. If the list was replaced by a reload in the meantime, the list
                // may be left unchanged.
                lstImage.remove(deleteImage);
                mUploadProcessAdapter.setUploadResult(mUploadResultList.getList());
                mUploadProcessAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                // After a failed delete the whole list is reloaded from the server, which rebuilds
                // the adapter so the screen matches the server data.
                ViewUtil.showToastFailRetry("删除图片");
                getUploadList();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or capture does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO) {
                // Some pickers return a bitmap in the "data" extra. That bitmap is compressed and
                // uploaded directly.
                Bundle extras = data.getExtras();
                if (extras != null && extras.getParcelable("data") != null) {
                    Bitmap image = extras.getParcelable("data");
                    // Compression can still fail, hence the null check.
                    image = BitmapUtil.compressImage(image);
                    if (image != null) {
                        updateImg(image);
                    }
                } else {
                    // Otherwise the result URI is resolved to a file path and decoded with the
                    // arguments 1000 and 1000 before upload. A null at any step stops the flow
                    // without a message.
                    Uri uri = data.getData();
                    if (uri != null) {
                        String picPath = ImageGetUtils.getImageAbsolutePath(this, uri);
                        if (picPath != null) {
                            Bitmap bitmap = BitmapUtils.loadBitmapFile(picPath, 1000, 1000);
                            if (bitmap != null) {
                                updateImg(bitmap);
                            }
                        }
                    }
                }
            } else if (requestCode == CAMERA){
                // The camera result carries no image. The photo is read from imgFile, which may
                // have been restored by initBundle if the screen was recreated while the camera
                // was in front.
                if (imgFile != null && imgFile.exists()) {
                    updateImg();
                }
            }
        }
    }
}
