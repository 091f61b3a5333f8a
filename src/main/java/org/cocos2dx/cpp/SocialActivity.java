/*
 * Connects the game to Facebook login, a share or invite chooser, a support email and a privacy
 * web page. Facebook login results reach the callback registered in onCreate only because
 * onActivityResult forwards them to mCallbackManager. A successful login, or an existing unexpired
 * token in connectFB, leads to fetchEmail, which queries the Graph "me" node and passes the
 * prefixed id and email to JNIHelper on the GL thread. An AsyncTask started in onCreate fills
 * mAdId, which requestUserData later reads.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.deltadna.android.sdk.DDNA;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.kochava.base.Tracker;

import java.util.Arrays;

import org.json.JSONObject;

public abstract class SocialActivity extends DDNAActivity
{
	/**
	 * Created in onCreate and fed by onActivityResult; the login callback only fires if both
	 * happen.
	 */
	private CallbackManager mCallbackManager;
	/**
	 * Empty until AdIdTask completes, and stays empty if the lookup fails.
	 */
	private String mAdId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Created before the callback is registered and before any login can start, since
		// onActivityResult dereferences it.
		mCallbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
		    @Override
		    public void onSuccess(LoginResult loginResult) {
		    	runOnGLThread(new Runnable()
		    	{
		    		@Override
		    		public void run()
		    		{
		    			fetchEmail();
		    		}
		    	});
		    }

		    @Override
		    public void onCancel() {
		    }

		    @Override
		    public void onError(FacebookException exception) {
		    }
		});

		// Started on every onCreate; the result reaches mAdId only through onPostExecute.
		new AdIdTask().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the login activity's result to the Facebook SDK so it can invoke the registered
		// callback.
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void connectFB()
	{
		run(new Runnable()
		{
			@Override
			public void run()
			{	
				AccessToken accessToken = AccessToken.getCurrentAccessToken();
				
				// Reuse a still valid session, otherwise start the login flow
				if (accessToken != null && !accessToken.isExpired())
				{
					fetchEmail();
				}
				else
				{
					LoginManager.getInstance().logInWithReadPermissions
					(
						SocialActivity.this, Arrays.asList("public_profile", "email")
					);
				}
			}
		});
	}

	/**
	 * Reads the current token when called, so it assumes a login has already succeeded or a valid
	 * token exists.
	 */
	void fetchEmail()
	{
		final GraphRequest request = GraphRequest.newMeRequest
        (
        	AccessToken.getCurrentAccessToken(),
            new GraphRequest.GraphJSONObjectCallback()
    		{
	            @Override
	            public void onCompleted(JSONObject object, GraphResponse response)
	            {
	            	try
	            	{
						// The fields are read from the raw response JSON rather than from the
						// parsed object argument.
						final JSONObject rawResponse = response.getJSONObject();

						// getString throws JSONException when "id" is absent; the catch below then
						// prints it and handleLoginSuccess is never called.
						final String fbId = rawResponse.getString("id");
						final String email = rawResponse.has("email") ? rawResponse.getString("email") : "";
						final String gender = rawResponse.has("gender") ? rawResponse.getString("gender") : "";
						final JSONObject ageRangeObj = rawResponse.has("age_range") ? rawResponse.getJSONObject("age_range") : null;

						// Missing email or gender become empty strings, while a missing age range
						// is sent as NOT_AVAILABLE.
						trackFacebookLogin(email, gender, ageRangeObj != null ? ageRangeObj.toString() : "NOT_AVAILABLE");
						
						runOnGLThread(new Runnable()
				    	{
				    		@Override
				    		public void run()
				    		{
				    			// The id is prefixed, so Graph id 123 is reported as "fb123".
				    			JNIHelper.handleLoginSuccess("fb"+fbId, email);
				    		}
				    	});
	            	}
		    		catch (Exception e)
					{
		    			e.printStackTrace();
					}
	           }
	        }
        );
        
        final Bundle parameters = new Bundle();
        // Only these fields are requested; email, gender and age_range may still be missing from
        // the reply and are checked with has() above.
        parameters.putString("fields", "id, email, gender, age_range");
        request.setParameters(parameters);
        request.executeAsync();
	}

	public void emailLogin()
	{}

	public void inviteFriends()
	{
		share(false);
	}

	public void share(final boolean share)
	{		
		run(new Runnable()
		{
			@Override
			public void run()
			{
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra
				(
					Intent.EXTRA_TEXT,
					"Check out this awesome new app! Guess The Emoji Movies on the App Store! http://link.example/emoji"
				);
				sendIntent.setType("text/plain");
				// The same plain-text chooser serves both uses; inviteFriends passes false, which
				// selects the "Invite Friends" title.
				startActivity(Intent.createChooser(sendIntent, share ? "Share" : "Invite Friends"));
			}
		});
	}

	public void help(final String uID)
	{
		run(new Runnable()
		{
			@Override
			public void run()
			{
				String dev = Build.MANUFACTURER + " " + Build.MODEL;
				String os = "Android " + Build.VERSION.RELEASE;
				String ver = "";
				
				try
				{
					// If this lookup fails, ver stays empty and the email is still composed.
					ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				// The leading blank lines leave room for the user's message above the diagnostic
				// block.
				String body = String.format
				(
					"\n\n\n\n\n-----------\n\nUID: %s\nVER: %s\nDEV: %s\nOS: %s",
					uID,
					ver,
					dev,
					os
				);
				
				Intent i = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type limits the chooser to apps that handle email.
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@studio.example"});
				i.putExtra(Intent.EXTRA_SUBJECT, "Emoji Movies Feedback (Android)");
				i.putExtra(Intent.EXTRA_TEXT, body);
				startActivity(Intent.createChooser(i, "Choose your Email application..."));
			}
		});
	}

	public void requestUserData()
	{
		run(new Runnable()
		{
			@Override
			public void run()
			{
				String kochavaId = Tracker.getDeviceId();
				String ddnaId = DDNA.instance().getUserId();
				// The Facebook id falls back only when there is no token, while the Kochava and
				// deltaDNA ids below also fall back when empty.
				String fbId = AccessToken.getCurrentAccessToken() != null ? AccessToken.getCurrentAccessToken().getUserId() : "NOT_AVAILABLE";
				String adId = TextUtils.isEmpty(mAdId) ? "NOT_AVAILABLE" : mAdId;

				String queryStr = 
					"kochavaid=" + (TextUtils.isEmpty(kochavaId) ? "NOT_AVAILABLE" : kochavaId) +
					"&ddnaid=" + (TextUtils.isEmpty(ddnaId) ? "NOT_AVAILABLE" : ddnaId) +
					"&idfa=" + adId + 
					"&fbid=" + fbId +
					"&package=" + getPackageName() +
					"&os=ANDROID";

				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/?" + queryStr));

				startActivity(browserIntent);
			}
		});
	}

	// Looks up the advertising id off the main thread
	private class AdIdTask extends AsyncTask<Void, Void, String>
	{
		@Override
		protected String doInBackground(Void... params)
		{
			try
			{
				// Any exception, for example from missing Play services, yields an empty string
				// instead of failing the task.
				return AdvertisingIdClient.getAdvertisingIdInfo(SocialActivity.this).getId();
			}
			catch (Exception e)
			{
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Runs on the main thread once doInBackground returns.
			mAdId = result;
		}
	}
}
