/*
 * Test fixtures shared by the API tests. startServer starts the stub merchant server on a free
 * port with the data file and points the app's HTTP layer at it through a system property. signIn
 * stores a user as the app does at sign-in. waitFor keeps running the main looper until a
 * condition holds, because the responses arrive on OkHttp threads and are handed to the main
 * thread. Call startServer first, since signIn reads the running server's data.
 */
package com.solsavex.merchantqrshow;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.utils.UserUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.MerchantApiServer;

/**
 * Test helper: the merchant API stand-in on a free port with the shipped data file, the app's
 * server setting pointed at it, and a signed-in user stored as sign-in stores it.
 */
public final class ApiTestSupport {

    private ApiTestSupport() {
    }

    /**
     * Port 0 lets the system pick a free port. The property is set after start() so that it holds
     * the real address.
     */
    public static MerchantApiServer startServer() throws Exception {
        MerchantApiServer server = new MerchantApiServer(0, new File("stubs/data/merchant-data.json")).start();
        System.setProperty(HttpRequests.SERVER_PROPERTY, server.address());
        return server;
    }

    /** Stores the data file's user with that token as the signed-in user. */
    public static void signIn(MerchantApiServer server, String token) {
        // commit() writes the preference synchronously, so the signed-in user is in place before
        // the test's next request.
        JsonObject user = MerchantApiServer.findBy(server.data().getAsJsonArray("users"), "token", token);
        RuntimeEnvironment.getApplication().getSharedPreferences(UserUtils.PREFS, Context.MODE_PRIVATE)
                .edit().putString(UserUtils.KEY_USER, user.toString()).commit();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Idles the main looper on every pass so that callbacks posted from other threads run,
        // then checks the condition. It polls every 10 ms and fails with an AssertionError after
        // 10 seconds.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
