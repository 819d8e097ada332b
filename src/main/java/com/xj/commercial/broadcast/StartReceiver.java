/*
 * On any broadcast it receives, without checking the action, starts IMChatDemoStartService, but
 * only while SPUtils reports the user as logged in.
 */
package com.xj.commercial.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xj.commercial.utils.SPUtils;

public class StartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("StartReceiver", "IMChatDemoStartService StartReceiver onRecice");
        if (SPUtils.isLoginStatus(context)) {
            Intent startIntent = new Intent(context, IMChatDemoStartService.class);
            context.startService(startIntent);
        }
    }
}
