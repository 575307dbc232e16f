/*
 * The queue is static and shared by every loader, and loadAds empties it. If two ads are queued
 * and then two loads run, the first load succeeds with both ads and the second fails. Listener
 * callbacks are posted to the main looper, not called directly.
 */
package com.mediav.ads.sdk.adcore;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mediav.ads.sdk.interfaces.IMvAdEventListener;
import com.mediav.ads.sdk.interfaces.IMvBannerAd;
import com.mediav.ads.sdk.interfaces.IMvNativeAd;
import com.mediav.ads.sdk.interfaces.IMvNativeAdListener;
import com.mediav.ads.sdk.interfaces.IMvNativeAdLoader;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the ad SDK (the ad service is not rebuilt here): a banner is a plain view in its
 * container, and a loader answers with the native ads that a test's own call queued, taking them.
 */
public class Mvad {

    private static final String TAG = "Mvad";
    private static final ArrayList<IMvNativeAd> sNativeAds = new ArrayList<IMvNativeAd>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Queues a native ad with the given content for the loaders to answer with.
     */
    public static void queueNativeAd(JSONObject content) {
        sNativeAds.add(new NativeAd(content));
    }

    public static IMvBannerAd showBanner(ViewGroup container, Context context, String adSpaceId, boolean isTest) {
        return new BannerAd(container, context);
    }

    public static IMvNativeAdLoader initNativeAdLoader(Context context, String adSpaceId, final IMvNativeAdListener listener,
                                                       boolean isTest) {
        return new IMvNativeAdLoader() {
            @Override
            public void loadAds() {
                final ArrayList<IMvNativeAd> ads = new ArrayList<IMvNativeAd>(sNativeAds);
                sNativeAds.clear();
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ads.isEmpty()) {
                            listener.onNativeAdLoadFailed();
                        } else {
                            listener.onNativeAdLoadSucceeded(ads);
                        }
                    }
                });
            }
        };
    }

    private static class BannerAd implements IMvBannerAd {

        private IMvAdEventListener mListener;

        BannerAd(ViewGroup container, Context context) {
            TextView view = new TextView(context);
            view.setText("AD");
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.DKGRAY);
            view.setPadding(16, 16, 16, 16);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAdviewClicked();
                    }
                }
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void setAdEventListener(final IMvAdEventListener listener) {
            mListener = listener;
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdviewGotAdSucceed();
                }
            });
        }
    }

    private static class NativeAd implements IMvNativeAd {

        private final JSONObject mContent;

        NativeAd(JSONObject content) {
            mContent = content;
        }

        @Override
        public JSONObject getContent() {
            return mContent;
        }

        @Override
        public void onAdShowed() {
            Log.i(TAG, "onAdShowed " + mContent.optString("title"));
        }

        @Override
        public void onAdClicked() {
            Log.i(TAG, "onAdClicked " + mContent.optString("title"));
        }
    }
}
