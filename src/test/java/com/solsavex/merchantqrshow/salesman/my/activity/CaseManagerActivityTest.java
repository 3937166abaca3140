/*
 * Checks the case list reached from ServiceAccountActivity. Tapping a case opens the monthly
 * statement page in WebActivity with that case's id as a caseId query parameter, and the top
 * button opens the same page with no query. The expected URL is built from server.address(), so it
 * follows whatever address the test server is running on.
 */
package com.solsavex.merchantqrshow.salesman.my.activity;

import static com.solsavex.merchantqrshow.ApiTestSupport.waitFor;
import static com.solsavex.merchantqrshow.salesman.my.activity.Screens.row;
import static com.solsavex.merchantqrshow.salesman.my.activity.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solsavex.merchantqrshow.ApiTestSupport;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.MerchantApiServer;

@RunWith(RobolectricTestRunner.class)
public class CaseManagerActivityTest {

    private MerchantApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void caseTapAndTopButtonOpenTheMonthUrlForRole06() throws Exception {
        // Only the clerk token is signed in here, so the rows and links below are the ones that
        // account is offered.
        ApiTestSupport.signIn(server, "token-clerk");
        ServiceAccountActivity hub = Robolectric.buildActivity(ServiceAccountActivity.class).setup().get();
        hub.findViewById(R.id.layout_case_manager).performClick();
        CaseManagerActivity cases = Screens.next(hub, CaseManagerActivity.class);
        // The rows arrive from the server after setup, so the test waits until all three are there
        // before tapping.
        waitFor(() -> rows(cases) == 3);

        // Position 1 is the second row, whose case id is c2 as the expected URL shows.
        row(cases, 1).performClick();
        waitFor(() -> shadowOf(cases).peekNextStartedActivity() != null);
        Intent web = shadowOf(cases).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        String statement = server.address() + "/merchant-biz-app/app/biz/monthStatement";
        assertEquals(statement + "?caseId=c2", web.getStringExtra("url"));

        // The top button gives the bare statement path, with no caseId appended.
        cases.findViewById(R.id.tv_home).performClick();
        waitFor(() -> shadowOf(cases).peekNextStartedActivity() != null);
        assertEquals(statement, shadowOf(cases).getNextStartedActivity().getStringExtra("url"));
    }
}
