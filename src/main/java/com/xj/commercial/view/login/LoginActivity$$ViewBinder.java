/*
 * Looks up LoginActivity's phone and password inputs and its login and forgot-password buttons by
 * id, and assigns each view to its field. reg_btn is not bound here; LoginActivity finds it with
 * findViewById.
 */
package com.xj.commercial.view.login;

import android.view.View;

import butterknife.ButterKnife;

import com.xj.commercial.R;

public class LoginActivity$$ViewBinder<T extends com.xj.commercial.view.login.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_phone_edit, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.login_phone_edit, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.login_phone_password, "field 'passwordEdit'");
    target.passwordEdit = finder.castView(view, R.id.login_phone_password, "field 'passwordEdit'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view = finder.findRequiredView(source, R.id.login_forget_btn, "field 'forgetPswBtn'");
    target.forgetPswBtn = finder.castView(view, R.id.login_forget_btn, "field 'forgetPswBtn'");
  }

  /**
   * Sets all four fields to null; LoginActivity calls unbind at the start of onDestroy.
   */
  @Override public void unbind(T target) {
    target.phoneEdit = null;
    target.passwordEdit = null;
    target.loginBtn = null;
    target.forgetPswBtn = null;
  }
}
