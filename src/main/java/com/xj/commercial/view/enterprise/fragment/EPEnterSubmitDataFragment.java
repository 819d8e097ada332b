/*
 * Collects a merchant's onboarding data (name, ID or licence number, years, and photos), either as
 * an editable form or, when isShow is set, as a read-only view filled from cached user info.
 * Tapping an image slot opens ImagePickManager, and onPick stores the bitmap in bitmapHashMap
 * under a slot key; that map drives validation, preview and upload alike. nextPage starts a chain:
 * validate, fetch the phone, request an SMS code, and once the typed code matches, upload the
 * needed images one at a time into uploadUrlMap, post an EnterpriseInfo and report onEPsubmit.
 * accountType (0 enterprise, otherwise personal) selects labels, visible sections, required images
 * and the submitted merchant type.
 */
package com.xj.commercial.view.enterprise.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xj.commercial.R;
import com.xj.commercial.dialog.ImagePreviewDialog;
import com.xj.commercial.dialog.InputValidCodeDialog;
import com.xj.commercial.manager.CacheDataManager;
import com.xj.commercial.manager.ImagePickManager;
import com.xj.commercial.module.bean.MerchantInfo;
import com.xj.commercial.module.bean.UploadImageResult;
import com.xj.commercial.module.request.EnterpriseInfo;
import com.xj.commercial.utils.DebugUtils;
import com.xj.commercial.utils.DialogUtils;
import com.xj.commercial.utils.FileUtil;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.widget.LineItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as click, long-click and pick listener for its own image slots, so each handler switches
 * on the view id or pictype to reach the right slot.
 */
public class EPEnterSubmitDataFragment extends Fragment implements View.OnClickListener,View.OnLongClickListener, ImagePickManager.OnBitmapPickListener {
    @Bind(R.id.liView_ep_name)
    LineItemView liView_ep_name;

    @Bind(R.id.liView_ep_cardid)
    LineItemView liView_ep_cardid;
    @Bind(R.id.liView_ep_year)
    LineItemView liView_ep_year;

    @Bind(R.id.parent_cardid)
    View parent_cardid;

    @Bind(R.id.iv_card_1)
    ImageView iv_card_1;
    @Bind(R.id.iv_card_hand)
    ImageView iv_card_hand;
    @Bind(R.id.iv_card_2)
    ImageView iv_card_2;


    @Bind(R.id.parent_businssessid)
    View parent_businssessid;
    @Bind(R.id.iv_businssessid)
    ImageView iv_businssessid;


    @Bind(R.id.parent_gszgz_1)
    View parent_gszgz_1;
    @Bind(R.id.parent_gszgz_2)
    View parent_gszgz_2;
    @Bind(R.id.parent_gszgz_3)
    View parent_gszgz_3;


    @Bind(R.id.iv_gszgz_1)
    ImageView iv_gszgz_1;
    @Bind(R.id.et_gszgz_1)
    EditText et_gszgz_1;

    @Bind(R.id.iv_gszgz_2)
    ImageView iv_gszgz_2;
    @Bind(R.id.et_gszgz_2)
    EditText et_gszgz_2;

    @Bind(R.id.iv_gszgz_3)
    ImageView iv_gszgz_3;
    @Bind(R.id.et_gszgz_3)
    EditText et_gszgz_3;


    @Bind(R.id.parent_enter_type)
    View parent_enter_type;


    @Bind(R.id.rg_enter_type)
    RadioGroup rg_enter_type;

    @Bind(R.id.rg_enter_type_ep)
    RadioButton rg_enter_type_ep;
    @Bind(R.id.rg_enter_type_single)
    RadioButton rg_enter_type_single;

    @Bind(R.id.tv_tips)
    View tv_tips;

    @Bind(R.id.parent_other)
    View parent_other;

    @Bind(R.id.tv_person_img_tips)
    View tv_person_img_tips;
    @Bind(R.id.tv_ep_img_tips)
    View tv_ep_img_tips;


    /**
     * Created on the first successful code request and reused afterwards, so its title, message
     * and callbacks are set only once.
     */
    private InputValidCodeDialog dialog;
    //最近一次获取的验证码
    private String validCode;

    private ImagePickManager manager;
    /**
     * Slot the open picker belongs to, one of the pick_type_ constants; onPick reads it, so
     * repickImage must set it before the picker is shown.
     */
    private int pictype=0;

