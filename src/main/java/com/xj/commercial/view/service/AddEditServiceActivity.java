/*
 * Screen for creating a merchant service or editing an existing one, then saving, publishing,
 * unpublishing or deleting it through HttpRequestTool. initLayout reads the launch extra and wires
 * the type spinner and name suggestions; for edits it fetches the detail before loading the type
 * list. Choosing a type loads its sub-types into the tag view and switches the price and month
 * layout. Both save paths validate the form, wait for ImageParseUploader to return the parsed
 * description, then post an AddServiceInfo; publishing chains a status change onto a successful
 * save. currSelectType, bussTypeList, detail and merchantService are shared across these
 * asynchronous callbacks.
 */
package com.xj.commercial.view.service;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.adapter.ViewHolderUtil;
import com.xj.commercial.adapter.XjBaseAdapter;
import com.xj.commercial.callback.LoadingCallback;
import com.xj.commercial.dialog.ShowMsgDialog;
import com.xj.commercial.manager.CacheDataManager;
import com.xj.commercial.manager.CacheDataManager.OnResultListener;
import com.xj.commercial.module.bean.AddServiceInfo;
import com.xj.commercial.module.bean.AddServiceResult;
import com.xj.commercial.module.bean.BussTypeResult;
import com.xj.commercial.module.bean.BussTypeResult.BussType;
import com.xj.commercial.module.bean.MerchantService;
import com.xj.commercial.module.bean.ServiceDetail;
import com.xj.commercial.task.image.ImageParseUploader;
import com.xj.commercial.task.image.ImageParseUploader.OnImageUploadedCallback;
import com.xj.commercial.utils.NumberUtils;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.utils.http.HttpRequestTool.HttpRequestCallBack;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.widget.LineItemView;
import com.xj.commercial.widget.TagView;
import com.xj.commercial.widget.TagView.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the two action buttons and the detail row. It is also the
 * spinner listener for type choice, and the LoadingCallback through which the uploader shows and
 * hides this screen's wait dialog.
 */
public class AddEditServiceActivity extends BaseActivity implements OnClickListener, OnItemSelectedListener, LoadingCallback {
    private static final String KEY_CURRID = "KEY_CURRID";
    private static final String KEY_SERVICE_INFO = "KEY_SERVICE_INFO";
    /**
     * Request code passed to both RichTextInputActivity.show and imageParseUploader.initHtmlText,
     * so the editor result coming back through onActivityResult carries it.
     */
    private int edit_requestCode = 1001;

