/* Stand-in for the Hyphenate IM SDK's EMMonitorReceiver (not served by any registry): the SDK's keep-alive
 * receiver, which IMChatDemoStartService pings. The stand-in has nothing to restart. */
package com.hyphenate.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EMMonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
