// Stand-in for deltaDNA's push notifications: register makes a push token and broadcasts it to
// the app's EventReceiver. The actions below are the broadcasts that EventReceiver turns into its
// callbacks.
package com.deltadna.android.sdk.notifications;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

public class DDNANotifications {

    public static final String ACTION_REGISTERED = "com.deltadna.android.sdk.notifications.REGISTERED";
    public static final String ACTION_OPENED = "com.deltadna.android.sdk.notifications.NOTIFICATION_OPENED";

    public static void register(Context context) {
        String token = UUID.randomUUID().toString();
        Log.i("deltaDNA", "push token " + token);
        context.sendBroadcast(new Intent(ACTION_REGISTERED).setPackage(context.getPackageName()).putExtra("token", token));
    }
}
