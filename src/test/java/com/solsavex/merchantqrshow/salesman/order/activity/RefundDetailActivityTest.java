/*
 * Robolectric tests of the refund detail screen, run with the admin signed in. Each test opens the
 * screen through startAction and waits until the loan balance shows, which means the detail
 * response is bound. Order C1003 has a late fee and a refund poundage: both are shown and summed
 * into the total and the amount to pay, and paying with PayTask set to answer paid closes the
 * screen. Order C1004 has no fees: it hides both fee rows and refuses to pay with a toast.
 */
package com.solsavex.merchantqrshow.salesman.order.activity;

import static com.solsavex.merchantqrshow.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solsavex.merchantqrshow.ApiTestSupport;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.salesman.add.activity.AlipaySubmitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.MerchantApiServer;

@RunWith(RobolectricTestRunner.class)
public class RefundDetailActivityTest {

    private MerchantApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        ApiTestSupport.signIn(server, "token-admin");
    }

    @After
    public void tearDown() {
        PayTask.setPaidForTest(false);
        server.stop();
    }

    /**
     * loanBalance is only the text to wait for; it differs per order, so it marks that this
     * order's response arrived.
     */
    private RefundDetailActivity open(final String applyId, final String loanBalance) throws Exception {
        Activity host = Robolectric.buildActivity(AlipaySubmitActivity.class).setup().get();
        RefundDetailActivity.startAction(host, applyId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final RefundDetailActivity activity = Robolectric.buildActivity(RefundDetailActivity.class, intent).setup().get();
        waitFor(() -> loanBalance.equals(text(activity, R.id.txt_loanBalance)));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void positiveFeesAreShownAndSummedAndPayGoesToThePaymentSdk() throws Exception {
        final RefundDetailActivity activity = open("C1003", "1000");
        assertEquals("120.5", text(activity, R.id.txt_lateFee));
        assertEquals("30", text(activity, R.id.txt_refundPoundage));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_lateFee).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_refundPoundage).getVisibility());
        // The refund service row has no positive amount for this order, so it stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_refundService).getVisibility());
        // 120.5 + 30 = 150.5, shown as the same text in both the total and the amount to pay.
        assertEquals("150.5", text(activity, R.id.txt_totalAmount));
        assertEquals("150.5", text(activity, R.id.txt_amount));

        // With the flag set, payV2 answers "9000" and the screen closes.
        PayTask.setPaidForTest(true);
        activity.findViewById(R.id.btn_order_update).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void noFeesShowNothingAndPayShowsTheNoPayMessage() throws Exception {
        RefundDetailActivity activity = open("C1004", "0");
        assertEquals(View.GONE, activity.findViewById(R.id.layout_lateFee).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_refundPoundage).getVisibility());
        assertEquals("0", text(activity, R.id.txt_amount));
        activity.findViewById(R.id.btn_order_update).performClick();
        // Checked right after the click with no wait, so the zero amount must be caught on the
        // click itself before any request.
        assertEquals("该订单无需支付退款费用", ShadowToast.getTextOfLatestToast());
    }
}
