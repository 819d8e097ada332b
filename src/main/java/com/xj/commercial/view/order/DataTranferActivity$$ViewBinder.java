/*
 * Connects DataTranferActivity's two row containers and its data and empty panels to the views
 * with matching ids found in the source, and clears the four fields again on unbind. bind has to
 * run before the activity uses any of these fields.
 */
package com.xj.commercial.view.order;

import android.view.View;

import com.xj.commercial.R;

public class DataTranferActivity$$ViewBinder<T extends com.xj.commercial.view.order.DataTranferActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent_top, "field 'parent_top'");
    target.parent_top = finder.castView(view, R.id.parent_top, "field 'parent_top'");
    view = finder.findRequiredView(source, R.id.parent_bottom, "field 'parent_bottom'");
    target.parent_bottom = finder.castView(view, R.id.parent_bottom, "field 'parent_bottom'");
    // The two state panels are stored as plain View, so no cast is made.
    view = finder.findRequiredView(source, R.id.parent_hava_data, "field 'parent_hava_data'");
    target.parent_hava_data = view;
    view = finder.findRequiredView(source, R.id.parent_empty, "field 'parent_empty'");
    target.parent_empty = view;
  }

  @Override public void unbind(T target) {
    target.parent_top = null;
    target.parent_bottom = null;
    target.parent_hava_data = null;
    target.parent_empty = null;
  }
}
