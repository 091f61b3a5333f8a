// Stand-in for Facebook's Graph API "me" request: answers on the main thread from the token's
// profile, with only the fields named in the "fields" parameter. With no token it answers no object.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    private final AccessToken mToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        mToken = token;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /**
     * Builds the answer locally and never reports an error, unlike Facebook's request, which is
     * sent to the Graph API over the network and can come back with an error.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            if (mToken != null) {
                me = new JSONObject();
                for (String field : mParameters.getString("fields", "").split(",")) {
                    try {
                        me.putOpt(field.trim(), mToken.profile.opt(field.trim()));
                    } catch (JSONException e) {
                        throw new FacebookException(e);
                    }
                }
            }
            Log.i("Facebook", "GET /me " + mParameters.getString("fields") + " -> " + me);
            mCallback.onCompleted(me, new GraphResponse(me));
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
