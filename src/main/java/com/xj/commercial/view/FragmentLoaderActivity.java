/*
 * Hosts one fragment chosen by a page-type extra. show builds the launch intent carrying that
 * extra. onCreate reads the extra, finishes at once when it is missing or empty, and for the IM
 * chat type places a ConversationListFragment in layout_content. The activity adds itself to
 * AppActivityManager on creation and removes itself on destroy.
 */
package com.xj.commercial.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.hyphenate.chatuidemo.ui.ConversationListFragment;
import com.xj.commercial.R;
import com.xj.commercial.application.AppActivityManager;

/**
 * 按页面类型加载对应的Fragment
 */
public class FragmentLoaderActivity extends FragmentActivity {

    public static final String PAGE_TYPE_IM_CHAT = "PAGE_TYPE_IM_CHAT";
    public static final String KEY_PAGE_TYPE = "KEY_PAGE_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getManager().pushActivity(this);
        super.setContentView(R.layout.activity_fragment_loader);
        String pageType = getIntent().getStringExtra(KEY_PAGE_TYPE);
        if (TextUtils.isEmpty(pageType)) {
            finish();
        } else if (pageType.equals(PAGE_TYPE_IM_CHAT)) {
            // replace keeps a single fragment in layout_content rather than stacking one on top of
            // another.
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, new ConversationListFragment()).commit();
        }
    }

    /**
     * 打开指定类型的页面
     */
    public static void show(Context context, String pageType) {
        Intent intent = new Intent(context, FragmentLoaderActivity.class);
        intent.putExtra(KEY_PAGE_TYPE, pageType);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppActivityManager.getManager().popActivity(this);
    }
}
