/*
 * Looks up six views in the activity's layout and assigns them to its fields. The phone and
 * merchant-name TextViews and the avatar ImageView go through castView, while the three clickable
 * rows are stored as plain Views. Every lookup is required, so a missing id fails at bind time
 * with the quoted field name in the message. unbind nulls all six so the activity keeps no
 * references to the views.
 */
package com.xj.commercial.view.more;

import android.view.View;

import butterknife.ButterKnife;

import com.xj.commercial.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'tvUserPhone'");
        target.tvUserPhone = finder.castView(view, R.id.tv_user_phone, "field 'tvUserPhone'");
        view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
        target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
        view = finder.findRequiredView(source, R.id.tv_merchant_name, "field 'tvMerchantName'");
        target.tvMerchantName = finder.castView(view, R.id.tv_merchant_name, "field 'tvMerchantName'");
        view = finder.findRequiredView(source, R.id.rlt_modify_pwd, "field 'rltModifyPwd'");
        target.rltModifyPwd = view;
        view = finder.findRequiredView(source, R.id.rlt_merchant_name, "field 'rltMerchantName'");
        target.rltMerchantName = view;
        view = finder.findRequiredView(source, R.id.rlt_modify_info, "field 'rlt_modify_info'");
        target.rlt_modify_info = view;
    }

    @Override
    public void unbind(T target) {
        target.tvUserPhone = null;
        target.imgAvatar = null;
        target.tvMerchantName = null;
        target.rltModifyPwd = null;
        target.rltMerchantName = null;
        target.rlt_modify_info = null;
    }
}
