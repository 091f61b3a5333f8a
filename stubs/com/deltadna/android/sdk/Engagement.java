// Stand-in for deltaDNA's Engagement: a decision point with its parameters, and the engage
// server's response once DDNA.requestEngagement has answered it.
package com.deltadna.android.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Engagement {

    public final Map<String, Object> params = new LinkedHashMap<>();

    private final String mDecisionPoint;
    private JSONObject mJson;

    public Engagement(String decisionPoint) {
        mDecisionPoint = decisionPoint;
    }

    public Engagement putParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    void setResponse(String response) {
        try {
            mJson = new JSONObject(response);
        } catch (JSONException e) {
            mJson = null;
        }
    }

    public String getDecisionPoint() {
        return mDecisionPoint;
    }

    public boolean isSuccessful() {
        return mJson != null;
    }

    public JSONObject getJson() {
        return mJson;
    }
}
