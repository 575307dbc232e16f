package com.mediav.ads.sdk.interfaces;

/**
 * Stand-in for the ad SDK's banner event listener (the ad service is not rebuilt here).
 */
public interface IMvAdEventListener {
    void onAdviewGotAdSucceed();

    void onAdviewGotAdFail();

    void onAdviewIntoLandpage();

    void onAdviewDismissedLandpage();

    void onAdviewClicked();

    void onAdviewClosed();

    void onAdviewDestroyed();
}
