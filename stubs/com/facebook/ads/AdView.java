package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for Audience Network's banner: an empty view of the banner's height. */
public class AdView extends View implements Ad {

    private final int heightPx;
    private LoadAdConfig<AdListener> config = new LoadAdConfig<>();

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        heightPx = Math.round(size.heightDp * context.getResources().getDisplayMetrics().density);
    }

    public LoadAdConfig<AdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    /** Keeps the config's listener and loads. */
    public void loadAd(LoadAdConfig<AdListener> config) {
        this.config = config;
        loadAd();
    }

    public void loadAd() {
        // Reports onAdLoaded immediately and synchronously, and never onError, in this stub,
        // unlike Audience Network, which loads asynchronously and can fail.
        config.loaded(this);
    }

    public void destroy() {
        config = new LoadAdConfig<>();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), resolveSize(heightPx, heightSpec));
    }
}
