/* Stand-in for the Hyphenate IM SDK's EMChatService (not served by any registry): the SDK's background service,
 * started by IMChatDemoStartService. The stand-in's session lives in EMClient, so it has nothing to run. */
package com.hyphenate.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EMChatService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
