/*
 * Tests the order search screen, whose ViewPager holds one list fragment per order status. On
 * opening, each tab lists its own orders. A keyword submitted from the search field narrows the
 * visible tab, a tapped row opens DyPayOrderDetailsActivity with its applyId, and a tab shown
 * later is listed by the keyword then in force. The keyword lives in the static
 * UserUtils.searchKeyword, so setUp and tearDown clear it. A screen rebuilt after the first is
 * destroyed must list every order again.
 */
package com.solsavex.merchantqrshow.salesman.my.activity;

import static com.solsavex.merchantqrshow.ApiTestSupport.waitFor;
import static com.solsavex.merchantqrshow.salesman.order.activity.OrderTabActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solsavex.merchantqrshow.ApiTestSupport;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.salesman.order.activity.DyPayOrderDetailsActivity;
import com.solsavex.merchantqrshow.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.MerchantApiServer;

@RunWith(RobolectricTestRunner.class)
public class OrderResultActivityTest {

    private MerchantApiServer server;
    /**
     * This is a field so shownTab always reads the screen built last, including the one rebuilt at
     * the end of the test.
     */
    private OrderResultActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        ApiTestSupport.signIn(server, "token-admin");
        // A static value outlives a single test in the same run, so it is reset on both sides of
        // each test.
        UserUtils.searchKeyword = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        UserUtils.searchKeyword = null;
        server.stop();
    }

    /** The view of the tab that is shown (the only resumed one). */
    private View shownTab() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only the fragment on screen is resumed, so its view is the tab the user sees.
            if (fragment.isResumed()) {
                return fragment.getView();
            }
        }
        // This returns null while no fragment has been resumed yet, such as during the first load.
        return null;
    }

    private String shownRows() {
        // It returns the text "no tab" instead of throwing, so waitFor can keep polling until a
        // tab is resumed.
        return shownTab() == null ? "no tab" : rows(shownTab()).toString();
    }

    @Test
    public void tabsListTheirStatusSearchNarrowsTheShownTabAndATapOpensTheOrder() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderResultActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<OrderResultActivity> controller =
                Robolectric.buildActivity(OrderResultActivity.class, intent).setup();
        activity = controller.get();
        waitFor(() -> shownRows().equals("[张三, 李四, 王五]"));
        ViewPager pager = activity.findViewById(R.id.vip_container);
        pager.setCurrentItem(1);
        waitFor(() -> shownRows().equals("[李四]"));
        pager.setCurrentItem(2);
        waitFor(() -> shownRows().equals("[张三, 王五]"));

        EditText search = activity.findViewById(R.id.edt_order_search);
        search.setText("1370000");
        // The search field is given focus, as a user's tap would, before the search button is
        // pressed.
        shadowOf(activity).setCurrentFocus(search);
        activity.findViewById(R.id.txt_search).performClick();
        waitFor(() -> shownRows().equals("[王五]"));

        RecyclerView list = shownTab().findViewById(R.id.rec_order_list);
        // The one row left after the search is order P1003, which the started intent carries as
        // applyId.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DyPayOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P1003", next.getStringExtra("applyId"));

        // a tab shown again lists by the keyword in force now
        pager.setCurrentItem(0);
        waitFor(() -> shownRows().equals("[王五]"));
        // the keyword ends with the screen: a new search screen lists all orders
        controller.pause().stop().destroy();
        // The first screen was run through pause, stop and destroy, so anything it does on leaving
        // has happened before this new screen is built from the same intent.
        activity = Robolectric.buildActivity(OrderResultActivity.class, intent).setup().get();
        waitFor(() -> shownRows().equals("[张三, 李四, 王五]"));
    }
}
