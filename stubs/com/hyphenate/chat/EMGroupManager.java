/* Stand-in for the Hyphenate IM SDK's EMGroupManager (not served by any registry): the app has no groups. */
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {

    }

    public void loadAllGroups() {
    }
}
