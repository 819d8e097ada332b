/*
 * Refreshes the merchant's rank on request. A click on the confirm button creates a
 * RefreshRankTaskMark and calls refreshRank with the stored usercode, naming this activity as the
 * callback. receiveResult then reports success or failure in a toast.
 */
package com.xj.commercial.view.more;

import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.application.MyApplication;
import com.xj.commercial.core.IResultCallback;
import com.xj.commercial.task.mark.ATaskMark;
import com.xj.commercial.task.mark.RefreshRankTaskMark;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.view.BaseActivity;

/**
 * 刷新排名
 */
public class RefreshRankActivity extends BaseActivity implements IResultCallback, View.OnClickListener {

    @Bind(R.id.btn_confirm)
    Button btnConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_rank;
    }

    @Override
    protected int topBarId() {
        return R.id.top_bar_refresh_rank;
    }


    @Override
    protected void initLayout() {
        ButterKnife.bind(this, this);
    }

    @Override
    protected void addListense() {
        // The activity itself handles clicks, dispatching by view id in onClick.
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, Exception e, Object result) {
        // Results for other task marks are ignored. For a refresh, isLoadComplete alone picks the
        // toast, and e and result are not read.
        if (taskMark instanceof RefreshRankTaskMark) {
            if (taskMark.isLoadComplete()) {
                ViewUtil.showToast("刷新排名成功");
            } else {
                ViewUtil.showToast("刷新排名失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Each click takes a new task mark from the app's task mark pool.
                RefreshRankTaskMark refreshRankTaskMark = MyApplication.getInstance()
                        .getTaskMarkPool().createRefreshRankTaskMark();
                MyApplication.getInstance().getHttpWraper()
                        .refreshRank(SPUtils.getUsercode(this), refreshRankTaskMark, this);
                break;
        }
    }
}
