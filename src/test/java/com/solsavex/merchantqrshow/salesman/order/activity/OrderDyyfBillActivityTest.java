/*
 * Tests the instalment bill screen OrderDyyfBillActivity: its summary fields, two tabs that swap
 * layout_left and layout_right, a plan list whose rows expand on tap, a contract sheet that opens
 * HTML in WebActivity, and a refund-detail button guarded by a role. open signs in with the given
 * token, starts the screen from the shared host, and waits for the order number to equal the
 * applyId, which marks the server load as finished. Roles come from the server's users data, so
 * adding one there takes effect on the next click without signing in again.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.solsavex.merchantqrshow.ApiTestSupport;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.activity.WebActivity;
import com.solsavex.merchantqrshow.salesman.add.activity.AlipaySubmitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MerchantApiServer;

@RunWith(RobolectricTestRunner.class)
public class OrderDyyfBillActivityTest {

    private MerchantApiServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        // One app activity serves as host for every open call. Each open takes its intent at once,
        // so no starts pile up.
        host = Robolectric.buildActivity(AlipaySubmitActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private OrderDyyfBillActivity open(String token, String applyId) throws Exception {
        // Sign-in comes before startAction, so the screen's first load runs as that user.
        ApiTestSupport.signIn(server, token);
        OrderDyyfBillActivity.startAction(host, applyId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final OrderDyyfBillActivity activity = Robolectric.buildActivity(OrderDyyfBillActivity.class, intent).setup().get();
        // The screen shows the applyId as its order number, so waiting on it means the bill has
        // loaded before any field is asserted.
        waitFor(() -> applyId.equals(text(activity, R.id.txt_order_num)));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Button button(View view, String title) {
        // This is a depth-first search of the view tree for the first Button whose text equals
        // title exactly. It returns null when none matches, so a wrong label surfaces as a
        // NullPointerException at the click.
        if (view instanceof Button && title.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void layout(View view) {
        // Measuring and laying out at 480 by 1600 makes the RecyclerView create the row views that
        // getChildAt returns.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    @Test
    public void billShowsBothTabsExpandsAPlanRowAndOpensAContract() throws Exception {
        final OrderDyyfBillActivity activity = open("token-admin", "C1002");
        assertEquals("还款中", text(activity, R.id.txt_order_status));
        assertEquals("3期", text(activity, R.id.txt_duration));
        // The phone number is shown with spaces grouping its digits 3-4-4.
        assertEquals("139 0013 9000", text(activity, R.id.txt_phone));
        // The refund-detail button is hidden for C1002; the second test shows it for C1003.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_refund_detail).getVisibility());

        CommonTabLayout tabs = activity.findViewById(R.id.layout_tab_com);
        assertEquals(2, tabs.getTabCount());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // Child 0 of the CommonTabLayout holds the tab views. Clicking its child 1, the second
        // tab, hid layout_left and showed layout_right.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_left).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_right).getVisibility());

        final RecyclerView plans = activity.findViewById(R.id.rec_bill_list);
        layout(plans);
        // There are three plan rows, matching the three periods shown as the duration.
        assertEquals(3, plans.getChildCount());
        assertEquals("第1期", ((TextView) plans.getChildAt(0).findViewById(R.id.txt_plan_period)).getText().toString());
        assertEquals(View.GONE, plans.getChildAt(1).findViewById(R.id.layout_plan_extend).getVisibility());
        // Tapping the second row expands it. The list is laid out again so the expanded state
        // shows in the rebound view.
        plans.getChildAt(1).performClick();
        layout(plans);
        View second = plans.getChildAt(1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.layout_plan_extend).getVisibility());
        assertEquals("服务费：¥800", ((TextView) second.findViewById(R.id.txt_plan_service_fee)).getText().toString());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        // Clicking child 0, the first tab, brought layout_left back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_left).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_right).getVisibility());

        activity.findViewById(R.id.txt_contacts).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's buttons are found by their label through the dialog window's decor view.
        button(sheet.getWindow().getDecorView(), "课程服务协议").performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The contract reaches WebActivity as inline HTML in the html extra, not as a url.
        assertTrue(web.getStringExtra("html").contains("课程服务协议"));
        assertTrue(web.getStringExtra("html").contains("王五"));
    }

    @Test
    public void refundDetailButtonShowsForStatus7000AndNeedsRole04() throws Exception {
        // The clerk sees the button for C1003 but lacks role 04, so the first click must be
        // refused.
        final OrderDyyfBillActivity activity = open("token-clerk", "C1003");
        View refund = activity.findViewById(R.id.btn_refund_detail);
        assertEquals(View.VISIBLE, refund.getVisibility());
        assertEquals("舞蹈课", text(activity, R.id.txt_commodityName));

        refund.performClick();
        waitFor(() -> "暂无权限".equals(ShadowToast.getTextOfLatestToast()));
        // No screen is started when the role check refuses.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());

        // This adds 04 to the clerk's roles in the server data. The next click checks again and
        // now opens RefundDetailActivity for the same applyId.
        MerchantApiServer.findBy(server.data().getAsJsonArray("users"), "token", "token-clerk")
                .getAsJsonArray("roles").add("04");
        refund.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RefundDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C1003", next.getStringExtra("applyId"));
    }
}
