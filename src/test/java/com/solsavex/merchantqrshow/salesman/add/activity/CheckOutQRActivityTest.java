/*
 * Tests the screen that shows a contract's WeChat and Alipay QR cards for a sign code. One test
 * opens the screen, checks the loaded QR bitmap and title, and follows sharing: the first share
 * captures a card into the cache's "compressed" folder and opens a board of share targets. Sharing
 * the same card again reuses that file, and the other card is captured anew. The other test shows
 * that saving fails with a toast while there is no DCIM folder and succeeds with a MessageDialog
 * once it exists. Before each test a stub server starts with the admin signed in, and the
 * image-insert shadow makes every gallery insert fail.
 */
package com.solsavex.merchantqrshow.salesman.add.activity;

import static com.solsavex.merchantqrshow.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavex.merchantqrshow.ApiTestSupport;
import com.solsavex.merchantqrshow.DialogButtons;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.ShadowImagesMedia;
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
public class CheckOutQRActivityTest {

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
    public void showsTheContractQrAndSharesTheCompressedCardThroughTheBoard() throws Exception {
        // A bare host activity lets startAction build the real launch intent, which is then read
        // back and used to create the screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CheckOutQRActivity.startAction(host, "SC20240001");
        CheckOutQRActivity activity = Robolectric.buildActivity(CheckOutQRActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ImageView qr = activity.findViewById(R.id.img_wx_qr);
        // Waits until the QR view holds a bitmap whose pixel at (5, 5) has the colour that the
        // test expects for the loaded image.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) qr.getDrawable()).getBitmap().getPixel(5, 5) == 0xFF9B30D9);
        assertEquals("全屋定制套餐", ((TextView) activity.findViewById(R.id.txt_wx_qr_title)).getText().toString());
        // The Alipay QR must have some drawable as well. Its pixels are not checked.
        assertNotNull(((ImageView) activity.findViewById(R.id.img_alipay_qr)).getDrawable());

        activity.findViewById(R.id.btn_wx_share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog board = ShadowDialog.getLatestDialog();
        // The first share writes exactly one compressed card into the cache before the board is
        // shown.
        assertEquals(1, new File(activity.getCacheDir(), "compressed").listFiles().length);
        // Tapping a target closes the board at once. The share itself then fails because no app
        // can handle it.
        DialogButtons.find(board, "WEIXIN").performClick();
        assertFalse(board.isShowing());
        // no platform app here: the share reports an error
        assertEquals(2, ShadowToast.shownToastCount());

        // the saved card is shared again without a new capture
        activity.findViewById(R.id.btn_wx_share).performClick();
        // A new board shows, yet the folder still holds one file, so the card saved earlier was
        // reused.
        waitFor(() -> ShadowDialog.getLatestDialog() != board);
        assertEquals(1, new File(activity.getCacheDir(), "compressed").listFiles().length);

        // the other card is captured anew, not the saved one shared again
        activity.findViewById(R.id.btn_alipay_share).performClick();
        // A second file appears, so the Alipay card was captured separately and not served from
        // the WeChat card's file.
        waitFor(() -> new File(activity.getCacheDir(), "compressed").listFiles().length == 2);
    }

    @Test
    public void savesTheCardUnderDcimAndSaysSoWhenItCannot() throws Exception {
        // Built straight from an intent that carries only the signCode extra, which is the same
        // extra startAction puts in.
        CheckOutQRActivity activity = Robolectric.buildActivity(CheckOutQRActivity.class,
                new Intent().putExtra("signCode", "SC20240001")).setup().get();
        // The permissions are granted after setup and before the taps, so the save path gets past
        // its permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // no DCIM folder: nothing is saved, and the screen says so
        activity.findViewById(R.id.btn_wx_save).performClick();
        waitFor(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // Failing must not show the success dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);

        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // Once DCIM exists, the save writes a .jpg file there and shows the MessageDialog. It does
        // so even though the shadowed gallery insert reports failure.
        dcim.mkdirs();
        activity.findViewById(R.id.btn_alipay_save).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertEquals(1, dcim.listFiles((dir, file) -> file.endsWith(".jpg")).length);
    }
}
