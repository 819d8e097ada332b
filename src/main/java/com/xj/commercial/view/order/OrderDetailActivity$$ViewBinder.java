/*
 * Copies the order detail screen's views out of the inflated layout into the matching fields of an
 * OrderDetailActivity, and later clears those fields again. ButterKnife.bind(activity) finds this
 * binder by its class name, so the name must stay paired with the activity. bind runs one lookup
 * per field through the ButterKnife finder. Fields declared as plain View take the found view
 * directly. All other fields go through castView, which converts the view to the field's declared
 * type. unbind then sets every field that bind filled back to null, in the same order.
 */
package com.xj.commercial.view.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xj.commercial.R;

/**
 * The type parameter accepts OrderDetailActivity or any subclass. The bound fields are
 * package-private, so this binder must stay in the same package as the activity to assign them.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each value is either stored directly or passed
        // through castView before the next lookup replaces it.
        View view;
        // layout_content and layout_loading stay plain Views because the activity only toggles
        // their visibility to switch between the loading state and the content.
        view = finder.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
        target.layout_content = view;
        view = finder.findRequiredView(source, R.id.layout_loading, "field 'layout_loading'");
        target.layout_loading = view;
        view = finder.findRequiredView(source, R.id.order_detail_orderNo, "field 'orderNoTv'");
        // castView converts the found view to the field's type, TextView here. If the layout
        // element at this id is some other class, the bind fails with an error that names
        // orderNoTv instead of a bare ClassCastException.
        target.orderNoTv = finder.castView(view, R.id.order_detail_orderNo, "field 'orderNoTv'");
        view = finder.findRequiredView(source, R.id.order_detail_all_price, "field 'allPrice'");
        target.allPrice = finder.castView(view, R.id.order_detail_all_price, "field 'allPrice'");
        view = finder.findRequiredView(source, R.id.order_detail_buss_content, "field 'bussContent'");
        target.bussContent = finder.castView(view, R.id.order_detail_buss_content, "field 'bussContent'");
        view = finder.findRequiredView(source, R.id.order_detail_combo, "field 'combo'");
        target.combo = finder.castView(view, R.id.order_detail_combo, "field 'combo'");
        view = finder.findRequiredView(source, R.id.order_detail_company_buss, "field 'bussName'");
        target.bussName = finder.castView(view, R.id.order_detail_company_buss, "field 'bussName'");
        view = finder.findRequiredView(source, R.id.order_detail_company_first_price, "field 'firstPrice'");
        target.firstPrice = finder.castView(view, R.id.order_detail_company_first_price, "field 'firstPrice'");
        view = finder.findRequiredView(source, R.id.order_detail_second_price, "field 'secondPrice'");
        target.secondPrice = finder.castView(view, R.id.order_detail_second_price, "field 'secondPrice'");
        view = finder.findRequiredView(source, R.id.order_detail_company_name, "field 'companyName'");
        target.companyName = finder.castView(view, R.id.order_detail_company_name, "field 'companyName'");
        view = finder.findRequiredView(source, R.id.order_detail_state, "field 'orderState'");
        target.orderState = finder.castView(view, R.id.order_detail_state, "field 'orderState'");
        view = finder.findRequiredView(source, R.id.order_detail_send_time, "field 'sendTime'");
        target.sendTime = finder.castView(view, R.id.order_detail_send_time, "field 'sendTime'");
        view = finder.findRequiredView(source, R.id.order_detail_logistics_num, "field 'logisticsNo'");
        target.logisticsNo = finder.castView(view, R.id.order_detail_logistics_num, "field 'logisticsNo'");
        view = finder.findRequiredView(source, R.id.order_detail_pay_time, "field 'orderPayTime'");
        target.orderPayTime = finder.castView(view, R.id.order_detail_pay_time, "field 'orderPayTime'");
        view = finder.findRequiredView(source, R.id.order_detail_connect_address, "field 'connectAddress'");
        target.connectAddress = finder.castView(view, R.id.order_detail_connect_address, "field 'connectAddress'");
        view = finder.findRequiredView(source, R.id.order_detail_connect_people, "field 'connectPeople'");
        target.connectPeople = finder.castView(view, R.id.order_detail_connect_people, "field 'connectPeople'");
        view = finder.findRequiredView(source, R.id.order_detail_connect_phone, "field 'connectPhone'");
        target.connectPhone = finder.castView(view, R.id.order_detail_connect_phone, "field 'connectPhone'");
        view = finder.findRequiredView(source, R.id.order_detail_create_time, "field 'createTime'");
        target.createTime = finder.castView(view, R.id.order_detail_create_time, "field 'createTime'");
        view = finder.findRequiredView(source, R.id.order_detail_my_company_name, "field 'myCompanyName'");
        target.myCompanyName = finder.castView(view, R.id.order_detail_my_company_name, "field 'myCompanyName'");
        // The two "beixuan" fields are generic text slots. The activity fills them with alternate
        // company names for one kind of service, and with a tax account and a branch for others.
        view = finder.findRequiredView(source, R.id.order_detail_my_company_name_beixuan_one, "field 'myCompanyNameBeiXuanOne'");
        target.myCompanyNameBeiXuanOne = finder.castView(view, R.id.order_detail_my_company_name_beixuan_one, "field 'myCompanyNameBeiXuanOne'");
        view = finder.findRequiredView(source, R.id.order_detail_my_company_name_beixuan_two, "field 'myCompanyNameBeiXuanTwo'");
        target.myCompanyNameBeiXuanTwo = finder.castView(view, R.id.order_detail_my_company_name_beixuan_two, "field 'myCompanyNameBeiXuanTwo'");
        view = finder.findRequiredView(source, R.id.order_detail_my_company_address, "field 'myCompanyAddress'");
        target.myCompanyAddress = finder.castView(view, R.id.order_detail_my_company_address, "field 'myCompanyAddress'");
        view = finder.findRequiredView(source, R.id.order_detail_my_company_registeredCapital, "field 'myCompanyRegMoney'");
        target.myCompanyRegMoney = finder.castView(view, R.id.order_detail_my_company_registeredCapital, "field 'myCompanyRegMoney'");
        view = finder.findRequiredView(source, R.id.order_detail_my_company_partner, "field 'myCompanyPartners'");
        target.myCompanyPartners = finder.castView(view, R.id.order_detail_my_company_partner, "field 'myCompanyPartners'");
        // phoneBtn, msgBtn, parent_progress and view_margin need no cast: the activity only
        // attaches click listeners to them or changes their visibility.
        view = finder.findRequiredView(source, R.id.phone_btn, "field 'phoneBtn'");
        target.phoneBtn = view;
        view = finder.findRequiredView(source, R.id.msg_btn, "field 'msgBtn'");
        target.msgBtn = view;
        view = finder.findRequiredView(source, R.id.parent_progress, "field 'parent_progress'");
        target.parent_progress = view;
        view = finder.findRequiredView(source, R.id.view_margin, "field 'view_margin'");
        target.view_margin = view;
        // The six progress labels are bound in order, 1 to 6. The activity then copies them into a
        // six-element array indexed 0 to 5, so the order of these ids sets which label each stage
        // highlights.
        view = finder.findRequiredView(source, R.id.progress1, "field 'orderProgress1'");
        target.orderProgress1 = finder.castView(view, R.id.progress1, "field 'orderProgress1'");
        view = finder.findRequiredView(source, R.id.progress2, "field 'orderProgress2'");
        target.orderProgress2 = finder.castView(view, R.id.progress2, "field 'orderProgress2'");
        view = finder.findRequiredView(source, R.id.progress3, "field 'orderProgress3'");
        target.orderProgress3 = finder.castView(view, R.id.progress3, "field 'orderProgress3'");
        view = finder.findRequiredView(source, R.id.progress4, "field 'orderProgress4'");
        target.orderProgress4 = finder.castView(view, R.id.progress4, "field 'orderProgress4'");
        view = finder.findRequiredView(source, R.id.progress5, "field 'orderProgress5'");
        target.orderProgress5 = finder.castView(view, R.id.progress5, "field 'orderProgress5'");
        view = finder.findRequiredView(source, R.id.progress6, "field 'orderProgress6'");
        target.orderProgress6 = finder.castView(view, R.id.progress6, "field 'orderProgress6'");
        // The four action buttons are cast to TextView because the activity decides what each
        // click does by reading the label text it has set on the button.
        view = finder.findRequiredView(source, R.id.order_button_btn1, "field 'orderButton1'");
        target.orderButton1 = finder.castView(view, R.id.order_button_btn1, "field 'orderButton1'");
        view = finder.findRequiredView(source, R.id.order_button_btn2, "field 'orderButton2'");
        target.orderButton2 = finder.castView(view, R.id.order_button_btn2, "field 'orderButton2'");
        view = finder.findRequiredView(source, R.id.order_button_btn3, "field 'orderButton3'");
        target.orderButton3 = finder.castView(view, R.id.order_button_btn3, "field 'orderButton3'");
        view = finder.findRequiredView(source, R.id.order_button_btn4, "field 'orderButton4'");
        target.orderButton4 = finder.castView(view, R.id.order_button_btn4, "field 'orderButton4'");
        // orderLayout is the only field cast to LinearLayout. If the layout element at
        // order_information changes type, this field's declaration must change with it.
        view = finder.findRequiredView(source, R.id.order_information, "field 'orderLayout'");
        target.orderLayout = finder.castView(view, R.id.order_information, "field 'orderLayout'");
        // The field refundInfo is bound to the id order_information_title. Keep this pairing if
        // either name is renamed.
        view = finder.findRequiredView(source, R.id.order_information_title, "field 'refundInfo'");
        target.refundInfo = finder.castView(view, R.id.order_information_title, "field 'refundInfo'");
        view = finder.findRequiredView(source, R.id.sure_time, "field 'sureTime'");
        target.sureTime = finder.castView(view, R.id.sure_time, "field 'sureTime'");
        view = finder.findRequiredView(source, R.id.parent_data_tranfer, "field 'parent_data_tranfer'");
        target.parent_data_tranfer = view;
        // iv_modify_price is the last view bound. Any field added to the activity with @Bind needs
        // both a lookup here and a matching null assignment in unbind.
        view = finder.findRequiredView(source, R.id.iv_modify_price, "field 'iv_modify_price'");
        target.iv_modify_price = view;
    }

    @Override
    public void unbind(T target) {
        target.layout_content = null;
        target.layout_loading = null;
        target.orderNoTv = null;
        target.allPrice = null;
        target.bussContent = null;
        target.combo = null;
        target.bussName = null;
        target.firstPrice = null;
        target.secondPrice = null;
        target.companyName = null;
        target.orderState = null;
        target.sendTime = null;
        target.logisticsNo = null;
        target.orderPayTime = null;
        target.connectAddress = null;
        target.connectPeople = null;
        target.connectPhone = null;
        target.createTime = null;
        target.myCompanyName = null;
        target.myCompanyNameBeiXuanOne = null;
        target.myCompanyNameBeiXuanTwo = null;
        target.myCompanyAddress = null;
        target.myCompanyRegMoney = null;
        target.myCompanyPartners = null;
        target.phoneBtn = null;
        target.msgBtn = null;
        target.parent_progress = null;
        target.view_margin = null;
        target.orderProgress1 = null;
        target.orderProgress2 = null;
        target.orderProgress3 = null;
        target.orderProgress4 = null;
        target.orderProgress5 = null;
        target.orderProgress6 = null;
        target.orderButton1 = null;
        target.orderButton2 = null;
        target.orderButton3 = null;
        target.orderButton4 = null;
        target.orderLayout = null;
        target.refundInfo = null;
        target.sureTime = null;
        target.parent_data_tranfer = null;
        target.iv_modify_price = null;
    }
}
