/*
 * Tests the staff list screen against the stub server with the admin signed in. They cover paging
 * in steps of 15 with load-more and refresh, filtering by a store picked on the store list screen,
 * toggling a member's disabled flag, and the error view shown when the server refuses the token.
 * The controller is kept so that a test can pause and resume the screen. Each test starts only
 * after the first page is shown.
 */
package com.solsavex.merchantqrshow.salesman.my.activity;

import static com.solsavex.merchantqrshow.ApiTestSupport.waitFor;
import static com.solsavex.merchantqrshow.salesman.my.activity.Screens.row;
import static com.solsavex.merchantqrshow.salesman.my.activity.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solsavex.merchantqrshow.ApiTestSupport;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.bean.salesman.my.ShopItem;
import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.widget.MultiStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.MerchantApiServer;

@RunWith(RobolectricTestRunner.class)
public class BusinessAccountActivityTest {

    private MerchantApiServer server;
    private ActivityController<BusinessAccountActivity> controller;
    private BusinessAccountActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        ApiTestSupport.signIn(server, "token-admin");
        controller = Robolectric.buildActivity(BusinessAccountActivity.class).setup();
        activity = controller.get();
        waitFor(() -> rows(activity) > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the text of one view inside the list row at that position.
     */
    private String text(int position, int id) {
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }

    /**
     * Reads a staff member's disableFlag from the server data, where the toggle is actually
     * stored.
     */
    private String serverFlag(String userId) {
        return MerchantApiServer.findBy(server.data().getAsJsonArray("bizUsers"), "userId", userId)
                .get("disableFlag").getAsString();
    }

    @Test
    public void pagesOf15LoadMoreAppendsAndRefreshReplaces() throws Exception {
        // The first page holds 15 rows. Loading more adds the 2 remaining admin staff, making 17,
        // and a refresh goes back to a single page of 15.
        assertEquals(15, rows(activity));
        SmartRefreshLayout refresh = activity.findViewById(R.id.xr_freshview);
        refresh.autoLoadMore();
        // Advances the main looper's clock so that the refresh layout's delayed load-more can
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> rows(activity) == 17);
        // let the load-more footer finish closing before the refresh
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> rows(activity) == 15);
        assertEquals("张伟", text(0, R.id.txt_user_name));
    }

    /**
     * Store 101 gets 13 more copies of one of its members. Since the filtered list shows 15 and
     * then 16 after load-more, the store's list now has 16 members, and the second page holds 1.
     */
    @Test
    public void pickedStoreFiltersTheListAndLoadMoreGetsItsSecondPage() throws Exception {
        // 13 more members of that store, so its list has a second page
        JsonArray staff = server.data().getAsJsonArray("bizUsers");
        JsonObject member = MerchantApiServer.findBy(staff, "bussinessId", "101");
        for (int i = 0; i < 13; i++) {
            staff.add(member.deepCopy());
        }
        activity.findViewById(R.id.layout_business_name).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StoreListActivity.class.getName(), pick.intent.getComponent().getClassName());
        ShopItem shop = new ShopItem();
        shop.setBussinessId("101");
        shop.setBussinessName("东门店");
        // the answer comes while the list is paused; it loads page 0, and so does the resume
        controller.pause();
        shadowOf(activity).receiveResult(pick.intent, 100, new Intent().putExtra("shopItem", shop));
        controller.resume();
        // both answers in before loading more
        waitFor(() -> HttpRequests.client().dispatcher().runningCallsCount() == 0);
        waitFor(() -> rows(activity) == 15);
        // The title bar shows the picked store's name.
        assertEquals("东门店", ((TextView) activity.findViewById(R.id.tb_tv_titile)).getText().toString());
        ((SmartRefreshLayout) activity.findViewById(R.id.xr_freshview)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> rows(activity) == 16);
    }

    @Test
    public void disableControlTogglesTheFlag() throws Exception {
        // The control reads "禁用" while the flag is "0" and "启用" once it is "1". Each tap flips the
        // server's flag and the label follows.
        assertEquals("禁用", text(0, R.id.txt_disable));
        row(activity, 0).findViewById(R.id.txt_disable).performClick();
        waitFor(() -> "启用".equals(text(0, R.id.txt_disable)));
        assertEquals("1", serverFlag("u1"));
        row(activity, 0).findViewById(R.id.txt_disable).performClick();
        waitFor(() -> "禁用".equals(text(0, R.id.txt_disable)));
        assertEquals("0", serverFlag("u1"));
    }

    @Test
    public void refusedListShowsTheErrorView() throws Exception {
        // Changing the admin's token in the server data makes the next request with the stored
        // token fail, so the list is refused.
        JsonObject admin = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        admin.addProperty("token", "expired");
        ((SmartRefreshLayout) activity.findViewById(R.id.xr_freshview)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MultiStateView state = activity.findViewById(R.id.multiStateView);
        // Child 1 of the state view is the error view. It must become visible while the content,
        // child 0, is hidden, and the server's message is shown as a toast.
        waitFor(() -> state.getChildAt(1).getVisibility() == View.VISIBLE);
        assertFalse(state.getChildAt(0).getVisibility() == View.VISIBLE);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
