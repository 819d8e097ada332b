/*
 * Base for the app's dialogs. onCreate removes the title, builds the content from the subclass's
 * onInflateView, makes the window background transparent, sizes the window to 85% of screen width
 * with wrapped height, then calls onInitView. Clicks wired with setClickable arrive in onClick,
 * which subclasses override.
 */
package com.xj.commercial.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 对话框基类：第一次显示时（onCreate）才加载布局，子类在 onInflateView 中提供视图，在 onInitView 中初始化控件
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = onInflateView(LayoutInflater.from(getContext()));
        setContentView(view);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 默认宽度为屏幕宽度的85%
        window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs after setLayout, so a subclass may resize the window here, as LoadingDialog does.
        onInitView(view);
    }

    /**
     * 加载对话框的视图
     */
    protected abstract View onInflateView(LayoutInflater inflater);

    /**
     * 初始化控件
     */
    protected void onInitView(View view) {
    }

    /**
     * 给指定id的控件设置点击监听（回调到onClick）
     */
    protected void setClickable(View parent, int id) {
        // The id must exist under parent.
        parent.findViewById(id).setOnClickListener(this);
    }

    /**
     * 全屏显示内容（在show之后调用）
     */
    protected void setFullContent() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
    }
}
