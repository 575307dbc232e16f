package com.mediav.ads.sdk.interfaces;

import java.util.ArrayList;

/**
 * Stand-in for the ad SDK's native ad listener (the ad service is not rebuilt here).
 */
public interface IMvNativeAdListener {
    void onNativeAdLoadSucceeded(ArrayList<IMvNativeAd> nativeAds);

    void onNativeAdLoadFailed();
}
