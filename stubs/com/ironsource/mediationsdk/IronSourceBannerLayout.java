// Stand-in for IronSource's banner: a real View of the size asked.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {

    private final ISBannerSize mSize;
    BannerListener listener;

    /**
     * Holds only empty space of the asked size (320 dp at density 2.0 is 640 px), no ad content.
     */
    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        mSize = size;
        float density = activity.getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(size.getWidth() * density));
        setMinimumHeight(Math.round(size.getHeight() * density));
    }

    public ISBannerSize getSize() {
        return mSize;
    }

    public void setBannerListener(BannerListener bannerListener) {
        listener = bannerListener;
    }
}
