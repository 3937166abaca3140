/*
 * Robolectric tests of the order detail screen against the in-memory merchant API server. Each
 * test signs a token in, opens the screen through its own startAction intent and waits until the
 * order number equals the requested id, which shows the detail response has been bound. The tests
 * check three things: the lending button needs role 03 and closes the screen on success; the
 * month-pay button goes through PayTask and reports its answer; and the status code picks the
 * header text, icon and description. Between clicks the tests edit the server's JSON store in
 * place, so the next request sees the change.
 */
package com.solsavex.merchantqrshow.salesman.order.activity;

import static com.solsavex.merchantqrshow.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.solsavex.merchantqrshow.ApiTestSupport;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.salesman.add.activity.AlipaySubmitActivity;
import com.solsavex.merchantqrshow.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.MerchantApiServer;

@RunWith(RobolectricTestRunner.class)
public class OrderDyyfDetailActivityTest {

    private MerchantApiServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server from startServer, and tearDown stops it.
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // The paid flag is static, so it is reset here or a paid answer would carry into the next
        // test.
        PayTask.setPaidForTest(false);
        server.stop();
    }

    private OrderDyyfDetailActivity open(String token, final String applyId) throws Exception {
        ApiTestSupport.signIn(server, token);
        // startAction needs a running activity to start from; Robolectric records the intent
        // instead of launching it, and that intent then builds the screen, so its extras are
        // exactly those startAction set.
        Activity host = Robolectric.buildActivity(AlipaySubmitActivity.class).setup().get();
        OrderDyyfDetailActivity.startAction(host, applyId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final OrderDyyfDetailActivity activity = Robolectric.buildActivity(OrderDyyfDetailActivity.class, intent).setup().get();
        // The order number is filled from the detail response, so this wait ends only once that
        // response is on screen.
        waitFor(() -> applyId.equals(text(activity, R.id.txt_order_num)));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject order(String id) {
        // Returns the live object in the server's store, so addProperty or remove on it changes
        // what the next request answers.
        return MerchantApiServer.findBy(server.data().getAsJsonArray("creditOrders"), "id", id);
    }

    @Test
    public void lendingNeedsRole03AndClosesOnSuccess() throws Exception {
        // token-clerk starts without role 03, so the first click must be refused.
        OrderDyyfDetailActivity activity = open("token-clerk", "C1001");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_order_toplan).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_pay).getVisibility());
        activity.findViewById(R.id.btn_order_toplan).performClick();
        waitFor(() -> "暂无权限".equals(ShadowToast.getTextOfLatestToast()));
        // A refused click shows the toast but leaves the screen open.
        assertFalse(activity.isFinishing());

        // Grants role 03 by editing the user in the store; the same open screen must now succeed,
        // so the role is checked on each click rather than once when the screen opens.
        MerchantApiServer.findBy(server.data().getAsJsonArray("users"), "token", "token-clerk")
                .getAsJsonArray("roles").add("03");
        activity.findViewById(R.id.btn_order_toplan).performClick();
        waitFor(activity::isFinishing);
        assertEquals("审核通过！", ShadowToast.getTextOfLatestToast());

        // Reopening shows the lending took effect on the server: the status is now 已通过, the pay
        // layout shows and the lending button is hidden.
        OrderDyyfDetailActivity reloaded = open("token-clerk", "C1001");
        assertEquals("已通过", text(reloaded, R.id.txt_order_status));
        assertEquals(View.VISIBLE, reloaded.findViewById(R.id.layout_pay).getVisibility());
        assertEquals(View.GONE, reloaded.findViewById(R.id.btn_order_toplan).getVisibility());
    }

    @Test
    public void monthPayReachesThePaymentSdkAndReportsItsAnswer() throws Exception {
        final OrderDyyfDetailActivity activity = open("token-admin", "C1002");
        activity.findViewById(R.id.btn_order_update).performClick();
        // PayTask is unpaid by default and answers "6001", which the screen reports as a failure
        // and stays open.
        waitFor(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        PayTask.setPaidForTest(true);
        activity.findViewById(R.id.btn_order_update).performClick();
        waitFor(activity::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each status case rewrites statusCode and reloads; consecutive rows have different texts, so
     * each wait can end only after the new response is bound.
     */
    @Test
    public void statusHeaderFollowsTheStatusTextAndDurationCountsTheGracePeriod() throws Exception {
        final OrderDyyfDetailActivity activity = open("token-admin", "C1001");
        // C1001 shows 15 periods while it has gracePeriodAmount and 12 once that member is removed
        // below.
        assertEquals("15期", text(activity, R.id.txt_duration));
        // Each row holds the status code, the expected status text, the expected header icon id as
        // a string, and the description or null when the description must be hidden; 4000 and 5000
        // share one icon.
        String[][] cases = {
                {"6000", "已取消", "" + R.mipmap.ic_order_yiquxiao, null},
                {"6500", "已拒绝", "" + R.mipmap.ic_order_yijujue, "综合评分不足，暂不支持借款"},
                {"2000", "待签约", "" + R.mipmap.ic_order_daiqianyue, "请进行签约，完成分期申请"},
                {"3000", "已打回", "" + R.mipmap.ic_order_dahui, "申请资料存在问题，请修改后重新提交"},
                {"4000", "审核通过", "" + R.mipmap.ic_order_yitongguo, "分期审核通过，等待最新放款"},
                {"5000", "已通过", "" + R.mipmap.ic_order_yitongguo, null},
                {"1000", "审核中", "" + R.mipmap.ic_order_shenhezhong, null},
        };
        for (final String[] c : cases) {
            order("C1001").addProperty("statusCode", c[0]);
            // Calls loadOrderDetail directly to fetch again without reopening the screen.
            activity.loadOrderDetail("C1001", UserUtils.getUser(activity));
            waitFor(() -> c[1].equals(text(activity, R.id.txt_order_status)));
            ImageView icon = activity.findViewById(R.id.img_header_icon);
            // The status text is the assertion message, so a failure names the case; the icon is
            // compared by the resource it was created from.
            assertEquals(c[1], c[2], "" + shadowOf(icon.getDrawable()).getCreatedFromResId());
            TextView desc = activity.findViewById(R.id.txt_order_status_desc);
            assertEquals(c[1], c[3] == null ? View.GONE : View.VISIBLE, desc.getVisibility());
            if (c[3] != null) {
                assertEquals(c[3], desc.getText().toString());
            }
        }

        order("C1001").remove("gracePeriodAmount");
        activity.loadOrderDetail("C1001", UserUtils.getUser(activity));
        waitFor(() -> "12期".equals(text(activity, R.id.txt_duration)));
    }
}
