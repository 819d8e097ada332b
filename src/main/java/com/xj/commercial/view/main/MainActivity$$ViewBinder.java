/*
 * Finds the three tab radio buttons and the sliding pane of the main screen by id, casts each to
 * its MainActivity field type and assigns it. unbind resets those four fields to null. The tabs
 * and the pane are required views, so bind fails if the layout lacks any of them.
 */
package com.xj.commercial.view.main;

import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.xj.commercial.R;

public class MainActivity$$ViewBinder<T extends com.xj.commercial.view.main.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_service, "field 'serviceBtn'");
    target.serviceBtn = finder.castView(view, R.id.main_service, "field 'serviceBtn'");
    view = finder.findRequiredView(source, R.id.main_order, "field 'orderBtn'");
    target.orderBtn = finder.castView(view, R.id.main_order, "field 'orderBtn'");
    view = finder.findRequiredView(source, R.id.main_find, "field 'findBtn'");
    target.findBtn = finder.castView(view, R.id.main_find, "field 'findBtn'");
    view = finder.findRequiredView(source, R.id.slide_parent, "field 'slide_parent'");
    target.slide_parent = finder.castView(view, R.id.slide_parent, "field 'slide_parent'");
  }

  @Override public void unbind(T target) {
    target.serviceBtn = null;
    target.orderBtn = null;
    target.findBtn = null;
    target.slide_parent = null;
  }
}
