/*
 * Adds IronSource rewarded video to the activity chain. onCreate sets this class as the rewarded
 * video listener and initialises IronSource with rewarded video, interstitial and banner units.
 * Resume and pause are passed on to the SDK. watchVideo logs a Firebase event, resets a counter
 * and shows a video, and the closed and rewarded callbacks each feed that counter.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public abstract class RewardVideoActivity extends SocialActivity implements RewardedVideoListener
{
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        IronSource.setRewardedVideoListener(this);
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);
    }

    public void watchVideo(final String placement)
    {
        run(()->{

            trackFirebaseEvent("video_ad_view");

            // Reset for each show, so callbacks left over from an earlier video do not count
            // toward this one.
            mSuccessEventCount = 0;
            IronSource.showRewardedVideo();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onRewardedVideoAdOpened(){}
    @Override
    public void onRewardedVideoAdClosed(){
        handleSuccessEvent();
    }
    @Override
    public void onRewardedVideoAvailabilityChanged(boolean b){}
    @Override
    public void onRewardedVideoAdStarted(){}
    @Override
    public void onRewardedVideoAdEnded(){}
    @Override
    public void onRewardedVideoAdRewarded(Placement placement){
        handleSuccessEvent();
    }
    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError){}
    @Override
    public void onRewardedVideoAdClicked(Placement placement){}


    /**
     * Counts success callbacks for the current video, in either order. Closed then rewarded goes 1
     * then 2, and reaching 2 schedules the native call 1000 ms later on the GL thread. A video
     * closed without a reward stays at 1 and grants nothing, and a count past 2 does not fire
     * again.
     */
    private int mSuccessEventCount = 0;

    // The reward is granted once both the closed and rewarded callbacks have arrived
    private void handleSuccessEvent()
    {
        mSuccessEventCount++;

        if(mSuccessEventCount == 2)
        {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JNIHelper.handleWatchVideoCompleted();
                        }
                    });
                }
            }, 1000);
        }
    }

    /**
     * Supplied by PlatformActivity; watchVideo uses it to log video_ad_view before each show.
     */
    public abstract void trackFirebaseEvent(String e);

}