    @Bind(R.id.service_name_itemview)
    AutoCompleteTextView service_name_itemview;
    @Bind(R.id.parent_service_sub)
    View parent_service_sub;
    @Bind(R.id.service_type_spinner)
    Spinner service_type_spinner;
    private ServiceTypeAdapter adapter;
    @Bind(R.id.service_sub_tag)
    TagView service_sub_tag;
    @Bind(R.id.service_detail)
    View service_detail;
    @Bind(R.id.parent_service_price)
    View parent_service_price;
    @Bind(R.id.parent_type_b)
    View parent_type_b;
    @Bind(R.id.service_price_start)
    LineItemView service_price_start;
    @Bind(R.id.service_price_end)
    LineItemView service_price_end;
    @Bind(R.id.service_btn_left)
    Button service_btn_left;
    @Bind(R.id.service_btn_right)
    Button service_btn_right;
    @Bind(R.id.tv_status)
    TextView tv_status;
    @Bind(R.id.radio_month)
    RadioGroup radio_month;
    @Bind(R.id.radio_month_3)
    RadioButton radio_month_3;
    @Bind(R.id.radio_month_6)
    RadioButton radio_month_6;
    @Bind(R.id.radio_month_12)
    RadioButton radio_month_12;
    @Bind(R.id.parent_service_status)
    View parent_service_status;
    @Bind(R.id.parent_content)
    View parent_content;
    /**
     * Sub-types of the currently selected type, kept in the same order as the tags. Tag check
     * positions and the month index are used as indexes into this list, so it must be refilled
     * whenever the tags are.
     */
    private List<BussType> bussTypeList = new ArrayList<>();
    private ImageParseUploader imageParseUploader;
    /**
     * Detail of the service being edited. It stays null when creating and is set only after the
     * detail request succeeds, which can only happen when merchantService is non-null.
     */
    private ServiceDetail detail;
    private NameTipAdapter nameTipAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_add_edit;
    }

    @Override
    protected int topBarId() {
        return R.id.service_add_top_bar;
    }

    /**
     * Type id passed by show(). Once the type list loads, it preselects the spinner, but only when
     * not editing.
     */
    private String firstSelectId;
    /**
     * A non-null value means edit mode. It decides the button actions, the status badge, and which
     * id is updated, deleted or unpublished.
     */
    private MerchantService merchantService;


    @Override
    protected void initLayout() {
        // Binding must come first, because every later step here touches a bound view.
        ButterKnife.bind(this,this);
        // Edit info is checked first. A type id is read only when no edit info was passed.
        if (getIntent().hasExtra(KEY_SERVICE_INFO)) {
            merchantService = (MerchantService) getIntent().getSerializableExtra(KEY_SERVICE_INFO);
        }
        else if (getIntent().hasExtra(KEY_CURRID)) {
            firstSelectId = getIntent().getStringExtra(KEY_CURRID);
        }
        // Both price fields get a decimal number keyboard; on save their text is read with
        // NumberUtils.getFloat, so a lone "." counts as 0 instead of throwing.
        service_price_start.setItemValueInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        service_price_end.setItemValueInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // The spinner adapter starts empty and is filled in loadServiceType. currSelectType is set
        // only by onItemSelected, so the save paths rely on the spinner having reported a
        // selection.
        adapter = new ServiceTypeAdapter(this,R.layout.item_spinner_text);
        service_type_spinner.setAdapter(adapter);
        service_type_spinner.setOnItemSelectedListener(this);

        imageParseUploader = new ImageParseUploader(this);
        imageParseUploader.setLoadingCallback(this);
        // Suggestions start with the registration list. Threshold 1 shows them after one typed
        // character, and checkNameTips swaps the list for each type.
        nameTipAdapter = new NameTipAdapter(AddEditServiceActivity.this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1);
        nameTipAdapter.setData(R.array.servicename_reg);
        service_name_itemview.setThreshold(1);
        service_name_itemview.setAdapter(nameTipAdapter);
        // The detail load ends in loadServiceType. This way the type list fills only after any
        // edit detail is known, and sub-type tags can be pre-checked from it.
        getServiceDetail();//加载服务详情
    }

    /**
     * 设置第一参数，选择对应类型
     */
    private void checkSelectPosition(BussTypeResult result) {
           // Edit mode matches the type by its saved type name; create mode matches by the id
           // given to show(). With neither, the spinner keeps its current position.
           if (merchantService != null) {
               setSelectId(result, merchantService.serviceNameName, true);
           } else if (firstSelectId != null) {
               setSelectId(result, firstSelectId, false);
           }
    }

    /**
     * Linear search over the freshly loaded list: the first match moves the spinner and stops, and
     * no match leaves the selection unchanged. For example, with types [X, Y, Z] and Y's id equal
     * to id, position 1 is selected.
     */
    private void setSelectId(BussTypeResult result, String id, boolean isEqualsName) {
        List<BussType> types = result.getResult();
        for (int i = 0; i < types.size(); i++) {
            if (isEqualsName) {
                if (types.get(i).getServiceName().equals(id)) {
                    service_type_spinner.setSelection(i);
                    break;
                }
            } else {
                if (types.get(i).getId().equals(id)) {
                    service_type_spinner.setSelection(i);
                    break;
                }
            }
        }


    }

    /**
     * 获取服务详情
     */
    private void getServiceDetail() {
        // Edit mode waits for the detail. parent_content is shown only on success, so a failed
        // load hides the dialog, shows a toast and leaves the form hidden.
        if (merchantService != null) {
            showLoading("详情加载中");
            HttpRequestTool.getIntance().getServiceDetail(merchantService.merchantServiceId, SPUtils.isLogin(this), new HttpRequestCallBack<ServiceDetail>() {
                @Override
                public void onSuccess(BaseResponse<ServiceDetail> response) {
                    parent_content.setVisibility(View.VISIBLE);
                    hideLoading();
                    // detail must be set before loadServiceType, because fillData and the sub-type
                    // tag pre-check both read it.
                    detail = response.getAttributes();
                    loadServiceType();
                }

                @Override
                public void onFail(String msg) {
                    hideLoading();
                    ViewUtil.showToast("服务详情获取");
                }
            });
        }
        else {
            parent_content.setVisibility(View.VISIBLE);
            loadServiceType();
        }

    }

    /**
     * 加载服务类型
     */
    private void loadServiceType() {
        // The type list arrives through the cache manager's listener. On success the adapter is
        // filled first, then the preselection is applied to the new data.
        CacheDataManager.getInstance().loadServiceType(new OnResultListener<BussTypeResult>() {
            @Override
            public void onResult(int status, BussTypeResult result) {
                if (status == OnResultListener.STATUS_OK) {
                    adapter.setDatas(result.getResult());
                    checkSelectPosition(result);
                } else {
                    ViewUtil.showToastFailRetry("服务类型加载");
                }
            }
        });
        // fillData runs right after the type request is issued rather than inside the listener, so
        // it does not wait for the type list.
        fillData();//填充服务数据
    }


    /**
     * 填充服务数据
     * <p>通过服务详情</p>
     */
    private void fillData() {
        // With a detail present, the form is filled from it and the edit-only controls are set up.
        // Without one, the uploader starts from an empty description.
        if (detail != null) {
            imageParseUploader.initHtmlText(detail.descriptions,edit_requestCode);
            // Appending an empty string turns the stored prices into text for the line items.
            service_price_start.setItemValue(detail.priceFront + "");
            service_price_end.setItemValue(detail.priceAfter + "");
            service_name_itemview.setText(detail.menuName);
            //初始化右侧删除
            setCustomTopRightTitle(0, R.string.del);
            // Only edit mode gets the top-right delete action, and it asks for confirmation before
            // deleteService runs.
            setOnRightListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtil.CreatePromptDialog(AddEditServiceActivity.this, "删除服务", "【警告】删除后将无法恢复，确认删除？", new ShowMsgDialog.OnEnsureListener() {
                        @Override
                        public void onEnsure() {
                            deleteService();
                        }
                    });
                }
            });

            // Button labels and the status badge follow the release flag. In edit mode the left
            // button runs unpublish or update depending on that flag, while the right button
            // always runs publishUpdateService whatever its label says.
            boolean isRelease = isRelease();
            if (isRelease) {
                service_btn_left.setText("取消发布");
                service_btn_right.setText("保存");
            }
            else {
                service_btn_left.setText("仅保存");
                service_btn_right.setText("发布");
            }
            parent_service_status.setVisibility(View.VISIBLE);
            tv_status.setText(isRelease ? "已发布" : "未发布");
            tv_status.setBackgroundResource(isRelease ? R.color.orange : R.color.gray);
        } else {
            imageParseUploader.initHtmlText("",edit_requestCode);
        }
    }

    //判断是否发布
    private boolean isRelease() {
        // Reads merchantService directly, so it only works in edit mode. fillData meets this,
        // because detail is only set when merchantService is non-null. Status 1 counts as
        // released; any other value counts as not released.
        return merchantService.isRelease == 1;
    }

    @Override
    protected void addListense() {
        service_btn_left.setOnClickListener(this);
        service_btn_right.setOnClickListener(this);
        service_detail.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * An empty or null id is not put into the intent, so the screen opens with no preselected
     * type.
     */
    public static final void show(Context context, String currId) {
        Intent intent = new Intent(context, AddEditServiceActivity.class);
        if (!TextUtils.isEmpty(currId)) {
            intent.putExtra(KEY_CURRID, currId);
        }
        context.startActivity(intent);
    }

    /**
     * A null info opens the same screen in create mode.
     */
    public static final void showForEdit(Context context, MerchantService info) {
        Intent intent = new Intent(context, AddEditServiceActivity.class);
        if (info != null) {
            intent.putExtra(KEY_SERVICE_INFO, info);
        }
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == service_btn_left) {
            performServiceBtnActionLeft();
        } else if (v == service_btn_right) {
            performServiceBtnActionRight();
        } else if (v == service_detail) {
            // The editor opens with the uploader's current description text. Its result returns
            // through onActivityResult with edit_requestCode.
            RichTextInputActivity.show(this, getDetail(), edit_requestCode);
        }
    }

    private String getDetail() {
        return imageParseUploader.getNewDescriptions();
    }


    /**
     * Create mode saves without publishing. Edit mode unpublishes a released service or updates an
     * unreleased one. Passing a null callback makes the save refresh the list and close the screen
     * itself.
     */
    private void performServiceBtnActionLeft() {
        //保存或者取消发布
        if (merchantService == null) {
            //新增服务,保存
            addService(null);
        } else if (isRelease()) {
            //已经发布，说明是取消发布
            unpublishService();
        } else {
            updateService(null);
            //未发布，刷新
        }
    }

    /**
     * Both branches save first and publish only from the save's success callback.
     */
    private void performServiceBtnActionRight() {
        //发布或者保存
        if (merchantService == null) {
            //新增服务，发布
            publishNewService();
        } else {
            //编辑服务，发布
            publishUpdateService();

        }

    }

    /**
     * Maps the checked radio button to a month count. With none checked, or any other id, it
     * returns 0, which the type-B validation treats as no month chosen.
     */
    private int getMonth() {
        int month = 0;
        switch (radio_month.getCheckedRadioButtonId()) {
            case R.id.radio_month_3:
                month = 3;
                break;
            case R.id.radio_month_6:
                month = 6;
                break;
            case R.id.radio_month_12:
                month = 12;
                break;
            default:
                break;
        }
        return month;
    }

    /**
     * 新增服务，仅保存
     */
    private void addService(final OnAddServiceCallback callback) {
        // Nothing happens when the spinner has no selection. Otherwise the checks run in order:
        // name, description, then the type-specific checks. Each failing check shows one toast and
        // stops before any request is sent.
        if (service_type_spinner.getSelectedItemPosition() != -1) {
            String menuName = service_name_itemview.getText().toString();
            if (!TextUtils.isEmpty(menuName)) {
                if (!imageParseUploader.checkDescriptionsIsEmpty()) {
                    final AddServiceInfo info = new AddServiceInfo();
                    info.merchantId = SPUtils.getUsercode(this);
                    info.isLogin = SPUtils.isLogin(this);
                    // Type and sub-type data come from currSelectType and bussTypeList, both
                    // filled by onItemSelected and its sub-type load.
                    info.serviceId = currSelectType.getId();
                    info.menuName = menuName;
                    // Type B is decided by the type name alone and sent as serverType "B"; every
                    // other type is sent as "A".
                    boolean isTypeB = isTypeB(currSelectType);
                    info.serverType = isTypeB ? "B" : "A";
                    //通过服务类型判断服务子项获取
                    //如果非代理记账，服务子项需要传递
                    if (isTypeB) {
                        //通过月份获取index
                        if (getMonth() == 0) {
                            ViewUtil.showToast("请选择月份");
                            return;
                        }
                        //代理记账判断价格
                        if (TextUtils.isEmpty(service_price_end.getItemValue())) {
                            ViewUtil.showToast("价格不能为空");
                            return;
                        } else if (NumberUtils.getFloat(service_price_end.getItemValue()) == 0) {
                            ViewUtil.showToast("价格不能0");
                            return;
                        } else {
                            // The month picks a position in bussTypeList: 3 months gives index 0,
                            // 6 gives 1 and 12 gives 2. For example, a 6-month choice sends the id
                            // and name of the second loaded sub-type. This branch never sets
                            // priceFront.
                            int index = 0;
                            switch (getMonth()) {
                                case 3:
                                    index = 0;
                                    break;
                                case 6:
                                    index = 1;
                                    break;
                                case 12:
                                    index = 2;
                                    break;
                                default:
                                    break;
                            }
                            BussType type = bussTypeList.get(index);
                            info.serviceSubId = type.getId();
                            info.servicesSubNameName = type.getServiceName();
                        }

                    } else {
                        //获取子项目
                        if (service_sub_tag.getCheckPosition().size() == 0) {
                            ViewUtil.showToast("请至少选择一项服务子项");
                            return;
                        }
                        // Check positions index bussTypeList in tag order. Ids and names are
                        // joined with commas and the trailing comma is cut off, so positions [0,
                        // 2] over ids a, b, c give serviceSubId "a,c". The size check above keeps
                        // substring from running on an empty buffer.
                        List<Integer> checkList = service_sub_tag.getCheckPosition();
                        StringBuffer sb = new StringBuffer();
                        StringBuffer sbSubName = new StringBuffer();
                        for (int i = 0; i < checkList.size(); i++) {
                            int index = checkList.get(i);
                            BussType type = bussTypeList.get(index);
                            sbSubName.append(type.getServiceName()).append(",");
                            sb.append(type.getId()).append(",");
                        }
                        info.serviceSubId = sb.substring(0, sb.length() - 1);
                        info.servicesSubNameName = sbSubName.substring(0, sbSubName.length() - 1);

                        // For company registration only the end price is validated, and the front
                        // price is fixed at "0". Other A types also need a front price that is
                        // present and not negative; zero is accepted.
                        if (isRegisterCompany()) {
                            //如果是注册公司，前价格为0
                            info.priceFront = "0";
                            //期望只做一个价格使用
                            if (TextUtils.isEmpty(service_price_end.getItemValue())) {
                                ViewUtil.showToast("价格不能为空");
                                return;
                            } else if (NumberUtils.getFloat(service_price_end.getItemValue()) == 0) {
                                ViewUtil.showToast("价格不能0");
                                return;
                            }
                        } else {
                            //其他服务暂时先判断是否不为0，因为需要特殊处理，所以暂时按不能为0处理
                            //判断价格，价格不能为0
                            if (TextUtils.isEmpty(service_price_start.getItemValue())) {
                                ViewUtil.showToast("定金价格不能为空");
                                return;
                            }else if (NumberUtils.getFloat(service_price_start.getItemValue()) < 0) {
                                ViewUtil.showToast("定金价格不正确");
                                return;
                            }

                            if (TextUtils.isEmpty(service_price_end.getItemValue())) {
                                ViewUtil.showToast("尾款价格不能为空");
                                return;
                            } else if (NumberUtils.getFloat(service_price_end.getItemValue()) == 0 ){
                                ViewUtil.showToast("尾款价格不能0");
                                return;
                            }
                            info.priceFront = service_price_start.getItemValue();
                        }

                    }

                    // Every type sends the end price, plus the month count as text, which is "0"
                    // when no month button is checked.
                    info.priceAfter = service_price_end.getItemValue();
                    info.serverMonthCount = getMonth() + "";

                    // The request is sent only after the uploader calls back with its parsed
                    // description text. info is therefore completed inside that callback, not
                    // before it.
                    startImageParseUploader(new OnImageUploadedCallback() {
                        @Override
                        public void onCallback(String parsedStr) {
                            info.descriptions = parsedStr;
                            showLoading("正在保存服务");
                            HttpRequestTool.getIntance().addService(info, new HttpRequestCallBack<AddServiceResult>() {
                                        @Override
                                        public void onSuccess(BaseResponse<AddServiceResult> response) {
                                            // With a callback, the screen stays open and the new
                                            // id is handed on for publishing. Without one, the
                                            // list is told to refresh and the screen closes.
                                            hideLoading();
                                            ViewUtil.showToast("服务增加成功");
                                            //回调id
                                            if (callback != null) {
                                                callback.onAdded(response.getAttributes().id);
                                            } else {
                                                notifyServiceChange();
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onFail(String msg) {
                                            hideLoading();
                                            ViewUtil.showToastFailRetry("服务增加");
                                            // A failed plain save still refreshes the list and
                                            // closes. A failed save made for publishing only hides
                                            // the dialog and keeps the screen open.
                                            if (callback == null) {
                                                notifyServiceChange();
                                                finish();
                                            }
                                        }
                                    }
                            );
                        }

                    });

                } else {
                    ViewUtil.showToast("服务详情不能为空，请点击编辑服务详情进行编辑");
                }


            } else {
                ViewUtil.showToast("套餐名称不能为空");
            }
        }


    }

    /**
     * Each start replaces the uploader's callback, so the parsed text goes to the most recently
     * started save.
     */
    private void startImageParseUploader(OnImageUploadedCallback callback) {
        imageParseUploader.setOnImageUploadedCallback(callback);
        imageParseUploader.start();
    }


    /**
     * Reachable only from the edit-mode delete action. Success refreshes the list before closing;
     * failure keeps the screen open.
     */
    private void deleteService() {
        showLoading("删除中");
        HttpRequestTool.getIntance().delService(merchantService.merchantServiceId, SPUtils.isLogin(this), new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                notifyServiceChange();
                hideLoading();
                ViewUtil.showToast("服务已成功删除");
                finish();
            }

            @Override
            public void onFail(String msg) {
                hideLoading();
                ViewUtil.showToastFailRetry("删除操作");
            }
        });
    }




    /**
     * Same validation and payload as addService, but sent against the existing merchantServiceId.
     * On success the callback receives that same id rather than a new one.
     */
    private void updateService(final OnAddServiceCallback callback) {
        if (service_type_spinner.getSelectedItemPosition() != -1) {
            String menuName = service_name_itemview.getText().toString();
            if (!TextUtils.isEmpty(menuName)) {
                if (!imageParseUploader.checkDescriptionsIsEmpty()) {
                    final AddServiceInfo info = new AddServiceInfo();
                    info.merchantId = SPUtils.getUsercode(this);
                    info.isLogin = SPUtils.isLogin(this);
                    info.serviceId = currSelectType.getId();
                    info.menuName = menuName;
                    boolean isTypeB = isTypeB(currSelectType);
                    info.serverType = isTypeB ? "B" : "A";
                    //通过服务类型判断服务子项获取
                    //如果非代理记账，服务子项需要传递
                    if (isTypeB) {
                        //通过月份获取index
                        if (getMonth() == 0) {
                            ViewUtil.showToast("请选择月份");
                            return;
                        }
                        //代理记账判断价格
                        if (TextUtils.isEmpty(service_price_end.getItemValue())) {
                            ViewUtil.showToast("价格不能为空");
                            return;
                        } else if (NumberUtils.getFloat(service_price_end.getItemValue()) == 0) {
                            ViewUtil.showToast("价格不能0");
                            return;
                        } else {
                            int index = 0;
                            switch (getMonth()) {
                                case 3:
                                    index = 0;
                                    break;
                                case 6:
                                    index = 1;
                                    break;
                                case 12:
                                    index = 2;
                                    break;
                                default:
                                    break;
                            }
                            BussType type = bussTypeList.get(index);
                            info.serviceSubId = type.getId();
                            info.servicesSubNameName = type.getServiceName();
                        }

                    } else {
                        //获取子项目
                        if (service_sub_tag.getCheckPosition().size() == 0) {
                            ViewUtil.showToast("请至少选择一项服务子项");
                            return;
                        }
                        List<Integer> checkList = service_sub_tag.getCheckPosition();
                        StringBuffer sb = new StringBuffer();
                        StringBuffer sbSubName = new StringBuffer();
                        for (int i = 0; i < checkList.size(); i++) {
                            int index = checkList.get(i);
                            BussType type = bussTypeList.get(index);
                            sbSubName.append(type.getServiceName()).append(",");
                            sb.append(type.getId()).append(",");
                        }
                        info.serviceSubId = sb.substring(0, sb.length() - 1);
                        info.servicesSubNameName = sbSubName.substring(0, sbSubName.length() - 1);

                        if (isRegisterCompany()) {
                            //如果是注册公司，前价格为0
                            info.priceFront = "0";
                            //期望只做一个价格使用
                            if (TextUtils.isEmpty(service_price_end.getItemValue())) {
                                ViewUtil.showToast("价格不能为空");
                                return;
                            } else if (NumberUtils.getFloat(service_price_end.getItemValue()) == 0) {
                                ViewUtil.showToast("价格不能0");
                                return;
                            }
                        } else {
                            //其他服务暂时先判断是否不为0，因为需要特殊处理，所以暂时按不能为0处理
                            //判断价格，价格不能为0
                            if (TextUtils.isEmpty(service_price_start.getItemValue())) {
                                ViewUtil.showToast("定金价格不能为空");
                                return;
                            }else if (NumberUtils.getFloat(service_price_start.getItemValue()) < 0) {
                                ViewUtil.showToast("定金价格不正确");
                                return;
                            }
                            if (TextUtils.isEmpty(service_price_end.getItemValue())) {
                                ViewUtil.showToast("尾款价格不能为空");
                                return;
                            } else if (NumberUtils.getFloat(service_price_end.getItemValue()) == 0) {
                                ViewUtil.showToast("尾款价格不能0");
                                return;
                            }
                            info.priceFront = service_price_start.getItemValue();

                        }

                    }

                    info.priceAfter = service_price_end.getItemValue();
                    info.serverMonthCount = getMonth() + "";

                    startImageParseUploader(new OnImageUploadedCallback() {
                        @Override
                        public void onCallback(String parsedStr) {
                            info.descriptions = parsedStr;
                            showLoading("正在更新服务");
                            HttpRequestTool.getIntance().updateService(merchantService.merchantServiceId, info, new HttpRequestCallBack<String>() {
                                        @Override
                                        public void onSuccess(BaseResponse<String> response) {
                                            hideLoading();
                                            ViewUtil.showToast("服务已更新");
                                            if (callback != null) {
                                                callback.onAdded(merchantService.merchantServiceId);
                                            } else {
                                                notifyServiceChange();
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onFail(String msg) {
                                            hideLoading();
                                            ViewUtil.showToastFailRetry("服务更新");
                                            if (callback == null) {
                                                notifyServiceChange();
                                                finish();
                                            }
                                        }
                                    }
                            );
                        }

                    });

                } else {
                    ViewUtil.showToast("服务详情不能为空，请点击编辑服务详情进行编辑");
                }


            } else {
                ViewUtil.showToast("套餐名称不能为空");
            }
        }



    }

    private void publishNewService() {
        //发布服务需要先保存服务，保存成功后再进行发布操作
        addService(new OnAddServiceCallback() {
            @Override
            public void onAdded(String serviceId) {
                showLoading("正在发布服务");
                // Status 1 publishes the id returned by the add. If validation or the add fails,
                // this callback never runs and nothing is published.
                HttpRequestTool.getIntance().chengeMerchantService(serviceId, 1, SPUtils.isLogin(AddEditServiceActivity.this), new HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        notifyServiceChange();
                        hideLoading();
                        ViewUtil.showToast("服务发布成功");
                        AddEditServiceActivity.this.finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        // Failure here still refreshes the list and closes, because the save
                        // itself already succeeded.
                        notifyServiceChange();
                        hideLoading();
                        ViewUtil.showToastFailRetry("服务发布");
                        AddEditServiceActivity.this.finish();
                    }
                });
            }
        });
    }

    /**
     * Saves the edit first, then sets status 1 on the same id, even when the service is already
     * released.
     */
    private void publishUpdateService() {
        //发布服务需要先保存服务，保存成功后再进行发布操作
        updateService(new OnAddServiceCallback() {
            @Override
            public void onAdded(String serviceId) {
                showLoading("正在发布服务");
                HttpRequestTool.getIntance().chengeMerchantService(serviceId, 1, SPUtils.isLogin(AddEditServiceActivity.this), new HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        notifyServiceChange();
                        hideLoading();
                        ViewUtil.showToast("服务发布成功");
                        AddEditServiceActivity.this.finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        notifyServiceChange();
                        hideLoading();
                        ViewUtil.showToastFailRetry("服务发布");
                        AddEditServiceActivity.this.finish();
                    }
                });
            }
        });
    }

    /**
     * Status 0 unpublishes. Unlike the publish paths, a failure here leaves the screen open
     * without refreshing the list.
     */
    private void unpublishService() {
        showLoading("正在取消发布服务");
        HttpRequestTool.getIntance().chengeMerchantService(merchantService.merchantServiceId, 0, SPUtils.isLogin(this), new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                notifyServiceChange();
                hideLoading();
                ViewUtil.showToast("服务已取消发布");
                finish();
            }

            @Override
            public void onFail(String msg) {
                hideLoading();
                ViewUtil.showToastFailRetry("取消发布");
            }
        });
    }


    /**
     * Receives the id of the saved service; both publish paths implement it to chain the status
     * change.
     */
    public interface OnAddServiceCallback {
        void onAdded(String id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without filtering by code. imageParseUploader is null only if
        // a result arrives before initLayout has run.
        if (imageParseUploader != null) {
            imageParseUploader.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Type last reported by the spinner, null until the first selection. It is read by validation,
     * isTypeB, isRegisterCompany and the stale-result check below.
     */
    private BussType currSelectType;
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The layout switch, tag clear and suggestion swap happen at once; the tags are refilled
        // only when the sub-type result arrives.
        currSelectType = adapter.getDatas().get(position);
        String pid = currSelectType.getId();
        checkServiceType();
        service_sub_tag.clear();
        checkNameTips();

        // pid is captured at selection time. If another type is picked before this result arrives,
        // the result is dropped, so bussTypeList and the tags always match the visible type.
        CacheDataManager.getInstance().loadSubServiceType(pid, new OnResultListener<BussTypeResult>() {
            @Override
            public void onResult(int status, BussTypeResult result) {
                // 已切换到其他类型
                if (!pid.equals(currSelectType.getId())) {
                    return;
                }
                // After onDestroy unbinds, service_sub_tag is null, so a late result falls through
                // to the failure toast instead of touching the view.
                if (status == OnResultListener.STATUS_OK && service_sub_tag != null) {
                    // bussTypeList is cleared here and refilled in tag order, so tag positions
                    // stay valid indexes into it. With a null list it stays empty and an empty tag
                    // set is added.
                    bussTypeList.clear();
                    List<BussType> typeList = result.getResult();
                    //注册公司为多选，其他为单选
                    service_sub_tag.isSingleChoice(!isRegisterCompany());
                    if (typeList == null) {
                        service_sub_tag.addTags(new Tag[0]);
                    } else {
                        Tag[] tags = new Tag[typeList.size()];
                        for (int i = 0; i < typeList.size(); i++) {
                            tags[i] = new Tag();
                            tags[i].text = typeList.get(i).getServiceName();
                            // In edit mode a tag starts checked when the detail reports its name
                            // as chosen. In create mode every tag starts unchecked.
                            tags[i].isChecked = detail != null ? detail.isCheck(typeList.get(i).getServiceName()) : false;
                        }
                        bussTypeList.addAll(typeList);
                        service_sub_tag.tagClickable(true);
                        service_sub_tag.addTags(tags);
                    }
                } else {
                    ViewUtil.showToast("服务项加载失败");
                }
            }
        });
    }

    /**
     * Picks the suggestion array by the type's id or, failing that, its name. Unknown types fall
     * back to the registration list, and with no type selected the list is emptied.
     */
    private void checkNameTips() {
        if (currSelectType != null) {
            if ("297ebe0e557845e00155784a582b0002".equals(currSelectType.getId()) || "注册公司".equals(currSelectType.getServiceName())) {
                nameTipAdapter.setData(R.array.servicename_reg);
            }else if ("297ebe0e557845e00155784ab3e70004".equals(currSelectType.getId()) || "公司变更".equals(currSelectType.getServiceName())) {
                nameTipAdapter.setData(R.array.servicename_company_change);
            }else if ("297ebe0e557845e00155784b32eb0006".equals(currSelectType.getId()) || "行政审批".equals(currSelectType.getServiceName())) {
                nameTipAdapter.setData(R.array.servicename_approve);
            }else if ("297ebe0e557845e00155784ba2100008".equals(currSelectType.getId()) || "代理记账".equals(currSelectType.getServiceName())) {
                nameTipAdapter.setData(R.array.servicename_account);
            }else if ("2c9f8081576b794d01576ea1d5e7000f".equals(currSelectType.getId()) || "税务服务".equals(currSelectType.getServiceName())) {
                nameTipAdapter.setData(R.array.servicename_tax);
            }else if ("2c9f808156ad15450156ad3132730011".equals(currSelectType.getId()) || "会计审计".equals(currSelectType.getServiceName())) {
                nameTipAdapter.setData(R.array.servicename_account_aduit);
            } else {
                nameTipAdapter.setData(R.array.servicename_reg);
            }
        }
        else {
            nameTipAdapter.setData(0);
        }


    }

    /**
     * Shows the price area, then switches between the monthly layout for type B and the sub-type
     * layout for the rest. For registration only the end price is shown, matching the checks in
     * addService and updateService.
     */
    private void checkServiceType() {
        parent_service_price.setVisibility(View.VISIBLE);
        if (isTypeB(currSelectType)) {
            //代理记账
            parent_type_b.setVisibility(View.VISIBLE);
            parent_service_sub.setVisibility(View.GONE);
            service_price_start.setVisibility(View.GONE);
            service_price_end.setItemName("每月(￥)");
            if (detail != null) {
                // An edit detail preselects its saved month; any other value leaves the radio
                // group unchanged.
                switch (detail.serviceMonthCount) {
                    case 3:
                        radio_month_3.setChecked(true);
                        break;
                    case 6:
                        radio_month_6.setChecked(true);
                        break;
                    case 12:
                        radio_month_12.setChecked(true);
                        break;
                    default:
                        break;

                }
            }

        } else {
            //非代理记账
            parent_service_sub.setVisibility(View.VISIBLE);
            parent_type_b.setVisibility(View.GONE);
            service_price_start.setVisibility(View.VISIBLE);
            service_price_end.setItemName("后付(￥)");
            //如果是注册公司
            if (isRegisterCompany()) {
                //前价格为0
                service_price_start.setVisibility(View.GONE);
                service_price_end.setItemName("价格(￥)");
            }

        }
    }

    /**
     * Needs a non-null type with a non-null name, since equals is called on the name. Callers pass
     * currSelectType, so a selection must exist first.
     */
    private boolean isTypeB(BussType type) {
        return type.getServiceName().equals("代理记账");
    }

    //通知服务列表更新
    private void notifyServiceChange() {
        // Sends ServiceFragment's service-change broadcast. It runs after each successful save,
        // delete and status change, and also after failed plain saves and failed publish attempts
        // that close the screen.
        ServiceFragment.sendServiceChangeBroadcast(this);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Spinner adapter that shows each type's name in the item layout's text view.
     */
    private class ServiceTypeAdapter extends XjBaseAdapter<BussType> {

        public ServiceTypeAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void fillData(ViewHolderUtil holder, int position, BussType item) {
            holder.setText(R.id.tv_text, item.getServiceName());
        }

    }

    /**
     * The screen's own requests and the uploader both show and hide the same wait dialog through
     * these two methods.
     */
    @Override
    public void showLoading(String text) {
        showWaitDlg(text, true);
    }

    @Override
    public void hideLoading() {
        closeWaitDlg();
    }

    /**
     * currSelectType must be set, because its name is read. Comparing from the literal side means
     * a null name simply gives false.
     */
    private boolean isRegisterCompany() {
        return "注册公司".equals(currSelectType.getServiceName());
    }

    /**
     * Full suggestion array. NameTipAdapter.setData replaces it and TipFilter searches it; the
     * adapter's own item list only ever holds filter results.
     */
    String[] srcdata;

    private class NameTipAdapter extends ArrayAdapter<String> {

        private Filter filter;

        public NameTipAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new TipFilter();
            }
            return filter;
        }

        /**
         * A zero id empties the source; any other id loads that array resource. The items already
         * shown change only the next time the filter publishes results.
         */
        public void setData(int arrayId) {
            if (arrayId != 0) {
                srcdata = getResources().getStringArray(arrayId);
            }
            if (srcdata == null || arrayId == 0) {
                srcdata = new String[0];
            }
            notifyDataSetChanged();
        }


        /**
         * performFiltering builds the match list on the Filter's worker thread, and publishResults
         * applies it to the adapter on the UI thread.
         */
        private class TipFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<String> result = new ArrayList<String>();
                if (srcdata != null)
                    for (String s : srcdata) {
                        // Case-sensitive substring match anywhere in the suggestion. For example,
                        // typing "AB" keeps "XABY" but not "xaby".
                        if (s.indexOf(constraint.toString()) != -1) {
                            result.add(s);
                        }
                    }
                results.count = result.size();
                results.values = result;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Matches replace the adapter contents. With no match, the previous items stay in
                // the adapter and it is marked invalid instead.
                if (results.count > 0) {
                    List<String> result = (List<String>) results.values;
                    NameTipAdapter.this.clear();
                    NameTipAdapter.this.addAll(result);
                    NameTipAdapter.this.notifyDataSetChanged();
                } else {
                    NameTipAdapter.this.notifyDataSetInvalidated();
                }
            }
        }
    }


}
