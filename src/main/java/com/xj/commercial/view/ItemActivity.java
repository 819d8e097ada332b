/*
 * Hosts one fragment chosen by a string extra. show() starts the activity with the page key.
 * onCreate reads the key and, for PAGE_REPORT, places a new ReportFragment into layout_content. An
 * empty key closes the activity at once, and any other key leaves the container empty. The
 * activity registers with AppActivityManager on create and removes itself on destroy.
 */
package com.xj.commercial.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.xj.commercial.R;
import com.xj.commercial.application.AppActivityManager;
import com.xj.commercial.view.statistics.ReportFragment;

public class ItemActivity extends FragmentActivity {

    public static final String PAGE_REPORT = "PAGE_REPORT";
    public static final String KEY_ITEM = "KEY_SET_ITEM";
    private String mSetItemType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getManager().pushActivity(this);
        super.setContentView(R.layout.activity_item);
        mSetItemType = getIntent().getStringExtra(KEY_ITEM);
        if (TextUtils.isEmpty(mSetItemType)) {
            finish();
        } else if (mSetItemType.equals(PAGE_REPORT)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_content,new ReportFragment()).commit();
        }
    }

    /**
     * 打开指定条目的页面
     */
    public static void show(Context context, String pageItem) {
        Intent intent = new Intent(context, ItemActivity.class);
        intent.putExtra(KEY_ITEM, pageItem);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppActivityManager.getManager().popActivity(this);

    }
}
