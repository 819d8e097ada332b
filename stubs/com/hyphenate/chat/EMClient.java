/* Stand-in for the Hyphenate IM SDK's EMClient (not served by any registry): the IM service cannot be had, so the
 * session, the conversations and the messages are kept in memory in this JVM. Login succeeds unless the IM service
 * holds another password for the account (error 202); the merchant server sets that password (synPasswordIm).
 * Every callback (EMCallBack, EMConnectionListener, EMMessageListener) is delivered on the main looper, because
 * IMManager's login callback shows and hides its wait dialog and opens screens directly.
 *
 * Entries for tests and the start runner (both post to the main looper; idle it to see the effect):
 *   EMClient.receiveMessage(from, body)  a message from IM user `from` arrives: an EMTextMessageBody goes into the
 *       conversation `from` (unread + 1) and to every listener's onMessageReceived; an EMCmdMessageBody goes to
 *       onCmdMessageReceived only. Example: EMClient.receiveMessage(IMManager.SYSTEM_USERNAME,
 *       new EMTextMessageBody("您有新的订单")) -- its body prints as txt:"您有新的订单".
 *   EMClient.disconnect(error)  tells the connection listeners onDisconnected(error); 206 = the account has
 *       logged in on another device.
 *   EMClient.setPassword(userName, password)  the IM service's password of an account, as the merchant server
 *       sets it; without one, any password logs in. */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMClient {
    private static EMClient mInstance;
    private static final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private String currentUser;

    public static synchronized EMClient getInstance() {
        if (mInstance == null) {
            mInstance = new EMClient();
        }
        return mInstance;
    }

    private EMClient() {

    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void login(final String userName, final String password, final EMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (passwords.containsKey(userName) && !passwords.get(userName).equals(password)) {
                    callback.onError(202, "User authentication failed");
                    return;
                }
                currentUser = userName;
                callback.onSuccess();
                for (EMConnectionListener listener : new ArrayList<>(connectionListeners)) {
                    listener.onConnected();
                }
            }
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                currentUser = null;
                callback.onSuccess();
            }
        });
    }

    public boolean updateCurrentUserNick(String nickname) {
        return true;
    }

    public static void setPassword(String userName, String password) {
        passwords.put(userName, password);
    }

    public static void receiveMessage(final String from, final EMMessageBody body) {
        post(new Runnable() {
            @Override
            public void run() {
                getInstance().chatManager.receive(new EMMessage(from, getInstance().currentUser, body));
            }
        });
    }

    public static void disconnect(final int error) {
        post(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : new ArrayList<>(getInstance().connectionListeners)) {
                    listener.onDisconnected(error);
                }
            }
        });
    }
}