    private View root;

    /**
     * 0 means enterprise and any other value personal, as every isEnterPrise check reads it;
     * starts at 0 and is changed only by the radio group listener.
     */
    private int accountType;

    /**
     * True puts the fragment in read-only mode: onResume then locks the inputs and loads saved
     * data, and tapping an empty slot no longer opens the picker.
     */
    private boolean isShow=false;

    private ImagePreviewDialog previewDialog;


    private OnEPInfoSubmitCallback callback;


    /**
     * Work queue of image keys still to upload; performUpload always takes the head and removes it
     * only once that image has a URL.
     */
    private List<String> uploadImageTypeList=new ArrayList<>();

    /**
     * Maps an image key to its uploaded URL. Entries survive a failed submit so that a retry skips
     * images already sent.
     */
    private HashMap<String,String> uploadUrlMap=new HashMap<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root=inflater.inflate(R.layout.fragment_epenter_step_two, null);
        // Must come before every line below, all of which dereference bound views.
        ButterKnife.bind(this,root);

        // Lets the year field take digits and a decimal point, e.g. 2.5.
        liView_ep_year.setItemValueInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // The manager needs this fragment as its listener before any slot is tapped; picker
        // results reach it through onActivityResult below.
        manager=new ImagePickManager(getActivity());
        manager.setOnBitmapPickListener(this);

        addListense();

