// Stand-in for the deltaDNA SDK (analytics and engagement server): keeps each recorded event and
// each engagement, and answers engagements from the campaigns that it holds by decision point.
package com.deltadna.android.sdk;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.deltadna.android.sdk.listeners.EngageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DDNA {

    private static final String TAG = "deltaDNA";

    private static DDNA sInstance;

    /**
     * The engage server's campaigns: decision point to response text. A decision point with none
     * gets a successful empty response; a response that is not JSON fails.
     */
    public static final Map<String, String> campaigns = new HashMap<>();

    public final List<Event> events = new ArrayList<>();
    public final List<Engagement> engagements = new ArrayList<>();
    public boolean started;

    private final Settings mSettings = new Settings();
    private final String mUserId;
    private boolean mFirstRun;

    private DDNA(Configuration configuration) {
        SharedPreferences prefs = configuration.application.getSharedPreferences(TAG, 0);
        String userId = prefs.getString("userId", null);

        mFirstRun = userId == null;
        if (mFirstRun) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("userId", userId).apply();
        }
        mUserId = userId;
        Log.i(TAG, "initialise " + configuration.environmentKey + " collect " + configuration.collectUrl
                + " engage " + configuration.engageUrl + " client " + configuration.clientVersion + " user " + userId);
    }

    public static DDNA initialise(Configuration configuration) {
        sInstance = new DDNA(configuration);
        return sInstance;
    }

    public static DDNA instance() {
        return sInstance;
    }

    public Settings getSettings() {
        return mSettings;
    }

    public String getUserId() {
        return mUserId;
    }

    public void startSdk() {
        started = true;
        Log.i(TAG, "startSdk");
        if (mFirstRun && mSettings.onFirstRunSendNewPlayerEvent) {
            recordEvent(new Event("newPlayer"));
        }
        mFirstRun = false;
    }

    public void stopSdk() {
        started = false;
        Log.i(TAG, "stopSdk");
    }

    /**
     * Events are only logged and kept in memory here, unlike the deltaDNA SDK, which sends them to
     * the collect server.
     */
    public void recordEvent(Event event) {
        Log.i(TAG, "recordEvent " + event.name + " " + event.params);
        events.add(event);
    }

    /**
     * Answers at once on the caller's thread, before this method returns, and never calls onError,
     * unlike the deltaDNA SDK, which asks the engage server over the network and answers later.
     */
    public void requestEngagement(Engagement engagement, EngageListener listener) {
        String response = campaigns.get(engagement.getDecisionPoint());
        Log.i(TAG, "requestEngagement " + engagement.getDecisionPoint() + " " + engagement.params + " -> " + response);
        engagements.add(engagement);
        engagement.setResponse(response == null ? "{}" : response);
        listener.onCompleted(engagement);
    }

    public static class Configuration {

        final Application application;
        final String environmentKey;
        final String collectUrl;
        final String engageUrl;
        String clientVersion;

        public Configuration(Application application, String environmentKey, String collectUrl, String engageUrl) {
            this.application = application;
            this.environmentKey = environmentKey;
            this.collectUrl = collectUrl;
            this.engageUrl = engageUrl;
        }

        public Configuration clientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }
    }

    public static class Settings {

        boolean onFirstRunSendNewPlayerEvent = true;

        public void setOnFirstRunSendNewPlayerEvent(boolean send) {
            onFirstRunSendNewPlayerEvent = send;
        }
    }
}
