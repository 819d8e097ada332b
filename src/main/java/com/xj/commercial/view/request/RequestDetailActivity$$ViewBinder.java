/*
 * Binds the views of a RequestDetailActivity layout to the activity's fields and routes taps on
 * the submit view to the activity's onClick. bind looks up each required view by id in source,
 * casts it to the field's type and stores it on target. unbind sets the same fourteen fields back
 * to null. bind has to run after the layout holding these ids is in place, because
 * findRequiredView throws when an id is missing and castView throws when a view does not match the
 * field's type.
 */
package com.xj.commercial.view.request;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xj.commercial.R;

public class RequestDetailActivity$$ViewBinder<T extends RequestDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is kept so the submit view is looked up once and then used both for the field and
        // for the click listener.
        View view;
        // The quoted description is used only in the error message when the view is missing or has
        // the wrong type, so it names the field that failed.
        target.tvCustomAvatar = finder.castView(finder.findRequiredView(source, R.id.tv_custom_avatar, "field 'tvCustomAvatar'"), R.id.tv_custom_avatar, "field 'tvCustomAvatar'");
        target.tvCustomName = finder.castView(finder.findRequiredView(source, R.id.tv_custom_name, "field 'tvCustomName'"), R.id.tv_custom_name, "field 'tvCustomName'");
        target.tvServiceName = finder.castView(finder.findRequiredView(source, R.id.tv_service_name, "field 'tvServiceName'"), R.id.tv_service_name, "field 'tvServiceName'");
        target.tvServiceSub = finder.castView(finder.findRequiredView(source, R.id.tv_service_sub, "field 'tvServiceSub'"), R.id.tv_service_sub, "field 'tvServiceSub'");
        target.tvCustomPrice = finder.castView(finder.findRequiredView(source, R.id.tv_custom_price, "field 'tvCustomPrice'"), R.id.tv_custom_price, "field 'tvCustomPrice'");
        target.tvMyPrice = finder.castView(finder.findRequiredView(source, R.id.tv_my_price, "field 'tvMyPrice'"), R.id.tv_my_price, "field 'tvMyPrice'");
        target.tvCustomExp = finder.castView(finder.findRequiredView(source, R.id.tv_custom_exp, "field 'tvCustomExp'"), R.id.tv_custom_exp, "field 'tvCustomExp'");
        target.tvMyExp = finder.castView(finder.findRequiredView(source, R.id.tv_my_exp, "field 'tvMyExp'"), R.id.tv_my_exp, "field 'tvMyExp'");
        target.tvCustomManyiScore = finder.castView(finder.findRequiredView(source, R.id.tv_custom_manyi_score, "field 'tvCustomManyiScore'"), R.id.tv_custom_manyi_score, "field 'tvCustomManyiScore'");
        target.tvMyManyiScore = finder.castView(finder.findRequiredView(source, R.id.tv_my_manyi_score, "field 'tvMyManyiScore'"), R.id.tv_my_manyi_score, "field 'tvMyManyiScore'");
        target.tvCustomOrderNum = finder.castView(finder.findRequiredView(source, R.id.tv_custom_order_num, "field 'tvCustomOrderNum'"), R.id.tv_custom_order_num, "field 'tvCustomOrderNum'");
        target.tvMyOrderNum = finder.castView(finder.findRequiredView(source, R.id.tv_my_order_num, "field 'tvMyOrderNum'"), R.id.tv_my_order_num, "field 'tvMyOrderNum'");
        target.etMyIntro = finder.castView(finder.findRequiredView(source, R.id.et_my_intro, "field 'etMyIntro'"), R.id.et_my_intro, "field 'etMyIntro'");
        // The description names both the field and the method, because this one lookup serves both
        // the tvSubmit field and the click handler.
        view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
        target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap calls target.onClick once and sends one bid.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    /**
     * Nulls every field that bind assigned, so the activity no longer refers to views once it is
     * unbound.
     */
    public void unbind(T target) {
        target.tvCustomAvatar = null;
        target.tvCustomName = null;
        target.tvServiceName = null;
        target.tvServiceSub = null;
        target.tvCustomPrice = null;
        target.tvMyPrice = null;
        target.tvCustomExp = null;
        target.tvMyExp = null;
        target.tvCustomManyiScore = null;
        target.tvMyManyiScore = null;
        target.tvCustomOrderNum = null;
        target.tvMyOrderNum = null;
        target.etMyIntro = null;
        target.tvSubmit = null;
    }
}
