// Stand-in for IronSource's banner sizes, in dp.
package com.ironsource.mediationsdk;

public class ISBannerSize {

    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);
    public static final ISBannerSize LARGE = new ISBannerSize(320, 90);

    private final int mWidth;
    private final int mHeight;

    /**
     * Private here, unlike IronSource's public constructor for custom sizes.
     */
    private ISBannerSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
