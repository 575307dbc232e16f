package com.telrara.livewallpaper.http;

/**
 * The app's http client: android-async-http's client under the project's own name.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
