/*
 * Hosts a FinanceOrderFragment built from the order and sub-order numbers in the launching intent,
 * and uploads what that fragment collects when the top-right commit button is pressed. initLayout
 * reads the numbers and places the fragment. The right-button listener asks the fragment for an
 * UploadRequest and hands it to uploadImageResult, which posts it and finishes the screen on
 * success. Activity results are passed on to the fragment in the upload container.
 */
package com.xj.commercial.view.order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import com.xj.commercial.R;
import com.xj.commercial.module.request.UploadRequest;
import com.xj.commercial.utils.Consts;
import com.xj.commercial.utils.FragmentUtils;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;

public class UploadProcessActivity extends BaseActivity {

    private static final String TAG_CREDENTIALS_ORDER = "tag_credentials_order";
    private static final String TAG_FINANCE_ORDER = "tag_finance_order";
    /**
     * Set by showFinanceFragment, then read by the commit listener and by uploadImageResult.
     */
    private FinanceOrderFragment mFinanceOrderFragment;
    private CredentialsOrderFragment mCredentialsOrderFragment;
    private String mOrderNo;
    private String mSuborderNo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uoload_process;
    }

    @Override
    protected int topBarId() {
        return R.id.top_bar_upload_process;
    }

    @Override
    protected void initLayout() {
        setCustomTopRightTitle(0,R.string.commit);
        Intent intent = getIntent();
        intent.getIntExtra(Consts.UPLOAD_PROCESS_TYPE,0);
        // These numbers are used only when showFinanceFragment has to create a new fragment. A
        // fragment found by its tag is kept as it is.
        mOrderNo = intent.getStringExtra(Consts.KEY_ORDER_NUM);
        mSuborderNo = intent.getStringExtra(Consts.KEY_SUB_ORDER_NUM);
        Log.i("==============",mOrderNo);
        showFinanceFragment(mOrderNo,mSuborderNo);
    }

    @Override
    protected void addListense() {
        setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadRequest request = mFinanceOrderFragment.getFinanceOrder();
                uploadImageResult(request);
            }
        });
    }

    private void showFinanceFragment(String orderNo,String subOrderNo) {
        // Reuses the existing fragment instance, so repeat calls do not create a new one. It is
        // added under TAG_FINANCE_ORDER into flt_upload_process; after a recreation the restored one
        // is there already and is kept.
        if(mFinanceOrderFragment == null){
            mFinanceOrderFragment = (FinanceOrderFragment) getSupportFragmentManager().findFragmentByTag(TAG_FINANCE_ORDER);
            if (mFinanceOrderFragment != null) {
                return;
            }
            mFinanceOrderFragment = FinanceOrderFragment.newInstance(orderNo,subOrderNo);
        }
        FragmentUtils.addFragment(getSupportFragmentManager(),mFinanceOrderFragment,
                R.id.flt_upload_process,TAG_FINANCE_ORDER,false,null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With no back stack entries the result is not forwarded. Otherwise it goes to the
        // fragment currently in flt_upload_process.
        if (fragmentManager.getBackStackEntryCount() == 0)
            return;

        Fragment fragment = fragmentManager.findFragmentById(R.id.flt_upload_process);
        fragment.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * 上传图片
     */
    private void uploadImageResult(UploadRequest request) {
        if(mFinanceOrderFragment != null){
            // Both callbacks hide the wait dialog. Success finishes the screen, while failure
            // leaves it open so the same inputs can be submitted again.
            showWaitDlg("正在提交中",true);
            // Sends the request's result id, service type id and name, description and list,
            // together with the login value from SPUtils.
            HttpRequestTool.getIntance().uploadImageResult(SPUtils.isLogin(this), request.resultId,request.serviceTypeId,request.servicTypeName,request.desc,request.list,new HttpRequestTool.HttpRequestCallBack<String>() {
                @Override
                public void onSuccess(BaseResponse<String> response) {
                    ViewUtil.showToast("提交成功");
                    showWaitDlg("",false);
                    finish();
                }

                @Override
                public void onFail(String msg) {
                    ViewUtil.showToast("提交失败，请重试");
                    showWaitDlg("",false);
                }
            });
        }
    }

}
