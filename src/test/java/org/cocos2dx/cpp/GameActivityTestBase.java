package org.cocos2dx.cpp;

import com.android.billingclient.api.BillingClient;
import com.deltadna.android.sdk.DDNA;
import com.deltadna.android.sdk.Event;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.nativeside.ShadowJNIHelper;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Launches PlatformActivity as the Android host does, with the stand-ins of stubs/ emptied of
 * what earlier tests left in them. The game's native side is played by calling JNIHelper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameActivityTestBase {

    protected ActivityController<PlatformActivity> controller;
    protected PlatformActivity activity;
    /** What the game's native side heard during the launch; nativeCalls() starts empty after it. */
    protected List<String> launchCalls;

    @Before
    public void launch() {
        AppEventsLogger.events.clear();
        FirebaseAnalytics.events.clear();
        BillingClient.ownedPurchases.clear();
        BillingClient.flows.clear();
        DDNA.campaigns.clear();
        AccessToken.setCurrentAccessToken(null);
        ShadowJNIHelper.calls.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(PlatformActivity.class).setup();
        activity = controller.get();
        idle(0);
        launchCalls = new ArrayList<>(ShadowJNIHelper.calls);
        ShadowJNIHelper.calls.clear();
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static List<String> nativeCalls() {
        return ShadowJNIHelper.calls;
    }

    static Event lastEvent() {
        List<Event> events = DDNA.instance().events;
        return events.get(events.size() - 1);
    }
}
