// Stand-in for the game's native side (the C++ library behind JNIHelper's native methods): a
// Robolectric shadow, registered in robolectric.properties, that keeps and logs each call.
package org.cocos2dx.nativeside;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.JNIHelper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIHelper.class)
public class ShadowJNIHelper {

    /** Each call as "name(arg, arg)", oldest first. */
    public static final List<String> calls = new ArrayList<>();

    private static void keep(String name, Object... args) {
        String call = name + "(" + String.join(", ", Arrays.stream(args).map(String::valueOf).toArray(String[]::new)) + ")";
        Log.i("NativeSide", call);
        calls.add(call);
    }

    /**
     * Robolectric runs these methods in place of JNIHelper's, so each call is only recorded and
     * logged here, and no native code runs.
     */
    @Implementation
    protected static void handleLoginSuccess(String userId, String email) {
        keep("handleLoginSuccess", userId, email);
    }

    @Implementation
    protected static void handlePurchaseComplete(String productId) {
        keep("handlePurchaseComplete", productId);
    }

    @Implementation
    protected static void handleWatchVideoCompleted() {
        keep("handleWatchVideoCompleted");
    }

    @Implementation
    protected static void handleBannerAdLoaded(float width, float height) {
        keep("handleBannerAdLoaded", width, height);
    }

    @Implementation
    protected static void handleBannerAdVisible(boolean visible) {
        keep("handleBannerAdVisible", visible);
    }

    @Implementation
    protected static void handleGameParameterChanged(String decisionPoint, String params) {
        keep("handleGameParameterChanged", decisionPoint, params);
    }

    @Implementation
    protected static void handlePromptConsent() {
        keep("handlePromptConsent");
    }

    @Implementation
    protected static void handleDDNADeepLink(String link) {
        keep("handleDDNADeepLink", link);
    }

    @Implementation
    protected static void handleDailyRewardsAvailable() {
        keep("handleDailyRewardsAvailable");
    }
}
