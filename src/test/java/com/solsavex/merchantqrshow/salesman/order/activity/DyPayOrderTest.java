/*
 * Exercises the third-party pay order screens against a local MerchantApiServer: the order detail
 * with its refund list, the refund detail, and the refund form. Each screen is opened through its
 * static startAction on a fresh host activity, then built from the intent that host recorded. The
 * refund tests read and change the server's JSON through order() and server.data(). That lets them
 * check that a submitted refund lowers the order's balance and adds a refund record, and that a
 * balance changed on the server is read again on submit. Every test signs in as admin first and
 * stops the server after.
 */
package com.solsavex.merchantqrshow.salesman.order.activity;

import static com.solsavex.merchantqrshow.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solsavex.merchantqrshow.ApiTestSupport;
import com.solsavex.merchantqrshow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import stubserver.MerchantApiServer;

@RunWith(RobolectricTestRunner.class)
public class DyPayOrderTest {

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

    /** Runs the screen's static start from a host activity and builds the screen it started. */
    private <T extends Activity> T open(Class<T> screen, Consumer<Activity> start) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        // getNextStartedActivity takes the first intent the host started, so each start callback
        // must launch exactly one screen.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject order(String orderId) {
        // This returns the server's own JSON object for the order. A change made through it is
        // what the server answers from next, which the balance recheck test relies on.
        return MerchantApiServer.findBy(server.data().getAsJsonArray("payOrders"), "orderId", orderId);
    }

    @Test
    public void detailShowsAmountsRefundOnlyWithBalanceAndARefundRowOpensItsDetail() throws Exception {
        DyPayOrderDetailsActivity detail = open(DyPayOrderDetailsActivity.class,
                host -> DyPayOrderDetailsActivity.startAction(host, "P1001"));
        // The amount text appearing marks the load as done, so the fee fields can be read straight
        // after.
        waitFor(() -> text(detail, R.id.txt_jine).equals("300.00"));
        assertEquals("1.80", text(detail, R.id.txt_zfsxf));
        assertEquals("3.60", text(detail, R.id.txt_fqsjf));
        // P1001 still has a balance, so the top button and the layout_fqsjf row are shown. P1003
        // below has both hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_home).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_fqsjf).getVisibility());

        ListView refunds = detail.findViewById(R.id.list_refund);
        assertEquals(1, refunds.getAdapter().getCount());
        // A null view with position 0 is enough to fire the list's item-click listener for the
        // first refund, R1.
        refunds.performItemClick(null, 0, 0);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(DyPayRefundDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R1", next.getStringExtra("applyId"));

        // The top button starts a screen that carries the same order id. Only the extra is checked
        // here, not the screen class.
        detail.findViewById(R.id.tv_home).performClick();
        assertEquals("P1001", shadowOf(detail).getNextStartedActivity().getStringExtra("applyId"));

        // P1003 is opened on a new host, so the intent taken from the first host cannot be reused
        // by mistake.
        DyPayOrderDetailsActivity refunded = open(DyPayOrderDetailsActivity.class,
                host -> DyPayOrderDetailsActivity.startAction(host, "P1003"));
        waitFor(() -> text(refunded, R.id.txt_jine).equals("50.00"));
        assertEquals(View.GONE, refunded.findViewById(R.id.tv_home).getVisibility());
        assertEquals(View.GONE, refunded.findViewById(R.id.layout_fqsjf).getVisibility());
    }

    @Test
    public void refundDetailShowsTheRefund() throws Exception {
        DyPayRefundDetailsActivity detail = open(DyPayRefundDetailsActivity.class,
                host -> DyPayRefundDetailsActivity.startAction(host, "R1"));
        // The refund amount is shown negated, and the txt_fkr field shows the parent order id
        // P1001.
        waitFor(() -> text(detail, R.id.txt_jine).equals("-100.00"));
        assertEquals("退款成功", text(detail, R.id.txt_jjzt));
        assertEquals("P1001", text(detail, R.id.txt_fkr));
        assertEquals("-0.60元", text(detail, R.id.txt_jymd));
        assertEquals("100.00元", text(detail, R.id.txt_jsje));
    }

    private DyPayRefundActivity openRefund() throws Exception {
        DyPayRefundActivity refund = open(DyPayRefundActivity.class,
                host -> DyPayRefundActivity.startAction(host, "P1001"));
        // The submit button becomes visible only once the order has loaded, so it serves as the
        // signal to go on.
        waitFor(() -> refund.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
        assertEquals("300.00", text(refund, R.id.txt_applyAmount));
        return refund;
    }

    @Test
    public void anAppliedRefundLowersTheBalanceAndTheSuccessDialogClosesTheScreen() throws Exception {
        DyPayRefundActivity refund = openRefund();
        ((EditText) refund.findViewById(R.id.edt_userName)).setText("50");
        // P1001's balance starts at 200.00, as the 200.01 case in the next test shows. A refund of
        // 50 therefore leaves 150.00.
        refund.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right) != null);
        assertEquals("150.00", order("P1001").get("balAmount").getAsString());
        // The seed data holds two refunds, and this submit adds the third.
        assertEquals(3, server.data().getAsJsonArray("payRefunds").size());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The right button of the success dialog closes the refund screen.
        dialog.findViewById(R.id.btn_dialog_right).performClick();
        assertTrue(refund.isFinishing());
    }

    @Test
    public void amountChecksAndTheBalanceRecheckStopTheSubmit() throws Exception {
        DyPayRefundActivity refund = openRefund();
        // Each pair is a typed amount and the toast it must raise. Blank and malformed input raise
        // an empty toast, while zero and 200.01 each raise their own message. 200.01 is one cent
        // over the 200.00 balance.
        String[][] cases = {{"", ""}, {"1.2.3", ""}, {"0", "退款金额大于0"}, {"200.01", "不超过剩余金额200.00"}};
        for (String[] amountAndToast : cases) {
            // The toast count is taken before each submit, so the wait needs a new toast and
            // cannot pass on one left from the previous case.
            int toasts = ShadowToast.shownToastCount();
            ((EditText) refund.findViewById(R.id.edt_userName)).setText(amountAndToast[0]);
            refund.findViewById(R.id.btn_submit).performClick();
            waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
            assertEquals(amountAndToast[1], ShadowToast.getTextOfLatestToast());
        }
        // the balance is read again on submit: none left, nothing is sent
        order("P1001").addProperty("balAmount", "0.00");
        int toasts = ShadowToast.shownToastCount();
        ((EditText) refund.findViewById(R.id.edt_userName)).setText("10");
        refund.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("", ShadowToast.getTextOfLatestToast());
        // There are still two refunds and the balance is unchanged, so the submit was stopped
        // before anything was sent.
        assertEquals(2, server.data().getAsJsonArray("payRefunds").size());
        assertEquals("0.00", order("P1001").get("balAmount").getAsString());
    }
}
