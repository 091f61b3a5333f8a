// Stand-in for deltaDNA's ImageMessage: made from an engagement whose response holds an "image";
// showing it starts the message screen for a result, with the image's JSON.
package com.deltadna.android.sdk;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public class ImageMessage {

    public static final String ACTION_SHOW = "com.deltadna.android.sdk.IMAGE_MESSAGE";

    private final JSONObject mImage;

    private ImageMessage(JSONObject image) {
        mImage = image;
    }

    public static ImageMessage create(Engagement engagement) {
        JSONObject json = engagement.getJson();
        return json != null && json.has("image") ? new ImageMessage(json.optJSONObject("image")) : null;
    }

    public void prepare(PrepareListener listener) {
        listener.onPrepared(this);
    }

    public void show(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(ACTION_SHOW).putExtra("image", String.valueOf(mImage)), requestCode);
    }

    public interface PrepareListener {
        void onPrepared(ImageMessage message);

        void onError(Throwable throwable);
    }
}
