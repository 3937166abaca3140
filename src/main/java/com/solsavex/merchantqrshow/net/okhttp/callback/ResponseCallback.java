/*
 * Base for request callbacks; every hook is an empty default, so subclasses override only the ones
 * they use.
 */
package com.solsavex.merchantqrshow.net.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Callback of a request, called on the main thread: onBefore when it is sent, then onAfter,
 * then onResponse with the answer's text or onError.
 */
public abstract class ResponseCallback {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void onResponse(String response) {
    }

    public void onError(Call call, Exception e) {
    }
}
