/*
 * Binds the balance TextView and the withdraw row from the activity's layout to their fields and
 * clears both on unbind. The row needs no cast because its field is a plain View, and a missing id
 * fails at bind time.
 */
package com.xj.commercial.view.more;

import android.view.View;

import butterknife.ButterKnife;

import com.xj.commercial.R;

public class UserCashActivity$$ViewBinder<T extends UserCashActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_merchant_balance, "field 'tvMerchantBalance'");
        target.tvMerchantBalance = finder.castView(view, R.id.tv_merchant_balance, "field 'tvMerchantBalance'");
        view = finder.findRequiredView(source, R.id.rlt_with_draws, "field 'rltWithDraws'");
        target.rltWithDraws = view;
    }

    @Override
    public void unbind(T target) {
        target.tvMerchantBalance = null;
        target.rltWithDraws = null;
    }
}
