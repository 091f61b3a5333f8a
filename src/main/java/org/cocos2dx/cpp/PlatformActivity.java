/*
 * Concrete game activity that finishes setup after the superclasses' onCreate. It gets Firebase
 * Analytics, configures the Kochava tracker with consent handling and attribution forwarding, and
 * registers for deltaDNA push notifications. It also supplies the Firebase event, store rating and
 * consent methods that the abstract classes declare, and each of these posts its work through
 * run().
 */
package org.cocos2dx.cpp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.deltadna.android.sdk.notifications.DDNANotifications;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.kochava.base.AttributionUpdateListener;
import com.kochava.base.ConsentStatusChangeListener;
import com.kochava.base.Tracker;

public class PlatformActivity extends BillingActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Tracker.configure(new Tracker.Configuration(getApplicationContext())

                .setAppGuid("YOUR_KOCHAVA_APP_GUID")

                .setLogLevel(3)

                .setIntelligentConsentManagement(true)

                .setConsentStatusChangeListener(new ConsentStatusChangeListener()
                {
                    // When consent is granted or not required, nothing happens. When it is
                    // required, native code is asked on the GL thread to prompt the user;
                    // notifyConsent, reached through JNIHelper.notifyConsent, sets the result.
                    @Override
                    public void onConsentStatusChange()
                    {
                        // Check for consent
                        if(Tracker.isConsentGrantedOrNotRequired())
                        {

                        }

                        // If the SDK requires consent so present a dialog to the user
                        else if(Tracker.isConsentRequired())
                        {
                            runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    JNIHelper.handlePromptConsent();
                                }
                            });
                        }
                    }
                })

                .setAttributionUpdateListener(new AttributionUpdateListener()
                {
                    @Override
                    public void onAttributionUpdated(String attribution)
                    {
                        // The attribution text goes to DDNAActivity.kochavaAttribution, which
                        // records it as a deltaDNA event.
                        kochavaAttribution(attribution);
                    }
                }));

        DDNANotifications.register(this);
    }

    @Override
    public void trackFirebaseEvent(final String eventName) {
        // Logs the named event with no parameters.
        run(()-> mFirebaseAnalytics.logEvent(eventName, null));
    }

    @Override
    public void rateApp() {
        run(
                ()-> {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The store page is found by this app's own package name.
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));

                    // Ignored on a device with no app for the market scheme.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
        );

    }


    @Override
    public void notifyConsent(int consent) {
        run(
                () ->{
                    // Only the value 1 grants consent; 0 or any other value withholds it, and the
                    // tracker and IronSource both get the same choice.
                    if (consent == 1)
                    {
                        Tracker.setConsentGranted(true);
                        IronSource.setConsent(true);
                    }
                    else
                    {
                        Tracker.setConsentGranted(false);
                        IronSource.setConsent(false);
                    }
                }
        );
    }

}
