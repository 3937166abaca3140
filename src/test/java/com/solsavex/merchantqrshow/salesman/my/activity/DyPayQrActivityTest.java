/*
 * Opens DyPayQrActivity through its static startAction, waits for its own QR bitmap and the store
 * name, then follows the save-to-album path without any storage permission granted. Answering the
 * permission request with denials must leave an alert dialog on screen. Each test starts the
 * server and signs in as admin first, and stops the server after.
 */
package com.solsavex.merchantqrshow.salesman.my.activity;

import static com.solsavex.merchantqrshow.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavex.merchantqrshow.ApiTestSupport;
import com.solsavex.merchantqrshow.DialogButtons;
import com.solsavex.merchantqrshow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MerchantApiServer;

@RunWith(RobolectricTestRunner.class)
public class DyPayQrActivityTest {

    private MerchantApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        ApiTestSupport.signIn(server, "token-admin");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheThirdPartyQrAndARefusedSaveShowsTheDeniedAlert() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DyPayQrActivity.startAction(host, "1");
        DyPayQrActivity activity = Robolectric.buildActivity(DyPayQrActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ImageView qr = activity.findViewById(R.id.ic_qrcode);
        // The expected pixel differs from the one in BusinessQrActivityTest, which shows this
        // screen loads its own image rather than the store QR.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) qr.getDrawable()).getBitmap().getPixel(5, 5) == 0xFFE8A317);
        assertEquals("总店", ((TextView) activity.findViewById(R.id.txt_bussiness_qr)).getText().toString());

        // Unlike BusinessQrActivityTest, no permissions are granted first, so the save has to ask
        // for them.
        activity.findViewById(R.id.tv_home).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        DialogButtons.find(ShadowDialog.getLatestDialog(), "保存到相册").performClick();
        // Robolectric records the request instead of showing a system prompt, and the test answers
        // it itself below.
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One DENIED entry goes with each requested permission. The recorded request code is
        // passed back so the activity takes the answer as the reply to its own request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
