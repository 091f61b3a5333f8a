// Stand-in for Facebook's AccessToken: the signed-in user, with the profile that the stand-in's
// login screen answered, which GraphRequest reads.
package com.facebook;

import java.util.Date;

import org.json.JSONObject;

public class AccessToken {

    private static AccessToken sCurrent;

    final JSONObject profile;
    private final String mUserId;
    private final Date mExpires;

    public AccessToken(String userId, JSONObject profile, Date expires) {
        mUserId = userId;
        this.profile = profile;
        mExpires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public String getUserId() {
        return mUserId;
    }

    public boolean isExpired() {
        return new Date().after(mExpires);
    }
}
