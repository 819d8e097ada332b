/* Stand-in for the Hyphenate demo UI's UserProfileManager (not served by any registry): names and avatars come
 * from the app's own server through IMAvatarLoader, so there is no profile to fetch. */
package com.hyphenate.chatuidemo.parse;

public class UserProfileManager {

    public void asyncGetCurrentUserInfo() {
    }
}
