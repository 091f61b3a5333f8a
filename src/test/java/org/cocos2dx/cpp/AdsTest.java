/*
 * Acts as the native game by calling JNIHelper, then checks three things. A rewarded video
 * completes once after one second, and each interstitial call shows and logs an ad. The banner
 * reports its pixel size and visibility and is sized by screen class. Time moves only through
 * idle, so delayed callbacks fire once enough main-looper time has passed.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class AdsTest extends GameActivityTestBase {

    @Test
    public void rewardedVideoCompletesOnceASecondLater() {
        JNIHelper.watchVideo("hint");
        // 999 ms is one short of the delay, so only the view event exists; the next 1 ms triggers
        // completion.
        idle(999);
        assertEquals("video_ad_view", FirebaseAnalytics.events.get(0).first);
        assertTrue(nativeCalls().isEmpty());
        idle(1);
        assertEquals("[handleWatchVideoCompleted()]", nativeCalls().toString());
        // Closing after completion must not send a second completion, even two seconds later.
        activity.onRewardedVideoAdClosed();
        idle(2000);
        assertEquals(1, nativeCalls().size());
    }

    @Test
    public void videoClosedWithoutRewardGivesNothing() {
        // A close with no watchVideo before it reports nothing.
        activity.onRewardedVideoAdClosed();
        idle(2000);
        assertTrue(nativeCalls().isEmpty());
    }

    @Test
    public void interstitialShowsAndIsRecordedEachTime() {
        // interstitialsShown is static and not reset between tests, so the count is taken first
        // and two calls must add exactly two.
        int shown = IronSource.interstitialsShown;
        JNIHelper.showFullscreenAd();
        idle(0);
        assertEquals("interstitialAdView", lastEvent().name);
        assertTrue(((String) lastEvent().params.get("interstitialViewTimestamp")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        JNIHelper.showFullscreenAd();
        idle(0);
        assertEquals(shown + 2, IronSource.interstitialsShown);
    }

    @Test
    public void bannerLoadsShowsAndHides() {
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(50 * density, JNIHelper.getBannerAdHeight(), 0);
        JNIHelper.showBannerAd();
        idle(0);
        // The expected values are 320 by 50 dp times the device density, in the order loaded then
        // visible.
        assertEquals("[handleBannerAdLoaded(" + 320 * density + ", " + 50 * density + "), handleBannerAdVisible(true)]", nativeCalls().toString());
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = content.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Math.round(50 * density), banner.getMinimumHeight());
        JNIHelper.hideBannerAd();
        idle(0);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("handleBannerAdVisible(false)", nativeCalls().get(2));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletBannerIs90dp() {
        // The xlarge qualifier makes isTablet true, so the LARGE size of 90 dp is used.
        assertEquals(90 * activity.getResources().getDisplayMetrics().density, JNIHelper.getBannerAdHeight(), 0);
    }
}
