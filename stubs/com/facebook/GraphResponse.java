// Stand-in for Facebook's Graph API response.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject mJson;

    GraphResponse(JSONObject json) {
        mJson = json;
    }

    public JSONObject getJSONObject() {
        return mJson;
    }
}
