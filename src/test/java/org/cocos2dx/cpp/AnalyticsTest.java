/*
 * Drives the analytics paths through JNIHelper and reads back what reached DDNA, Firebase,
 * Facebook, Kochava and IronSource. It covers events with and without parameters, and engagements
 * that return parameters, an image or nothing. It also covers consent answers, Kochava attribution
 * parsing, and the timestamp and country helpers.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.deltadna.android.sdk.DDNA;
import com.deltadna.android.sdk.Engagement;
import com.deltadna.android.sdk.Event;
import com.deltadna.android.sdk.ImageMessage;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.kochava.base.Tracker;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

public class AnalyticsTest extends GameActivityTestBase {

    @Test
    public void firebaseEventHasNoParams() {
        JNIHelper.trackFirebaseEvent("level_start");
        idle(0);
        assertEquals("level_start", FirebaseAnalytics.events.get(0).first);
        // A Firebase event from the game carries a null bundle, not an empty one.
        assertNull(FirebaseAnalytics.events.get(0).second);
    }

    @Test
    public void ddnaEventGoesToFacebookWithPlainValuesOnly() {
        // All six JSON keys reach DDNA, but Facebook keeps only four: the int, string, double and
        // boolean. 12345678901 is beyond int range and is dropped along with the nested object.
        JNIHelper.trackEventDDNA("levelUp", "{\"level\":3,\"name\":\"x\",\"ratio\":0.5,\"win\":true,\"big\":12345678901,\"nested\":{}}");
        idle(0);
        assertEquals("levelUp", lastEvent().name);
        assertEquals(6, lastEvent().params.size());
        assertEquals(3, lastEvent().params.get("level"));

        Bundle b = AppEventsLogger.events.get(0).second;
        assertEquals("levelUp", AppEventsLogger.events.get(0).first);
        assertEquals(4, b.size());
        assertEquals(3, b.getInt("level"));
        assertEquals("x", b.getString("name"));
        assertEquals(0.5, b.getDouble("ratio"), 0);
        assertTrue(b.getBoolean("win"));
    }

    @Test
    public void emptyOrBrokenParamsGiveTheEventWithoutParams() {
        // Empty and unparsable parameters still send each event, with empty DDNA params and a null
        // Facebook bundle.
        JNIHelper.trackEventDDNA("a", "");
        JNIHelper.trackEventDDNA("b", "not json");
        idle(0);
        assertEquals(2, DDNA.instance().events.size());
        for (Event event : DDNA.instance().events) {
            assertTrue(event.params.isEmpty());
        }
        assertEquals("a", AppEventsLogger.events.get(0).first);
        assertNull(AppEventsLogger.events.get(0).second);
    }

    @Test
    public void engagementParametersReachTheGame() {
        // campaigns holds the response the engagement for this decision point receives.
        DDNA.campaigns.put("shop", "{\"parameters\":{\"discount\":20}}");
        JNIHelper.engagementWithDecisionPoint("shop", "{\"level\":4}");
        idle(0);
        Engagement engagement = DDNA.instance().engagements.get(0);
        assertEquals(4, engagement.params.get("level"));
        // The level argument becomes the engagement's params, while the response's parameters
        // object is forwarded unchanged, with the decision point, to handleGameParameterChanged.
        assertEquals("[handleGameParameterChanged(shop, {\"discount\":20})]", nativeCalls().toString());
    }

    @Test
    public void engagementImageIsShown() {
        DDNA.campaigns.put("popup", "{\"image\":{\"url\":\"x.png\"}}");
        JNIHelper.engagementWithDecisionPoint("popup", "");
        idle(0);
        ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageMessage.ACTION_SHOW, shown.intent.getAction());
        // An image response starts the image activity for result with request code 444 and gives
        // the game no parameter call.
        assertEquals(444, shown.requestCode);
        assertTrue(nativeCalls().isEmpty());
    }

    @Test
    public void failedOrEmptyEngagementGivesTheGameNothing() {
        // A non-JSON body and a decision point with no campaign both end silently: no native call
        // and no image activity.
        DDNA.campaigns.put("broken", "<html>502</html>");
        JNIHelper.engagementWithDecisionPoint("broken", "");
        JNIHelper.engagementWithDecisionPoint("empty", "");
        idle(0);
        assertEquals(2, DDNA.instance().engagements.size());
        assertTrue(nativeCalls().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void consentIsPromptedThenAnsweredInBothSdks() {
        // The prompt is sent during launch, so it sits in launchCalls rather than nativeCalls.
        assertEquals("[handlePromptConsent()]", launchCalls.toString());
        // 1 grants consent in both Kochava and IronSource; 2 withdraws it in both.
        JNIHelper.notifyConsent(1);
        idle(0);
        assertTrue(Tracker.isConsentGrantedOrNotRequired());
        assertTrue(IronSource.consent);
        JNIHelper.notifyConsent(2);
        idle(0);
        assertFalse(Tracker.isConsentGrantedOrNotRequired());
        assertFalse(IronSource.consent);
    }

    @Test
    public void kochavaAttributionIsRecorded() {
        // network maps to acquisitionChannel, tracker to kvAttrAdID and site to kvAttrSiteID. A
        // missing click id becomes nil, and a yyyy-MM-dd HH:mm:ss date becomes a Timestamp.
        Tracker.configuration.attributionUpdateListener.onAttributionUpdated(
                "{\"network\":\"ads\",\"tracker\":\"t1\",\"site\":\"s\",\"date\":\"2024-01-02 03:04:05\"}");
        idle(0);
        assertEquals("kochavaAttribution", lastEvent().name);
        assertEquals("ads", lastEvent().params.get("acquisitionChannel"));
        assertEquals("t1", lastEvent().params.get("kvAttrAdID"));
        assertEquals("nil", lastEvent().params.get("kvAttrClickID"));
        assertEquals("s", lastEvent().params.get("kvAttrSiteID"));
        assertEquals(Timestamp.valueOf("2024-01-02 03:04:05"), lastEvent().params.get("kvAttrTimestamp"));

        Tracker.configuration.attributionUpdateListener.onAttributionUpdated("");
        idle(0);
        // An empty attribution records nothing, so the count stays at the one event from above.
        assertEquals(1, DDNA.instance().events.size());

        // A date not in that form drops only kvAttrTimestamp; the event is still sent.
        Tracker.configuration.attributionUpdateListener.onAttributionUpdated("{\"network\":\"web\",\"date\":\"2024-01-02T03:04:05Z\"}");
        idle(0);
        assertEquals("web", lastEvent().params.get("acquisitionChannel"));
        assertFalse(lastEvent().params.containsKey("kvAttrTimestamp"));
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void timeStampIsGmtAndCountryComesFromTheLocale() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String stamp = JNIHelper.getTimeStamp();
        assertTrue(stamp.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The stamp is parsed as GMT and must be within five seconds of now, which would fail by
        // the zone offset if local time were used.
        assertTrue(Math.abs(format.parse(stamp).getTime() - System.currentTimeMillis()) < 5000);
        // The fr-rCA qualifier gives a locale whose country is CA.
        assertEquals("CA", JNIHelper.getCountryCode());
    }
}
