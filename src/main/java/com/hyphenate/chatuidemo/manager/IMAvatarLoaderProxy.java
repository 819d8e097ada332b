/*
 * Bridges the UI library's IMAvatarLoader singleton to listeners supplied by the app. The first
 * getInstance call builds the single proxy, and its constructor registers three forwarding
 * callbacks on IMAvatarLoader. From then on, every avatar, nickname, system-chat, message-check
 * and message-parse request the library makes lands here and goes to whichever listener the app
 * has set. Listeners can be set or replaced at any time afterwards, because the forwarders read
 * these fields each time a call arrives. While a listener is unset, its forwarder does nothing or
 * returns a fixed default.
 */
package com.hyphenate.chatuidemo.manager;

import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.manager.IMAvatarLoader;

public class IMAvatarLoaderProxy {

    /**
     * Receives avatar, nickname and system-chat requests; while it is null, the defaults in
     * initDefaultCallback apply.
     */
    private OnLoadAvatarListener mListener;
    private OnCheckMsgListener checkMsgListener;
    private OnMessageParse onMessageParse;
    private static IMAvatarLoaderProxy mInstance;

    public static IMAvatarLoaderProxy getInstance() {
        if (mInstance == null) {
            mInstance = new IMAvatarLoaderProxy();
        }
        return mInstance;
    }

    /**
     * Because the forwarders are registered here, nothing reaches the app's listeners until
     * getInstance has been called at least once.
     */
    private IMAvatarLoaderProxy() {
        initDefaultCallback();
    }

    public void setOnLoadAvatarListener(OnLoadAvatarListener mListener) {
        this.mListener = mListener;
    }

    public void setOnCheckMsgListener(OnCheckMsgListener checkMsgListener) {
        this.checkMsgListener = checkMsgListener;
    }

    public void setOnMessageParse(OnMessageParse onMessageParse) {
        this.onMessageParse = onMessageParse;
    }

    /**
     * Each registration replaces whatever callback IMAvatarLoader held before, so any later direct
     * registration on IMAvatarLoader cuts this proxy off. The anonymous classes capture this
     * instance and check the listener fields on every call, not once at registration.
     */
    private void initDefaultCallback() {
        IMAvatarLoader.getInstance().setOnLoadAvatarCallback(new IMAvatarLoader.OnLoadAvatarCallback() {

            @Override
            public void onLoadUserAvatar(ImageView mImageView, String userName) {
                if (mListener != null) {
                    mListener.onLoadUserAvatar(mImageView, userName);
                }
            }

            @Override
            public void onLoadMyUserAvatar(ImageView mImageView) {
                if (mListener != null) {
                    mListener.onLoadMyUserAvatar(mImageView);
                }
            }

            @Override
            public void onLoadUserNickName(TextView mUserNickName, String userName) {
                if (mListener != null) {
                    mListener.onLoadUserNickName(mUserNickName, userName);
                }
            }

            @Override
            public String getUserNickName(String userName) {
                if (mListener != null) {
                    return mListener.getUserNickName(userName);
                }
                // Once the proxy is registered, this fallback wins over the one in
                // IMAvatarLoader.getUserNickName, which is reached only when no callback is
                // registered at all.
                return "商户";
            }

            @Override
            public boolean isSystemChat(String easekey) {
                if (mListener != null) {
                    return mListener.isSystemChat(easekey);
                }
                return false;
            }
        });

        IMAvatarLoader.getInstance().setOnCheckMsgCallback(new IMAvatarLoader.OnCheckMsgCallback() {

            @Override
            public void onCheckMsg() {
                if (checkMsgListener != null) {
                    checkMsgListener.onCheckMsg();
                }
            }
        });

        IMAvatarLoader.getInstance().setOnMessageParse(new IMAvatarLoader.OnMessageParse() {
            @Override
            public void onParse(TextView mMessage, String mContent) {
                if (onMessageParse != null) {
                    onMessageParse.onParse(mMessage, mContent);
                }
            }

            @Override
            public boolean isPushMessage(String mContent) {
                if (onMessageParse != null) {
                    return onMessageParse.isPushMessage(mContent);
                }
                return false;
            }

            @Override
            public String getParseMsg(String mContent) {
                if (onMessageParse != null) {
                    return onMessageParse.getParseMsg(mContent);
                }
                // With no parser set, the content is returned exactly as received.
                return mContent;
            }
        });
    }

    public interface OnMessageParse {
        void onParse(TextView mMessage, String mContent);

        boolean isPushMessage(String mContent);

        String getParseMsg(String mContent);
    }

    public interface OnLoadAvatarListener {
        void onLoadUserAvatar(ImageView mImageView, String userName);

        void onLoadMyUserAvatar(ImageView mImageView);

        void onLoadUserNickName(TextView mUserNickName, String userName);

        String getUserNickName(String userName);

        boolean isSystemChat(String easekey);
    }

    public interface OnCheckMsgListener {
        void onCheckMsg();
    }
}
