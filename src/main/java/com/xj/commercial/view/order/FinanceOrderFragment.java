/*
 * Shows and edits one finance report for an order and sub-order. It has seven text figures and
 * three image slots, and it uploads each new image as soon as it is picked. initView reads the
 * order numbers from the arguments and calls getUploadList, whose callback hands the first server
 * result to updateData to fill the form. Tapping an image slot records the target view and key in
 * headImg and mImageKey. Picking a gallery image or a camera photo then goes through
 * onActivityResult to uploadBitmap, whose success callback stores the returned URL in
 * mUploadImagesMap under that key. getFinanceOrder later builds the shared UploadRequest from the
 * fields and that map.
 */
package com.xj.commercial.view.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xj.commercial.R;
import com.xj.commercial.adapter.ViewHolderUtil;
import com.xj.commercial.adapter.XjBaseAdapter;
import com.xj.commercial.bitmap.BitmapUtils;
import com.xj.commercial.module.bean.FinanceOrder;
import com.xj.commercial.module.bean.RequestUploadImage;
import com.xj.commercial.module.bean.UploadImage;
import com.xj.commercial.module.bean.UploadImageResult;
import com.xj.commercial.module.bean.UploadResult;
import com.xj.commercial.module.bean.UploadResultList;
import com.xj.commercial.module.request.UploadRequest;
import com.xj.commercial.utils.BitmapUtil;
import com.xj.commercial.utils.Consts;
import com.xj.commercial.utils.EvideoTimeUtil;
import com.xj.commercial.utils.FileUtil;
import com.xj.commercial.utils.GsonParser;
import com.xj.commercial.utils.ImageGetUtils;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.TextUtil;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FinanceOrderFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTvMonth;
    private TextView mTvDate;
    private EditText mEtTurnover;
    private EditText mEtCodt;
    private EditText mEtProfit;
    private EditText mEtTax;
    private EditText mEtMedicare;
    private EditText mEtSocialSecurity;
    private EditText mEtProvidentFund;
    private ImageView mIvBalanceSheet;
    private ImageView mIvProfitTable;
    private ImageView mIvLossTable;

    /**
     * Replaced by the parsed object when the server result has a non-empty desc; getFinanceOrder
     * overwrites its seven fields from the edit texts on every call.
     */
    private FinanceOrder mFinanceOrder = new FinanceOrder();
    /**
     * Holds one entry per image name: slot keys for uploads and server image names for loaded
     * images. A new upload for a slot replaces the loaded TYPE_UPDATE entry with a TYPE_ADD one.
     */
    private HashMap<String, RequestUploadImage> mUploadImagesMap = new HashMap<>();
    /**
     * The same instance is returned by every getFinanceOrder call; resultId and serviceTypeId are
     * set only when getUploadList gets a result.
     */
    private UploadRequest mUploadRequest = new UploadRequest();
    /**
     * Set by onClick when a slot is tapped and read again in the upload callback, so it must still
     * name the same slot when the upload finishes.
     */
    private String mImageKey = "";

    private static String KEY_TURNOVER = "turnover";
    private static String KEY_CODT = "codt";
    private static String KEY_PROFIT = "profit";
    private static String KEY_TAX = "tax";
    private static String KEY_MEDICARE = "medicare";
    private static String KEY_SOCIAL_SECURITY = "social_security";
    private static String KEY_PROVIDENT_FUND = "provident_fund";
    /**
     * These three keys are both the map keys and the image names sent with uploads, and updateData
     * matches server image names against them.
     */
    private static String KEY_BALANCE_SHEET = "balance_sheet";
    private static String KEY_PROFIT_TABLE = "profit_table";
    private static String KEY_LOSS_TABLE = "loss_table";
    private View bottomLayout;
    private TextView takePic;
    private TextView loadPic;
    private TextView cancelbtn;
    /**
     * The slot currently being replaced; showBitmap and the upload failure handler write into it.
     */
    private ImageView headImg;
    /**
     * The camera output file, created by getCameraPath and saved across recreation by
     * onSaveInstanceState.
     */
    private File imgFile;
    /**
     * The last image decoded in onActivityResult, shown only after its upload succeeds.
     */
    Bitmap bitmap = null;
    /**
     * Request codes that tell onActivityResult whether a gallery pick or a camera capture came
     * back.
     */
    private final int PHOTO = 1;
    private final int CAMERA = 2;

    public static FinanceOrderFragment newInstance(String order, String subOrderNum) {
        FinanceOrderFragment fragment = new FinanceOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Consts.KEY_ORDER_NUM, order);
        bundle.putString(Consts.KEY_SUB_ORDER_NUM, subOrderNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_finance_order);
        mTvMonth = getViewById(R.id.item_finance_order_tv_month);
        mTvDate = getViewById(R.id.item_finance_order_tv_date);
        mEtTurnover = getViewById(R.id.item_finance_order_et_turnover);
        mEtCodt = getViewById(R.id.item_finance_order_et_codt);
        mEtProfit = getViewById(R.id.item_finance_order_et_profit);
        mEtTax = getViewById(R.id.item_finance_order_et_tax);
        mEtMedicare = getViewById(R.id.item_finance_order_et_medicare);
        mEtSocialSecurity = getViewById(R.id.item_finance_order_et_social_security);
        mEtProvidentFund = getViewById(R.id.item_finance_order_et_provident_fund);
        mIvBalanceSheet = getViewById(R.id.item_finance_order_iv_balance_sheet);
        mIvProfitTable = getViewById(R.id.item_finance_order_iv_profit_table);
        mIvLossTable = getViewById(R.id.item_finance_order_iv_profit_and_loss_table);
        bottomLayout = getViewById(R.id.bottom_layout);
        takePic = getViewById(R.id.choose_take_Pic);
        loadPic = getViewById(R.id.choose_load_Pic);
        cancelbtn = getViewById(R.id.cancel);
        // A screen recreated while the camera was in front reads back its file and slot.
        if (savedInstanceState != null && savedInstanceState.getString("img_file") != null) {
            imgFile = new File(savedInstanceState.getString("img_file"));
            mImageKey = savedInstanceState.getString("image_key");
            // Any key other than the balance-sheet and profit-table keys maps to the loss-table
            // view; mImageKey is only ever set to one of the three slot keys.
            headImg = KEY_BALANCE_SHEET.equals(mImageKey) ? mIvBalanceSheet : KEY_PROFIT_TABLE.equals(mImageKey) ? mIvProfitTable : mIvLossTable;
        }
        Bundle bundle = getArguments();
        String orderNo = bundle.getString(Consts.KEY_ORDER_NUM);
        String subOrderNum = bundle.getString(Consts.KEY_SUB_ORDER_NUM);
        // Runs on every initView, so a recreated view reloads the form from the server and shows a
        // wait dialog until the callback closes it.
        getUploadList(orderNo, subOrderNum);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only written once a camera capture path exists. imgFile is not cleared afterwards, so
        // later saves keep storing the last path.
        if (imgFile != null) {
            outState.putString("img_file", imgFile.getPath());
            outState.putString("image_key", mImageKey);
        }
    }

    @Override
    protected void setListener() {
        mIvBalanceSheet.setOnClickListener(this);
        mIvProfitTable.setOnClickListener(this);
        mIvLossTable.setOnClickListener(this);
        takePic.setOnClickListener(this);
        loadPic.setOnClickListener(this);
        cancelbtn.setOnClickListener(this);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void onUserVisible() {
    }

    class FinanceOrderAdapter extends XjBaseAdapter<Object> {
        private Context mContext;

        public FinanceOrderAdapter(Context context) {
            super(context, R.layout.item_finance_order);
            mContext = context;
        }

        public FinanceOrderAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        public FinanceOrderAdapter(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        protected void fillData(ViewHolderUtil holder, int position, Object item) {
        }
    }

    @Override
    public void onActivityResult(int reqCode, final int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Cleared first so a result that fails to decode cannot make showBitmap display an earlier
        // image.
        bitmap = null;
        Log.i("fragment", "fragment_FinanceOrderFragment=");
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (reqCode == PHOTO) {
            Bundle extras = data.getExtras();
            // Some pickers return a small bitmap in the "data" extra. Otherwise the URI is
            // resolved to a file path and decoded with 1000 by 1000 passed as bounds; a null URI
            // or path ends here without an upload.
            if (extras != null && extras.getParcelable("data") != null) {
                Bitmap photo = extras.getParcelable("data");
                bitmap = BitmapUtil.compressImage(photo);
                if (bitmap != null) {
                    updateImg(bitmap);
                }
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = ImageGetUtils.getImageAbsolutePath(getActivity(), uri);
                    if (path != null) {
                        bitmap = BitmapUtils.loadBitmapFile(path, 1000, 1000);
                        if (bitmap != null) {
                            updateImg(bitmap);
                        }
                    }
                }
            }
        } else if (reqCode == CAMERA) {
            // The camera wrote the full photo to imgFile through EXTRA_OUTPUT. A 100 by 100
            // thumbnail is kept for display, while updateImg() uploads the file itself.
            bitmap = BitmapUtil.getImageThumbnail(imgFile.getAbsolutePath(), 100, 100);
            if (imgFile.exists()) {
                updateImg();
            }
        }
    }

    /**
     * Called only from the upload success callback, so a slot shows the new picture only after the
     * server has accepted it.
     */
    private void showBitmap() {
        if (bitmap != null)
            headImg.setImageBitmap(bitmap);
    }

    /**
     * Reads the current text of all seven fields on each call. servicTypeName is taken from the
     * month label that updateData formatted, and the image list is rebuilt from the map.
     */
    public UploadRequest getFinanceOrder() {
        mFinanceOrder.turnover = mEtTurnover.getText().toString();
        mFinanceOrder.codt = mEtCodt.getText().toString();
        mFinanceOrder.profit = mEtProfit.getText().toString();
        mFinanceOrder.tax = mEtTax.getText().toString();
        mFinanceOrder.medicare = mEtMedicare.getText().toString();
        mFinanceOrder.social_security = mEtSocialSecurity.getText().toString();
        mFinanceOrder.provident_fund = mEtProvidentFund.getText().toString();
        mUploadRequest.servicTypeName = mTvMonth.getText().toString();
        mUploadRequest.desc = mFinanceOrder;
        mUploadRequest.list = mapToObject(mUploadImagesMap);
        return mUploadRequest;
    }

    /**
     * The order follows HashMap iteration, not slot order; an empty map gives an empty list.
     */
    public List<RequestUploadImage> mapToObject(Map<String, RequestUploadImage> map) {
        List<RequestUploadImage> requestUploadImages = new ArrayList<>();
        Iterator<?> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            requestUploadImages.add(map.get(entry.getKey()));
        }
        return requestUploadImages;
    }

    private void updateData(String date, UploadResult uploadResult) {
        // The server date is parsed with the year-month pattern. The month label receives it
        // reformatted in Chinese year and month form through the string resource, and the date
        // label shows the raw string.
        Date monthDate = EvideoTimeUtil.parse(date, "yyyy-MM");
        String dateFormat = getResources().getString(R.string.finance_order_date);
        mTvMonth.setText(String.format(dateFormat, EvideoTimeUtil.format(monthDate, "yyyy年MM月")));
        mTvDate.setText(date);
        String jsonStr = uploadResult.getDesc();
        // With an empty desc the edit texts and mFinanceOrder keep their earlier values.
        if (!TextUtil.isEmpty(jsonStr)) {
            mFinanceOrder = GsonParser.parseContent(jsonStr, FinanceOrder.class);
            mEtTurnover.setText(mFinanceOrder.turnover);
            mEtCodt.setText(mFinanceOrder.codt);
            mEtProfit.setText(mFinanceOrder.profit);
            mEtTax.setText(mFinanceOrder.tax);
            mEtMedicare.setText(mFinanceOrder.medicare);
            mEtSocialSecurity.setText(mFinanceOrder.social_security);
            mEtProvidentFund.setText(mFinanceOrder.provident_fund);
        }
        List<UploadImage> imageList = uploadResult.getImage();
        // Every server image becomes a TYPE_UPDATE entry keyed by its own name. If two images
        // share a name, the later one wins.
        for (int i = 0; i < imageList.size(); i++) {
            UploadImage image = imageList.get(i);
            RequestUploadImage requestUploadImage = new RequestUploadImage();
            requestUploadImage.setResultImageId(image.getId());
            requestUploadImage.setImageName(image.getImageName());
            requestUploadImage.setImageUrl(image.getImageUrl());
            requestUploadImage.setType(Consts.TYPE_UPDATE);
            mUploadImagesMap.put(image.getImageName(), requestUploadImage);
        }
        // Only slots that have an entry are loaded from their URL; the others keep the layout's
        // image.
        if (mUploadImagesMap.get(KEY_BALANCE_SHEET) != null) {
            ImageLoader.getInstance().displayImage(String.valueOf(mUploadImagesMap.get(KEY_BALANCE_SHEET).getImageUrl()), mIvBalanceSheet,
                    SPUtils.getDefaultDisplayImageOptions());
        }
        if (mUploadImagesMap.get(KEY_PROFIT_TABLE) != null) {
            ImageLoader.getInstance().displayImage(String.valueOf(mUploadImagesMap.get(KEY_PROFIT_TABLE).getImageUrl()), mIvProfitTable,
                    SPUtils.getDefaultDisplayImageOptions());
        }
        if (mUploadImagesMap.get(KEY_LOSS_TABLE) != null) {
            ImageLoader.getInstance().displayImage(String.valueOf(mUploadImagesMap.get(KEY_LOSS_TABLE).getImageUrl()), mIvLossTable,
                    SPUtils.getDefaultDisplayImageOptions());
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping a slot only opens the bottom chooser and records the target. Choosing a source
        // hides the chooser and starts the activity whose result arrives in onActivityResult.
        switch (v.getId()) {
            case R.id.choose_load_Pic:
                bottomLayout.setVisibility(View.GONE);
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, PHOTO);
                break;
            case R.id.choose_take_Pic:
                bottomLayout.setVisibility(View.GONE);
                getImageFromCamera();
                break;
            case R.id.cancel:
                bottomLayout.setVisibility(View.GONE);
                break;
            case R.id.item_finance_order_iv_balance_sheet:
                bottomLayout.setVisibility(View.VISIBLE);
                headImg = mIvBalanceSheet;
                mImageKey = KEY_BALANCE_SHEET;
                break;
            case R.id.item_finance_order_iv_profit_table:
                bottomLayout.setVisibility(View.VISIBLE);
                headImg = mIvProfitTable;
                mImageKey = KEY_PROFIT_TABLE;
                break;
            case R.id.item_finance_order_iv_profit_and_loss_table:
                bottomLayout.setVisibility(View.VISIBLE);
                headImg = mIvLossTable;
                mImageKey = KEY_LOSS_TABLE;
                break;
            default:
                break;
        }
    }

    /**
     * 打开相机获取拍照功能
     */
    protected void getImageFromCamera() {
        // The camera needs mounted external storage because its output file is created there.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            this.setupIntent(getImageByCamera);
            this.startActivityForResult(getImageByCamera, CAMERA);
        } else {
            Toast.makeText(mHostActivity.getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }

    }

    private void setupIntent(Intent intent) {
        File file = getCameraPath();
        // Without the folder the camera app would have no place to write the file.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri picUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);

    }

    private File getCameraPath() {
        // Named from the current time in milliseconds, so each capture gets a new file under the
        // app's bitmap folder.
        imgFile = new File(Environment.getExternalStorageDirectory() + File.separator + "com.xj.commercial" + File.separator + "bitmap", System.currentTimeMillis() + ".png");
        return imgFile;
    }

    private void updateImg() {
        showWaitDlg("正在上传图片", true);
        // Uploads the full camera file rather than the thumbnail kept in bitmap.
        String bitmapString = FileUtil.bitmapFileToString(imgFile);
        uploadBitmap(bitmapString);
    }

    private void updateImg(Bitmap bitmap) {
        showWaitDlg("正在上传图片", true);
        // Gallery images are converted from the decoded bitmap, since no file is kept for them.
        String bitmapString = FileUtil.bitmaptoString(bitmap);
        uploadBitmap(bitmapString);
    }

    private void uploadBitmap(String bitmapString) {
        // The upload name is the current time in milliseconds followed by "_header.jpg", and the
        // login flag is passed along.
        HttpRequestTool.getIntance().updateImage(SPUtils.isLogin(getContext()), System.currentTimeMillis() + "_header.jpg", bitmapString, new HttpRequestTool.HttpRequestCallBack<UploadImageResult>() {
            @Override
            public void onSuccess(BaseResponse<UploadImageResult> result) {
                ViewUtil.showToast("图片上传成功");
                showWaitDlg("", false);
                // The returned URL is stored under mImageKey as it is when the callback runs,
                // replacing any earlier entry for that slot.
                String url = result.getAttributes().getUrl();
                RequestUploadImage requestUploadImage = new RequestUploadImage();
                requestUploadImage.setImageName(mImageKey);
                requestUploadImage.setImageUrl(url);
                requestUploadImage.setType(Consts.TYPE_ADD);
                mUploadImagesMap.put(mImageKey, requestUploadImage);
                showBitmap();
            }

            @Override
            public void onFail(String errMsg) {
                showWaitDlg("", false);
                // On failure the slot goes back to the plus icon and the map keeps its previous
                // entry.
                headImg.setImageResource(R.mipmap.icon_plus);
                ViewUtil.showToast("图片上传失败：" + errMsg);
            }
        });
    }

    private void getUploadList(String order, String subOrderNum) {
        showWaitDlg("正在获取数据中", true);
        HttpRequestTool.getIntance().getUploadResult(order, subOrderNum, SPUtils.isLogin(getContext()), new HttpRequestTool.HttpRequestCallBack<UploadResultList>() {
            @Override
            public void onSuccess(BaseResponse<UploadResultList> result) {
                // Only the first result fills the form. A null or empty list leaves it blank but
                // still closes the dialog.
                List<UploadResult> results = result.getAttributes().getList();
                if (results != null && results.size() > 0) {
                    UploadResult uploadResult = results.get(0);
                    mUploadRequest.resultId = uploadResult.getId();
                    mUploadRequest.serviceTypeId = uploadResult.getServiceTypeId();
                    updateData(uploadResult.getUpdateDate(), uploadResult);
                }
                showWaitDlg("", false);
            }

            @Override
            public void onFail(String errMsg) {
                ViewUtil.showToast("获取失败，请重试");
                showWaitDlg("", false);
            }
        });
    }
}
