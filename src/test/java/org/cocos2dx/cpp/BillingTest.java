/*
 * Tests BillingActivity against a billing client that never takes payment. A started flow comes
 * back as the failure alert, and unknown items never reach Play. Paid purchases are passed
 * straight into onPurchasesUpdated, and restore reads ownedPurchases. Completion reaches the game
 * after a delay, so the looper is moved in steps.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.Collections;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BillingTest extends GameActivityTestBase {

    /**
     * Builds a Purchase from order JSON holding only productId and purchaseToken; the signature
     * text is arbitrary.
     */
    private static Purchase paid(String gSKU, String token) throws JSONException {
        return new Purchase("{\"productId\":\"" + gSKU + "\",\"purchaseToken\":\"" + token + "\"}", "signature");
    }

    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void unpaidPurchaseShowsAnAlertAndReachesNoGame() {
        JNIHelper.startPurchase("COINS_500", "player-1");
        idle(1000);
        // The game SKU is matched to the Play SKU regardless of case, and the payload becomes the
        // account id.
        assertEquals("com.randomlogicgames.guesstheemojimovies.coins500", BillingClient.flows.get(0).getSku());
        assertEquals("player-1", BillingClient.flows.get(0).getAccountId());
        assertEquals("The purchase could not be completed.", alertMessage());
        assertTrue(nativeCalls().isEmpty());
    }

    @Test
    public void unknownItemShowsAnAlert() {
        JNIHelper.startPurchase("gold_bar", "");
        idle(0);
        assertTrue(BillingClient.flows.isEmpty());
        assertEquals("This item is not available.", alertMessage());
    }

    @Test
    public void paidConsumableIsConsumedThenReachesTheGame() throws JSONException {
        Purchase purchase = paid("com.randomlogicgames.guesstheemojimovies.coins100", "t1");
        BillingClient.ownedPurchases.add(purchase);
        activity.onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(purchase));
        // Consumption removes the owned purchase at once, but handlePurchaseComplete arrives only
        // after 500 ms, as idle(499) then idle(1) shows.
        assertTrue(BillingClient.ownedPurchases.isEmpty());
        idle(499);
        assertTrue(nativeCalls().isEmpty());
        idle(1);
        assertEquals("[handlePurchaseComplete(coins_100)]", nativeCalls().toString());
    }

    @Test
    public void cancelGivesNothing() {
        // USER_CANCELED with a null list shows no alert and tells the game nothing.
        activity.onPurchasesUpdated(BillingClient.BillingResponse.USER_CANCELED, null);
        idle(1000);
        assertNull(alertMessage());
        assertTrue(nativeCalls().isEmpty());
    }

    @Test
    public void restoreBringsBackOnlyNonConsumables() throws JSONException {
        BillingClient.ownedPurchases.add(paid("com.randomlogicgames.guesstheemojimovies.coins100", "t1"));
        BillingClient.ownedPurchases.add(paid("com.randomlogicgames.guesstheemojimovies.removeads", "t2"));
        JNIHelper.restorePurchase();
        idle(500);
        // The consumable coins100 is skipped; only removeads comes back, as remove_ads.
        assertEquals("[handlePurchaseComplete(remove_ads)]", nativeCalls().toString());
    }
}
