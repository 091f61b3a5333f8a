/*
 * Handles the daily rewards alarm set by GameActivity.scheduleDailyRewardsNotification. When a
 * game activity is live, native code is told on the GL thread and no notification is shown.
 * Otherwise a notification with id 1 is posted, and tapping it opens PlatformActivity.
 */
package org.cocos2dx.cpp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.randomlogicgames.guesstheemojimovies.R;

public class DailyRewardsNotificationReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if(GameActivity.getActivity() != null)
        {
            GameActivity.getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JNIHelper.handleDailyRewardsAvailable();
                }
            });

            return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle("Daily Rewards");
        builder.setContentText("Your daily rewards are available! Come claim them now!");
        builder.setAutoCancel(true);
        // Auto-cancel removes the notification when it is tapped; because the id is fixed at 1, a
        // repeated alarm replaces the earlier notification, and only-alert-once keeps that update
        // silent.
        builder.setOnlyAlertOnce(true);
        builder.setSmallIcon(R.drawable.ic_stat_notif);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, PlatformActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));

        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1,builder.build());
    }
}
