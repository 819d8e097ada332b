/*
 * Gives the chat UI one place to ask for avatars, nicknames, system-chat checks, message checks
 * and message parsing without knowing who answers. Each public method looks up the callback
 * registered for its group and delegates to it. With no callback, the void methods do nothing and
 * the others return a default: false, a fixed nickname, or the content unchanged. Callbacks live
 * in the lazily created singleton, and each setter replaces the previous one.
 */
package com.hyphenate.easeui.manager;

import android.widget.ImageView;
import android.widget.TextView;

public class IMAvatarLoader {

    /**
     * One callback serves all five methods from loadUserAvatar through getUserNickName.
     */
    private OnLoadAvatarCallback mListener;
    private OnCheckMsgCallback checkMsgCallback;
    private OnMessageParse onMessageParse;
    private static IMAvatarLoader mInstance;

    public static IMAvatarLoader getInstance() {
        if (mInstance == null) {
            mInstance = new IMAvatarLoader();
        }
        return mInstance;
    }

    private IMAvatarLoader() {

    }

    public void loadUserAvatar(ImageView mImageView, String userName) {
        if (mListener != null) {
            mListener.onLoadUserAvatar(mImageView, userName);
        }
    }

    public void loadMyUserAvatar(ImageView mImageView) {
        if (mListener != null) {
            mListener.onLoadMyUserAvatar(mImageView);
        }
    }

    public void loadUserNickName(TextView mUserNickName, String userName) {
        if (mListener != null) {
            mListener.onLoadUserNickName(mUserNickName, userName);
        }
    }

    public boolean isSystemChat(String easekey) {
        if (mListener != null) {
            return mListener.isSystemChat(easekey);
        }
        return false;
    }

    public String getUserNickName(String userName) {
        if (mListener != null) {
            return mListener.getUserNickName(userName);
        }
        // Fixed fallback used only while no avatar callback is registered.
        return "客户";
    }

    public void setOnLoadAvatarCallback(OnLoadAvatarCallback mListener) {
        this.mListener = mListener;
    }

    public void setOnCheckMsgCallback(OnCheckMsgCallback checkMsgCallback) {
        this.checkMsgCallback = checkMsgCallback;
    }

    /**
     * Fires the registered check callback; what the check does is left entirely to that callback.
     */
    public void checkMsg() {
        if (checkMsgCallback != null) {
            checkMsgCallback.onCheckMsg();
        }
    }

    public void setOnMessageParse(OnMessageParse onMessageParse) {
        this.onMessageParse = onMessageParse;
    }

    public void parseMessage(TextView mMessage, String mContent) {
        if (onMessageParse != null) {
            onMessageParse.onParse(mMessage, mContent);
        }
    }

    /**
     * With no parser set, any text passed in comes back unchanged; isPushMess likewise answers
     * false.
     */
    public String getParseMessage(String mContent) {
        if (onMessageParse != null) {
            return onMessageParse.getParseMsg(mContent);
        }
        return mContent;
    }

    public boolean isPushMess(String mContent) {
        if (onMessageParse != null) {
            return onMessageParse.isPushMessage(mContent);
        }
        return false;
    }

    public interface OnMessageParse {
        void onParse(TextView mMessage, String mContent);

        boolean isPushMessage(String mContent);

        String getParseMsg(String mContent);
    }

    public interface OnCheckMsgCallback {
        void onCheckMsg();
    }

    public interface OnLoadAvatarCallback {
        void onLoadUserAvatar(ImageView mImageView, String userName);

        void onLoadMyUserAvatar(ImageView mImageView);

        void onLoadUserNickName(TextView mUserNickName, String userName);

        String getUserNickName(String userName);

        boolean isSystemChat(String easekey);
    }
}
