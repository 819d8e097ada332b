/*
 * Shows the merchant's enterprise entry info by setting the screen title and placing an
 * EPEnterSubmitDataFragment into the layout_content container. Other screens open it through show,
 * as MoreFragment does with its host activity.
 */
package com.xj.commercial.view.more;

import android.content.Context;
import android.content.Intent;

import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.view.enterprise.fragment.EPEnterSubmitDataFragment;

public class EPEnterInfoActivity extends BaseActivity {
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ep_enter;
    }

    @Override
    protected int topBarId() {
        return R.id.epenter_top_bar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        setCustomTopTitle(R.string.my_epenter_info);
        // A new fragment is built on each initLayout call, and setIsShow(true) is applied to it
        // before the transaction commits.
        EPEnterSubmitDataFragment subFragment = new EPEnterSubmitDataFragment();
        subFragment.setIsShow(true);
        // commit() applies the transaction asynchronously, with a fade in and out. replace drops the
        // fragment restored after a recreation, which would otherwise stack under this one.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).replace(R.id.layout_content, subFragment).commit();
    }

    @Override
    protected void addListense() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings after the base class has done its own teardown.
        ButterKnife.unbind(this);
    }

    /**
     * Starts this screen from the given context with no extras.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, EPEnterInfoActivity.class);
        context.startActivity(intent);
    }

}
