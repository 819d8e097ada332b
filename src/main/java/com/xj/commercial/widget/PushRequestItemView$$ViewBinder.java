/*
 * ButterKnife binder for PushRequestItemView. bind looks up four required views in the source by
 * id, casts them and assigns them to the target's package-visible fields. It routes clicks on the
 * submit view through a debouncing listener to target.onClick(). unbind clears the four fields.
 */
package com.xj.commercial.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xj.commercial.R;

public class PushRequestItemView$$ViewBinder<T extends PushRequestItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tv_need_sever, "field 'tvNeedSever'");
    target.tvNeedSever = finder.castView(view, R.id.tv_need_sever, "field 'tvNeedSever'");
    // This description names both the field and the click method, because the same view serves
    // both bindings.
    view = finder.findRequiredView(source, R.id.tv_btn_submit, "field 'tvBtnSubmit' and method 'onClick'");
    target.tvBtnSubmit = finder.castView(view, R.id.tv_btn_submit, "field 'tvBtnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
  }

  @Override
  public void unbind(T target) {
    target.tvDistance = null;
    target.tvNeedSever = null;
    target.tvBtnSubmit = null;
    target.ivAvatar = null;
  }
}
