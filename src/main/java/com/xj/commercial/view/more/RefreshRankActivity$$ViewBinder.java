/*
 * Connects RefreshRankActivity to its layout through ButterKnife. bind finds the required
 * btn_confirm view and stores it as a Button in btnConfirm, and unbind sets that field back to
 * null.
 */
package com.xj.commercial.view.more;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.xj.commercial.R;

public class RefreshRankActivity$$ViewBinder<T extends com.xj.commercial.view.more.RefreshRankActivity>
        implements ButterKnife.ViewBinder<T> {
    
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
        target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    }
    
    @Override
    public void unbind(T target) {
        target.btnConfirm = null;
    }
    
}
