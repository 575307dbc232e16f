package com.telrara.livewallpaper.http;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

/**
 * Response handler that parses the body into T: android-async-http's BaseJsonHttpResponseHandler
 * under the project's own name.
 */
public abstract class JsonHttpResponseHandler<T> extends BaseJsonHttpResponseHandler<T> {
}
