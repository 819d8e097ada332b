/*
 * Fills the five view fields of a SendOrderActivity from its layout and clears them again. bind
 * looks up each view by id and casts it into the matching field. unbind sets the same five fields
 * back to null so the activity no longer holds the views.
 */
package com.xj.commercial.view.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xj.commercial.R;

public class SendOrderActivity$$ViewBinder<T extends com.xj.commercial.view.order.SendOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so every
    // one of these ids must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.choose1, "field 'checkBox1'");
    target.checkBox1 = finder.castView(view, R.id.choose1, "field 'checkBox1'");
    view = finder.findRequiredView(source, R.id.choose2, "field 'checkBox2'");
    target.checkBox2 = finder.castView(view, R.id.choose2, "field 'checkBox2'");
    view = finder.findRequiredView(source, R.id.choose3, "field 'checkBox3'");
    target.checkBox3 = finder.castView(view, R.id.choose3, "field 'checkBox3'");
    view = finder.findRequiredView(source, R.id.edit, "field 'editText'");
    target.editText = finder.castView(view, R.id.edit, "field 'editText'");
    view = finder.findRequiredView(source, R.id.commit, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.commit, "field 'commitBtn'");
  }

  @Override public void unbind(T target) {
    target.checkBox1 = null;
    target.checkBox2 = null;
    target.checkBox3 = null;
    target.editText = null;
    target.commitBtn = null;
  }
}
