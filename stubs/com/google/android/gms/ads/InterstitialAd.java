// Stand-in for Google Mobile Ads (legacy AdMob API, not served here): a full-screen ad. loadAd is loading until
// it reports onAdLoaded on the main looper; show() of a loaded ad reports, on the main looper, onAdOpened then
// onAdClosed. No click is ever reported.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private volatile boolean loading;
    private volatile boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
                AdListener l = adListener;
                if (l != null) l.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdListener l = adListener;
                if (l == null) return;
                l.onAdOpened();
                l.onAdClosed();
            }
        });
    }
}
