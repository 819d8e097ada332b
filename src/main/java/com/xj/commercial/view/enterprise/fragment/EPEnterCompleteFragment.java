/*
 * Shows the completion page of the enrollment flow and then closes its activity on its own. On
 * resume the fragment passes 1000 to EndView.startAndFinish, and EndView's finish arrives through
 * onFinish. onFinish reveals the countdown text and starts a thread that posts 3, 2, 1 to the
 * handler one second apart, then asks the handler to finish the activity. The finish button clears
 * isRunning so the thread stops posting, and it sends the finish message at once. All view changes
 * happen in the handler; the thread only sends messages to it.
 */
package com.xj.commercial.view.enterprise.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.widget.EndView;

/**
 * Description  网点信息提交完成
 */

public class EPEnterCompleteFragment extends Fragment implements View.OnClickListener , EndView.OnFinishCallback{

    @Bind(R.id.endview)
    EndView endview;
    @Bind(R.id.btn_finish)
    Button btn_finish;
    //退出倒计时
    @Bind(R.id.tv_countdown)
    TextView tv_countdown;



    //handler消息
    private Handler mHandler;
    private View root;

    /**
     * Written by the click handler and read by the countdown thread; volatile makes the change
     * visible to that thread.
     */
    private volatile boolean isRunning = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_epenter_step_three,null);
        ButterKnife.bind(this,root);

        // Message codes: 0 reveals the countdown, 1 writes the seconds left from arg1, and 2 drops
        // pending messages and finishes the host activity. Once the views are unbound,
        // tv_countdown is null and every message is ignored.
        mHandler  = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (tv_countdown!=null){
                    switch (msg.what){
                        case 0:  //显示倒计时
                            tv_countdown.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            tv_countdown.setText(getResources().getString(R.string.page_turn_on_format,msg.arg1+""));
                            break;
                        case 2: //结束页面
                            mHandler.removeMessages(0);
                            mHandler.removeMessages(1);
                            mHandler.removeMessages(2);
                            getActivity().finish();
                            break;
                    }

                }
            }
        };
        addListense();
        return root;
    }

    protected void addListense(){
        btn_finish.setOnClickListener(this);
        endview.setOnFinishCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the end animation and the countdown it triggers start again
        // every time the fragment comes back to the front.
        endview.startAndFinish(1000);
    }

    @Override
    public void onClick(View v) {
        // Cleared before the finish message is sent, so the thread stops at its next check instead
        // of posting more ticks.
        isRunning = false;

        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessage(2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onFinish() {
        mHandler.sendEmptyMessage(0);

        new Thread(){
            @Override
            public void run() {
                for (int i=0;i< 3;i++){
                    // For i = 0, 1, 2 this posts arg1 = 3, 2, 1, each followed by a one-second
                    // sleep, so the activity finishes about three seconds after onFinish.
                    mHandler.obtainMessage(1,3-i,0).sendToTarget();
                    try {
                        Thread.sleep(1000); //延时1秒
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    //如果不在运行返回
                    if (!isRunning)
                        return;
                }

                // Checked again so that a click during the last sleep does not lead to a second
                // finish message.
                if (isRunning)
                    mHandler.sendEmptyMessage(2);
            }
        }.start();

    }
}
