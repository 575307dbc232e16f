package com.mediav.ads.sdk.interfaces;

/**
 * Stand-in for the ad SDK's banner (the ad service is not rebuilt here).
 */
public interface IMvBannerAd {
    void setAdEventListener(IMvAdEventListener listener);
}
