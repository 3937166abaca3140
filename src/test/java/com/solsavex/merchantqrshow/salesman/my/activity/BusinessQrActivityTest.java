/*
 * Drives the store QR screen against a local MerchantApiServer that is started and signed in as
 * admin before each test and stopped after it. BusinessQrActivity is built from the intent its
 * static startAction records on a host activity. The test then waits for the served QR bitmap and
 * the store name, opens the action sheet from the top button, and saves the card as a .jpg under
 * the external DCIM folder. Repeating the save after that folder is removed must end in a failure
 * toast and no new dialog.
 */
package com.solsavex.merchantqrshow.salesman.my.activity;

import static com.solsavex.merchantqrshow.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavex.merchantqrshow.ApiTestSupport;
import com.solsavex.merchantqrshow.DialogButtons;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.ShadowImagesMedia;
import com.solsavex.merchantqrshow.widget.ActionSheet;
import com.solsavex.merchantqrshow.widget.MessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.MerchantApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowImagesMedia.class)
public class BusinessQrActivityTest {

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
    public void showsTheStoreQrOpensOneSheetIn5sAndSavesTheCardUnderDcim() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // startAction only makes the host record an intent. The next line builds the screen from
        // that same intent so its extras reach the activity.
        BusinessQrActivity.startAction(host, "1");
        BusinessQrActivity activity = Robolectric.buildActivity(BusinessQrActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The name view is read only after the wait below, because the screen fills it from the
        // server asynchronously.
        TextView name = activity.findViewById(R.id.txt_bussiness_qr);
        ImageView qr = activity.findViewById(R.id.ic_qrcode);
        // the store's QR image served by the stand-in, not the placeholder
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) qr.getDrawable()).getBitmap().getPixel(5, 5) == 0xFF1E6FD9);
        assertEquals("总店", name.getText().toString());

        // Both permissions are granted up front so the save goes on to write the file instead of
        // stopping at a permission request. DyPayQrActivityTest covers that request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TextView top = activity.findViewById(R.id.tv_home);
        // Two quick clicks must still give a single ActionSheet fragment. The count below fails if
        // each click added a sheet of its own.
        top.performClick();
        top.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ActionSheet).count());

        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // The folder has to exist before the save. The end of this test shows that a missing
        // folder makes the save fail.
        dcim.mkdirs();
        DialogButtons.find(ShadowDialog.getLatestDialog(), "保存到相册").performClick();
        // The MessageDialog becoming the latest dialog marks the save as finished, so the folder
        // is not listed too early.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        File[] saved = dcim
                .listFiles((dir, file) -> file.endsWith(".jpg"));
        assertEquals(1, saved.length);
        // decodeFile returns null for anything that is not a readable image, so this checks the
        // content and not just the .jpg name.
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));

        // with the folder gone nothing is saved, and the screen says so instead of the dialog
        Dialog done = ShadowDialog.getLatestDialog();
        saved[0].delete();
        dcim.delete();
        // Calling checkPermissionAndSave directly repeats the save without reopening the sheet.
        activity.checkPermissionAndSave();
        waitFor(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // assertSame shows that no new dialog appeared; the earlier success dialog is still the
        // latest one.
        assertSame(done, ShadowDialog.getLatestDialog());
    }
}
