// Stand-in for the IronSource ads SDK. It keeps what it is told (app key, units, consent, resumed).
// A rewarded video plays whole: opened, started, ended, rewarded, closed. An interstitial load
// ends ready, a show opens then closes it; a banner load ends loaded.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

public class IronSource {

    private static final String TAG = "IronSource";

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    public static String appKey;
    public static Boolean consent;
    public static boolean resumed;
    public static int interstitialsShown;

    private static RewardedVideoListener sRewardedVideoListener;
    private static InterstitialListener sInterstitialListener;
    private static boolean sInterstitialReady;

    public static void init(Activity activity, String key, AD_UNIT... adUnits) {
        appKey = key;
        sInterstitialReady = false;
        Log.i(TAG, "init " + key + " " + Arrays.toString(adUnits));
    }

    public static void setConsent(boolean granted) {
        consent = granted;
        Log.i(TAG, "consent " + granted);
    }

    public static void onResume(Activity activity) {
        resumed = true;
    }

    public static void onPause(Activity activity) {
        resumed = false;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    /**
     * Plays the whole ad at once on the caller's thread, always with a reward, unlike IronSource,
     * which calls back later and may fail or give none.
     */
    public static void showRewardedVideo() {
        Log.i(TAG, "rewarded video");
        sRewardedVideoListener.onRewardedVideoAdOpened();
        sRewardedVideoListener.onRewardedVideoAdStarted();
        sRewardedVideoListener.onRewardedVideoAdEnded();
        sRewardedVideoListener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo"));
        sRewardedVideoListener.onRewardedVideoAdClosed();
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    /**
     * Ready at once and never fails, unlike IronSource, which loads over the network and can
     * report a failed load.
     */
    public static void loadInterstitial() {
        sInterstitialReady = true;
        sInterstitialListener.onInterstitialAdReady();
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    /**
     * Opens and closes at once, even when nothing is ready.
     */
    public static void showInterstitial() {
        Log.i(TAG, "interstitial");
        sInterstitialReady = false;
        interstitialsShown++;
        sInterstitialListener.onInterstitialAdOpened();
        sInterstitialListener.onInterstitialAdClosed();
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        Log.i(TAG, "banner " + banner.getSize().getWidth() + "x" + banner.getSize().getHeight());
        banner.listener.onBannerAdLoaded();
    }
}
