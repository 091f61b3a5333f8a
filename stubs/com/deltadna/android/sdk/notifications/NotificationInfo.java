// Stand-in for deltaDNA's NotificationInfo: the push message behind a notification.
package com.deltadna.android.sdk.notifications;

public class NotificationInfo {

    public final PushMessage message;

    NotificationInfo(PushMessage message) {
        this.message = message;
    }
}
