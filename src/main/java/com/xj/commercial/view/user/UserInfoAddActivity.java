/*
 * Lets a merchant view and edit the profile: contact name, phone, sex, avatar, address, service
 * area and a rich-text company description. addListense loads the cached profile into the form.
 * The area ids are then resolved through a chain of ProvinceInfoControl callbacks, going from
 * province list to city list to district list, and each step matches either the stored ids or the
 * names from a location picked in UserAddressLocationActivity. Saving validates the form, uploads
 * and applies a newly picked avatar when needed, lets ImageParseUploader upload the description's
 * images, and only then sends MerchantsBasicInfo.
 */
package com.xj.commercial.view.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xj.commercial.R;
import com.xj.commercial.callback.LoadingCallback;
import com.xj.commercial.control.ProvinceInfoControl;
import com.xj.commercial.manager.CacheDataManager;
import com.xj.commercial.manager.ImagePickManager;
import com.xj.commercial.module.bean.AreaList;
import com.xj.commercial.module.bean.MerchantInfo;
import com.xj.commercial.module.bean.MerchantsBasicInfo;
import com.xj.commercial.module.bean.UploadImageResult;
import com.xj.commercial.task.image.ImageParseUploader;
import com.xj.commercial.utils.FileUtil;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.view.more.MoreFragment;
import com.xj.commercial.view.service.AddEditServiceActivity;
import com.xj.commercial.view.service.RichTextInputActivity;

import java.util.List;

/**
 * Acts as its own click listener, loading callback, receiver of the area-list callbacks and
 * receiver of picked avatar bitmaps, so the uploader, picker and area control are all wired to
 * this instance.
 */
public class UserInfoAddActivity extends BaseActivity implements View.OnClickListener, LoadingCallback, ProvinceInfoControl.ITerritoryCallView, ImagePickManager.OnBitmapPickListener {

    @Bind(R.id.cb_male)
    RadioButton cb_male;
    @Bind(R.id.cb_famale)
    RadioButton cb_famale;
    @Bind(R.id.et_link_person)
    EditText et_link_person;
    @Bind(R.id.et_phone_number)
    EditText et_phone_number;
    @Bind(R.id.et_address_detail)
    EditText et_address_detail;
    @Bind(R.id.et_address_area)
    TextView et_address_area;
    @Bind(R.id.et_address_province_city)
    TextView et_address_province_city;
    @Bind(R.id.company_detail)
    TextView company_detail;
    @Bind(R.id.iv_avatar)
    ImageView iv_avatar;
    @Bind(R.id.btn_save)
    Button btn_save;

