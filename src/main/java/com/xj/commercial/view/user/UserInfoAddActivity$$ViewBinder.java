/*
 * Copies the activity's ten views out of an inflated layout into its fields, and clears them
 * again. bind looks up each id on source through the Finder and casts the view to the field's
 * type. unbind nulls the same fields, so it belongs after bind on the same target.
 */
package com.xj.commercial.view.user;

import android.view.View;

import butterknife.ButterKnife;

import com.xj.commercial.R;

public class UserInfoAddActivity$$ViewBinder<T extends UserInfoAddActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * null field. The quoted text names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_male, "field 'cb_male'");
    target.cb_male = finder.castView(view, R.id.cb_male, "field 'cb_male'");
    view = finder.findRequiredView(source, R.id.cb_famale, "field 'cb_famale'");
    target.cb_famale = finder.castView(view, R.id.cb_famale, "field 'cb_famale'");
    view = finder.findRequiredView(source, R.id.et_link_person, "field 'et_link_person'");
    target.et_link_person = finder.castView(view, R.id.et_link_person, "field 'et_link_person'");
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'et_phone_number'");
    target.et_phone_number = finder.castView(view, R.id.et_phone_number, "field 'et_phone_number'");
    view = finder.findRequiredView(source, R.id.et_address_detail, "field 'et_address_detail'");
    target.et_address_detail = finder.castView(view, R.id.et_address_detail, "field 'et_address_detail'");
    view = finder.findRequiredView(source, R.id.et_address_area, "field 'et_address_area'");
    target.et_address_area = finder.castView(view, R.id.et_address_area, "field 'et_address_area'");
    view = finder.findRequiredView(source, R.id.et_address_province_city, "field 'et_address_province_city'");
    target.et_address_province_city = finder.castView(view, R.id.et_address_province_city, "field 'et_address_province_city'");
    view = finder.findRequiredView(source, R.id.company_detail, "field 'company_detail'");
    target.company_detail = finder.castView(view, R.id.company_detail, "field 'company_detail'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save'");
    target.btn_save = finder.castView(view, R.id.btn_save, "field 'btn_save'");
  }

  /**
   * Drops every view reference set in bind, so the target stops holding the layout's views. From
   * then on, the activity's bound fields read as null.
   */
  @Override public void unbind(T target) {
    target.cb_male = null;
    target.cb_famale = null;
    target.et_link_person = null;
    target.et_phone_number = null;
    target.et_address_detail = null;
    target.et_address_area = null;
    target.et_address_province_city = null;
    target.company_detail = null;
    target.iv_avatar = null;
    target.btn_save = null;
  }
}
