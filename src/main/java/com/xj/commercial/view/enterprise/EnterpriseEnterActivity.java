/*
 * Runs a two-step enrollment flow inside one activity. The data-entry fragment is shown first, and
 * when it reports a successful submit through onEPsubmit the completion fragment takes its place.
 * Both fragments are created on first use, added once into R.id.layout_content and recorded in
 * fragmentList, whose positions match the step numbers hideStep uses. index holds the current step
 * and setupTitle relabels the top bar from it. Leaving by the top-bar left button or the back key
 * goes through the same confirmation dialog before finish.
 */
package com.xj.commercial.view.enterprise;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.dialog.ShowMsgDialog;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.view.enterprise.fragment.EPEnterCompleteFragment;
import com.xj.commercial.view.enterprise.fragment.EPEnterSubmitDataFragment;
import com.xj.commercial.view.service.ServiceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 入驻流程
 */
public class EnterpriseEnterActivity extends BaseActivity implements EPEnterSubmitDataFragment.OnEPInfoSubmitCallback {

    //网点信息填写页面
    private EPEnterSubmitDataFragment mEPEnterSubmitDataFragment;
    //入网完成页面
    private EPEnterCompleteFragment mEPEnterCompleteFragment;

    /**
     * Fragments in the order they were first shown: position 0 is the data-entry fragment and
     * position 1 the completion fragment, which hideStep relies on.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    //当前页面的位置
    private int index = 0;

    //回退点
    private boolean canBack = true;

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

        setCustomTopRightTitle(0,R.string.ext_step);

        setCustomTopLeftTitle(0,0);
        // The right button delegates to the data-entry fragment's nextPage; a successful submit
        // comes back through onEPsubmit.
        setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEPEnterSubmitDataFragment.nextPage();
            }
        });

        setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });

        // Creates mEPEnterSubmitDataFragment, so the right-button listener above depends on this
        // call having run before any click.
        showStepOne();
    }

    /**
     * Finishes the activity only after the user confirms in the prompt dialog; otherwise the flow
     * stays on its current step.
     */
    private void backClick(){
        ViewUtil.CreatePromptDialog(EnterpriseEnterActivity.this, "退出", "入驻未完成，确定退出 ？", new ShowMsgDialog.OnEnsureListener() {
            @Override
            public void onEnsure() {
                finish();
            }
        });
    }

    /**
     * Moves index back one step and relabels the top bar; it does not change which fragment is
     * visible.
     */
    private void previous(){
        index--;
        setupTitle();
    }

    /**
     * Maps index to top-bar labels: 0 puts ext_submit on the right, 1 passes 0 for both
     * right-title arguments, and any other value leaves the bar as it is.
     */
    private  void  setupTitle(){
        if (index==0){
            setCustomTopLeftTitle(0,0);
            setCustomTopRightTitle(0,R.string.ext_submit);

        }else if (index==1){
            setCustomTopLeftTitle(0,0);
            setCustomTopRightTitle(0,0);
        }
    }

    /**
     * Hides every fragment in fragmentList except the one at position step, using one transaction
     * per fragment; a step past the end of the list hides them all.
     */
    private void hideStep(int step){
        for (int i=0;i<fragmentList.size();i++){
            if (i!=step)
                getSupportFragmentManager().beginTransaction().hide(fragmentList.get(i)).commit();
        }
    }





    /**
     * 显示第一步的页面
     */
    private void showStepOne(){
        // The first call creates the fragment, registers the callback and adds it; later calls
        // only hide the others and show it again.
        if (mEPEnterSubmitDataFragment ==null){
            mEPEnterSubmitDataFragment = new EPEnterSubmitDataFragment();
            fragmentList.add(mEPEnterSubmitDataFragment);
            // Lets the fragment report a successful submit by calling onEPsubmit on this activity.
            mEPEnterSubmitDataFragment.setOnEPInfoSubmitCallback(this);
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).add(R.id.layout_content, mEPEnterSubmitDataFragment).commit();
        }

        hideStep(0);

        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).show(mEPEnterSubmitDataFragment).commit();
    }


    /**
     * 显示第二步的页面
     */
    private void showStepTwo(){
        // Created only when step two is first reached, so it always lands at position 1 of
        // fragmentList.
        if (mEPEnterCompleteFragment ==null){
            mEPEnterCompleteFragment = new EPEnterCompleteFragment();
            fragmentList.add(mEPEnterCompleteFragment);
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).add(R.id.layout_content, mEPEnterCompleteFragment).commit();
        }

        hideStep(1);

        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).show(mEPEnterCompleteFragment).commit();
    }

    @Override
    protected void addListense() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void showLoading(String msg) {
        showWaitDlg(msg,true);
    }

    @Override
    public void hideLoadding() {
        showWaitDlg("",false);
    }

    /**
     * Closes the wait dialog, broadcasts so the service list can refresh, and shows step two. It
     * then moves index from 0 to 1, so setupTitle applies the step-two labels.
     */
    @Override
    public void onEPsubmit() {
        closeWaitDlg();
        //发送刷新服务广播
        ServiceFragment.sendServiceChangeBroadcast(this);

        showStepTwo();

        index++;
        setupTitle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each activity result to the data-entry fragment once it exists, so results
        // reach that fragment's own onActivityResult.
        if (mEPEnterSubmitDataFragment !=null)
            mEPEnterSubmitDataFragment.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent through the same exit confirmation as the left button;
        // all other keys keep their default handling.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            backClick();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 打开该page
     *
     * @param ctx
     */
    public static void show(Context ctx) {
        Intent intent = new Intent(ctx, EnterpriseEnterActivity.class);
        ctx.startActivity(intent);
    }
}
