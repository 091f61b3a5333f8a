/*
 * Tests the daily-rewards alarm and DDNA push opens with a running game and after the activity is
 * destroyed. A due alarm tells a running game directly; otherwise it posts a notification that
 * reopens PlatformActivity. An opened push link reaches a running game after 500 ms. With no
 * activity, the link is held until a new one has run for between 2000 and 2500 ms, and it is
 * delivered only once.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.deltadna.android.sdk.notifications.DDNANotifications;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotificationTest extends GameActivityTestBase {

    @Test
    public void dailyRewardsAlarmTellsTheGameOrPostsANotification() throws Exception {
        JNIHelper.scheduleDailyRewardsNotification(3600);
        idle(0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        // The delay is given in seconds and scheduled in elapsed-realtime milliseconds: 3600
        // becomes now plus 3,600,000.
        assertEquals(SystemClock.elapsedRealtime() + 3600 * 1000, alarm.getTriggerAtMs());

        alarm.operation.send();
        idle(0);
        assertEquals("[handleDailyRewardsAvailable()]", nativeCalls().toString());

        controller.pause().stop().destroy();
        // After destroy, the same alarm makes no native call and posts notification id 1, titled
        // Daily Rewards, instead.
        alarm.operation.send();
        idle(0);
        assertEquals(1, nativeCalls().size());
        Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Daily Rewards", shadowOf(notification).getContentTitle());
        assertEquals(PlatformActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void openedPushDeliversItsLinkToTheRunningGame() {
        activity.sendBroadcast(new Intent(DDNANotifications.ACTION_OPENED).putExtra("link", "emoji://pack/3"));
        // notificationOpened is recorded at once, but the link reaches the game only after 500 ms.
        idle(499);
        assertEquals("notificationOpened", lastEvent().name);
        assertTrue(nativeCalls().isEmpty());
        idle(1);
        assertEquals("[handleDDNADeepLink(emoji://pack/3)]", nativeCalls().toString());
    }

    @Test
    public void linkOpenedWithNoGameWaitsForTheNextResume() {
        idle(3000);
        controller.pause().stop().destroy();
        activity.sendBroadcast(new Intent(DDNANotifications.ACTION_OPENED).putExtra("link", "emoji://pack/4"));
        idle(3000);
        // With the activity destroyed, the link is not delivered however long the looper runs.
        assertTrue(nativeCalls().isEmpty());

        controller = Robolectric.buildActivity(PlatformActivity.class).setup();
        idle(2000);
        // The new activity delivers the held link between 2000 and 2500 ms after setup.
        assertFalse(nativeCalls().contains("handleDDNADeepLink(emoji://pack/4)"));
        idle(500);
        assertTrue(nativeCalls().contains("handleDDNADeepLink(emoji://pack/4)"));
        // A later pause and resume does not deliver the link again.
        controller.pause().resume();
        idle(3000);
        assertEquals(1, nativeCalls().stream().filter(call -> call.startsWith("handleDDNADeepLink")).count());
    }
}
