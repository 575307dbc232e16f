/*
 * Plain holder pairing a native ad handle with six public text fields.
 */
package com.telrara.livewallpaper.ads;

import com.mediav.ads.sdk.interfaces.IMvNativeAd;

public class AdItem {
    public IMvNativeAd ad = null;
    public String title, desc, img, logo, link,btn;

    public AdItem() {
        super();
    }
}
