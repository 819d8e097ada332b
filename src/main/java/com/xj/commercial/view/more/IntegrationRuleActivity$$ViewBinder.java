/*
 * Connects IntegrationRuleActivity to its layout through ButterKnife. bind finds the required
 * tv_integration_rule view, failing with the quoted field name if it is absent, and stores it in
 * tvIntegrationRule; unbind sets it back to null.
 */
package com.xj.commercial.view.more;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xj.commercial.R;

public class IntegrationRuleActivity$$ViewBinder<T extends com.xj.commercial.view.more.IntegrationRuleActivity>
        implements ButterKnife.ViewBinder<T> {
    
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_integration_rule, "field 'tvIntegrationRule'");
        target.tvIntegrationRule = finder.castView(view, R.id.tv_integration_rule, "field 'tvIntegrationRule'");
    }
    
    @Override
    public void unbind(T target) {
        target.tvIntegrationRule = null;
    }
    
}
