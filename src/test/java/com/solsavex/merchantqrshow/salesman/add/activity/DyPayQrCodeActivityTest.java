/*
 * Tests the store payment QR screen with the clerk signed in. It waits for the store's QR bitmap
 * and name. The header button's sheet has a share entry, which writes one non-empty compressed
 * card to the cache and then shows a board of share targets. Calling the save directly with
 * permissions granted but no DCIM folder ends in the failure toast and no success dialog.
 */
package com.solsavex.merchantqrshow.salesman.add.activity;

import static com.solsavex.merchantqrshow.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavex.merchantqrshow.ApiTestSupport;
import com.solsavex.merchantqrshow.DialogButtons;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.widget.MessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.MerchantApiServer;

@RunWith(RobolectricTestRunner.class)
public class DyPayQrCodeActivityTest {

    private MerchantApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        ApiTestSupport.signIn(server, "token-clerk");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheStoreQrAndTheSheetSharesTheCompressedCard() throws Exception {
        DyPayQrCodeActivity activity = Robolectric.buildActivity(DyPayQrCodeActivity.class).setup().get();
        ImageView qr = activity.findViewById(R.id.ic_qrcode);
        // Waits until the QR view holds a bitmap whose pixel at (5, 5) has the colour that the
        // test expects for this store's code.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) qr.getDrawable()).getBitmap().getPixel(5, 5) == 0xFF2EAA4F);
        assertEquals("东门店", ((TextView) activity.findViewById(R.id.txt_bussiness_qr)).getText().toString());

        // The header button opens the action sheet.
        activity.findViewById(R.id.tv_home).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        DialogButtons.find(sheet, "分享").performClick();
        // Waits for a dialog that is not the sheet and is showing, which is the share board opened
        // after the card was captured.
        waitFor(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
        File[] compressed = new File(activity.getCacheDir(), "compressed").listFiles();
        assertEquals(1, compressed.length);
        // The captured card must have been written with some content, not left as an empty file.
        assertTrue(compressed[0].length() > 0);
        // Used only as an assertion: find throws if the board has no WEIXIN button.
        DialogButtons.find(ShadowDialog.getLatestDialog(), "WEIXIN");

        // no DCIM folder: the card is not saved, and the screen says so
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Calls the save directly instead of through the sheet, to reach the path that runs once
        // permissions are held.
        activity.checkPermissionAndSave();
        waitFor(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);
    }
}
