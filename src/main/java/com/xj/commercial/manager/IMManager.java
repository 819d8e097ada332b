/*
 * Keeps the app's chat session in step with the app's own login and feeds chat events into the
 * app's UI. init must run first: it stores the context and creates the main-looper Handler that
 * toasts, listener registration, refreshes and forced logout all go through. checkImStatus and
 * performConnectIm log into the chat SDK with the stored account when the app reports a logged-in
 * user, and log out otherwise. After readyListenMsg, a login also installs the message listener,
 * the avatar and nickname provider and the message parser on IMAvatarLoaderProxy. toConversation,
 * toChat and startChat remember the calling activity, show a wait dialog while connecting, and
 * toChat and startChat then open ChatActivity.
 */
package com.xj.commercial.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.chatuidemo.manager.IMAvatarLoaderProxy;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xj.commercial.R;
import com.xj.commercial.database.table.UserInfo;
import com.xj.commercial.module.DataCache;
import com.xj.commercial.module.bean.MerchantDetail;
import com.xj.commercial.module.bean.OrderBean;
import com.xj.commercial.module.bean.PushMsg;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.XjStringUtils;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.view.main.MainActivity;

import java.util.List;

public class IMManager {
    /**
     * Chat user name treated as the system-notification sender: the avatar provider gives it a
     * fixed icon and the name "系统通知", and isSystemChat matches only this value.
     */
    public final static String SYSTEM_USERNAME = "2c9f8081565fa391015664c6dc580731";
    private final static String TAG = IMManager.class.getSimpleName();
    private static IMManager mInstance;
    /**
     * Created in init on the main looper and null until then, so every method that posts to it
     * needs init to have run.
     */
    private Handler mHandler;
    /**
     * Message codes handled in init: show toast text, register listeners, refresh plus unread
     * check, and forced logout.
     */
    private static final int HANDLER_TYPE_MSG = 0;
    private static final int HANDLER_TYPE_REGMSGLISTENER = 1;
    private static final int HANDLER_TYPE_CHECK_MSG = 2;
    private static final int HANDLER_TYPE_LOGOUT = -1;
    private Context context;
    /**
     * Activity last passed to toConversation or toChat; used for the wait dialog and as the Intent
     * context in performOpenConversation.
     */
    private BaseActivity activity;

    /**
     * The badge is on when at least one unread message lies outside chat rooms, e.g. 5 unread in
     * total with 2 in rooms gives 3, so true.
     */
    public void checkHaveNewMsg() {
        MsgNotifyManager.getInstance().haveNewMsg(MsgNotifyManager.NOTIFY_TYPE_MSG_IM, getUnreadMsgCountTotal() > 0);
    }

