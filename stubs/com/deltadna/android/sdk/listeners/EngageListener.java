// Stand-in for deltaDNA's engagement callback.
package com.deltadna.android.sdk.listeners;

import com.deltadna.android.sdk.Engagement;

public interface EngageListener {
    void onCompleted(Engagement engagement);

    void onError(Throwable throwable);
}
