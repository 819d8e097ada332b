/* Stand-in for the Hyphenate demo UI's DemoHelper (not served by any registry): holds the app's one outer message
 * listener on the stand-in EMChatManager. */
package com.hyphenate.chatuidemo;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.parse.UserProfileManager;

public class DemoHelper {
    private static DemoHelper instance;
    private final UserProfileManager userProfileManager = new UserProfileManager();
    private EMMessageListener outterListener;

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * 替换之前设置的监听
     */
    public void setOutterEMMessageListener(EMMessageListener listener) {
        if (outterListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(outterListener);
        }
        outterListener = listener;
        EMClient.getInstance().chatManager().addMessageListener(listener);
    }

    /**
     * 登录用户由 EMClient.login 记录
     */
    public void setCurrentUserName(String username) {
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }
}
