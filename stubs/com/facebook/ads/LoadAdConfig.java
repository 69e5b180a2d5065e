package com.facebook.ads;

/**
 * Stand-in for Audience Network's ad load configuration and its builder: names the listener an
 * ad reports to. Loading needs no network and always succeeds.
 */
public class LoadAdConfig<L extends AdListener> {

    L listener;

    public LoadAdConfig<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public LoadAdConfig<L> build() {
        return this;
    }

    /** Tells the listener, if any, that the ad has loaded. */
    void loaded(Ad ad) {
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }
}
