/*
 * Binds the expandable list in the activity's layout to its field and clears it on unbind.
 * findRequiredView fails at bind time if the layout has no view with that id.
 */
package com.xj.commercial.view.more;

import android.view.View;

import butterknife.ButterKnife;

import com.xj.commercial.R;

public class ServiceManageActivity$$ViewBinder<T extends ServiceManageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.elv_merchant_service, "field 'elvMarchantService'");
        target.elvMarchantService = finder.castView(view, R.id.elv_merchant_service, "field 'elvMarchantService'");
    }

    @Override
    public void unbind(T target) {
        target.elvMarchantService = null;
    }
}
