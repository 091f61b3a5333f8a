// Stand-in for Facebook's app events: keeps each logged event with its parameters (null when none).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {

    public static final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("Facebook", "logEvent " + eventName + " " + parameters);
        events.add(Pair.create(eventName, parameters));
    }
}
