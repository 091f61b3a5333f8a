/*
 * Abstract game activity that JNIHelper's forwarding methods reach through getActivity(). It keeps
 * a static reference to the current instance, which JNIHelper and the broadcast receivers read,
 * and it declares the ad, purchase and consent methods that subclasses supply. On create it loads
 * the product catalog from a raw JSON resource into mIProducts, which the three SKU lookups
 * search. Completed purchases are passed to native code on the GL thread, and a daily rewards
 * alarm can be scheduled through run().
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.randomlogicgames.guesstheemojimovies.R;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GameActivity extends RewardVideoActivity {

    private static GameActivity sGameActivity = null;

    protected ArrayList<IProduct> mIProducts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        // Set before super.onCreate, so the superclasses' setup, and anything it triggers, already
        // finds this instance.
        sGameActivity = this;

        super.onCreate(bundle);

        loadBillingProducts();
    }

    public static GameActivity getActivity()
    {
        return sGameActivity;
    }

    @Override
    public void onDestroy()
    {
        // super.onDestroy runs first because DDNAActivity.onDestroy stops the SDK only while
        // getActivity() still returns this instance.
        super.onDestroy();

        // Cleared after teardown, unless a newer instance has taken over. From then on, receivers
        // store deep links or post notifications instead.
        if (sGameActivity == this)
            sGameActivity = null;
    }

    /**
     * Fills mIProducts from the products raw resource, a JSON array of objects that each need all
     * eight listed fields. Any failure returns false, and products added before the failing entry
     * stay in the list.
     */
    private boolean loadBillingProducts()
    {
        try
        {
            InputStream is = getResources().openRawResource(R.raw.products);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String json = new String(buffer, "UTF-8");

            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0, l = jsonArray.length(); i < l; i++)
            {
                JSONObject obj = jsonArray.getJSONObject(i);

                // index is the 1-based position in the array, so the first entry gets 1.
                mIProducts.add(new IProduct(i+1,
                        obj.getString("iSKU"),
                        obj.getString("gSKU"),
                        obj.getString("aSKU"),
                        obj.getString("title"),
                        obj.getBoolean("consumable"),
                        obj.getString("type"),
                        obj.getDouble("price"),
                        obj.getInt("amount")));
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns the first product whose iSKU matches, ignoring case, or null if none does; the two
     * methods below do the same for gSKU and aSKU.
     */
    protected IProduct getBillingProductByISKU(String sku)
    {
        for(IProduct item : mIProducts)
        {
            if(item.iSKU.equalsIgnoreCase(sku))
            {
                return item;
            }
        }

        return null;
    }

    protected IProduct getBillingProductByGSKU(String sku)
    {
        for(IProduct item : mIProducts)
        {
            if(item.gSKU.equalsIgnoreCase(sku))
            {
                return item;
            }
        }

        return null;
    }

    protected IProduct getBillingProductByASKU(String sku)
    {
        for(IProduct item : mIProducts)
        {
            if(item.aSKU.equalsIgnoreCase(sku))
            {
                return item;
            }
        }

        return null;
    }


    /**
     * Tells native code about a completed purchase on the GL thread, 500 ms after the call.
     */
    void handlePurchaseSuccess(final String productId)
    {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        JNIHelper.handlePurchaseComplete(productId);
                    }
                });
            }
        }, 500);
    }

    //Platform specific interface
    public abstract void showInterstitial();

    public abstract void notifyConsent(int consent);

    public abstract void showBannerAd();
    public abstract void hideBannerAd();
    public abstract float getBannerAdHeight();

    public abstract void startPurchase(final String itemID, final String payload);
    public abstract void restorePurchase();
    public abstract void rateApp();

    /**
     * Sets a one-shot alarm timeValue seconds ahead that broadcasts to
     * DailyRewardsNotificationReciever; for example, 3600 gives 3,600,000 ms. The pending intent
     * keeps request code 1, so a new call replaces an alarm still pending. The product is computed
     * in int, so values above 2,147,483 seconds overflow.
     */
    public void scheduleDailyRewardsNotification(final int timeValue)
    {
        run(new Runnable() {
            @Override
            public void run() {
                AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(GameActivity.this, 1, new Intent(GameActivity.this, DailyRewardsNotificationReciever.class),0);
                alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + timeValue * 1000, pendingIntent);
            }
        });

    }

}
