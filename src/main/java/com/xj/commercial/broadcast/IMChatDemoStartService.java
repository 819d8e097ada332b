/*
 * A service that, each time it is started, starts the IM SDK's EMChatService and sends a broadcast
 * to EMMonitorReceiver.
 */
package com.xj.commercial.broadcast;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.hyphenate.chat.EMChatService;
import com.hyphenate.chat.EMMonitorReceiver;

public class IMChatDemoStartService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 以 id 0 调用，不显示前台通知 (通知不会用到, 但不可为 null)
        startForeground(0, new Notification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("IMChatDemoStartService", "IMChatDemoStartService onStartCommand onStartCommand");
        Intent i = new Intent(this, EMChatService.class);
        startService(i);
        Intent monitor = new Intent(this, EMMonitorReceiver.class);
        sendBroadcast(monitor);
        // START_STICKY asks Android to recreate the service after it is killed. That runs
        // onStartCommand again with a null intent, which this method never reads.
        return START_STICKY;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
