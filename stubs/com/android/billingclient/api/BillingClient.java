// Stand-in for Google Play Billing (its 1.x-style surface). It answers unpaid: a purchase flow
// ends without payment, and nothing is owned. Owned purchases are kept in ownedPurchases, where
// only a test may put any. Consuming a purchase token answers OK.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    public static final List<Purchase> ownedPurchases = new ArrayList<>();
    public static final List<BillingFlowParams> flows = new ArrayList<>();

    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        mReady = true;
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        Log.i("Billing", "purchase flow for " + params.getSku() + " (" + params.getSkuType() + ", " + params.getAccountId() + "): no payment");
        flows.add(params);
        // Reports ERROR with null purchases at once, on the caller's thread, unlike Play Billing,
        // which opens its purchase screen and reports the result later.
        mListener.onPurchasesUpdated(BillingResponse.ERROR, null);
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(ownedPurchases));
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        ownedPurchases.removeIf(purchase -> purchase.getPurchaseToken().equals(purchaseToken));
        Log.i("Billing", "consumed " + purchaseToken);
        // Answers before returning, unlike Play Billing, whose consume callback comes
        // asynchronously.
        listener.onConsumeResponse(BillingResponse.OK, purchaseToken);
    }

    public static class Builder {

        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
