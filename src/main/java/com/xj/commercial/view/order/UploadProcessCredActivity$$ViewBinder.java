/*
 * Generated ButterKnife binder for UploadProcessCredActivity. bind looks up each bound field's
 * view by id in the source and assigns it to the target, casting it where the field is narrower
 * than View. unbind sets the same five fields back to null.
 */
package com.xj.commercial.view.order;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xj.commercial.R;

public class UploadProcessCredActivity$$ViewBinder<T extends UploadProcessCredActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, so every binding here is mandatory.
    view = finder.findRequiredView(source, R.id.lv_upload_process, "field 'lvUploadProcess'");
    target.lvUploadProcess = finder.castView(view, R.id.lv_upload_process, "field 'lvUploadProcess'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    // bottomLayout is declared as a plain View, so it is assigned without a cast.
    target.bottomLayout = view;
    view = finder.findRequiredView(source, R.id.choose_take_Pic, "field 'takePic'");
    target.takePic = finder.castView(view, R.id.choose_take_Pic, "field 'takePic'");
    view = finder.findRequiredView(source, R.id.choose_load_Pic, "field 'loadPic'");
    target.loadPic = finder.castView(view, R.id.choose_load_Pic, "field 'loadPic'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancelbtn'");
    target.cancelbtn = finder.castView(view, R.id.cancel, "field 'cancelbtn'");
  }

  @Override
  public void unbind(T target) {
    target.lvUploadProcess = null;
    target.bottomLayout = null;
    target.takePic = null;
    target.loadPic = null;
    target.cancelbtn = null;
  }
}
