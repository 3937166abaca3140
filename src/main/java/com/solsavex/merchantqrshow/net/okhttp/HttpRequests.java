/*
 * Starts every request and holds the one OkHttp client they all share. resolve rewrites each
 * request URL to the configured server just before RequestBuilder sends it.
 */
package com.solsavex.merchantqrshow.net.okhttp;

import com.solsavex.merchantqrshow.net.okhttp.builder.RequestBuilder;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Entry of the network layer: every request of the app starts at newRequest().
 */
public class HttpRequests {

    /**
     * The setting that points every request at the merchant API server: the scheme, host and port
     * of each URL the code names are swapped for those of this address (system property
     * "merchant.api.server", default the stand-in server on this machine).
     */
    public static final String SERVER_PROPERTY = "merchant.api.server";

    /**
     * One client for the whole app, so requests share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static RequestBuilder newRequest() {
        return new RequestBuilder();
    }

    public static OkHttpClient client() {
        return CLIENT;
    }

    public static HttpUrl resolve(String url) {
        // The property is read on every call, so a change affects the next request; a malformed
        // address or url makes HttpUrl.get throw IllegalArgumentException.
        HttpUrl server = HttpUrl.get(System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8080"));
        // Path, query and fragment are kept and only scheme, host and port change, so a url naming
        // any host still reaches the configured server.
        return HttpUrl.get(url).newBuilder()
                .scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }
}
