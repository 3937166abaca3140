/*
 * Tests the store picker that AddBusinessAccountActivity opens for a result with request code 100.
 * setUp takes the captured for-result intent, builds StoreListActivity from it, and waits for the
 * four stores. The tests then filter the list either with the search button or with the keyboard
 * search action. The tapped ShopItem must come back in the picker's result.
 */
package com.solsavex.merchantqrshow.salesman.my.activity;

import static com.solsavex.merchantqrshow.ApiTestSupport.waitFor;
import static com.solsavex.merchantqrshow.salesman.my.activity.Screens.row;
import static com.solsavex.merchantqrshow.salesman.my.activity.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solsavex.merchantqrshow.ApiTestSupport;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.bean.salesman.my.ShopItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.MerchantApiServer;

@RunWith(RobolectricTestRunner.class)
public class StoreListActivityTest {

    private MerchantApiServer server;
    private StoreListActivity picker;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        ApiTestSupport.signIn(server, "token-admin");
        AddBusinessAccountActivity add = Robolectric.buildActivity(AddBusinessAccountActivity.class).setup().get();
        add.findViewById(R.id.layout_business_name).performClick();
        // The start is captured as for-result rather than plain, so the picker's result can be
        // checked against this request.
        ShadowActivity.IntentForResult start = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(100, start.requestCode);
        picker = Robolectric.buildActivity(StoreListActivity.class, start.intent).setup().get();
        // Four is the unfiltered list; each search below brings it down to one.
        waitFor(() -> rows(picker) == 4);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String firstName() {
        // Going through row() lays out the first row before its name view is read.
        return ((TextView) row(picker, 0).findViewById(R.id.txt_shop_name)).getText().toString();
    }

    @Test
    public void searchByButtonThenTapReturnsTheShopItem() throws Exception {
        ((EditText) picker.findViewById(R.id.edt_order_search)).setText("东");
        picker.findViewById(R.id.txt_search).performClick();
        waitFor(() -> rows(picker) == 1);
        row(picker, 0).performClick();
        // A tap finishes the picker with result code 100, the same number as the request code. The
        // ShopItem travels as a serializable extra under shopItem.
        assertTrue(picker.isFinishing());
        assertEquals(100, shadowOf(picker).getResultCode());
        ShopItem shop = (ShopItem) shadowOf(picker).getResultIntent().getSerializableExtra("shopItem");
        assertEquals("101", shop.getBussinessId());
        assertEquals("东门店", shop.getBussinessName());
    }

    @Test
    public void keyboardSearchSearches() throws Exception {
        EditText search = picker.findViewById(R.id.edt_order_search);
        // Focus is set before typing, as the field would have it when the keyboard's search key is
        // pressed.
        shadowOf(picker).setCurrentFocus(search);
        search.setText("西");
        // IME_ACTION_SEARCH is sent the way the keyboard would send it, with no button click.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(picker) == 1);
        assertEquals("西门店", firstName());
    }
}
