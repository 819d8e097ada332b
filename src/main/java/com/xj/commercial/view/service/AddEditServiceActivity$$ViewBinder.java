/*
 * Connects the activity's annotated view fields to the inflated layout and later releases them.
 * bind goes through eighteen fields in a fixed order. For each one it asks the finder for the view
 * with that id; the finder fails with the quoted field description when the id is missing. It then
 * stores the plain View, or casts it to the field's declared widget type. unbind sets the same
 * eighteen fields back to null, so the activity stops holding the views after teardown.
 */
package com.xj.commercial.view.service;

import android.view.View;

import com.xj.commercial.R;

/**
 * T is bounded to the activity so bind and unbind can write its package-visible fields directly.
 * source is the object the finder searches; the activity passes itself through
 * ButterKnife.bind(this, this).
 */
public class AddEditServiceActivity$$ViewBinder<T extends com.xj.commercial.view.service.AddEditServiceActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, and each result is stored in the target
    // before the next lookup overwrites it.
    View view;
    // Container views, which the activity only shows or hides, are assigned as plain View with no
    // cast step.
    view = finder.findRequiredView(source, R.id.parent_service_status, "field 'parent_service_status'");
    target.parent_service_status = view;
    view = finder.findRequiredView(source, R.id.service_name_itemview, "field 'service_name_itemview'");
    // castView casts the found view to the field's declared type, AutoCompleteTextView here, and
    // reports the same description if the layout holds a widget of another type.
    target.service_name_itemview = finder.castView(view, R.id.service_name_itemview, "field 'service_name_itemview'");
    view = finder.findRequiredView(source, R.id.service_type_spinner, "field 'service_type_spinner'");
    target.service_type_spinner = finder.castView(view, R.id.service_type_spinner, "field 'service_type_spinner'");
    view = finder.findRequiredView(source, R.id.service_sub_tag, "field 'service_sub_tag'");
    target.service_sub_tag = finder.castView(view, R.id.service_sub_tag, "field 'service_sub_tag'");
    view = finder.findRequiredView(source, R.id.parent_service_sub, "field 'parent_service_sub'");
    target.parent_service_sub = view;
    view = finder.findRequiredView(source, R.id.service_detail, "field 'service_detail'");
    target.service_detail = view;
    view = finder.findRequiredView(source, R.id.parent_service_price, "field 'parent_service_price'");
    target.parent_service_price = view;
    view = finder.findRequiredView(source, R.id.parent_type_b, "field 'parent_type_b'");
    target.parent_type_b = view;
    view = finder.findRequiredView(source, R.id.service_price_start, "field 'service_price_start'");
    target.service_price_start = finder.castView(view, R.id.service_price_start, "field 'service_price_start'");
    view = finder.findRequiredView(source, R.id.service_price_end, "field 'service_price_end'");
    target.service_price_end = finder.castView(view, R.id.service_price_end, "field 'service_price_end'");
    view = finder.findRequiredView(source, R.id.service_btn_left, "field 'service_btn_left'");
    target.service_btn_left = finder.castView(view, R.id.service_btn_left, "field 'service_btn_left'");
    view = finder.findRequiredView(source, R.id.service_btn_right, "field 'service_btn_right'");
    target.service_btn_right = finder.castView(view, R.id.service_btn_right, "field 'service_btn_right'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    // The RadioGroup and its three buttons are bound separately. The group supplies the checked id
    // when the month is read, and the buttons are checked one by one when an existing detail is
    // shown.
    view = finder.findRequiredView(source, R.id.radio_month, "field 'radio_month'");
    target.radio_month = finder.castView(view, R.id.radio_month, "field 'radio_month'");
    view = finder.findRequiredView(source, R.id.radio_month_3, "field 'radio_month_3'");
    target.radio_month_3 = finder.castView(view, R.id.radio_month_3, "field 'radio_month_3'");
    view = finder.findRequiredView(source, R.id.radio_month_6, "field 'radio_month_6'");
    target.radio_month_6 = finder.castView(view, R.id.radio_month_6, "field 'radio_month_6'");
    view = finder.findRequiredView(source, R.id.radio_month_12, "field 'radio_month_12'");
    target.radio_month_12 = finder.castView(view, R.id.radio_month_12, "field 'radio_month_12'");
    view = finder.findRequiredView(source, R.id.parent_content, "field 'parent_content'");
    target.parent_content = view;
  }

  /**
   * Runs from ButterKnife.unbind in the activity's onDestroy. It nulls exactly the fields bind
   * set, so any field added to bind must be added here too.
   */
  @Override
  public void unbind(T target) {
    target.parent_service_status = null;
    target.service_name_itemview = null;
    target.service_type_spinner = null;
    target.service_sub_tag = null;
    target.parent_service_sub = null;
    target.service_detail = null;
    target.parent_service_price = null;
    target.parent_type_b = null;
    target.service_price_start = null;
    target.service_price_end = null;
    target.service_btn_left = null;
    target.service_btn_right = null;
    target.tv_status = null;
    target.radio_month = null;
    target.radio_month_3 = null;
    target.radio_month_6 = null;
    target.radio_month_12 = null;
    target.parent_content = null;
  }
}
