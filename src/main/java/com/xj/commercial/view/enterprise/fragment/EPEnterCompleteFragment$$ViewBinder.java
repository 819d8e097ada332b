/*
 * Looks up the endview, btn_finish and tv_countdown views by id and assigns them to the matching
 * EPEnterCompleteFragment fields. findRequiredView fails if the source lacks an id, and castView
 * converts each view to its field's type. unbind sets all three fields back to null.
 */
package com.xj.commercial.view.enterprise.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.xj.commercial.R;

public class EPEnterCompleteFragment$$ViewBinder<T extends com.xj.commercial.view.enterprise.fragment.EPEnterCompleteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.endview, "field 'endview'");
    target.endview = finder.castView(view, R.id.endview, "field 'endview'");
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'btn_finish'");
    target.btn_finish = finder.castView(view, R.id.btn_finish, "field 'btn_finish'");
    view = finder.findRequiredView(source, R.id.tv_countdown, "field 'tv_countdown'");
    target.tv_countdown = finder.castView(view, R.id.tv_countdown, "field 'tv_countdown'");
  }

  @Override public void unbind(T target) {
    target.endview = null;
    target.btn_finish = null;
    target.tv_countdown = null;
  }
}
