/*
 * Looks up the three views of UserIntegrationActivity by id in the given source and stores them in
 * the target's fields; unbind clears the same fields. findRequiredView throws if an id is missing,
 * so the layout must contain all three ids.
 */
package com.xj.commercial.view.more;

import android.view.View;

import butterknife.ButterKnife;

import com.xj.commercial.R;

public class UserIntegrationActivity$$ViewBinder<T extends com.xj.commercial.view.more.UserIntegrationActivity>  implements ButterKnife.ViewBinder<T>{
  

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_my_integration, "field 'tvMyIntegration'");
    target.tvMyIntegration = finder.castView(view, R.id.tv_my_integration, "field 'tvMyIntegration'");
    view = finder.findRequiredView(source, R.id.rlt_use_integration, "field 'rltUseIntegration'");
    // The two row views are stored as plain View, so no cast is needed.
    target.rltUseIntegration = view;
    view = finder.findRequiredView(source, R.id.rlt_get_integration, "field 'rltGetIntegration'");
    target.rltGetIntegration = view;
  }
  

  @Override public void unbind(T target) {
    target.tvMyIntegration = null;
    target.rltUseIntegration = null;
    target.rltGetIntegration = null;
  }
}
