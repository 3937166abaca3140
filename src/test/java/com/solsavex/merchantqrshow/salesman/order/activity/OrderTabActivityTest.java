/*
 * Robolectric tests of the order tab screen, which is started with a Bundle whose orderIndex picks
 * the list fragment it hosts. setUp starts the merchant API server and signs the admin token in.
 * Each test opens the screen through OrderTabActivity.start from a plain host activity, then reads
 * either the customer names the RecyclerView lays out or its adapter count. The tests check which
 * orders each index lists, that an unknown index adds no fragment, and that load-more appends the
 * next page of 15 while pull-refresh returns to the first page.
 */
package com.solsavex.merchantqrshow.salesman.order.activity;

import static com.solsavex.merchantqrshow.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solsavex.merchantqrshow.ApiTestSupport;
import com.solsavex.merchantqrshow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.MerchantApiServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTabActivityTest {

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

    /** The customer names of the order rows under root, laid out as the screen shows them. */
    public static List<String> rows(View root) {
        // Gives an empty list while the fragment's list is not there yet, so a waitFor on the
        // result just keeps polling.
        RecyclerView list = root.findViewById(R.id.rec_order_list);
        List<String> names = new ArrayList<>();
        if (list == null) {
            return names;
        }
        // Measuring and laying out at 480 by 4000 px makes the RecyclerView create its child views
        // now; only rows that fit that height become children, so the names are those the screen
        // would show.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_cust_name)).getText().toString());
        }
        return names;
    }

    private OrderTabActivity open(Bundle bundle) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderTabActivity.start(host, bundle);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // As on the detail tests, the recorded intent builds the screen, so the Bundle arrives as
        // start packed it.
        return Robolectric.buildActivity(OrderTabActivity.class, intent).setup().get();
    }

    private Bundle index(int orderIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("orderIndex", orderIndex);
        return bundle;
    }

    @Test
    public void orderIndexChoosesTheList() throws Exception {
        // Index 1 lists only the pending order, index 2 the two finished ones.
        OrderTabActivity pending = open(index(1));
        waitFor(() -> rows(pending.findViewById(R.id.layout_tab_container)).toString().equals("[李四]"));
        OrderTabActivity done = open(index(2));
        waitFor(() -> rows(done.findViewById(R.id.layout_tab_container)).toString().equals("[张三, 王五]"));
        // A Bundle without orderIndex gets the full list of all three orders.
        OrderTabActivity all = open(new Bundle());
        waitFor(() -> rows(all.findViewById(R.id.layout_tab_container)).toString().equals("[张三, 李四, 王五]"));
        // Index 5 matches no list, so no fragment is added at all.
        OrderTabActivity none = open(index(5));
        assertTrue(none.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndPullRefreshStartsAgain() throws Exception {
        // Adds 16 copies of the second order, the one index 1 lists, with new ids, giving 17
        // pending orders: page 0 holds 15 and page 1 the other 2.
        JsonArray orders = server.data().getAsJsonArray("payOrders");
        JsonObject pending = orders.get(1).getAsJsonObject();
        for (int i = 0; i < 16; i++) {
            JsonObject copy = pending.deepCopy();
            copy.addProperty("orderId", "X" + i);
            orders.add(copy);
        }
        OrderTabActivity activity = open(index(1));
        RecyclerView list = activity.findViewById(R.id.rec_order_list);
        // The first request asks for page 0, so 15 of the 17 rows show.
        waitFor(() -> list.getAdapter().getItemCount() == 15);

        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_order_list);
        refresh.autoLoadMore();
        // Runs the main looper's delayed tasks, such as the refresh layout's animations, for two
        // seconds of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Page 1 adds the last 2 rows to the 15 already shown: 15 + 2 = 17.
        waitFor(() -> list.getAdapter().getItemCount() == 17);
        // let the load-more footer finish closing before the refresh
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A refresh reloads page 0 and replaces the rows, so the count falls back to 15 instead of
        // growing.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
    }
}
