/*
 * Base activity that makes sure the shared Universal Image Loader has its default configuration
 * before any subclass draws. It also holds one asynchronous HTTP client for the activity's
 * lifetime.
 */
package com.telrara.livewallpaper.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseActivity extends FragmentActivity {

    /**
     * Created with the activity; getHttpClient returns this same instance on every call.
     */
    private final AsyncHttpClient mHttpClient = new AsyncHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image loader is process-wide and is set up once, before any list shows an image.
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The guard lets later activities keep the first configuration rather than calling init
        // again.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
    }

    public AsyncHttpClient getHttpClient() {
        return mHttpClient;
    }
}
