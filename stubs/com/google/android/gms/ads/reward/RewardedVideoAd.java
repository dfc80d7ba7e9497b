// Stand-in for Google Mobile Ads (legacy AdMob API, not served here): the app's rewarded video (one per app, from
// MobileAds.getRewardedVideoAdInstance). loadAd reports onRewardedVideoAdLoaded on the main looper; show() of a
// loaded ad reports, on the main looper, onRewardedVideoAdOpened, onRewardedVideoStarted,
// onRewardedVideoCompleted, onRewarded (1 "reward"), onRewardedVideoAdClosed. It never leaves the application.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private static final RewardItem REWARD = new RewardItem() {
        @Override
        public String getType() {
            return "reward";
        }

        @Override
        public int getAmount() {
            return 1;
        }
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private volatile boolean loaded;

    /** Apps get the instance from MobileAds.getRewardedVideoAdInstance. */
    public RewardedVideoAd() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                RewardedVideoAdListener l = listener;
                if (l != null) l.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoAdListener l = listener;
                if (l == null) return;
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoStarted();
                l.onRewardedVideoCompleted();
                l.onRewarded(REWARD);
                l.onRewardedVideoAdClosed();
            }
        });
    }

    /** Drops pending callbacks, the loaded ad and the listener. */
    public void destroy(Context context) {
        mainHandler.removeCallbacksAndMessages(null);
        loaded = false;
        listener = null;
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }
}
