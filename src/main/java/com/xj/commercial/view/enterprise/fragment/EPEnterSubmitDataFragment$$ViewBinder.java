/*
 * Connects a fragment's fields to the views of its inflated layout. bind looks up each resource id
 * in the source, checks the view against the field's declared type and stores it on the target.
 * unbind clears the same fields again. bind must run after the layout exists and before any code
 * reads these fields, and after unbind every field listed here is null.
 */
package com.xj.commercial.view.enterprise.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.xj.commercial.R;

/**
 * Writes the fragment's fields directly through T, which works because the fragment declares them
 * without an access modifier in this same package.
 */
public class EPEnterSubmitDataFragment$$ViewBinder<T extends com.xj.commercial.view.enterprise.fragment.EPEnterSubmitDataFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds one required view and then assigns it. The quoted description names
   * the field, so a failed lookup or cast reports which one was wrong. With ButterKnife,
   * findRequiredView throws when the id is absent from the source, so a layout missing any of
   * these ids fails here rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.liView_ep_name, "field 'liView_ep_name'");
    // castView converts the view to the field's type (LineItemView here) and fails with the same
    // description if the layout holds a view of another class.
    target.liView_ep_name = finder.castView(view, R.id.liView_ep_name, "field 'liView_ep_name'");
    view = finder.findRequiredView(source, R.id.liView_ep_cardid, "field 'liView_ep_cardid'");
    target.liView_ep_cardid = finder.castView(view, R.id.liView_ep_cardid, "field 'liView_ep_cardid'");
    view = finder.findRequiredView(source, R.id.liView_ep_year, "field 'liView_ep_year'");
    target.liView_ep_year = finder.castView(view, R.id.liView_ep_year, "field 'liView_ep_year'");
    view = finder.findRequiredView(source, R.id.parent_cardid, "field 'parent_cardid'");
    // Fields typed as plain View need no cast, so the found view is stored directly; the same
    // holds for the other parent_ and tips fields.
    target.parent_cardid = view;
    view = finder.findRequiredView(source, R.id.iv_card_1, "field 'iv_card_1'");
    target.iv_card_1 = finder.castView(view, R.id.iv_card_1, "field 'iv_card_1'");
    view = finder.findRequiredView(source, R.id.iv_card_hand, "field 'iv_card_hand'");
    target.iv_card_hand = finder.castView(view, R.id.iv_card_hand, "field 'iv_card_hand'");
    view = finder.findRequiredView(source, R.id.iv_card_2, "field 'iv_card_2'");
    target.iv_card_2 = finder.castView(view, R.id.iv_card_2, "field 'iv_card_2'");
    view = finder.findRequiredView(source, R.id.parent_businssessid, "field 'parent_businssessid'");
    target.parent_businssessid = view;
    view = finder.findRequiredView(source, R.id.iv_businssessid, "field 'iv_businssessid'");
    target.iv_businssessid = finder.castView(view, R.id.iv_businssessid, "field 'iv_businssessid'");
    view = finder.findRequiredView(source, R.id.parent_gszgz_1, "field 'parent_gszgz_1'");
    target.parent_gszgz_1 = view;
    view = finder.findRequiredView(source, R.id.parent_gszgz_2, "field 'parent_gszgz_2'");
    target.parent_gszgz_2 = view;
    view = finder.findRequiredView(source, R.id.parent_gszgz_3, "field 'parent_gszgz_3'");
    target.parent_gszgz_3 = view;
    view = finder.findRequiredView(source, R.id.iv_gszgz_1, "field 'iv_gszgz_1'");
    target.iv_gszgz_1 = finder.castView(view, R.id.iv_gszgz_1, "field 'iv_gszgz_1'");
    view = finder.findRequiredView(source, R.id.et_gszgz_1, "field 'et_gszgz_1'");
    target.et_gszgz_1 = finder.castView(view, R.id.et_gszgz_1, "field 'et_gszgz_1'");
    view = finder.findRequiredView(source, R.id.iv_gszgz_2, "field 'iv_gszgz_2'");
    target.iv_gszgz_2 = finder.castView(view, R.id.iv_gszgz_2, "field 'iv_gszgz_2'");
    view = finder.findRequiredView(source, R.id.et_gszgz_2, "field 'et_gszgz_2'");
    target.et_gszgz_2 = finder.castView(view, R.id.et_gszgz_2, "field 'et_gszgz_2'");
    view = finder.findRequiredView(source, R.id.iv_gszgz_3, "field 'iv_gszgz_3'");
    target.iv_gszgz_3 = finder.castView(view, R.id.iv_gszgz_3, "field 'iv_gszgz_3'");
    view = finder.findRequiredView(source, R.id.et_gszgz_3, "field 'et_gszgz_3'");
    target.et_gszgz_3 = finder.castView(view, R.id.et_gszgz_3, "field 'et_gszgz_3'");
    view = finder.findRequiredView(source, R.id.parent_enter_type, "field 'parent_enter_type'");
    target.parent_enter_type = view;
    view = finder.findRequiredView(source, R.id.rg_enter_type, "field 'rg_enter_type'");
    // rg_enter_type is the RadioGroup and the two entries after it are its RadioButtons. The
    // fragment listens on the group and checks the buttons, so all three must be present.
    target.rg_enter_type = finder.castView(view, R.id.rg_enter_type, "field 'rg_enter_type'");
    view = finder.findRequiredView(source, R.id.rg_enter_type_ep, "field 'rg_enter_type_ep'");
    target.rg_enter_type_ep = finder.castView(view, R.id.rg_enter_type_ep, "field 'rg_enter_type_ep'");
    view = finder.findRequiredView(source, R.id.rg_enter_type_single, "field 'rg_enter_type_single'");
    target.rg_enter_type_single = finder.castView(view, R.id.rg_enter_type_single, "field 'rg_enter_type_single'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = view;
    view = finder.findRequiredView(source, R.id.parent_other, "field 'parent_other'");
    target.parent_other = view;
    view = finder.findRequiredView(source, R.id.tv_person_img_tips, "field 'tv_person_img_tips'");
    target.tv_person_img_tips = view;
    view = finder.findRequiredView(source, R.id.tv_ep_img_tips, "field 'tv_ep_img_tips'");
    target.tv_ep_img_tips = view;
  }

  /**
   * Clears every reference that bind set, in the same order, so the fragment holds no views once
   * its view is gone; reading any of these fields after this point yields null.
   */
  @Override public void unbind(T target) {
    target.liView_ep_name = null;
    target.liView_ep_cardid = null;
    target.liView_ep_year = null;
    target.parent_cardid = null;
    target.iv_card_1 = null;
    target.iv_card_hand = null;
    target.iv_card_2 = null;
    target.parent_businssessid = null;
    target.iv_businssessid = null;
    target.parent_gszgz_1 = null;
    target.parent_gszgz_2 = null;
    target.parent_gszgz_3 = null;
    target.iv_gszgz_1 = null;
    target.et_gszgz_1 = null;
    target.iv_gszgz_2 = null;
    target.et_gszgz_2 = null;
    target.iv_gszgz_3 = null;
    target.et_gszgz_3 = null;
    target.parent_enter_type = null;
    target.rg_enter_type = null;
    target.rg_enter_type_ep = null;
    target.rg_enter_type_single = null;
    target.tv_tips = null;
    target.parent_other = null;
    target.tv_person_img_tips = null;
    target.tv_ep_img_tips = null;
  }
}
