/*
 * Looks up ForgetActivity's phone, password and code inputs and its commit and code-request
 * buttons by id, and assigns each view to its field. findRequiredView fails when the source lacks
 * any of the five ids, and castView converts each view to its field's type.
 */
package com.xj.commercial.view.login;

import android.view.View;

import butterknife.ButterKnife;

import com.xj.commercial.R;

public class ForgetActivity$$ViewBinder<T extends com.xj.commercial.view.login.ForgetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forget_psw_phone_ed, "field 'phoneNum'");
    target.phoneNum = finder.castView(view, R.id.forget_psw_phone_ed, "field 'phoneNum'");
    view = finder.findRequiredView(source, R.id.forget_psw_password_ed, "field 'pswEd'");
    target.pswEd = finder.castView(view, R.id.forget_psw_password_ed, "field 'pswEd'");
    view = finder.findRequiredView(source, R.id.forget_psw_iput_verifiy_ed, "field 'verifiyEd'");
    target.verifiyEd = finder.castView(view, R.id.forget_psw_iput_verifiy_ed, "field 'verifiyEd'");
    view = finder.findRequiredView(source, R.id.forget_psw_commit, "field 'commitBtn'");
    target.commitBtn = finder.castView(view, R.id.forget_psw_commit, "field 'commitBtn'");
    view = finder.findRequiredView(source, R.id.forget_psw_verifiy, "field 'verifiyBtn'");
    target.verifiyBtn = finder.castView(view, R.id.forget_psw_verifiy, "field 'verifiyBtn'");
  }

  /**
   * Sets every field back to null; ForgetActivity calls this from onDestroy, so those views must
   * not be touched after that point.
   */
  @Override public void unbind(T target) {
    target.phoneNum = null;
    target.pswEd = null;
    target.verifiyEd = null;
    target.commitBtn = null;
    target.verifiyBtn = null;
  }
}
