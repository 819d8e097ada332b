/* Stand-in for ShareSDK's Platform (not served by any registry): sharing to a real platform cannot
   happen here, so share() reports completion straight to the PlatformActionListener and the caller's
   flow goes on. */
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    public static class ShareParams {

        private int shareType;
        private String text;
        private String title;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
