// Stands in for Google Mobile Ads' RewardedVideoAd (plain: loads on the main looper; showing a
// loaded ad reports opened, started, rewarded and closed to the listener).
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Every load succeeds on the next main-looper turn with no request and never calls
     * onRewardedVideoAdFailedToLoad, unlike the library, which fetches an ad and can fail.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                    listener.onRewarded(new RewardItem() {});
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }
}
