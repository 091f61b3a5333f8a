/*
 * Base Android activity that connects the game to the deltaDNA SDK and to Facebook app events.
 * Calls from the game are posted through mHandler, so the SDK work runs on the thread that created
 * the activity. Results meant for native code, such as engagement parameters and deep links, go
 * back through runOnGLThread to JNIHelper. onCreate starts the SDK and onDestroy stops it.
 * onResume picks up a deep link that NotificationInteractionReceiver stored while no activity was
 * running, and event parameters arrive as JSON object text whose top-level keys become parameters.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.deltadna.android.sdk.DDNA;
import com.deltadna.android.sdk.Engagement;
import com.deltadna.android.sdk.Event;
import com.deltadna.android.sdk.ImageMessage;
import com.deltadna.android.sdk.listeners.EngageListener;
import com.facebook.appevents.AppEventsLogger;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class DDNAActivity extends Cocos2dxActivity {

    /**
     * Created with the activity, so it is bound to the main thread's looper, where Android
     * constructs activities; run() and the delayed steps here and in the subclasses post through
     * it.
     */
    protected Handler mHandler = new Handler();

    // DDNA Engage Request Code
    private static final int DDNA_REQUEST_CODE = 444;

    /**
     * Queues the runnable and returns at once, so callers on any thread, such as the GL thread,
     * get their work done later on the handler's thread in posting order.
     */
    public void run(Runnable runnable)
    {
        mHandler.post(runnable);
    }

    /**
     * Receives the responses to engagementWithDecisionPoint; a failed engagement, and any error,
     * is dropped with no effect.
     */
    private EngageListener mEngageListener = new EngageListener() {
        @Override
        public void onCompleted(Engagement engagement) {
            if (!engagement.isSuccessful()) {
                return;
            }

            // An image message is prepared first and shown by mPrepareListener once preparation
            // finishes; a null result means there is no image to show.
            final ImageMessage message = ImageMessage.create(engagement);

            if(message != null) {
                message.prepare(mPrepareListener);
            }

            try {
                JSONObject json = engagement.getJson();


                // Only a response with a parameters entry reaches native code; the entry is turned
                // into JSON text with toString() and sent together with the decision point name.
                if(json.has("parameters"))
                {
                    final String dp = engagement.getDecisionPoint();
                    final String params = json.get("parameters").toString();

                    runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JNIHelper.handleGameParameterChanged(dp, params);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable throwable) {

        }
    };

    /**
     * Shows a prepared image message on the handler thread with request code 444; a failed
     * preparation shows nothing.
     */
    private ImageMessage.PrepareListener mPrepareListener = new ImageMessage.PrepareListener() {
        @Override
        public void onPrepared(final ImageMessage message) {

            DDNAActivity.this.run(() -> message.show(DDNAActivity.this, DDNA_REQUEST_CODE));
        }

        @Override
        public void onError(Throwable throwable) {

        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The SDK is initialised before any DDNA.instance() call in this class, and the settings
        // change below is made before startSdk is called.
        DDNA.initialise(new DDNA.Configuration(
                getApplication(),
                "YOUR_DDNA_ENVIRONMENT_KEY",
                "https://collect.example/collect/api",
                "https://engage.example")
                .clientVersion("4.11g")
        );

        // Turns off the SDK's automatic new-player event on first run.
        DDNA.instance().getSettings().setOnFirstRunSendNewPlayerEvent(false);

        DDNA.instance().startSdk();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Waits 2000 ms after resume before reading the stored link, and passDeepLink adds 500 ms
        // more, so a stored link reaches native code about 2.5 s after the activity resumes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(DDNAActivity.this);

                String link = sp.getString("pendingDeepLink", "");

                if(!TextUtils.isEmpty(link))
                {
                    // The stored link is cleared before it is passed on, so it is delivered only
                    // once even if the activity resumes again.
                    sp.edit().putString("pendingDeepLink","").apply();

                    passDeepLink(link);
                }
            }
        }, 2000);
    }

    @Override
    public void onDestroy()
    {
        // The SDK is stopped before the superclass tears down the activity, unless a newer game
        // activity has started it again.
        if (GameActivity.getActivity() == this)
            DDNA.instance().stopSdk();

        super.onDestroy();
    }

    /**
     * Records a deltaDNA event named e, then hands the same name and parameters to trackEvent for
     * Facebook. An empty p records the event with no parameters, and text that is not a JSON
     * object is logged and also records it with none.
     */
    public void trackEventDDNA(final String e, final String p)
    {
        DDNAActivity.this.run(() -> {
            Event event = new Event(e);

            if(!p.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonobject = new JSONObject(p);

                    Iterator<String> iterator = jsonobject.keys();

                    while (iterator.hasNext())
                    {
                        String key = iterator.next();
                        // Each top-level key becomes one parameter holding its parsed value;
                        // nested values are not flattened.
                        event.putParam(key, jsonobject.get(key));

                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            DDNA.instance().recordEvent(event);

            // trackEvent posts its own runnable, so the Facebook log runs in a later handler pass
            // than the deltaDNA record.
            trackEvent(e, p);

        });
    }

    /**
     * Builds an engagement for decision point d with the same parameter handling as trackEventDDNA
     * and sends it with mEngageListener, which handles the response.
     */
    public void engagementWithDecisionPoint(final String d, final String p)
    {
        DDNAActivity.this.run(() -> {
            Engagement engagement = new Engagement(d);

            if(!p.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonobject = new JSONObject(p);

                    Iterator<String> iterator = jsonobject.keys();

                    while (iterator.hasNext())
                    {
                        String key = iterator.next();
                        engagement.putParam(key, jsonobject.get(key));

                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            DDNA.instance().requestEngagement(engagement, mEngageListener);
        });
    }

    /**
     * Delivers a link to native code on the GL thread after a 500 ms delay; onResume calls it, and
     * so does NotificationInteractionReceiver when a game activity is running.
     */
    protected void passDeepLink(final String link)
    {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        JNIHelper.handleDDNADeepLink(link);
                    }
                });
            }
        }, 500);
    }

    public boolean isTablet()
    {
        // Masks out the screen size bits; large and extra-large layouts compare at or above
        // SCREENLAYOUT_SIZE_LARGE and count as tablets, while small and normal do not.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public String getUTCTimestamp()
    {
        // Locale.US keeps ASCII digits and the GMT zone gives UTC, so the result is a 19-character
        // text: year-month-day, a space, then hour:minute:second on a 24-hour clock.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return simpleDateFormat.format(Calendar.getInstance().getTime());
    }

    public void alert(final String message)
    {
        DDNAActivity.this.run(new Runnable()
        {
            public void run()
            {
                // The OK button has no listener, so it only closes the dialog.
                new AlertDialog.Builder(DDNAActivity.this)
                        .setTitle("Emoji Movies")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
    }

    /**
     * Logs a Facebook app event named e, with no parameters when p is empty. Otherwise only
     * top-level String, Integer, Double and Boolean values are copied into the Bundle. For
     * {"level":3,"mode":"easy","tags":[1]}, level goes in with putInt, mode goes in with
     * putString, and tags is left out. Text that does not parse logs nothing.
     */
    public void trackEvent(final String e, final String p)
    {
        DDNAActivity.this.run(() -> {

            try
            {
                AppEventsLogger logger = AppEventsLogger.newLogger(this);

                if(TextUtils.isEmpty(p))
                {
                    logger.logEvent(e);
                }
                else
                {
                    JSONObject jsonobject = new JSONObject(p);

                    Iterator<String> iterator = jsonobject.keys();

                    Bundle b = new Bundle();

                    while (iterator.hasNext()) {
                        String key = iterator.next();

                        // The runtime class of the parsed value picks the Bundle setter; a value
                        // of any other class, such as a nested object, an array or JSON null, is
                        // skipped.
                        Class valClass = jsonobject.get(key).getClass();

                        if(valClass == String.class)
                        {
                            b.putString(key, jsonobject.getString(key));
                        }
                        else if(valClass == Integer.class)
                        {
                            b.putInt(key, jsonobject.getInt(key));
                        }
                        else if(valClass == Double.class)
                        {
                            b.putDouble(key, jsonobject.getDouble(key));
                        }
                        else if(valClass == Boolean.class)
                        {
                            b.putBoolean(key, jsonobject.getBoolean(key));
                        }
                    }

                    logger.logEvent(e, b);

                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        });
    }

    public void trackInterstitialAdView()
    {
        DDNAActivity.this.run(() -> {

            // The timestamp is taken when the runnable runs on the handler thread, not when the
            // method is called.
            Event event = new Event("interstitialAdView");

            event.putParam("interstitialViewTimestamp", getUTCTimestamp());

            DDNA.instance().recordEvent(event);

        });
    }

    public void trackFacebookLogin(final String email, final String gender, final String ageRange)
    {
        DDNAActivity.this.run(() -> {

            // Any gender other than male, in any letter case, is sent as FEMALE, and that includes
            // an empty value.
            String genderAdjusted = gender.equalsIgnoreCase("male") ? "MALE" : "FEMALE";

            Event event = new Event("facebookLogin");

            // An empty or null email is sent as NOT_AVAILABLE, while ageRange is sent unchanged.
            event.putParam("email", TextUtils.isEmpty(email) ? "NOT_AVAILABLE" : email);
            event.putParam("gender", genderAdjusted);
            event.putParam("ageRange", ageRange);

            DDNA.instance().recordEvent(event);

        });
    }


    /**
     * Turns attribution JSON text into a kochavaAttribution event. Empty text records nothing, and
     * so does text that does not parse, because the exception skips recordEvent.
     */
    public void kochavaAttribution(final String attribution)
    {
        DDNAActivity.this.run(() -> {

            try
            {
                if(TextUtils.isEmpty(attribution))
                {
                    return;
                }

                JSONObject jsonObject = new JSONObject(attribution);

                Event event = new Event("kochavaAttribution");

                // A missing key is sent as the text nil rather than being left out, so a recorded
                // event carries all four of these parameters.
                String acquisitionChannel = jsonObject.has("network") ? jsonObject.getString("network") : "nil";
                event.putParam("acquisitionChannel", acquisitionChannel);

                String tracker = jsonObject.has("tracker") ? jsonObject.getString("tracker") : "nil";
                event.putParam("kvAttrAdID", tracker);

                String clickID = jsonObject.has("ko_click_id") ? jsonObject.getString("ko_click_id") : "nil";
                event.putParam("kvAttrClickID", clickID);

                String siteID = jsonObject.has("site") ? jsonObject.getString("site") : "nil";
                event.putParam("kvAttrSiteID", siteID);

                if(jsonObject.has("date")){
                    // The date is read in JDBC escape form "yyyy-[m]m-[d]d hh:mm:ss[.f...]" in the
                    // device's time zone; a date in any other form is left out.
                    try {
                        Timestamp timestamp = Timestamp.valueOf(jsonObject.getString("date"));
                        event.putParam("kvAttrTimestamp", timestamp);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                DDNA.instance().recordEvent(event);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        });
    }

}