        // Runs after addListense, so checking the personal button here goes through the group
        // listener and sets accountType to 1 whenever the check state actually changes.
        unallowEPEnter();
        return root;
    }


    /**
     * 非允许企业入驻 需要去掉选企业入驻类型
     */
    private void unallowEPEnter()
    {
        // The enterprise option is disabled and hidden and the whole type row removed, leaving
        // personal as the only type selectable on the form.
        rg_enter_type_single.setChecked(true);
        rg_enter_type_ep.setEnabled(false);
        rg_enter_type_ep.setVisibility(View.INVISIBLE);
        parent_enter_type.setVisibility(View.GONE);


    }

    /**
     * Read only in onResume and pickImage, so a change takes effect at the next resume.
     */
    public void setIsShow(boolean isShow)
    {
        this.isShow=isShow;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Labels and sections are set from accountType first; the read-only load, if any, then
        // fills them.
        loadTypeInfo();
        loadEPInfo();
    }

    /**
     * Turns off both enabling and focus, so the field can neither be edited nor take the keyboard.
     */
    private void disableEditText(EditText editText)
    {
        editText.setEnabled(false);
        editText.setFocusableInTouchMode(false);
        editText.setFocusable(false);
    }

    /**
     * 加载企业信息
     */
    private void loadEPInfo()
    {
        // Does nothing in edit mode, so the form keeps whatever the user has entered.
        if(isShow)
        {
            liView_ep_name.setItemValueInputEnable(false);
            liView_ep_cardid.setItemValueInputEnable(false);
            liView_ep_year.setItemValueInputEnable(false);
            rg_enter_type_single.setEnabled(false);
            rg_enter_type_ep.setEnabled(false);
            disableEditText(et_gszgz_1);
            disableEditText(et_gszgz_2);
            disableEditText(et_gszgz_3);
            tv_tips.setVisibility(View.GONE);

            DialogUtils.hideEditTextInput(getActivity());

            if(callback!=null)
            {
                callback.showLoading("加载中");
            }

            // The loading indicator is hidden whatever the status, and only a STATUS_OK result
            // fills the form.
            CacheDataManager.getInstance().getUserinfo(getActivity(), false, new CacheDataManager.OnResultListener<MerchantInfo>() {
                @Override
                public void onResult(int status, MerchantInfo result) {
                    if(callback!=null)
                    {
                        callback.hideLoadding();
                    }
                    if(status==STATUS_OK)
                    {
                        fillEPEnterInfo(result);
                    }
                }
            });
        }
    }


    /**
     * Fills the read-only form from saved merchant data and starts loading each saved image. Every
     * ImageCallback stores its loaded bitmap under the slot key, which is what later lets a tap
     * show the preview.
     */
    private void fillEPEnterInfo(MerchantInfo info)
    {
        liView_ep_name.setItemValue(info.merchantName);
        liView_ep_cardid.setItemValue(info.bussinessNumber);
        liView_ep_year.setItemValue(info.bussinessYear+"");
        // merchantType "0" is enterprise and shows the licence image. Any other value, null
        // included, is treated as personal and loads bussinessImage into the hand-held slot,
        // matching submitInfo, which sends the hand-held photo in that field.
        if(String.valueOf(0).equals(info.merchantType))
        {
            rg_enter_type_ep.setChecked(true);
            rg_enter_type_single.setChecked(false);
            ImageLoader.getInstance().displayImage(SPUtils.getUrlIfEmpty(info.bussinessImage),iv_businssessid,SPUtils.getDefaultDisplayImageOptions(), new ImageCallback(IMAGE_KEY_BUSIN));

        }else
        {
            rg_enter_type_ep.setChecked(false);
            rg_enter_type_single.setChecked(true);
            ImageLoader.getInstance().displayImage(SPUtils.getUrlIfEmpty(info.bussinessImage),iv_card_hand,SPUtils.getDefaultDisplayImageOptions(), new ImageCallback(IMAGE_KEY_CARD_HAND));
            ImageLoader.getInstance().displayImage(SPUtils.getUrlIfEmpty(info.idCardPhoneFront),iv_card_1,SPUtils.getDefaultDisplayImageOptions(), new ImageCallback(IMAGE_KEY_CARD_1));
            ImageLoader.getInstance().displayImage(SPUtils.getUrlIfEmpty(info.idCardPhoneBack),iv_card_2,SPUtils.getDefaultDisplayImageOptions(), new ImageCallback(IMAGE_KEY_CARD_2));
        }
        // Counts the optional certificate slots with no name; a slot with an empty name is hidden
        // even if its image URL exists. Example: names "A", "", "" give 2, so slots 2 and 3 are
        // hidden and the section stays.
        int otherZgzIndex=0;
        if (!TextUtils.isEmpty(info.otherImage1Name))
        {
            et_gszgz_1.setText(info.otherImage1Name);
            ImageLoader.getInstance().displayImage(SPUtils.getUrlIfEmpty(info.otherImage1),iv_gszgz_1,SPUtils.getDefaultDisplayImageOptions()
                   , new ImageCallback(IMAGE_KEY_GSZGZ_1));
        }else
        {
            otherZgzIndex++;
            parent_gszgz_1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.otherImage2Name))
        {
            et_gszgz_2.setText(info.otherImage2Name);
            ImageLoader.getInstance().displayImage(SPUtils.getUrlIfEmpty(info.otherImage2),iv_gszgz_2,SPUtils.getDefaultDisplayImageOptions(), new ImageCallback(IMAGE_KEY_GSZGZ_2));
        }
        else
        {
            otherZgzIndex++;
            parent_gszgz_2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.otherImage3Name))
        {
            et_gszgz_3.setText(info.otherImage3Name);
            ImageLoader.getInstance().displayImage(SPUtils.getUrlIfEmpty(info.otherImage3),iv_gszgz_3,SPUtils.getDefaultDisplayImageOptions(), new ImageCallback(IMAGE_KEY_GSZGZ_3));
        }
        else
        {
            otherZgzIndex++;
            parent_gszgz_3.setVisibility(View.GONE);
        }
        // All three names empty hides the whole other-certificates section.
        if(otherZgzIndex==3)
        {
            parent_other.setVisibility(View.GONE);
        }

    }

    /**
     * Relabels the three fields and switches between the ID-card photo block (personal) and the
     * business-licence block (enterprise).
     */
    private void loadTypeInfo()
    {

        // Skipped while the views are not bound, such as after onDestroyView has unbound them.
        if(liView_ep_name!=null)
        {
            boolean isEnterPrise = (accountType == 0) ? true : false;

            liView_ep_cardid.setItemName(isEnterPrise ? "营业执照号" : "身份证号");
            liView_ep_name.setItemName(isEnterPrise ? "企业名称" : "姓名");
            liView_ep_year.setItemName(isEnterPrise ? "营业年限" : "执业经验");
            if(isEnterPrise)
            {
                parent_cardid.setVisibility(View.GONE);
                parent_businssessid.setVisibility(View.VISIBLE);
            }else
            {
                parent_cardid.setVisibility(View.VISIBLE);
                parent_businssessid.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Registers clicks on all seven image slots; long clicks are added per slot only after a
     * picture has been picked for it.
     */
    protected void addListense() {
        iv_card_hand.setOnClickListener(this);
        iv_card_1.setOnClickListener(this);
        iv_card_2.setOnClickListener(this);

        iv_businssessid.setOnClickListener(this);

        iv_gszgz_1.setOnClickListener(this);
        iv_gszgz_2.setOnClickListener(this);
        iv_gszgz_3.setOnClickListener(this);

        // Any checked id other than the enterprise button, including -1 when the group is cleared,
        // sets personal (1), then relabels the form.
        rg_enter_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.rg_enter_type_ep)
                {
                    accountType=0;
                }else
                {
                    accountType=1;
                }
                loadTypeInfo();
            }
        });
    }

    /**
     * Slot numbers passed through pickImage, repickImage and pictype; getImageKey turns each into
     * the key used by bitmapHashMap and uploadUrlMap.
     */
    private final int pick_type_iv_card_hand=0;
    private final int pick_type_iv_card_1=1;
    private final int pick_type_iv_card_2=2;
    private final int pick_type_iv_businssessid=3;

    private final int pick_type_iv_gszgz_1=4;
    private final int pick_type_iv_gszgz_2=5;
    private final int pick_type_iv_gszgz_3=6;

    /**
     * Maps a slot key to its chosen or loaded bitmap. A key's presence marks that slot as filled
     * for validation, preview and upload.
     */
    private HashMap<String,Bitmap> bitmapHashMap=new HashMap<String, Bitmap>();

    /**
     * The key text also names the uploaded file, e.g. IMAGE_KEY_CARD_1.jpg.
     */
    private final String  IMAGE_KEY_CARD_HAND="IMAGE_KEY_CARD_HAND";
    private final String IMAGE_KEY_CARD_1="IMAGE_KEY_CARD_1";
    private final String IMAGE_KEY_CARD_2="IMAGE_KEY_CARD_2";
    private final String IMAGE_KEY_BUSIN="IMAGE_KEY_BUSIN";
    private final String IMAGE_KEY_GSZGZ_1="IMAGE_KEY_GSZGZ_1";
    private final String IMAGE_KEY_GSZGZ_2="IMAGE_KEY_GSZGZ_2";
    private final String IMAGE_KEY_GSZGZ_3="IMAGE_KEY_GSZGZ_3";

    /**
     * An unmatched type yields the fallback key "unkown", which no map entry uses.
     */
    private String getImageKey(int type)
    {
        String imageKey="unkown";
        switch (type)
        {
            case pick_type_iv_card_hand:
                imageKey=IMAGE_KEY_CARD_HAND;
                break;
            case pick_type_iv_card_1:
                imageKey=IMAGE_KEY_CARD_1;
                break;
            case pick_type_iv_card_2:
                imageKey=IMAGE_KEY_CARD_2;
                break;
            case pick_type_iv_businssessid:
                imageKey=IMAGE_KEY_BUSIN;
                break;
            case pick_type_iv_gszgz_1:
                imageKey=IMAGE_KEY_GSZGZ_1;
                break;
            case pick_type_iv_gszgz_2:
                imageKey=IMAGE_KEY_GSZGZ_2;
                break;
            case pick_type_iv_gszgz_3:
                imageKey=IMAGE_KEY_GSZGZ_3;
                break;
        }
        return imageKey;
    }

    /**
     * A filled slot is shown in the shared preview dialog, created on first use. An empty slot
     * opens the picker, except in read-only mode, where the tap does nothing.
     */
    private void pickImage(int type)
    {
        if(bitmapHashMap.containsKey(getImageKey(type)))
        {
            if(previewDialog==null)
            {
                previewDialog=new ImagePreviewDialog(getActivity());
            }
            previewDialog.setImageBitmap(bitmapHashMap.get(getImageKey(type)));
            previewDialog.show();
        }else
        {
            if(!isShow)
            {
                repickImage(type);
            }
        }

    }

    /**
     * pictype is stored before the dialog opens because onPick learns the target slot no other
     * way.
     */
    private void repickImage(int type)
    {
        pictype=type;
        manager.showImageDialog();
    }

    /**
     * Forwards every activity result, whatever its request code, to the pick manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        manager.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null; loadTypeInfo checks for that, while the other
        // methods assume the view still exists.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_card_hand:
                pickImage(pick_type_iv_card_hand);
                break;
            case R.id.iv_card_1:
                pickImage(pick_type_iv_card_1);
                break;
            case R.id.iv_card_2:
                pickImage(pick_type_iv_card_2);
                break;
            case R.id.iv_businssessid:
                pickImage(pick_type_iv_businssessid);
                break;
            case R.id.iv_gszgz_1:
                pickImage(pick_type_iv_gszgz_1);
                break;
            case R.id.iv_gszgz_2:
                pickImage(pick_type_iv_gszgz_2);
                break;
            case R.id.iv_gszgz_3:
                pickImage(pick_type_iv_gszgz_3);
                break;
        }
    }

    /**
     * Only starts validation; success is reported later and asynchronously through onEPsubmit.
     */
    public void nextPage()
    {

        checkInput();
    }

    /**
     * Hides the loading indicator before reporting success, so the host receives the two calls in
     * that order.
     */
    private void callbackSuccess()
    {
        if(callback!=null)
        {
            callback.hideLoadding();
        }
        if(callback!=null)
        {
            callback.onEPsubmit();
        }
    }

    /**
     * 检查填写的企业入驻资料是否正确
     */
    private void checkInput()
    {
        boolean isEnterPrise = (accountType == 0) ? true : false;

        // && stops at the first empty field, so only that field's toast appears; an empty name,
        // for example, suppresses any check of the number.
        if (checkLineItemEmpty(liView_ep_name)&&checkLineItemEmpty(liView_ep_cardid)&&checkLineItemEmpty(liView_ep_year))
        {
            if(isEnterPrise)
            {
                // Enterprise requires only the licence image; the three certificate images are
                // never required.
                if(!bitmapHashMap.containsKey(IMAGE_KEY_BUSIN))
                {
                    ViewUtil.showToast("请选择营业执照");
                    return;
                }
            }else
            {
                // Personal requires the hand-held, front and back photos, checked in that order
                // with one toast at a time.
                if(!bitmapHashMap.containsKey(IMAGE_KEY_CARD_HAND))
                {
                    ViewUtil.showToast("请选择手持身份证照片");
                    return;
                }
                if(!bitmapHashMap.containsKey(IMAGE_KEY_CARD_1))
                {
                    ViewUtil.showToast("请选择身份证正面");
                    return;
                }
                if(!bitmapHashMap.containsKey(IMAGE_KEY_CARD_2))
                {
                    ViewUtil.showToast("请选择身份证反面");
                    return;
                }
            }
            getValidCode();//发送验证码
        }
    }

    /**
     * 获取手机并发送验证
     */
    private void getValidCode()
    {
        ((BaseActivity)getActivity()).showWaitDlg("获取用户信息",true);
        // A failed user-info lookup stops the flow here with a retry toast.
        CacheDataManager.getInstance().getUserinfo(getActivity(), false, new CacheDataManager.OnResultListener<MerchantInfo>() {
            @Override
            public void onResult(int status, MerchantInfo result) {
                ((BaseActivity)getActivity()).showWaitDlg("",false);
                if(status==STATUS_OK)
                {
                    // Reads the stored phone preference, passing the fetched mobile number as the
                    // third argument.
                    String phone=SPUtils.getStringPreference(getContext(),SPUtils.KEY_USER_PHONE,result.mobileNumber);
                    sendValidCode(phone);
                }else
                {
                    ViewUtil.showToastFailRetry("用户信息");
                }
            }
        });

    }

    private void sendValidCode(final String phone)
    {
        ((BaseActivity)getActivity()).showWaitDlg("获取验证码",true);
        HttpRequestTool.getIntance().getVerifiyCode(phone, new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, String>> response) {
                ((BaseActivity)getActivity()).showWaitDlg("获取验证码",false);
                // Stored in the field rather than a local, so the dialog callback compares against
                // the newest code after a resend.
                validCode=response.getAttributes().get("verifyCode");
                // Because the dialog and its callback are built once, the phone shown and the
                // phone used by a resend both stay those of the first request.
                if(dialog==null)
                {
                    dialog=new InputValidCodeDialog(getActivity());
                    dialog.setInputDialogTitle("输入验证码");
                    dialog.setInputMsg("验证码已发往"+(phone));
                    dialog.setOnDialogCallback(new InputValidCodeDialog.OnDialogCallback() {
                        @Override
                        public void onInputComplete(String text) {
                            // A wrong code does nothing; the dialog stays open for another try or
                            // a resend.
                            if(validCode.equals(text))
                            {
                                startUploadImage();
                            }
                        }
                        @Override
                        public void onRegetValid() {
                            sendValidCode(phone);
                        }
                    });
                }
                // Restarts the countdown on every successful request, resends included.
                dialog.startCount();

                Log.i("register","register verfiy received");
                // Where DebugUtils allows it, the received code is typed in for the user.
                if (DebugUtils.canShowValidCode()) {
                    dialog.setInputText(validCode);
                }
                // On a resend the dialog is already visible and is not shown a second time.
                if(!dialog.isShowing())
                {
                    dialog.show();
                }
            }

            // Only the wait dialog is closed; nothing is retried automatically.
            @Override
            public void onFail(String msg) {
                ((BaseActivity)getActivity()).showWaitDlg("获取验证码",false);
                ViewUtil.showToastFailRetry("获取验证码");
            }
        });
    }

    /**
     * 启动上传图片
     */
    private void startUploadImage()
    {
        if(callback!=null)
        {
            callback.showLoading("上传图片中");
        }
        // Rebuilt on each submit, and its order is the upload order. Example: personal with only
        // certificate 2 picked gives CARD_HAND, CARD_1, CARD_2, GSZGZ_2.
        uploadImageTypeList.clear();
        boolean isEnterPrise = (accountType == 0) ? true : false;

        // checkInput has already ensured that BUSIN exists in bitmapHashMap, so it is added
        // without a check.
        if(isEnterPrise)
        {
            uploadImageTypeList.add(IMAGE_KEY_BUSIN);
            if(bitmapHashMap.containsKey(IMAGE_KEY_GSZGZ_1))
            {
                uploadImageTypeList.add(IMAGE_KEY_GSZGZ_1);
            }
            if(bitmapHashMap.containsKey(IMAGE_KEY_GSZGZ_2))
            {
                uploadImageTypeList.add(IMAGE_KEY_GSZGZ_2);
            }
            if(bitmapHashMap.containsKey(IMAGE_KEY_GSZGZ_3))
            {
                uploadImageTypeList.add(IMAGE_KEY_GSZGZ_3);
            }
        }else
        {
            uploadImageTypeList.add(IMAGE_KEY_CARD_HAND);
            uploadImageTypeList.add(IMAGE_KEY_CARD_1);
            uploadImageTypeList.add(IMAGE_KEY_CARD_2);

            if(bitmapHashMap.containsKey(IMAGE_KEY_GSZGZ_1))
            {
                uploadImageTypeList.add(IMAGE_KEY_GSZGZ_1);
            }
            if(bitmapHashMap.containsKey(IMAGE_KEY_GSZGZ_2))
            {
                uploadImageTypeList.add(IMAGE_KEY_GSZGZ_2);
            }
            if(bitmapHashMap.containsKey(IMAGE_KEY_GSZGZ_3))
            {
                uploadImageTypeList.add(IMAGE_KEY_GSZGZ_3);
            }
        }
        performUpload();
    }

    /**
     * 执行上传过程
     */
    private void performUpload()
    {
        // Uploads one image at a time. Each success removes the head and calls this again, so the
        // requests run strictly in sequence and an empty queue leads on to submitInfo.
        if(uploadImageTypeList.size()>0)
        {
            final String type=uploadImageTypeList.get(0);
            // Already uploaded in an earlier attempt and not replaced since, so it is dropped
            // without a request.
            if(uploadUrlMap.get(type)!=null)
            {
                uploadImageTypeList.remove(0);
                performUpload();
            }else
            {
                // Sends the bitmap as a string encoded by FileUtil, under the name key + ".jpg".
                String fileName=type+".jpg";
                Bitmap bitmap=bitmapHashMap.get(type);
                String bitmapString= FileUtil.bitmaptoString(bitmap);
                HttpRequestTool.getIntance().updateImage(SPUtils.isLogin(getActivity()), fileName, bitmapString, new HttpRequestTool.HttpRequestCallBack<UploadImageResult>() {
                    @Override
                    public void onSuccess(BaseResponse<UploadImageResult> response) {
                        String url=response.getAttributes().getUrl();
                        Log.d("EPEnterSubmitDataFragme","TYPE :"+type+" , url :"+url);
                        uploadUrlMap.put(type,url);
                        uploadImageTypeList.remove(0);
                        performUpload();
                    }

                    // The failed key stays at the head and the URLs gained so far stay in
                    // uploadUrlMap, so the next submit uploads only what is missing.
                    @Override
                    public void onFail(String msg) {
                        if(callback!=null)
                        {
                            callback.hideLoadding();
                        }
                        ViewUtil.showToastFailRetry("图片上传");
                    }
                });

            }
        }else
        {
            if(callback!=null)
            {
                callback.hideLoadding();
            }
            submitInfo();
        }
    }

    /**
     * Builds the request from the form fields and uploaded URLs and posts it; only a success
     * reaches callbackSuccess.
     */
    private void submitInfo()
    {
        if(callback!=null)
        {
            callback.showLoading("提交资料中");
        }
        boolean isEnterPrise = (accountType == 0) ? true : false;

        EnterpriseInfo info=new EnterpriseInfo();
        info.merchantId=SPUtils.getUsercode(getActivity());
        // "0" for enterprise and "1" for personal, the same codes fillEPEnterInfo reads back.
        info.merchantType=String.valueOf(isEnterPrise?0:1);
        info.merchantName=liView_ep_name.getItemValue();
        info.bussinessNumber=liView_ep_cardid.getItemValue();
        // For personal accounts this field carries the hand-held ID photo, while the front and
        // back are sent separately below.
        info.bussinessImage=uploadUrlMap.get(isEnterPrise?IMAGE_KEY_BUSIN:IMAGE_KEY_CARD_HAND);

        String otherImageUrl=uploadUrlMap.get(IMAGE_KEY_GSZGZ_1);
        // The name falls back to a numbered default when the trimmed text is empty, but URL and
        // name are set only if that certificate was uploaded.
        String otherImageName1=TextUtils.isEmpty(et_gszgz_1.getText().toString().trim())?"其他资格证1":et_gszgz_1.getText().toString().trim();
        if(!TextUtils.isEmpty(otherImageUrl))
        {
            info.otherImage1=otherImageUrl;
            info.otherImage1Name=otherImageName1;
        }

        otherImageUrl=uploadUrlMap.get(IMAGE_KEY_GSZGZ_2);
        String otherImageName2=TextUtils.isEmpty(et_gszgz_2.getText().toString().trim())?"其他资格证2":et_gszgz_2.getText().toString().trim();
        if(!TextUtils.isEmpty(otherImageUrl))
        {
            info.otherImage2=otherImageUrl;
            info.otherImage2Name=otherImageName2;
        }

        otherImageUrl=uploadUrlMap.get(IMAGE_KEY_GSZGZ_3);
        String otherImageName3=TextUtils.isEmpty(et_gszgz_3.getText().toString().trim())?"其他资格证3":et_gszgz_3.getText().toString().trim();
        if(!TextUtils.isEmpty(otherImageUrl))
        {
            info.otherImage3=otherImageUrl;
            info.otherImage3Name=otherImageName3;
        }

        info.bussinessYear=liView_ep_year.getItemValue();
        // Sent as a single space rather than an empty string.
        info.cooperateContent=" ";//无内容
        if(!isEnterPrise)
        {
            info.idCardPhoneFront=uploadUrlMap.get(IMAGE_KEY_CARD_1);
            info.idCardPhoneBack=uploadUrlMap.get(IMAGE_KEY_CARD_2);
        }

        HttpRequestTool.getIntance().enterpriseEnter(SPUtils.isLogin(getActivity()), info, new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                callbackSuccess();
            }

            // Failure only hides the loading indicator; no message is shown, and the uploaded URLs
            // remain for the next try.
            @Override
            public void onFail(String msg) {
                if(callback!=null)
                {
                    callback.hideLoadding();
                }
            }
        });

    }



    /**
     * Returns true when the field has a value, despite the name; otherwise it shows a toast naming
     * the field and returns false.
     */
    private boolean checkLineItemEmpty( LineItemView view)
    {
        boolean isFilled=true;
        if (TextUtils.isEmpty(view.getItemValue())) {
            ViewUtil.showToast(view.getItemName() + "不能为空");
            isFilled=false;
        }
        return isFilled;
    }

    /**
     * Optional; every call on it in this fragment is guarded by a null check.
     */
    public void setOnEPInfoSubmitCallback(OnEPInfoSubmitCallback callback)
    {
        this.callback=callback;
    }

    /**
     * Receives the bitmap for the slot in pictype, shows it and stores it for validation and
     * upload. It also turns on long-press to pick again for that slot.
     */
    @Override
    public void onPick(Bitmap bitmap) {
        // A picture picked again replaces its upload from an earlier failed submit.
        uploadUrlMap.remove(getImageKey(pictype));
        // The ID photo slots reveal the personal tips and the licence slot reveals the enterprise
        // tips; certificate slots reveal none.
        switch (pictype)
        {
            case pick_type_iv_card_hand:
                iv_card_hand.setImageBitmap(bitmap);
                bitmapHashMap.put(IMAGE_KEY_CARD_HAND,bitmap);
                iv_card_hand.setOnLongClickListener(this);
                tv_person_img_tips.setVisibility(View.VISIBLE);
                break;
            case pick_type_iv_card_1:
                iv_card_1.setImageBitmap(bitmap);
                bitmapHashMap.put(IMAGE_KEY_CARD_1,bitmap);
                iv_card_1.setOnLongClickListener(this);
                tv_person_img_tips.setVisibility(View.VISIBLE);

                break;
            case pick_type_iv_card_2:
                iv_card_2.setImageBitmap(bitmap);
                bitmapHashMap.put(IMAGE_KEY_CARD_2,bitmap);
                iv_card_2.setOnLongClickListener(this);
                tv_person_img_tips.setVisibility(View.VISIBLE);

                break;
            case pick_type_iv_businssessid:
                iv_businssessid.setImageBitmap(bitmap);
                bitmapHashMap.put(IMAGE_KEY_BUSIN,bitmap);
                iv_businssessid.setOnLongClickListener(this);
                tv_ep_img_tips.setVisibility(View.VISIBLE);

                break;
            case pick_type_iv_gszgz_1:
                iv_gszgz_1.setImageBitmap(bitmap);
                bitmapHashMap.put(IMAGE_KEY_GSZGZ_1,bitmap);
                iv_gszgz_1.setOnLongClickListener(this);

                break;
            case pick_type_iv_gszgz_2:
                iv_gszgz_2.setImageBitmap(bitmap);
                bitmapHashMap.put(IMAGE_KEY_GSZGZ_2,bitmap);
                iv_gszgz_2.setOnLongClickListener(this);
                break;
            case pick_type_iv_gszgz_3:
                iv_gszgz_3.setImageBitmap(bitmap);
                bitmapHashMap.put(IMAGE_KEY_GSZGZ_3,bitmap);
                iv_gszgz_3.setOnLongClickListener(this);
                break;
        }
    }

    /**
     * A long press always reopens the picker, even though a tap on a filled slot only previews it;
     * returning true consumes the press.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_card_hand:
                repickImage(pick_type_iv_card_hand);
                break;
            case R.id.iv_card_1:
                repickImage(pick_type_iv_card_1);
                break;
            case R.id.iv_card_2:
                repickImage(pick_type_iv_card_2);
                break;
            case R.id.iv_businssessid:
                repickImage(pick_type_iv_businssessid);
                break;
            case R.id.iv_gszgz_1:
                repickImage(pick_type_iv_gszgz_1);
                break;
            case R.id.iv_gszgz_2:
                repickImage(pick_type_iv_gszgz_2);
                break;
            case R.id.iv_gszgz_3:
                repickImage(pick_type_iv_gszgz_3);
                break;
        }
        return true;
    }

    /**
     * Host hooks for loading start and stop and for final success once the info has been accepted.
     */
    public interface OnEPInfoSubmitCallback
    {
        void showLoading(String msg);
        void hideLoadding();
        void onEPsubmit();
    }

    /**
     * Keeps each image loaded from a saved URL under its slot key. Start, failure and cancellation
     * are ignored, leaving a failed slot empty.
     */
    private class ImageCallback implements ImageLoadingListener {

        private String imageType;

        public ImageCallback(String imageType)
        {
            this.imageType=imageType;
        }
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        /**
         * Stored in the same map as picked images, so preview and validation treat loaded images
         * like picked ones.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            bitmapHashMap.put(imageType,loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }



}