    /**
     * Holds the picked avatar. In first-time mode saving is refused while it is null, and whether
     * it is set decides if an avatar request runs on save.
     */
    private Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo_add;
    }

    @Override
    protected int topBarId() {
        return R.id.userinfo_add_top_bar;
    }

    /**
     * True when the screen is opened through showForAddService or show(context, true). In that
     * mode a picked avatar is required, and a successful save continues to AddEditServiceActivity.
     */
    private boolean isInit = false;//是否初始化创建默认的服务
    private static final String KEY_ISINIT = "isinit";
    private static final String KEY_CURRID = "KEY_CURRID";

    /**
     * Service type id handed to AddEditServiceActivity after a first-time save; it is null when
     * the screen is opened through show.
     */
    private String currSelectServiceTypeId;

    @Override
    protected void initLayout() {
        ButterKnife.bind(this, this);
        // A missing KEY_ISINIT extra means an ordinary edit.
        isInit = getIntent().getBooleanExtra(KEY_ISINIT, false);
        currSelectServiceTypeId = getIntent().getStringExtra(KEY_CURRID);
            imageParseUploader = new ImageParseUploader(this);
            imageParseUploader.setLoadingCallback(this);
            // Starts the description empty under the same request code the editor result comes
            // back with, so onActivityResult can route that result. fillUserInfo replaces the text
            // once the profile arrives.
            imageParseUploader.initHtmlText("", edit_requestCode);

            imagePickManager = new ImagePickManager(this);
            imagePickManager.setNeedWidth(100);
            imagePickManager.setOnBitmapPickListener(this);

            // The control reports back through territoryProvinceCall, territoryCall and
            // territoryAreaCall, which drive the area lookup chain.
            control = new ProvinceInfoControl(this, this);
    }

    @Override
    protected void addListense() {
        et_address_area.setOnClickListener(this);
        company_detail.setOnClickListener(this);
        iv_avatar.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        et_address_province_city.setOnClickListener(this);
        // The callback closes this dialog on both outcomes.
        showLoading("资料获取中");
        // On any code other than STATUS_OK the form stays blank, and a later save can pass the
        // area check only after a location is picked.
        CacheDataManager.getInstance().getUserinfo(this, false, new CacheDataManager.OnResultListener<MerchantInfo>() {
            @Override
            public void onResult(int code, MerchantInfo result) {
                hideLoading();
                if (code == STATUS_OK) {
                    fillUserInfo(result);
                } else {
                    ViewUtil.showToastFailRetry("个人资料获取");
                }
            }
        });
    }

    private MerchantInfo merchantInfo;

    private void fillUserInfo(MerchantInfo result) {
        // Kept for the id-based area matching, and for the latitude and longitude sent back when
        // no location is picked.
        merchantInfo = result;
        if ("女士".equals(result.sex)) {
            cb_famale.setChecked(true);
            cb_male.setChecked(false);
        } else {
            cb_famale.setChecked(false);
            cb_male.setChecked(true);
        }

        // The existing logo counts as uploaded and applied, so a save without a new pick skips
        // both avatar requests and goes straight to performUpload.
        avatarUrl = result.logo;
        hasUploadAvatar = true;
        ImageLoader.getInstance().displayImage(SPUtils.getUrlIfEmpty(result.logo), iv_avatar, SPUtils.getDefaultAvatarCirCleDisplayImageOptions());

        // The uploader now holds the stored introduction, which feeds both the editor and the
        // submitted description.
        imageParseUploader.initHtmlText(result.introduction, edit_requestCode);

        et_link_person.setText(result.linkMan);
        et_phone_number.setText(result.linkPhone);
        if (!TextUtils.isEmpty(result.address)) {
            // The address is stored as "area/detail", the same way performUpload joins it. For
            // example, "A/B" shows area "A" and detail "B"; "A/B/C" shows detail "B/C".
            String[] adds = result.address.split("/", 2);
            if (adds != null && adds.length > 0) {
                et_address_area.setText(adds[0]);
                if (adds.length > 1) {
                    et_address_detail.setText(adds[1]);
                }
            }
        }

        // Resolves the area ids from the profile's stored ids, because isPickLocation is still
        // false. A profile without them waits for a picked location.
        if (hasCityCode()) {
            startLoadId();
        }

    }

    /**
     * All three stored ids must be present; a profile missing any of them cannot be matched by id.
     */
    private boolean hasCityCode() {
        return merchantInfo != null && !TextUtils.isEmpty(merchantInfo.areaId) && !TextUtils.isEmpty(merchantInfo.city) && !TextUtils.isEmpty(merchantInfo.county);
    }

    private ImageParseUploader imageParseUploader;
    private ImagePickManager imagePickManager;

    private ProvinceInfoControl control;//用于获取省市 区id

    /**
     * Request code for UserAddressLocationActivity, checked in onActivityResult.
     */
    private int location_requestCode = 555;
    /**
     * False from a new avatar pick until a successful updateAvatar call; while it is false,
     * saveSubmit routes through performUpdateAvatar.
     */
    private boolean hasUploadAvatar = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The same result goes to the description uploader and, at the end, to the image picker
        // without filtering here; only the location result is handled directly.
        if (imageParseUploader != null) {
            imageParseUploader.onActivityResult(requestCode, resultCode, data);
        }

        // From here on, area matching uses the picked names instead of the stored ids, and the ids
        // are resolved again.
        if (location_requestCode == requestCode && RESULT_OK == resultCode) {
            // The item's name and address fill the area and detail fields, while its province,
            // city and area names drive the matching in the three search methods.
            addressItem = (UserAddressLocationActivity.AddressItem) data.getSerializableExtra("address");
            et_address_area.setText(addressItem.name);
            et_address_detail.setText(addressItem.address);
            isPickLocation = true;

            startLoadId();

        }

        if (null != imagePickManager) {
            imagePickManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields set by the generated binder.
        ButterKnife.unbind(this);
    }

    /**
     * With isInit true the screen works in first-time mode, which requires an avatar and moves on
     * to adding a service after saving.
     */
    public static void show(Context context, boolean isInit) {
        Intent intent = new Intent(context, UserInfoAddActivity.class);
        intent.putExtra(KEY_ISINIT, isInit);
        context.startActivity(intent);
    }

    /**
     * Always opens in first-time mode, and carries currId to AddEditServiceActivity once the save
     * succeeds.
     */
    public static void showForAddService(Context context, String currId) {
        Intent intent = new Intent(context, UserInfoAddActivity.class);
        intent.putExtra(KEY_ISINIT, true);//添加资料是 初始化添加的意思一个意思
        intent.putExtra(KEY_CURRID, currId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                saveSubmit();

                break;
            case R.id.iv_avatar:
                imagePickManager.showImageDialog();
                break;
            // The province-city field and the area field open the same location picker under the
            // same request code.
            case R.id.et_address_province_city:
                UserAddressLocationActivity.show(UserInfoAddActivity.this, location_requestCode);
                break;
            case R.id.et_address_area:
                UserAddressLocationActivity.show(UserInfoAddActivity.this, location_requestCode);
                break;
            case R.id.company_detail:
                // The editor gets the current descriptions and returns under edit_requestCode,
                // which onActivityResult forwards to imageParseUploader.
                RichTextInputActivity.show(UserInfoAddActivity.this, imageParseUploader.getNewDescriptions(), edit_requestCode);
                break;
        }

    }

    /**
     * Shared by initHtmlText and the editor launch, so that edited text comes back to the
     * uploader.
     */
    private final int edit_requestCode = 888;

    /**
     * Checks run in this order and stop at the first failure with a toast: avatar in first-time
     * mode, contact, phone, area, detail, description, then resolved area ids.
     */
    private void saveSubmit() {

        if (isInit && bitmap == null) {
            ViewUtil.showToast("请选择头像");
            return;
        }

        final String linkName = et_link_person.getText().toString().trim();
        if (TextUtils.isEmpty(linkName)) {
            ViewUtil.showToast("联系人不能为空");
            return;
        }

        final String phoneNo = et_phone_number.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNo)) {
            ViewUtil.showToast("手机号码不能为空");
            return;
        }

        final String addArea = et_address_area.getText().toString().trim();
        if (TextUtils.isEmpty(addArea)) {
            ViewUtil.showToast("请选择区域");
            return;
        }

        final String detail = et_address_detail.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            ViewUtil.showToast("请填写具体地址");
            return;
        }

        if (imageParseUploader.checkDescriptionsIsEmpty()) {
            ViewUtil.showToast("公司详情不能为空，请点击编辑公司详情进行编辑");
            return;
        }

        // All three levels must have matched in the lookup chain. startLoadId clears them at the
        // start of each lookup, so a save made during a reload, or after a failed match, stops
        // here.
        if (provinceArea == null || quArea == null || cityArea == null) {
            ViewUtil.showToast("当前区域可能暂未支持，请重新选择");
            return;
        }

        // Three routes. A new bitmap with no URL is uploaded and then applied. A new bitmap whose
        // URL exists but was not yet applied is only applied, for example on a retry after
        // updateAvatar failed. Anything else goes straight to performUpload.
        if (bitmap != null && TextUtils.isEmpty(avatarUrl)) {
            showLoading("头像上传中");
            HttpRequestTool.getIntance().updateImage(SPUtils.isLogin(this)
                    , "avatar.jpg"
                    , FileUtil.bitmaptoString(bitmap)
                    , new HttpRequestTool.HttpRequestCallBack<UploadImageResult>() {
                        @Override
                        public void onSuccess(BaseResponse<UploadImageResult> attributesBaseResponse) {
                            // Keeping the URL means a retry after a failed updateAvatar skips this
                            // upload and takes the second branch.
                            avatarUrl = attributesBaseResponse.getAttributes().getUrl();
                            hideLoading();
                            performUpdateAvatar(linkName, phoneNo, addArea, detail);
                        }

                        @Override
                        public void onFail(String msg) {
                            hideLoading();
                            ViewUtil.showToastFailRetry("头像上传");
                        }
                    });

        } else if (bitmap != null && !hasUploadAvatar) {
            performUpdateAvatar(linkName, phoneNo, addArea, detail);
        } else {
            performUpload(linkName, phoneNo, addArea, detail);
        }

    }

    /**
     * Applies avatarUrl to the account. The avatar is marked applied, and the profile upload
     * continues, only on success, so a failure leaves hasUploadAvatar false for the next save.
     */
    private void performUpdateAvatar(final String linkName, final String phoneNo, final String addArea, final String detail) {
        showLoading("更新头像");
        HttpRequestTool.getIntance().updateAvatar(SPUtils.isLogin(this)
                , SPUtils.getUsercode(this)
                , avatarUrl
                , new HttpRequestTool.HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse<String> stringBaseResponse) {
                        hideLoading();
                        hasUploadAvatar = true;
                        performUpload(linkName, phoneNo, addArea, detail);
                    }

                    @Override
                    public void onFail(String msg) {
                        hideLoading();
                        ViewUtil.showToastFailRetry("头像更新");
                    }
                });
    }

    private void performUpload(final String linkName, final String phoneNo, final String addArea, final String detail) {


        final MerchantsBasicInfo info = new MerchantsBasicInfo();
        info.merchantId = SPUtils.getUsercode(this);
        info.linkman = linkName;
        info.linkPhone = phoneNo;
        info.minuteAddress = addArea + "/" + detail;
        // An unchecked male button sends "女士", the same value fillUserInfo checks to select the
        // female button on reload.
        info.sex = cb_male.isChecked() ? "先生" : "女士";

        // These ids come from the lookup chain, and saveSubmit has already checked that all three
        // are set.
        info.areaId = provinceArea.territoryId;
        //		获取地址编号
        info.city = cityArea.territoryId;
        info.county = quArea.territoryId;

            // Coordinates come from the picked location when there is one; otherwise the values
            // loaded with the profile are sent back unchanged.
            if (isPickLocation) {
                info.lat = "" + addressItem.lat;
                info.lon = "" + addressItem.lon;
            } else {
                info.lat = merchantInfo.lat;
                info.lon = merchantInfo.lon;
            }

        // The callback is registered before start, so the submit waits for the uploader: start
        // uploads the description's images, and the resulting html becomes the introduction before
        // performSubmit runs.
        imageParseUploader.setOnImageUploadedCallback(new ImageParseUploader.OnImageUploadedCallback() {
            @Override
            public void onCallback(String html) {
                info.introduction = html;
                performSubmit(info);
            }
        });
        imageParseUploader.start();

    }

    private void performSubmit(MerchantsBasicInfo info) {
        showLoading("资料提交中");
        HttpRequestTool.getIntance().updateMerchantsBasicInfo(SPUtils.isLogin(this)
                , info,
                new HttpRequestTool.HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse<String> stringBaseResponse) {
                        hideLoading();
                        ViewUtil.showToast("修改成功");
                        MoreFragment.sendInfoChangeBroadcast(UserInfoAddActivity.this);//通知我的界面 个人资料修改
                        // In first-time mode the flow goes on to adding a service with the stored
                        // type id before this screen closes.
                        if (isInit) {
                            AddEditServiceActivity.show(UserInfoAddActivity.this, currSelectServiceTypeId);
                        }
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        // The change broadcast is sent on failure as well, so listeners refresh in
                        // both cases.
                        MoreFragment.sendInfoChangeBroadcast(UserInfoAddActivity.this);
                        ViewUtil.showToastFailRetry("修改失败");
                        hideLoading();
                    }
                });
    }

    /**
     * Set only by a location result, and non-null whenever isPickLocation is true.
     */
    private UserAddressLocationActivity.AddressItem addressItem;
    /**
     * Switches all three search methods from id matching to name matching. It is only ever set to
     * true, so it stays true for the life of this activity.
     */
    private boolean isPickLocation = false;

    /**
     * Also serves as ImageParseUploader's LoadingCallback, so its progress shows in the same
     * dialog.
     */
    @Override
    public void showLoading(String msg) {
        showWaitDlg(msg, true);
    }

    @Override
    public void hideLoading() {
        closeWaitDlg();
    }

    /**
     * Cached after the first successful load, so later lookups skip the province request.
     */
    private List<AreaList.Area> provinceList;

    /**
     * Receives the city list requested by searchProvinceArea and continues the chain with
     * searchCityArea.
     */
    @Override
    public void territoryCall(boolean success, List<AreaList.Area> areas) {
        hideLoading();
        if (success) {
            Log.d("UserInfoAddActivity", "territoryCall :" + areas);
            searchCityArea(areas);
        } else {
            ViewUtil.showToast("省市列表加载失败");
        }
    }

    /**
     * Receives the district list requested by searchCityArea and ends the chain in searchQuArea.
     */
    @Override
    public void territoryAreaCall(boolean success, List<AreaList.Area> areas) {
        hideLoading();
        if (success) {
            Log.d("UserInfoAddActivity", "territoryAreaCall :" + areas);
            searchQuArea(areas);
        } else {
            ViewUtil
                    .showToast("省市列表加载失败");
        }
    }

    private AreaList.Area provinceArea;//省
    private AreaList.Area cityArea;//市
    private AreaList.Area quArea;//区


    /**
     * Run at the start of each lookup, so a match from an earlier location does not survive a
     * failed new one.
     */
    private void resetArea() {
        provinceArea = null;//省
        cityArea = null;//市
        quArea = null;//区
    }

    /**
     * Marks that a province list arriving now belongs to a pending lookup, so
     * territoryProvinceCall continues the search only in that case.
     */
    private boolean isStartLoadId;

    /**
     * A cached province list is searched at once; otherwise the list is fetched first and
     * territoryProvinceCall continues the search.
     */
    private void startLoadId() {
        resetArea();
        isStartLoadId = true;
        if (provinceList == null) {
            showLoading("区域加载中");
            control.getTerritoryProvinceList();
        }else{
            isStartLoadId=false;
            searchProvinceArea();
        }

    }

    @Override
    public void territoryProvinceCall(boolean success, List<AreaList.Area> areas) {
        hideLoading();
        if (success) {
            Log.d("UserInfoAddActivity", "territoryProvinceCall :" + areas);
            provinceList = areas;
            if(isStartLoadId) {
                searchProvinceArea();
            }
        } else {
            ViewUtil
                    .showToast("省市列表加载失败");
        }
    }

    private void searchProvinceArea() {
        if (provinceList != null) {
            for (AreaList.Area area : provinceList) {
                if (isPickLocation) {
                    // With a picked location, a province matches when either name contains the
                    // other; for example a picked "Abc" matches an entry "Abc Province" and the
                    // reverse. The first match in list order wins. Without a picked location, only
                    // an exact areaId match counts.
                    if (area.territoryName.equals(addressItem.province) || area.territoryName.indexOf(addressItem.province) != -1 || addressItem.province.indexOf(area.territoryName) != -1) {
                        provinceArea = area;
                        break;
                    }
                } else {
                    if (area.territoryId.equals(merchantInfo.areaId)) {
                        provinceArea = area;
                        break;
                    }
                }
            }
        }
        if (provinceArea != null) {
            showLoading("区域加载中");
            control.getTerritoryCityList(provinceArea.territoryId);
        } else {
            ViewUtil.showToast("当前省市暂未支持");
        }

    }

    /**
     * Applies the same matching at the city level, against addressItem.city or the stored city id;
     * a match requests that city's districts.
     */
    private void searchCityArea(List<AreaList.Area> areas) {

        if (areas != null) {
            for (AreaList.Area area : areas) {
                if (isPickLocation) {
                    if (area.territoryName.equals(addressItem.city) || area.territoryName.indexOf(addressItem.city) != -1 || addressItem.city.indexOf(area.territoryName) != -1) {
                        cityArea = area;
                        break;
                    }
                } else {
                    if (area.territoryId.equals(merchantInfo.city)) {
                        cityArea = area;
                        break;
                    }
                }
            }
        }
        if (cityArea != null) {
            showLoading("区域加载中");
            control.getTerritoryAreaList(cityArea.territoryId);
        } else {
            ViewUtil.showToast("当前省市暂未支持");
        }
    }

    /**
     * Last level: a matched district completes the lookup and writes the province/city/district
     * label. No match leaves quArea null, which blocks saving.
     */
    private void searchQuArea(List<AreaList.Area> areas) {

        if (areas != null) {
            for (AreaList.Area area : areas) {
                if (isPickLocation) {
                    if (area.territoryName.equals(addressItem.area) || area.territoryName.indexOf(addressItem.area) != -1 || addressItem.area.indexOf(area.territoryName) != -1) {
                        quArea = area;
                        break;
                    }
                } else {
                    if (area.territoryId.equals(merchantInfo.county)) {
                        quArea = area;
                        break;
                    }
                }
            }
        }

        if (quArea != null) {
            if (isPickLocation) {
                ViewUtil.showToast("当前区县已支持");
                et_address_province_city.setText(addressItem.province + "/" + addressItem.city + "/" + addressItem.area);
            } else {
                // Without a picked location, the label is built from the matched territory names.
                et_address_province_city.setText(provinceArea.territoryName + "/" + cityArea.territoryName + "/" + quArea.territoryName);
            }
        } else {
            ViewUtil.showToast("当前区县暂未支持");
        }
    }

    /**
     * Empty after a new pick until the image upload returns a URL; fillUserInfo seeds it with the
     * stored logo.
     */
    private String avatarUrl;

    /**
     * A new pick clears the URL and marks the avatar unapplied, which sends the next save through
     * the upload branch in saveSubmit.
     */
    @Override
    public void onPick(Bitmap bitmap) {
        hasUploadAvatar = false;
        avatarUrl = null;
        // The bitmap is kept and shown only while the view is still bound.
        if (iv_avatar != null) {
            this.bitmap = bitmap;
            iv_avatar.setImageBitmap(bitmap);
        }
    }
}
