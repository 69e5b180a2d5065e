package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for Audience Network's full-screen ad: showing it only runs the callbacks. */
public class InterstitialAd implements Ad {

    private LoadAdConfig<InterstitialAdListener> config = new LoadAdConfig<>();
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    /** Keeps the config's listener and loads. */
    public void loadAd(LoadAdConfig<InterstitialAdListener> config) {
        this.config = config;
        loadAd();
    }

    /** Drops any loaded ad; the new one arrives on a later turn of the main thread. */
    public void loadAd() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            config.loaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** If loaded: tells the listener it was displayed, then unloads and tells it was dismissed. */
    public void show() {
        InterstitialAdListener listener = config.listener;
        if (!loaded) {
            return;
        }
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDismissed(this);
        }
    }

    public void destroy() {
        config = new LoadAdConfig<>();
        loaded = false;
    }
}
