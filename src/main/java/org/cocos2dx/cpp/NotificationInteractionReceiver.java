/*
 * Receives deltaDNA push notification callbacks, and only two of them do anything. Registration
 * logs the token. Opening a notification records a notificationOpened event. When the push data
 * has a link entry, the link is handed to the running game activity, or it is stored under
 * pendingDeepLink for DDNAActivity.onResume to pick up.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.deltadna.android.sdk.DDNA;
import com.deltadna.android.sdk.Event;
import com.deltadna.android.sdk.notifications.EventReceiver;
import com.deltadna.android.sdk.notifications.NotificationInfo;
import com.deltadna.android.sdk.notifications.PushMessage;

public class NotificationInteractionReceiver extends EventReceiver {
    @Override
    protected void onRegistered(Context context, String token) {
        // The push token is written to the log at error level.
        Log.e("onRegistered", token);
    }

    @Override
    protected void onRegistrationFailed(Context context, Throwable throwable) {

    }

    @Override
    protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {

    }

    @Override
    protected void onNotificationOpened(Context context, NotificationInfo notificationInfo) {

        DDNA.instance().recordEvent(new Event("notificationOpened"));

        GameActivity activity = GameActivity.getActivity();

        if(notificationInfo.message.data.containsKey("link")) {
            String link = notificationInfo.message.data.get("link");

            // With a live activity the link goes through passDeepLink, so it reaches native code
            // 500 ms later on the GL thread.
            if(activity != null)
            {
                activity.passDeepLink(link);
            }
            else
            {
                // No running activity: keep the link until the next resume
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit().putString("pendingDeepLink", link).apply();
            }

        }

    }

    @Override
    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {

    }

    @Override
    protected void onMessageReceived(Context context, PushMessage pushMessage) {

    }
}
