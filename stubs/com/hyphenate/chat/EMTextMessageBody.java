/* Stand-in for the Hyphenate IM SDK's EMTextMessageBody (not served by any registry): prints as txt:"..." as the
 * SDK does (PushMessageManager and IMSystemMessageUtils read that form). */
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
