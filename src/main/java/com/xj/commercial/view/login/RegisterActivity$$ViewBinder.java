/*
 * Looks up eight registration-screen views by id, casts each to its field's declared type and
 * stores it in the matching package-private field of a RegisterActivity. unbind sets the same
 * eight fields back to null. bind has to run before the activity touches those fields. After
 * unbind, the target holds no references to the views.
 */
package com.xj.commercial.view.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xj.commercial.R;

public class RegisterActivity$$ViewBinder<T extends com.xj.commercial.view.login.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats the id as mandatory, and the quoted text names the field in the
    // error raised when the view is missing from source.
    view = finder.findRequiredView(source, R.id.register_commit, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.register_commit, "field 'commitBtn'");
    view = finder.findRequiredView(source, R.id.register_phone_ed, "field 'phoneEd'");
    target.phoneEd = finder.castView(view, R.id.register_phone_ed, "field 'phoneEd'");
    view = finder.findRequiredView(source, R.id.register_psw_ed, "field 'pswEd'");
    target.pswEd = finder.castView(view, R.id.register_psw_ed, "field 'pswEd'");
    view = finder.findRequiredView(source, R.id.again_register_psw_ed, "field 'againPswEd'");
    target.againPswEd = finder.castView(view, R.id.again_register_psw_ed, "field 'againPswEd'");
    view = finder.findRequiredView(source, R.id.register_verifiy_ed, "field 'verifiyEd'");
    target.verifiyEd = finder.castView(view, R.id.register_verifiy_ed, "field 'verifiyEd'");
    view = finder.findRequiredView(source, R.id.register_verifiy_btn, "field 'verifiyBtn'");
    target.verifiyBtn = finder.castView(view, R.id.register_verifiy_btn, "field 'verifiyBtn'");
    view = finder.findRequiredView(source, R.id.register_checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.register_checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.protocol, "field 'protocolBtn'");
    target.protocolBtn = finder.castView(view, R.id.protocol, "field 'protocolBtn'");
  }

  /**
   * Nulls every field that bind assigned, so the views of a torn-down layout are no longer
   * reachable through the target.
   */
  @Override public void unbind(T target) {
    target.commitBtn = null;
    target.phoneEd = null;
    target.pswEd = null;
    target.againPswEd = null;
    target.verifiyEd = null;
    target.verifiyBtn = null;
    target.checkbox = null;
    target.protocolBtn = null;
  }
}
