/*
 * ButterKnife view binder for CancelOrderActivity. bind looks up each required view by its id in
 * source and casts it into the matching field, and unbind sets those fields back to null.
 * findRequiredView throws when an id is absent, and the quoted field names appear in that error.
 */
package com.xj.commercial.view.order;

import android.view.View;

import butterknife.ButterKnife;

import com.xj.commercial.R;

public class CancelOrderActivity$$ViewBinder<T extends com.xj.commercial.view.order.CancelOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from ButterKnife.bind(this) in the activity, so the views are looked up in the activity's
   * own content.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reason1, "field 'checkBox1'");
    target.checkBox1 = finder.castView(view, R.id.reason1, "field 'checkBox1'");
    view = finder.findRequiredView(source, R.id.reason2, "field 'checkBox2'");
    target.checkBox2 = finder.castView(view, R.id.reason2, "field 'checkBox2'");
    view = finder.findRequiredView(source, R.id.reason3, "field 'checkBox3'");
    target.checkBox3 = finder.castView(view, R.id.reason3, "field 'checkBox3'");
    view = finder.findRequiredView(source, R.id.textview1, "field 'layout1'");
    target.layout1 = finder.castView(view, R.id.textview1, "field 'layout1'");
    view = finder.findRequiredView(source, R.id.textview2, "field 'layout2'");
    target.layout2 = finder.castView(view, R.id.textview2, "field 'layout2'");
    view = finder.findRequiredView(source, R.id.textview3, "field 'layout3'");
    target.layout3 = finder.castView(view, R.id.textview3, "field 'layout3'");
    view = finder.findRequiredView(source, R.id.commit, "field 'commit'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    view = finder.findRequiredView(source, R.id.other_reason, "field 'otherEdit'");
    target.otherEdit = finder.castView(view, R.id.other_reason, "field 'otherEdit'");
  }

  /**
   * Runs from ButterKnife.unbind in onDestroy, dropping every view reference bound above.
   */
  @Override public void unbind(T target) {
    target.checkBox1 = null;
    target.checkBox2 = null;
    target.checkBox3 = null;
    target.layout1 = null;
    target.layout2 = null;
    target.layout3 = null;
    target.commit = null;
    target.otherEdit = null;
  }
}
