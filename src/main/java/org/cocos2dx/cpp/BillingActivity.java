/*
 * Sells in-app products through Google Play Billing and drives IronSource interstitials and a
 * bottom banner. onCreate builds the billing client with this activity as its listener, connects
 * it and preloads an interstitial. Purchases start from the game's iSKU and come back through
 * onPurchasesUpdated. There they are mapped from Play's gSKU back to an iSKU and passed to
 * handlePurchaseSuccess, with consumables consumed first. The banner is created on its first show
 * and only toggled afterwards, and its pixel size and visibility are reported to the native side
 * through JNIHelper.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.List;

/**
 * Google Play purchases and the IronSource interstitial and banner. Calls arrive on the GL thread,
 * so each one runs on the UI thread through run, and native callbacks go through runOnGLThread.
 */
public abstract class BillingActivity extends GameActivity implements PurchasesUpdatedListener, InterstitialListener, BannerListener {

    /**
     * Created in onCreate; startPurchase and restorePurchase use it without a null check, so they
     * rely on onCreate having run first.
     */
    private BillingClient mBillingClient;

    /**
     * Null until the first showBannerAd, then the same layout is kept and only shown or hidden.
     */
    private IronSourceBannerLayout mBanner;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // setListener(this) routes the result of every flow started by startPurchase to
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

        // RewardVideoActivity has already initialised the INTERSTITIAL unit; one is loaded ahead.
        IronSource.setInterstitialListener(this);
        // The listener is set before loading so that the close callback, which reloads, is
        // delivered to this activity.
        IronSource.loadInterstitial();
    }

    /**
     * itemID is the game's iSKU; Google Play sells the product's gSKU.
     */
    @Override
    public void startPurchase(final String itemID, final String payload)
    {
        // The lookup and the flow run together inside run, so an unknown item only shows the alert
        // and no flow starts. In BillingTest, COINS_500 with payload player-1 starts a flow for
        // that product's gSKU with account id player-1.
        run(() -> {
            // StartTest shows this lookup ignores case (COINS_100 finds coins_100) and gives null
            // for an unknown SKU.
            IProduct product = getBillingProductByISKU(itemID);

            if(product == null)
            {
                alert("This item is not available.");
                return;
            }

            // The outcome does not come back here but through onPurchasesUpdated.
            mBillingClient.launchBillingFlow(this, BillingFlowParams.newBuilder()
                    .setSku(product.gSKU)
                    .setType(BillingClient.SkuType.INAPP)
                    .setAccountId(payload)
                    .build());
        });
    }

    /**
     * Has three outcomes: OK with a list reports each known product, and USER_CANCELED stays
     * silent. Any other code, including OK with a null list, shows the failure alert. This method
     * is not wrapped in run.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases)
    {
        if(responseCode == BillingClient.BillingResponse.OK && purchases != null)
        {
            for(Purchase purchase : purchases)
            {
                final IProduct product = getBillingProductByGSKU(purchase.getSku());

                if(product == null)
                {
                    // A purchase whose SKU is not in the catalogue is neither consumed nor
                    // reported.
                    continue;
                }

                // A consumable is consumed first, so it can be bought again.
                if(product.consumable)
                {
                    // handlePurchaseSuccess waits for the consume callback and runs only on OK, so
                    // a consume that fails gives the game nothing.
                    mBillingClient.consumeAsync(purchase.getPurchaseToken(), (code, token) -> {
                        if(code == BillingClient.BillingResponse.OK)
                        {
                            handlePurchaseSuccess(product.iSKU);
                        }
                    });
                }
                else
                {
                    // A non-consumable is not consumed and so stays owned, which is what lets
                    // restorePurchase find it again.
                    handlePurchaseSuccess(product.iSKU);
                }
            }
        }
        else if(responseCode != BillingClient.BillingResponse.USER_CANCELED)
        {
            alert("The purchase could not be completed.");
        }
    }

    /**
     * Only non-consumables are restored.
     */
    @Override
    public void restorePurchase()
    {
        // Every owned non-consumable is reported again, including ones already delivered. In
        // BillingTest, owned coins100 and removeads give only remove_ads.
        run(() -> {
            for(Purchase purchase : mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList())
            {
                IProduct product = getBillingProductByGSKU(purchase.getSku());

                if(product != null && !product.consumable)
                {
                    handlePurchaseSuccess(product.iSKU);
                }
            }
        });
    }

    @Override
    public void showInterstitial()
    {
        // With no interstitial loaded, the call does nothing and no view is tracked. AdsTest shows
        // each shown ad adds an interstitialAdView event with a timestamp.
        run(() -> {
            if(IronSource.isInterstitialReady())
            {
                IronSource.showInterstitial();
                trackInterstitialAdView();
            }
        });
    }

    @Override
    public void onInterstitialAdReady() {}
    @Override
    public void onInterstitialAdOpened() {}
    @Override
    public void onInterstitialAdClosed() {
        // Each interstitial shows once, so the next one is loaded.
        IronSource.loadInterstitial();
    }

    /**
     * Both getBannerAdHeight and banner creation read this, so the height reported ahead of time
     * matches the banner created.
     */
    private ISBannerSize getBannerSize()
    {
        return isTablet() ? ISBannerSize.LARGE : ISBannerSize.BANNER;
    }

    /**
     * The banner's height in pixels: 90dp on a tablet, 50dp otherwise.
     */
    @Override
    public float getBannerAdHeight()
    {
        // getHeight is in dp, and scaling by density gives pixels: BANNER's 50 at density 2.0
        // gives 100.0.
        return getBannerSize().getHeight() * getResources().getDisplayMetrics().density;
    }

    @Override
    public void showBannerAd()
    {
        run(() -> {
            // Created and loaded once, at the bottom of the screen over the game's view.
            if(mBanner == null)
            {
                mBanner = IronSource.createBanner(this, getBannerSize());
                // The listener is set and mBanner assigned before loadBanner, because
                // onBannerAdLoaded reads mBanner.
                mBanner.setBannerListener(this);
                addContentView(mBanner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
                IronSource.loadBanner(mBanner);
            }

            mBanner.setVisibility(View.VISIBLE);
            // Visibility is sent on every call, even when the banner was already showing.
            runOnGLThread(() -> JNIHelper.handleBannerAdVisible(true));
        });
    }

    @Override
    public void hideBannerAd()
    {
        // Also works before any show: with no banner, only the false visibility is sent.
        run(() -> {
            if(mBanner != null)
            {
                mBanner.setVisibility(View.GONE);
            }

            runOnGLThread(() -> JNIHelper.handleBannerAdVisible(false));
        });
    }

    /**
     * mBanner is set here because loading only starts after it is assigned. For example, a 320 by
     * 50 banner at density 1.5 is sent as 480.0 by 75.0.
     */
    @Override
    public void onBannerAdLoaded()
    {
        // Sent to the game in pixels.
        final float density = getResources().getDisplayMetrics().density;
        final ISBannerSize size = mBanner.getSize();

        runOnGLThread(() -> JNIHelper.handleBannerAdLoaded(size.getWidth() * density, size.getHeight() * density));
    }

}
