/*
 * Binds the six view fields of a ServiceFragment to views found by id in the given source, and
 * clears them on unbind, so those fields hold views only between a bind and the matching unbind.
 */
package com.xj.commercial.view.service;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xj.commercial.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ServiceFragment$$ViewBinder<T extends ServiceFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView looks up the id in source, then castView casts
   * the view to the field's type. The quoted text names the field in the error ButterKnife raises
   * when a required id is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.service_list_view, "field 'service_list_view'");
    target.service_list_view = finder.castView(view, R.id.service_list_view, "field 'service_list_view'");
    view = finder.findRequiredView(source, R.id.parent_list_empty, "field 'parent_list_empty'");
    target.parent_list_empty = finder.castView(view, R.id.parent_list_empty, "field 'parent_list_empty'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.btn_action_service, "field 'btn_action_service'");
    target.btn_action_service = finder.castView(view, R.id.btn_action_service, "field 'btn_action_service'");
    // The ptr_content id fills mPtrFrameLayout, so the description names the field, not the id.
    view = finder.findRequiredView(source, R.id.ptr_content, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.ptr_content, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.service_type_spinner, "field 'service_type_spinner'");
    target.service_type_spinner = finder.castView(view, R.id.service_type_spinner, "field 'service_type_spinner'");
  }

  /**
   * Nulling the fields drops references to the old view tree; ServiceFragment tests
   * mPtrFrameLayout for null to tell whether its views still exist.
   */
  @Override public void unbind(T target) {
    target.service_list_view = null;
    target.parent_list_empty = null;
    target.tv_tips = null;
    target.btn_action_service = null;
    target.mPtrFrameLayout = null;
    target.service_type_spinner = null;
  }
}
