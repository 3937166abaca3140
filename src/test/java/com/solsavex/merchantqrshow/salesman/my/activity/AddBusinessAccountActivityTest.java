/*
 * Tests the add and edit staff screen, opened from the staff list as a user opens it. It checks
 * that role taps toggle the checkboxes, that the stub server stores what was entered, and that
 * each failing input check blocks the save with its own toast. setUp starts the server, signs in
 * the admin, opens the staff list and waits for its first rows. The role list must load its two
 * groups, both expanded, before any tap.
 */
package com.solsavex.merchantqrshow.salesman.my.activity;

import static com.solsavex.merchantqrshow.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solsavex.merchantqrshow.ApiTestSupport;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.bean.salesman.my.ShopItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.MerchantApiServer;

@RunWith(RobolectricTestRunner.class)
public class AddBusinessAccountActivityTest {

    private MerchantApiServer server;
    private BusinessAccountActivity staffList;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        ApiTestSupport.signIn(server, "token-admin");
        staffList = Robolectric.buildActivity(BusinessAccountActivity.class).setup().get();
        waitFor(() -> Screens.rows(staffList) > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * An edit opens from the first staff row and an add from the header button. In both cases the
     * role groups load from the server, so the helper waits for exactly two of them before
     * returning.
     */
    private AddBusinessAccountActivity open(boolean edit) throws Exception {
        if (edit) {
            Screens.row(staffList, 0).performClick();
        } else {
            staffList.findViewById(R.id.tv_home).performClick();
        }
        AddBusinessAccountActivity page = Screens.next(staffList, AddBusinessAccountActivity.class);
        ExpandableListView roles = page.findViewById(R.id.rec_cash_order);
        waitFor(() -> roles.getExpandableListAdapter().getGroupCount() == 2);
        assertTrue(roles.isGroupExpanded(0) && roles.isGroupExpanded(1));
        return page;
    }

    /** Taps a role as a user does: group 0 holds "00", group 1 holds "03", "04", "06". */
    private boolean tapRole(AddBusinessAccountActivity page, int group, int child) {
        ExpandableListView roles = page.findViewById(R.id.rec_cash_order);
        long packed = ExpandableListView.getPackedPositionForChild(group, child);
        roles.performItemClick(null, roles.getFlatListPosition(packed), 0);
        CheckBox box = roles.getExpandableListAdapter().getChildView(group, child, false, null, roles)
                .findViewById(R.id.cb_role);
        return box.isChecked();
    }

    private void type(AddBusinessAccountActivity page, String name, String phone, String password) {
        ((EditText) page.findViewById(R.id.edt_userName)).setText(name);
        ((EditText) page.findViewById(R.id.edt_phoneNo)).setText(phone);
        ((EditText) page.findViewById(R.id.edt_loginPassword)).setText(password);
    }

    /**
     * Taps the shop row, then answers the activity it started with result code 100 and a ShopItem.
     * This acts like a shop picked in the list screen.
     */
    private void pickShop(AddBusinessAccountActivity page, String id, String name) {
        page.findViewById(R.id.layout_business_name).performClick();
        ShopItem shop = new ShopItem();
        shop.setBussinessId(id);
        shop.setBussinessName(name);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, 100,
                new Intent().putExtra("shopItem", shop));
    }

    /**
     * Looks up the staff record stored on the server, so the tests check what was saved and not
     * what the screen shows.
     */
    private JsonObject staff(String field, String value) {
        return MerchantApiServer.findBy(server.data().getAsJsonArray("bizUsers"), field, value);
    }

    @Test
    public void addSavesTheCheckedRoles() throws Exception {
        AddBusinessAccountActivity page = open(false);
        // Checking "06" and then toggling "03" on and off leaves only "06" checked, which is why
        // the saved roles are ["06"].
        assertTrue(tapRole(page, 1, 2));
        assertTrue(tapRole(page, 1, 0));
        assertFalse(tapRole(page, 1, 0));
        type(page, "新员工", "13912345678", "secret1");
        pickShop(page, "102", "西门店");
        page.findViewById(R.id.tv_home).performClick();
        // The page finishes only after a successful save, so finishing marks that the request
        // completed.
        waitFor(page::isFinishing);
        JsonObject added = staff("loginName", "13912345678");
        assertEquals("新员工", added.get("userName").getAsString());
        assertEquals("西门店", added.get("bussinessName").getAsString());
        JsonArray roles = added.getAsJsonArray("roles");
        assertEquals("[\"06\"]", roles.toString());
    }

    @Test
    public void editShowsTheRolesAndSavesChanges() throws Exception {
        // Row 0 is user u1, and the phone field is locked when editing.
        AddBusinessAccountActivity page = open(true);
        assertFalse(page.findViewById(R.id.edt_phoneNo).isEnabled());
        // "00" was unchecked and becomes checked, and "06" was checked and becomes unchecked.
        // Since the saved list is only ["00"], u1 held no other checked role.
        assertTrue(tapRole(page, 0, 0));
        assertFalse(tapRole(page, 1, 2));
        ((EditText) page.findViewById(R.id.edt_userName)).setText("张伟伟");
        page.findViewById(R.id.tv_home).performClick();
        waitFor(page::isFinishing);
        JsonObject edited = staff("userId", "u1");
        assertEquals("张伟伟", edited.get("userName").getAsString());
        // The shop was not changed, so the edit keeps the shop u1 already had.
        assertEquals("东门店", edited.get("bussinessName").getAsString());
        assertEquals("[\"00\"]", edited.getAsJsonArray("roles").toString());
    }

    @Test
    public void eachCheckStopsTheSave() throws Exception {
        AddBusinessAccountActivity page = open(false);
        int before = server.data().getAsJsonArray("bizUsers").size();
        // Each row holds a name, phone, password, shop id and the expected toast. Each row breaks
        // exactly one check. The last row uses a phone number that already belongs to a stored
        // staff member, so only the server rejects it.
        String[][] cases = {
                {"", "13912345678", "pw", "102", "请输入姓名"},
                {"甲", "12345678901", "pw", "102", "请输入正确的手机号"},
                {"甲", "13912345678", "", "102", "设置登录密码"},
                {"甲", "13912345678", "pw", "", "请选择所属门店"},
                {"甲", "13800000002", "pw", "102", "该手机号已存在"},
        };
        for (String[] c : cases) {
            type(page, c[0], c[1], c[2]);
            pickShop(page, c[3], "门店");
            // The toast is cleared so that waitFor sees the toast from this save attempt and not
            // the one from the case before.
            ShadowToast.reset();
            page.findViewById(R.id.tv_home).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            assertFalse(page.isFinishing());
        }
        // The server's staff count is unchanged after all five attempts, so no case stored
        // anything.
        assertEquals(before, server.data().getAsJsonArray("bizUsers").size());
    }
}
