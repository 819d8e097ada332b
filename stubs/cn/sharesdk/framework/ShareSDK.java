/* Stand-in for ShareSDK's ShareSDK (not served by any registry): hands out the platform by its name;
   only WechatMoments is used by the app. */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new WechatMoments();
    }
}
