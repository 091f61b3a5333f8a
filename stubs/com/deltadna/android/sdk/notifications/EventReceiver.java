// Stand-in for deltaDNA's push event receiver: turns the stand-in's broadcasts into callbacks. An
// opened notification's data are the intent's string extras.
package com.deltadna.android.sdk.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public abstract class EventReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (DDNANotifications.ACTION_REGISTERED.equals(intent.getAction())) {
            onRegistered(context, intent.getStringExtra("token"));
        } else if (DDNANotifications.ACTION_OPENED.equals(intent.getAction())) {
            Map<String, String> data = new HashMap<>();
            if (intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    String value = intent.getStringExtra(key);
                    if (value != null) {
                        data.put(key, value);
                    }
                }
            }
            onNotificationOpened(context, new NotificationInfo(new PushMessage(data)));
        }
    }

    protected void onRegistered(Context context, String token) {}

    /**
     * This stub's onReceive never calls this hook or the three below it; deltaDNA's own receiver
     * passes failed registration, posted, dismissed and received-message broadcasts to them.
     */
    protected void onRegistrationFailed(Context context, Throwable reason) {}

    protected void onNotificationPosted(Context context, NotificationInfo info) {}

    protected void onNotificationOpened(Context context, NotificationInfo info) {}

    protected void onNotificationDismissed(Context context, NotificationInfo info) {}

    protected void onMessageReceived(Context context, PushMessage message) {}
}
