/* Stand-in for the Hyphenate demo UI's DemoApplication (not served by any registry): MyApplication hands its
 * onCreate to it. The stand-in SDK keeps everything in memory, so there is nothing to set up. */
package com.hyphenate.chatuidemo;

import android.content.Context;

public class DemoApplication {
    private static DemoApplication instance;

    public static synchronized DemoApplication getInstance() {
        if (instance == null) {
            instance = new DemoApplication();
        }
        return instance;
    }

    public void onCreate(Context context) {
    }
}
