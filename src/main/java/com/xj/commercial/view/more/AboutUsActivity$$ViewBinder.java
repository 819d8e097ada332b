/*
 * Connects AboutUsActivity to its layout through ButterKnife. bind looks up the required
 * tv_about_us view in the source and stores it in tvAboutUs, and unbind clears that reference
 * again.
 */
package com.xj.commercial.view.more;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xj.commercial.R;

public class AboutUsActivity$$ViewBinder<T extends com.xj.commercial.view.more.AboutUsActivity>
        implements ButterKnife.ViewBinder<T> {
    
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_about_us, "field 'tvAboutUs'");
        target.tvAboutUs = finder.castView(view, R.id.tv_about_us, "field 'tvAboutUs'");
    }
    
    @Override
    public void unbind(T target) {
        target.tvAboutUs = null;
    }
    
}
