/*
 * Connects ModifyPassWordActivity to its layout through ButterKnife. bind looks up four required
 * views (the old, new and repeated password fields and the submit control) and casts each to its
 * field type; unbind clears all four references.
 */
package com.xj.commercial.view.more;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xj.commercial.R;

public class ModifyPassWordActivity$$ViewBinder<T extends com.xj.commercial.view.more.ModifyPassWordActivity>
        implements ButterKnife.ViewBinder<T> {
    
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.old_password, "field 'oldPswEd'");
        target.oldPswEd = finder.castView(view, R.id.old_password, "field 'oldPswEd'");
        view = finder.findRequiredView(source, R.id.new_password, "field 'newPswEd'");
        target.newPswEd = finder.castView(view, R.id.new_password, "field 'newPswEd'");
        view = finder.findRequiredView(source, R.id.again_new_password, "field 'againNewPswEd'");
        target.againNewPswEd =
                finder.castView(view, R.id.again_new_password, "field 'againNewPswEd'");
        // castView's result is assigned to a TextView field, so the view with this id must be a
        // TextView or a subclass of it.
        view = finder.findRequiredView(source, R.id.modify_psw_commit, "field 'commitBtn'");
        target.commitBtn = finder.castView(view, R.id.modify_psw_commit, "field 'commitBtn'");
    }
    
    @Override
    public void unbind(T target) {
        target.oldPswEd = null;
        target.newPswEd = null;
        target.againNewPswEd = null;
        target.commitBtn = null;
    }
    
}
