// Stand-in for IronSource's interstitial callbacks.
package com.ironsource.mediationsdk.sdk;

public interface InterstitialListener {
    void onInterstitialAdReady();

    void onInterstitialAdOpened();

    void onInterstitialAdClosed();
}