    /**
     * Also initialises MerchatInfoManager with the same context.
     */
    public void init(Context context) {
        this.context = context;
        MerchatInfoManager.getInstance().init(context);
        mHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_TYPE_MSG:
                        // msg.obj is the text passed to showToast.
                        ViewUtil.showToast(msg.obj.toString());
                        break;
                    case HANDLER_TYPE_REGMSGLISTENER:
                        regMessageListener();
                        break;
                    case HANDLER_TYPE_CHECK_MSG:
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh();
                        }
                        // The unread badge is updated here only after readyListenMsg has been
                        // called.
                        if (isReadyListener) {
                            checkHaveNewMsg();
                        }
                        break;
                    case HANDLER_TYPE_LOGOUT:
                        // With the app in front the main activity performs its logout; otherwise
                        // MainActivity.clearBack is called instead.
                        if (ViewUtil.isFront(context)) {
                            MainActivity.getInstance().logOut();
                        } else {
                            MainActivity.clearBack();
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Asks the server to update the IM password for the current user, then calls checkImStatus on
     * success and failure alike, which schedules another delayed login attempt.
     */
    private void updateIMPassword() {
        HttpRequestTool.getIntance().updateIMPwd(SPUtils.isLogin(context), SPUtils.getUsercode(context), new HttpRequestTool.HttpRequestCallBack<Boolean>() {
            @Override
            public void onSuccess(BaseResponse<Boolean> response) {
                checkImStatus();
            }

            @Override
            public void onFail(String msg) {
                checkImStatus();
            }
        });
    }

    /**
     * Called from performConnectIm before each fresh login, so the listener is added every time
     * the SDK was not yet logged in.
     */
    private void loadIMStatusListener() {
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    /**
     * Lazily creates the single instance; the constructor is private, so all callers share one
     * handler, context and listener set.
     */
    public static IMManager getInstance() {
        if (mInstance == null) {
            mInstance = new IMManager();
        }
        return mInstance;
    }

    private IMManager() {

    }

    /**
     * With a logged-in app user, a login attempt without callback runs 2000 ms later on the
     * handler; otherwise the chat session is logged out.
     */
    public void checkImStatus() {
        Log.d(TAG, "checkImStatus");
        if (SPUtils.isLoginStatus(context)) {
            Log.d(TAG, "isLoginStatus ");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    performConnectIm(null);
                }
            }, 2000);
        } else {
            Log.d(TAG, "logoutIm");
            logoutIm();
        }
    }

    /**
     * Three outcomes: no app login gives onError; an existing SDK login registers listeners when
     * ready and gives onLogin at once; otherwise it logs in with the stored account and password
     * and reports from the SDK callback.
     */
    private void performConnectIm(OnLoginCallback callback) {
        if (SPUtils.isLoginStatus(context)) {
            if (EMClient.getInstance().isLoggedInBefore()) {// 判断sdk是否登录
                if (isReadyListener) {
                    regMessageListener();
                }
                if (callback != null) {
                    callback.onLogin();
                }
            } else {
                String userId = SPUtils.getAccount(context);
                String password = SPUtils.getPassWord(context);
                Log.i(TAG, "userId :s" + userId);
                // The local chat database is closed and the helper's current user name set before
                // the login starts.
                DemoDBManager.getInstance().closeDB();
                DemoHelper.getInstance().setCurrentUserName(userId);
                loadIMStatusListener();
                // IM 账号为 "s" 加上用户账号
                EMClient.getInstance().login("s" + userId, password, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "login: onSuccess");
                        // Groups and conversations are loaded into memory after login; the
                        // nickname is set to the account without the "s" prefix.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        boolean updatenick = EMClient.getInstance().updateCurrentUserNick(SPUtils.getAccount(context));
                        if (!updatenick) {
                            Log.e(TAG, "update current user nick fail");
                        }
                        DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                        // Registration is posted to the handler rather than called here, so it
                        // runs on the main thread.
                        if (isReadyListener) {
                            mHandler.sendEmptyMessage(HANDLER_TYPE_REGMSGLISTENER);
                        }
                        if (callback != null) {
                            callback.onLogin();
                        }
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                        Log.d(TAG, "login: onProgress");
                    }

                    @Override
                    public void onError(final int error, String message) {
                        Log.d(TAG, "login: onError: " + error);
                        if (callback != null) {
                            callback.onError();
                        }
                        // For error 102 or 202 the password update runs, which leads back to
                        // checkImStatus; any other error only reaches the callback.
                        if (error == 102 || error == 202) {
                            Log.d(TAG, "密码错误");
                            updateIMPassword();
                        }
                    }
                });
            }
        } else {
            if (callback != null) {
                callback.onError();
            }
        }
    }

    public void readyListenMsg() {
        isReadyListener = true;
        if (EMClient.getInstance().isLoggedInBefore()) {
            regMessageListener();
        }
    }

    private void regMessageListener() {
        checkHaveNewMsg();
        DemoHelper.getInstance().setOutterEMMessageListener(messageListener);
        IMAvatarLoaderProxy.getInstance().setOnCheckMsgListener(new IMAvatarLoaderProxy.OnCheckMsgListener() {
            @Override
            public void onCheckMsg() {
                checkHaveNewMsg();
            }
        });
        loadAvatarLoaderListener();
    }

    /**
     * Subtracts chat-room unreads from the SDK total, e.g. a total of 7 with rooms holding 3 and 1
     * returns 3.
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
        }
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }

    /**
     * On success the wait dialog is hidden and the chat with userName opens; on failure it is
     * hidden and an error toast posted, both only when an activity is set.
     */
    private void connectIm(final String userName) {
        if (SPUtils.isLoginStatus(context)) {
            if (activity != null) {
                activity.showWaitDlg("会话连接", true);
            }
            performConnectIm(new OnLoginCallback() {
                @Override
                public void onLogin() {
                    if (activity != null) {
                        activity.showWaitDlg("", false);
                    }
                    performOpenConversation(userName);
                }

                @Override
                public void onError() {
                    if (activity != null) {
                        activity.showWaitDlg("", false);
                        showToast("会话连接暂时无法完成，请稍后再试");
                    }
                }
            });
        } else {
            showToast("请先登录");
        }
    }

    /**
     * Set by readyListenMsg and never cleared in this class; gates listener registration after
     * login and the badge check on incoming messages.
     */
    private boolean isReadyListener = false;
    private OnRefreshListener mOnRefreshListener;


    /**
     * Toast text goes through the handler so it is shown on the main thread; toConversation and
     * startChat drop any pending toast of this kind before they start.
     */
    private void showToast(String text) {
        mHandler.obtainMessage(HANDLER_TYPE_MSG, text).sendToTarget();
    }

    /**
     * Installed on DemoHelper by regMessageListener. Normal and command messages both go to
     * PushMessageManager, then one HANDLER_TYPE_CHECK_MSG refreshes the listener and the badge on
     * the main thread.
     */
    private EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (int i = 0; i < messages.size(); i++) {
                EMMessage msg = messages.get(i);
                Log.d(TAG, "push body :" + msg.getBody());
            }
            PushMessageManager.getInstance().checkMessage(context, messages);
            mHandler.sendEmptyMessage(HANDLER_TYPE_CHECK_MSG);
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                cmdMsgBody.action();
            }
            PushMessageManager.getInstance().checkMessage(context, messages);
            mHandler.sendEmptyMessage(HANDLER_TYPE_CHECK_MSG);
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };
    /**
     * Added before each login; only a disconnect with error 206 is acted on, by posting a logout
     * to the handler.
     */
    private EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            if (error == 206) {// 显示帐号在其他设备登陆
                Log.d(TAG, "帐号在其他设备登录");
                mHandler.sendEmptyMessage(HANDLER_TYPE_LOGOUT);
            }
        }
    };

    /**
     * Logs out of the SDK with false as first argument; both success and failure are ignored.
     */
    public void logoutIm() {
        EMClient.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Opens ChatActivity for the peer, whose chat id is "c" plus the given name, e.g. "123"
     * becomes "c123"; activity must be set.
     */
    private void performOpenConversation(String username) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("userId", "c" + username);
        activity.startActivity(intent);
    }

    /**
     * Connects without opening a chat and forwards onLogin or onError to callback. Without a
     * logged-in app user only a toast is posted and callback is never called.
     */
    public void toConversation(BaseActivity activity, OnLoginCallback callback) {
        this.activity = activity;
        mHandler.removeMessages(HANDLER_TYPE_MSG);
        if (SPUtils.isLoginStatus(context)) {
            if (activity != null) {
                activity.showWaitDlg("会话连接", true);
            }
            performConnectIm(new OnLoginCallback() {
                @Override
                public void onLogin() {
                    if (activity != null) {
                        activity.showWaitDlg("", false);
                    }
                    if (callback != null) {
                        callback.onLogin();
                    }

                }

                @Override
                public void onError() {
                    if (activity != null) {
                        activity.showWaitDlg("", false);
                        showToast("会话连接暂时无法完成，请稍后再试");
                    }
                    if (callback != null) {
                        callback.onError();
                    }
                }
            });
        } else {
            showToast("请先登录");
        }
    }

    /**
     * Stores activity for the dialog and the Intent, then connects and opens the chat with
     * username.
     */
    public void toChat(BaseActivity activity, String username) {
        this.activity = activity;
        connectIm(username);
    }

    public interface OnLoginCallback {
        void onLogin();

        void onError();
    }

    /**
     * Resolves client id cid to a phone from the MerchatInfoManager cache, or fetches it and
     * caches it under both cid and phone, then opens the chat with that phone. A null user or a
     * failed request shows a retry toast.
     */
    public void startChat(final BaseActivity activity, final String cid) {
        mHandler.removeMessages(HANDLER_TYPE_MSG);
        if (MerchatInfoManager.getInstance().hasAvatarImageInfo(cid)) {
            UserInfo info = MerchatInfoManager.getInstance().getAvatarImageInfo(cid);
            IMManager.getInstance().toChat(activity, info.phone);
        } else {
            HttpRequestTool.getIntance().getUserAvatar(cid, new HttpRequestTool.HttpRequestCallBack<UserInfo>() {
                @Override
                public void onSuccess(BaseResponse<UserInfo> response) {
                    UserInfo info = response.getAttributes();
                    if (info != null) {
                        MerchatInfoManager.getInstance().putAvatarImageInfo(cid, info);
                        MerchatInfoManager.getInstance().putAvatarMap(info.phone, info);
                        IMManager.getInstance().toChat(activity, info.phone);
                    } else {
                        ViewUtil.showToastFailRetry("获取IM信息");
                    }
                }

                @Override
                public void onFail(String msg) {
                    ViewUtil.showToastFailRetry("获取IM信息");
                }
            });

        }
    }

    /**
     * Prefetches user info for each order's client on a new background thread so later startChat
     * calls find it cached.
     */
    public void getClientInfo(final List<OrderBean> orderBeen) {
        new Thread() {
            @Override
            public void run() {
                for (OrderBean bean : orderBeen) {
                    checkHavaClientId(bean.clientId);
                }
            }
        }.start();
    }

    /**
     * Ids already cached are skipped, a null user is not stored, and failures are ignored.
     */
    private void checkHavaClientId(final String cid) {
        if (!MerchatInfoManager.getInstance().hasAvatarImageInfo(cid)) {
            HttpRequestTool.getIntance().getUserAvatar(cid, new HttpRequestTool.HttpRequestCallBack<UserInfo>() {
                @Override
                public void onSuccess(BaseResponse<UserInfo> response) {
                    UserInfo info = response.getAttributes();
                    if (info != null) {
                        MerchatInfoManager.getInstance().putAvatarImageInfo(cid, info);
                        MerchatInfoManager.getInstance().putAvatarMap(info.phone, info);
                    }
                }

                @Override
                public void onFail(String msg) {
                }
            });
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Gives IMAvatarLoaderProxy the avatar and nickname provider: the system user gets the fixed
     * icon and name, others the url and nickname from MerchatInfoManager. The message parser is
     * installed right after.
     */
    public void loadAvatarLoaderListener() {
        IMAvatarLoaderProxy.getInstance().setOnLoadAvatarListener(new IMAvatarLoaderProxy.OnLoadAvatarListener() {

            @Override
            public void onLoadUserAvatar(ImageView imageView, String userName) {
                if (IMManager.SYSTEM_USERNAME.equals(userName)) {
                    imageView.setBackgroundResource(0);
                    imageView.setImageResource(R.mipmap.icon_system_message);
                } else {
                    imageView.setBackgroundResource(0);
                    ImageLoader.getInstance().displayImage(MerchatInfoManager.getInstance().getUserAvatarUrl(userName), imageView, SPUtils.getDefaultAvatarCirCleDisplayImageOptions());
                }
            }

            @Override
            public void onLoadMyUserAvatar(ImageView iv) {
                loadMyAvatar(iv);
            }

            @Override
            public void onLoadUserNickName(TextView tv, String userName) {
                if (IMManager.SYSTEM_USERNAME.equals(userName)) {
                    tv.setText("系统通知");
                } else {
                    tv.setText(MerchatInfoManager.getInstance().getUserNickName(userName));
                }
            }

            @Override
            public String getUserNickName(String userName) {
                if (IMManager.SYSTEM_USERNAME.equals(userName)) {
                    return "系统通知";
                } else {
                    return MerchatInfoManager.getInstance().getUserNickName(userName);
                }
            }

            @Override
            public boolean isSystemChat(String userName) {
                return IMManager.SYSTEM_USERNAME.equals(userName);
            }
        });
        loadMessageParse();
    }

    /**
     * Bodies that PushMessageManager can parse show their msg field; anything else shows the raw
     * body.
     */
    private void loadMessageParse() {
        IMAvatarLoaderProxy.getInstance().setOnMessageParse(new IMAvatarLoaderProxy.OnMessageParse() {
            @Override
            public void onParse(TextView textView, String msgBody) {
                PushMsg pushMsg = PushMessageManager.getInstance().parseMessage(msgBody);
                if (pushMsg != null) {
                    textView.setText(pushMsg.msg);
                } else {
                    textView.setText(msgBody);
                }
            }

            @Override
            public boolean isPushMessage(String msgBody) {
                return IMSystemMessageUtils.isPushMessage(msgBody);
            }

            @Override
            public String getParseMsg(String msgBody) {
                PushMsg pushMsg = PushMessageManager.getInstance().parseMessage(msgBody);
                return pushMsg != null ? pushMsg.msg : msgBody;
            }
        });
    }

    /**
     * The head image comes from DataCache, or from the fetched detail's logo when DataCache holds
     * none. Fetch failures leave the view unchanged.
     */
    private void loadMyAvatar(final ImageView iv) {
        if (DataCache.getIntence().userInfo != null) {
            ImageLoader.getInstance().displayImage(XjStringUtils.getLogoUri(DataCache.getIntence().userInfo.headImage),
                    iv, SPUtils.getDefaultAvatarCirCleDisplayImageOptions());
        } else {
            HttpRequestTool.getIntance().getUserDetail(SPUtils.getUsercode(context), SPUtils.isLogin(context), new HttpRequestTool.HttpRequestCallBack<MerchantDetail>() {
                @Override
                public void onSuccess(BaseResponse<MerchantDetail> response) {
                    ImageLoader.getInstance().displayImage(XjStringUtils.getLogoUri(response.getAttributes().merchantInfo.logo),
                            iv, SPUtils.getDefaultAvatarCirCleDisplayImageOptions());
                }

                @Override
                public void onFail(String msg) {

                }
            });
        }
    }

    /**
     * Only the avatar provider is cleared; the message parser and message listener stay installed.
     */
    public void clearAvatarLoaderListener() {
        IMAvatarLoaderProxy.getInstance().setOnLoadAvatarListener(null);
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        mOnRefreshListener = l;
    }

    /**
     * Removes the refresh listener and the avatar provider; the chat login is left as it is.
     */
    public void destory() {
        setOnRefreshListener(null);
        clearAvatarLoaderListener();
    }
}
