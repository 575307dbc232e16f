package com.mediav.ads.sdk.interfaces;

/**
 * Stand-in for the ad SDK's native ad loader (the ad service is not rebuilt here).
 */
public interface IMvNativeAdLoader {
    void loadAds();
}
