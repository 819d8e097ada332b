/*
 * Shows the registration agreement screen. It supplies only its layout and top-bar id to
 * BaseActivity, and leaves the layout and listener hooks empty.
 */
package com.xj.commercial.view.login;

import com.xj.commercial.R;
import com.xj.commercial.view.BaseActivity;

/**
 * 注册协议
 */
public class ProtocolActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected int topBarId() {
        return R.id.protocol_top_bar;
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void addListense() {

    }
}
