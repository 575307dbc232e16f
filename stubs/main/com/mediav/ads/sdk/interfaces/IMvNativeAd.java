package com.mediav.ads.sdk.interfaces;

import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's native ad (the ad service is not rebuilt here).
 */
public interface IMvNativeAd {
    JSONObject getContent();

    void onAdShowed();

    void onAdClicked();
}
