/*
 * Connects DataTranferAddActivity's image view, two text inputs and submit button to the views
 * with matching ids found in the source, casting each to its field's type, and nulls the four
 * fields on unbind. bind has to run before the activity sets listeners on these fields.
 */
package com.xj.commercial.view.order;

import android.view.View;

import com.xj.commercial.R;

public class DataTranferAddActivity$$ViewBinder<T extends com.xj.commercial.view.order.DataTranferAddActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_add_data_img, "field 'iv_add_data_img'");
    target.iv_add_data_img = finder.castView(view, R.id.iv_add_data_img, "field 'iv_add_data_img'");
    view = finder.findRequiredView(source, R.id.et_data_name, "field 'et_data_name'");
    target.et_data_name = finder.castView(view, R.id.et_data_name, "field 'et_data_name'");
    view = finder.findRequiredView(source, R.id.et_data_desc, "field 'et_data_desc'");
    target.et_data_desc = finder.castView(view, R.id.et_data_desc, "field 'et_data_desc'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
  }

  /**
   * After unbind the fields are null, so the activity must not touch them again.
   */
  @Override public void unbind(T target) {
    target.iv_add_data_img = null;
    target.et_data_name = null;
    target.et_data_desc = null;
    target.btn_submit = null;
  }
}
