/*
 * Static bridge between the game's native code and the Android side. Its plain static methods
 * forward to the instance returned by GameActivity.getActivity(), so they need a live game
 * activity. The native methods are implemented in the game's native library.
 */
package org.cocos2dx.cpp;

public class JNIHelper {

    public static void trackFirebaseEvent(String eventName)
    {
        GameActivity.getActivity().trackFirebaseEvent(eventName);
    }

    public static void requestUserData()
    {
        GameActivity.getActivity().requestUserData();
    }

    public static void notifyConsent(int consent)
    {
        GameActivity.getActivity().notifyConsent(consent);
    }

    public static void trackEventDDNA(String e, String p)
    {
        GameActivity.getActivity().trackEventDDNA(e, p);
    }

    public static void engagementWithDecisionPoint(String d, String p)
    {
        GameActivity.getActivity().engagementWithDecisionPoint(d, p);
    }

    public static void emailLogin()
    {
        GameActivity.getActivity().emailLogin();
    }

    public static void help(String uID)
    {
        GameActivity.getActivity().help(uID);
    }

    public static String getTimeStamp()
    {
        // Returns on the calling thread, with the format set by DDNAActivity.getUTCTimestamp.
        return GameActivity.getActivity().getUTCTimestamp();
    }

    public static String getCountryCode()
    {
        // The country part of the configuration's primary locale, which is an empty string when
        // the locale has no country.
        return GameActivity.getActivity().getResources().getConfiguration().locale.getCountry();
    }

    public static float getBannerAdHeight()
    {
        return GameActivity.getActivity().getBannerAdHeight();
    }

    public static void connectFB()
    {
        GameActivity.getActivity().connectFB();
    }

    public static void scheduleDailyRewardsNotification(int timeValue)
    {
        GameActivity.getActivity().scheduleDailyRewardsNotification(timeValue);
    }

    public static void inviteFriends()
    {
        GameActivity.getActivity().inviteFriends();
    }

    public static void share()
    {
        // The boolean passed to share is fixed at true for every call made from here.
        GameActivity.getActivity().share(true);
    }

    public static void watchVideo(String placement)
    {
        GameActivity.getActivity().watchVideo(placement);
    }

    /**
     * Full-screen ads map to the subclass's showInterstitial.
     */
    public static void showFullscreenAd()
    {
        GameActivity.getActivity().showInterstitial();
    }


    public static void showBannerAd()
    {
        GameActivity.getActivity().showBannerAd();
    }

    public static void hideBannerAd()
    {
        GameActivity.getActivity().hideBannerAd();
    }

    public static void startPurchase(String ISKU, String payload)
    {
        GameActivity.getActivity().startPurchase(ISKU, payload);
    }

    public static void restorePurchase()
    {
        GameActivity.getActivity().restorePurchase();
    }

    public static void rateApp()
    {
        GameActivity.getActivity().rateApp();
    }

    /**
     * Each call to these in the shown Java code is made from a runnable passed to runOnGLThread.
     */
    public static native void handleLoginSuccess(String userId, String email);

    public static native void handlePurchaseComplete(String productId);

    public static native void handleWatchVideoCompleted();

    public static native void handleBannerAdLoaded(float width, float height);

    public static native void handleBannerAdVisible(boolean visible);

    public static native void handleGameParameterChanged(String decisionPoint, String params);

    public static native void handlePromptConsent();

    public static native void handleDDNADeepLink(String link);

    public static native void handleDailyRewardsAvailable();

}
