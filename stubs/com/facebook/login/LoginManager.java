// Stand-in for Facebook's LoginManager: starts the stand-in's login screen for a result. That
// result is the user's answer: OK with the extra "profile" (the user's profile as JSON: id, email,
// gender, age_range) signs that user in for 60 days and calls onSuccess; anything else onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;

    private static final LoginManager sInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("profile") == null) {
                callback.onCancel();
                return;
            }
            try {
                JSONObject profile = new JSONObject(data.getStringExtra("profile"));
                AccessToken token = new AccessToken(profile.optString("id"), profile,
                        new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60)));
                AccessToken.setCurrentAccessToken(token);
                Log.i("Facebook", "logged in " + profile);
                callback.onSuccess(new LoginResult(token));
            } catch (JSONException e) {
                callback.onError(new FacebookException(e));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i("Facebook", "login screen for " + permissions);
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }
}
