/*
 * Collects a URL and form fields, then sends them as one form-encoded POST through the shared
 * client and reports back through a ResponseCallback. url and addParam may be called in any order
 * before execute, and build returns the same object. execute calls onBefore on the calling thread,
 * enqueues the call, and posts onAfter plus the outcome to the main thread.
 */
package com.solsavex.merchantqrshow.net.okhttp.builder;

import android.os.Handler;
import android.os.Looper;

import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.net.okhttp.callback.ResponseCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A form POST: url and parameters, then build().execute(callback).
 */
public class RequestBuilder {

    /**
     * Handler on the main looper; OkHttp calls back on its own threads, so every callback is
     * posted through this before it can touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;
    /**
     * Insertion order becomes the form's field order; adding a key again replaces its value but
     * keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestBuilder build() {
        return this;
    }

    /**
     * Sends the request. The callback runs on the main thread: onBefore now, then, once the
     * answer is in, onAfter followed by onResponse or onError.
     */
    public void execute(final ResponseCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A key whose latest value is null is left out of the form instead of being sent
            // empty.
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        // url must be an absolute http or https address, otherwise resolve throws here, before
        // onBefore runs.
        Request request = new Request.Builder().url(HttpRequests.resolve(url)).post(form.build()).build();
        callback.onBefore(request);
        HttpRequests.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAfter();
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                String body = null;
                Exception error = null;
                try {
                    // Read on the OkHttp thread because string() does network I/O. On a non-2xx
                    // status the body is read and then dropped, and the error becomes, for
                    // example, IOException("HTTP 500").
                    body = response.body().string();
                    if (!response.isSuccessful()) {
                        error = new IOException("HTTP " + response.code());
                    }
                } catch (IOException e) {
                    error = e;
                } finally {
                    // Closed in every case so the connection goes back to the pool.
                    response.close();
                }
                // Final copies, so the main-thread runnable can read the outcome.
                final String text = body;
                final Exception failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAfter();
                        // onError follows a failed status or a failed read; otherwise onResponse
                        // gets the full body text, which may still carry an API error code for
                        // checkResonse.
                        if (failure != null) {
                            callback.onError(call, failure);
                        } else {
                            callback.onResponse(text);
                        }
                    }
                });
            }
        });
    }
}
