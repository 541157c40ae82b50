// Stand-in for the Zopim chat SDK (not served): keeps the account key, the pre-chat form and the
// visitor info that ZopimChatActivity shows.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.PreChatForm;

public class ZopimChat {
    public static String accountKey;
    public static PreChatForm form;
    public static VisitorInfo visitorInfo;

    public static ZopimChat init(String key) {
        accountKey = key;
        return new ZopimChat();
    }

    public ZopimChat preChatForm(PreChatForm preChatForm) {
        form = preChatForm;
        return this;
    }

    public static void setVisitorInfo(VisitorInfo info) {
        visitorInfo = info;
    }
}
