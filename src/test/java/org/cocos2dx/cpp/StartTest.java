/*
 * Checks what launching PlatformActivity sets up: the static current activity, and a four-product
 * catalogue indexed from 1 that any SKU finds regardless of case. It also checks that DDNA,
 * IronSource and Kochava have started and that push registration happened once. Destroy undoes
 * this unless a newer activity has already replaced the older one.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;

import com.deltadna.android.sdk.DDNA;
import com.ironsource.mediationsdk.IronSource;
import com.kochava.base.Tracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends GameActivityTestBase {

    @Test
    public void startsWithProductsAndServicesAndStopsOnDestroy() {
        assertSame(activity, GameActivity.getActivity());
        assertEquals(4, activity.mIProducts.size());
        IProduct first = activity.mIProducts.get(0);
        assertEquals(1, first.index);
        assertEquals("coins_100", first.iSKU);
        assertTrue(first.consumable);
        assertEquals(4, activity.mIProducts.get(3).index);
        assertFalse(activity.mIProducts.get(3).consumable);
        assertSame(first, activity.getBillingProductByISKU("COINS_100"));
        assertSame(first, activity.getBillingProductByGSKU(first.gSKU.toUpperCase()));
        assertSame(first, activity.getBillingProductByASKU("Coins100"));
        // coins_7 is not in the catalogue, so the lookup gives null.
        assertNull(activity.getBillingProductByISKU("coins_7"));

        assertTrue(DDNA.instance().started);
        assertTrue(DDNA.instance().events.isEmpty());
        assertEquals("YOUR_IRONSOURCE_APP_KEY", IronSource.appKey);
        assertTrue(IronSource.resumed);
        assertNotNull(Tracker.configuration);
        // A single onRegistered log means registration ran once for the launch.
        assertEquals(1, ShadowLog.getLogsForTag("onRegistered").size());

        controller.destroy();
        assertNull(GameActivity.getActivity());
        assertFalse(DDNA.instance().started);
    }

    @Test
    public void olderInstanceDestroyedLaterLeavesTheNewerOneRunning() {
        PlatformActivity newer = Robolectric.buildActivity(PlatformActivity.class).setup().get();
        // Destroying the older instance keeps the newer one as the current activity and leaves
        // DDNA started.
        controller.destroy();
        assertSame(newer, GameActivity.getActivity());
        assertTrue(DDNA.instance().started);
    }
}
