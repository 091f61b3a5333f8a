/*
 * Tests Facebook login, the user-data link, the help e-mail, share, invite and rating through
 * JNIHelper by reading back the intents the activity started. connectAs plays the Facebook login
 * screen. When a token is already held, no screen opens and the same user is reported to the game
 * again.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.deltadna.android.sdk.DDNA;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.kochava.base.Tracker;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SocialTest extends GameActivityTestBase {

    /** Runs connectFB and answers the login screen, when it opens, as the user would. */
    private boolean connectAs(int resultCode, String profile) {
        JNIHelper.connectFB();
        idle(0);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // login is null when no login screen was started, as happens when a token is already held.
        if (login != null) {
            assertEquals(LoginManager.ACTION_LOGIN, login.intent.getAction());
            // The profile JSON travels in the result Intent under the profile extra.
            shadowOf(activity).receiveResult(login.intent, resultCode, new Intent().putExtra("profile", profile));
            idle(0);
        }
        return login != null;
    }

    @Test
    public void facebookLoginReachesTheGameAndReusesTheToken() {
        // The game gets fb plus the id, and the email. DDNA gets the gender upper-cased and
        // age_range as its raw JSON text.
        assertTrue(connectAs(Activity.RESULT_OK, "{\"id\":\"42\",\"email\":\"a@b.example\",\"gender\":\"male\",\"age_range\":{\"min\":21}}"));
        assertEquals("facebookLogin", lastEvent().name);
        assertEquals("a@b.example", lastEvent().params.get("email"));
        assertEquals("MALE", lastEvent().params.get("gender"));
        assertEquals("{\"min\":21}", lastEvent().params.get("ageRange"));
        assertEquals("[handleLoginSuccess(fb42, a@b.example)]", nativeCalls().toString());

        // No screen opens this time, yet the game is told again, so there are two native calls.
        assertFalse(connectAs(Activity.RESULT_OK, null));
        assertEquals(2, nativeCalls().size());
    }

    @Test
    public void facebookCancelOrNoIdGivesNothing() {
        // Both a cancel and a profile without an id end with no game call and no DDNA event.
        assertTrue(connectAs(Activity.RESULT_CANCELED, null));
        assertTrue(connectAs(Activity.RESULT_OK, "{\"email\":\"a@b.example\"}"));
        assertTrue(nativeCalls().isEmpty());
        assertTrue(DDNA.instance().events.isEmpty());
    }

    @Test
    public void facebookProfileWithOnlyAnIdFallsBack() {
        // A missing email and age range become NOT_AVAILABLE, and a missing gender is recorded as
        // FEMALE. The game gets an empty email.
        connectAs(Activity.RESULT_OK, "{\"id\":\"7\"}");
        assertEquals("NOT_AVAILABLE", lastEvent().params.get("email"));
        assertEquals("FEMALE", lastEvent().params.get("gender"));
        assertEquals("NOT_AVAILABLE", lastEvent().params.get("ageRange"));
        assertEquals("[handleLoginSuccess(fb7, )]", nativeCalls().toString());
    }

    @Test
    public void userDataLinkCarriesEveryId() {
        JNIHelper.requestUserData();
        idle(0);
        Uri link = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("privacy.example", link.getHost());
        assertEquals(Tracker.getDeviceId(), link.getQueryParameter("kochavaid"));
        assertEquals(DDNA.instance().getUserId(), link.getQueryParameter("ddnaid"));
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), link.getQueryParameter("idfa"));
        // launch clears the Facebook token, so fbid is NOT_AVAILABLE.
        assertEquals("NOT_AVAILABLE", link.getQueryParameter("fbid"));
        assertEquals(activity.getPackageName(), link.getQueryParameter("package"));
        assertEquals("ANDROID", link.getQueryParameter("os"));
    }

    @Test
    public void helpOpensAnEmailChooser() {
        JNIHelper.help("user-9");
        idle(0);
        // The chooser carries the e-mail intent in EXTRA_INTENT; the body lists UID, VER and DEV,
        // then an OS line.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"help@studio.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Emoji Movies Feedback (Android)", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("UID: user-9\nVER: 4.11g\nDEV: "));
        assertTrue(body.contains("\nOS: Android "));
    }

    @Test
    public void shareAndInviteUseTheSameText() {
        JNIHelper.share();
        JNIHelper.inviteFriends();
        idle(0);
        // getNextStartedActivity returns the latest first, so the invite, started second, is read
        // before the share.
        Intent invite = shadowOf(activity).getNextStartedActivity();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share", share.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("Invite Friends", invite.getStringExtra(Intent.EXTRA_TITLE));
        String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Guess The Emoji Movies"));
        assertEquals(text, invite.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateAppOpensTheMarket() {
        JNIHelper.rateApp();
        idle(0);
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // No market app installed: the call is ignored.
        shadowOf(activity.getApplication()).checkActivities(true);
        JNIHelper.rateApp();
        idle(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
