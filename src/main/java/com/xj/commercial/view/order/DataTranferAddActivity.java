/*
 * Collects a handover item for an order, made of a picked image, a required name and an optional
 * description, and submits it in two steps. ImagePickManager hands the picked bitmap to onPick,
 * which stores it and shows it in the image view and the preview dialog. On submit, check
 * validates the name and bitmap, commitData uploads the bitmap, and commitInfo sends the item with
 * the image URL returned by the server. A successful submit returns RESULT_OK to the caller and
 * closes this screen.
 */
package com.xj.commercial.view.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.dialog.ImagePreviewDialog;
import com.xj.commercial.manager.ImagePickManager;
import com.xj.commercial.module.bean.UploadImageResult;
import com.xj.commercial.utils.FileUtil;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.TextUtil;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;

public class DataTranferAddActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, ImagePickManager.OnBitmapPickListener {

    @Bind(R.id.iv_add_data_img)
    ImageView iv_add_data_img;

    @Bind(R.id.et_data_name)
    EditText et_data_name;

    @Bind(R.id.et_data_desc)
    EditText et_data_desc;

    @Bind(R.id.btn_submit)
    Button btn_submit;

    /**
     * Only onPick sets this field, and null means no image has been chosen yet, which both check
     * and the image click test.
     */
    private Bitmap bitmap;
    private ImagePreviewDialog previewDialog;
    private ImagePickManager manager;

    String orderNo;
    private static String KEY = "orderNo";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_tranfer_add;
    }

    @Override
    protected int topBarId() {
        return R.id.data_tranfer_add_top_bar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        orderNo = getIntent().getStringExtra(KEY);

        if (TextUtil.isEmpty(orderNo)) {
            ViewUtil.showToast("订单号不能为空");
            finish();
            return;
        }

        previewDialog = new ImagePreviewDialog(this);
        // Picks come back through onPick, so the listener has to be set before any pick dialog
        // opens.
        manager = new ImagePickManager(this);
        manager.setOnBitmapPickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // manager stays null when initLayout ended early on a missing order number, so the check
        // is needed before pick results are forwarded.
        if (manager != null) {
            manager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The upload has to come first because the item record needs the image URL the server returns.
     * If the upload succeeds with no result, the dialog closes and nothing is submitted, and a
     * failure only closes the dialog.
     */
    private void commitData() {
        if (check()) {
            //1.上传图片
            showWaitDlg("正在上传图片", true);
            String bitmapStr = FileUtil.bitmaptoString(bitmap);
            HttpRequestTool.getIntance().updateImage(SPUtils.isLogin(this), "datainfo.jpg", bitmapStr,
                    new HttpRequestTool.HttpRequestCallBack<UploadImageResult>() {
                        @Override
                        public void onSuccess(BaseResponse<UploadImageResult> response) {
                            showWaitDlg("", false);
                            UploadImageResult result = response.getAttributes();
                            if (result != null) {
                                commitInfo(result.getUrl());
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            showWaitDlg("", false);
                        }
                    });
        }
    }

    private void commitInfo(String url) {
        showWaitDlg("正在提交资料", true);

        // Name and description are read and trimmed here at submit time, not when check ran.
        String infoName = et_data_name.getText().toString().trim();
        String infoDesc = et_data_desc.getText().toString().trim();

        HttpRequestTool.getIntance().dataTranferAdd(SPUtils.isLogin(this), orderNo, infoName, url, infoDesc,
                new HttpRequestTool.HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        showWaitDlg("", false);
                        // RESULT_OK is what makes DataTranferActivity reload its list when this
                        // screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        showWaitDlg("", false);
                    }
                });

    }


    /**
     * The description is not checked, so it may be empty, but the name must be non-empty after
     * trimming.
     */
    private boolean check() {
        String name = et_data_name.getText().toString().trim();

        if (TextUtil.isEmpty(name)) {
            ViewUtil.showToast("资料名称不能为空");
            return false;
        }

        if (bitmap == null) {
            ViewUtil.showToast("请选择资料图片");
            return false;
        }

        return true;
    }


    @Override
    protected void addListense() {
        iv_add_data_img.setOnLongClickListener(this);
        iv_add_data_img.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }


    public static void show(Activity context, String orderNo, int requestCode) {
        Intent intent = new Intent(context, DataTranferAddActivity.class);
        intent.putExtra(KEY, orderNo);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        // A tap on the image previews the current bitmap if there is one and otherwise opens the
        // picker. A long press always opens the picker, so the image can be replaced.
        switch (v.getId()) {
            case R.id.iv_add_data_img:
                if (bitmap != null) {
                    previewDialog.show();
                } else {
                    pickImage();
                }
                break;
            case R.id.btn_submit:
                commitData();
                break;

        }
    }


    private void pickImage() {
        manager.showImageDialog();
    }

    @Override
    public void onPick(Bitmap bitmap) {
        this.bitmap = bitmap;
        previewDialog.setImageBitmap(bitmap);
        // CENTER shows the bitmap at its own size without scaling.
        iv_add_data_img.setScaleType(ImageView.ScaleType.CENTER);
        iv_add_data_img.setImageBitmap(bitmap);
    }

    @Override
    public boolean onLongClick(View v) {
        pickImage();
        return true;
    }
}
