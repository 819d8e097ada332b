/*
 * Runs the launch screen. On API level M and above it first requests runtime permissions, then
 * performLogic waits 3 seconds before routing. If SPUtils.getFristStart returns false, the user
 * goes to GuideActivity. Otherwise the stored login decides between LoginActivity and
 * MainActivity, and a stored login is first checked by fetching the merchant info. Two flags
 * coordinate the delay with that fetch so that whichever finishes last performs the navigation.
 */
package com.xj.commercial.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.xj.commercial.R;
import com.xj.commercial.manager.CacheDataManager;
import com.xj.commercial.module.bean.MerchantInfo;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.TextUtil;
import com.xj.commercial.view.login.LoginActivity;
import com.xj.commercial.view.main.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页
 */

public class WelcomeActivity extends BaseActivity {
    /**
     * isInitComplete means the login state is resolved, either with no stored login or after the
     * fetch returned; isOver means the 3-second delay has passed. Whichever event comes second
     * sees the other flag set and navigates.
     */
    private boolean isInitComplete = false;
    private boolean isOver = false;
    /**
     * Request code for the whole permission batch, not only storage.
     */
    private int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected int topBarId() {
        return 0;
    }

    @Override
    protected void initLayout() {
        // Runtime permission requests exist only from M on, so older devices go straight to the
        // startup logic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPess();
        } else {
            performLogic();
        }
    }

    /**
     * Runs timerTask once, on the Timer's background thread, 3000 ms later; callers move UI work
     * over with runOnUiThread.
     */
    private void postTimeTast(final TimerTask timerTask) {
        final Timer timer = new Timer();
        // The timer's thread ends once the task has run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerTask.run();
                timer.cancel();
            }
        }, 3000);
    }

    /**
     * Guards permissGranted so performLogic runs at most once.
     */
    private boolean isLogic = false;

    private void performLogic() {
        if (!SPUtils.getFristStart(this)) {
            // This branch shows the guide after the delay without checking the login.
            postTimeTast(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toActivity(GuideActivity.class);
                            finish();
                        }
                    });
                }
            });

        } else {
            // An empty stored login needs no network call, so init is complete at once; otherwise
            // completion waits for getUserDetail's callback.
            if (TextUtil.isEmpty(SPUtils.isLogin(WelcomeActivity.this))) {
                isInitComplete = true;
            } else {
                getUserDetail();
            }
            postTimeTast(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: the fetch returns after 1 s and sets isInitComplete, so at
                            // 3 s this code navigates. If the fetch takes 5 s, this only sets
                            // isOver and the callback navigates later.
                            isOver = true;
                            if (isInitComplete) {
                                // The login is read again here because a failed fetch removes
                                // KEY_LOGIN, which sends the user to LoginActivity.
                                if (TextUtil.isEmpty(SPUtils.isLogin(WelcomeActivity.this))) {
                                    toActivity(LoginActivity.class);
                                    finish();
                                } else {
                                    toActivity(MainActivity.class);
                                    finish();
                                }
                            }
                        }
                    });

                }
            });
        }

    }

    @Override
    protected void addListense() {

    }

    private void getUserDetail() {
        CacheDataManager.getInstance().getUserinfo(this, true, new CacheDataManager.OnResultListener<MerchantInfo>() {
            @Override
            public void onResult(int code, MerchantInfo result) {

                // Either result marks init complete. A failure also clears the stored login, so
                // the user is routed to LoginActivity.
                if (code == STATUS_OK) {
                    isInitComplete = true;
                    if (isOver) {
                        toActivity(MainActivity.class);
                        finish();
                    }
                } else {
                    isInitComplete = true;
                    SPUtils.remove(WelcomeActivity.this, SPUtils.KEY_LOGIN);
                    if (isOver) {
                        toActivity(LoginActivity.class);
                        finish();
                    }
                }
            }
        });
    }


    private void requestPess() {
        // Only ACCESS_COARSE_LOCATION is checked; if it is already granted, none of the other
        // permissions are requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CONTACTS}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);

        } else {
            permissGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }


    private void doNext(int requestCode, int[] grantResults) {
        // A grant and a denial both continue into the startup logic, so refusing permissions does
        // not block navigation.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // 请求被中断时结果数组为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissGranted();
            } else {
                permissGranted();
            }
        }
    }

    private void permissGranted() {
        if (!isLogic) {
            isLogic = true;
            performLogic();
        }
    }

}
