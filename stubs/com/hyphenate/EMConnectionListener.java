/* Stand-in for the Hyphenate IM SDK's EMConnectionListener (not served by any registry). */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    /**
     * 206: 帐号在其他设备登录
     */
    void onDisconnected(int error);
}
