/*
 * Covers navigation from ServiceAccountActivity to its three sub-screens, and the role check on
 * the staff-manager entry of ServiceConfigActivity. The sign-in is switched between clicks on the
 * same config screen and the outcome changes, so the role is looked up at click time, not when the
 * screen is built.
 */
package com.solsavex.merchantqrshow.salesman.my.activity;

import static com.solsavex.merchantqrshow.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.solsavex.merchantqrshow.ApiTestSupport;
import com.solsavex.merchantqrshow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.MerchantApiServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceAccountActivityTest {

    private MerchantApiServer server;
    private ServiceAccountActivity hub;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        // The hub is built before any sign-in. The first test needs none, because its entries
        // start their screens at once with no waiting.
        hub = Robolectric.buildActivity(ServiceAccountActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String nextScreen(android.app.Activity from) {
        // getNextStartedActivity removes the intent it returns. Each call therefore sees the next
        // start, and a later null check sees only new starts.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void hubOpensStaffListCaseListAndModeConfig() {
        hub.findViewById(R.id.layout_account_manager).performClick();
        assertEquals(BusinessAccountActivity.class.getName(), nextScreen(hub));
        hub.findViewById(R.id.layout_case_manager).performClick();
        assertEquals(CaseManagerActivity.class.getName(), nextScreen(hub));
        hub.findViewById(R.id.layout_mode_config).performClick();
        assertEquals(ServiceConfigActivity.class.getName(), nextScreen(hub));
    }

    @Test
    public void configOpensStaffManagerOnlyWithRole00() throws Exception {
        hub.findViewById(R.id.layout_mode_config).performClick();
        ServiceConfigActivity config = Screens.next(hub, ServiceConfigActivity.class);
        // The case-id entry opens the case list directly, with no sign-in and no wait.
        config.findViewById(R.id.layout_caseId_config).performClick();
        assertEquals(CaseManagerActivity.class.getName(), nextScreen(config));

        ApiTestSupport.signIn(server, "token-clerk");
        config.findViewById(R.id.layout_user_manager).performClick();
        // Waiting for the toast shows the role check has answered before the test asserts that
        // nothing was started.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(config).getNextStartedActivity());

        ApiTestSupport.signIn(server, "token-admin");
        config.findViewById(R.id.layout_user_manager).performClick();
        // peek leaves the intent in place so nextScreen can still take it below.
        waitFor(() -> shadowOf(config).peekNextStartedActivity() != null);
        assertEquals(BusinessAccountActivity.class.getName(), nextScreen(config));
    }
}
