// Stand-in for deltaDNA's PushMessage: the data that came with the push.
package com.deltadna.android.sdk.notifications;

import java.util.Map;

public class PushMessage {

    public final Map<String, String> data;

    PushMessage(Map<String, String> data) {
        this.data = data;
    }
}
