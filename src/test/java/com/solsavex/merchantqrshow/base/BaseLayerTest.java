/*
 * Tests the app's base layer against the stub server. They cover the plain screens' layouts, the
 * response check that shows the server's message on failure, the role-permission check, and the
 * HTTP request wrapper's callback order and thread. A fresh server is started before each test,
 * and an AddCaseActivity serves as the host BaseActivity, since checkResonse and BizRoleLoader
 * need one.
 */
package com.solsavex.merchantqrshow.base;

import static com.solsavex.merchantqrshow.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.solsavex.merchantqrshow.ApiTestSupport;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.bean.salesman.my.BizRolePItem;
import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.net.okhttp.callback.ResponseCallback;
import com.solsavex.merchantqrshow.salesman.add.activity.AlipaySubmitActivity;
import com.solsavex.merchantqrshow.salesman.my.activity.AddCaseActivity;
import com.solsavex.merchantqrshow.utils.BizRoleLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import stubserver.MerchantApiServer;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    private MerchantApiServer server;
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        activity = Robolectric.buildActivity(AddCaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void plainScreensShowTheirLayouts() {
        // Both screens must have inflated a layout that contains the title bar's text view.
        assertNotNull(activity.findViewById(R.id.tb_tv_titile));
        assertNotNull(Robolectric.buildActivity(AlipaySubmitActivity.class).setup().get().findViewById(R.id.tb_tv_titile));
    }

    @Test
    public void checkResonseAcceptsSuccessAndShowsTheMessageOfAFailure() {
        // Code "0000" passes without a toast, and any other code fails and toasts the server's
        // msg. The null check before the second call shows that the toast comes only from the
        // failure.
        assertTrue(activity.checkResonse("{\"code\":\"0000\",\"msg\":\"ok\"}"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.checkResonse("{\"code\":\"1001\",\"msg\":\"登录已失效\"}"));
        assertEquals("登录已失效", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Signs in the given user, runs the permission check and waits for the callback. The one-slot
     * array stays null until onResult fires, which is what waitFor polls for.
     */
    private Boolean permits(String token, String code) throws Exception {
        ApiTestSupport.signIn(server, token);
        final Boolean[] answer = new Boolean[1];
        new BizRoleLoader(activity).checkPermission(false, code, new BizRoleLoader.PermissionCallback() {
            @Override
            public void onResult(boolean permit, List<BizRolePItem> pItemList) {
                answer[0] = permit;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void roleCheckPassesAnAdminAndAGrantedCodeOnly() throws Exception {
        // In the data file the admin passes code "03". The clerk passes "06", which it holds, but
        // not "03".
        assertTrue(permits("token-admin", "03"));
        assertTrue(permits("token-clerk", "06"));
        assertFalse(permits("token-clerk", "03"));
    }

    @Test
    public void requestReachesTheStandInWithCallbacksInOrderOnTheMainThread() throws Exception {
        ApiTestSupport.signIn(server, "token-admin");
        final List<String> calls = new ArrayList<>();
        HttpRequests.newRequest()
                .url("https://merchant-api.example/hd-merchant-biz-app/app/biz/getCheckBizRoleList")
                .addParam("token", "token-admin")
                .build().execute(new ResponseCallback() {
                    @Override
                    public void onBefore(Request request) {
                        calls.add("before " + request.url().host());
                    }

                    @Override
                    public void onAfter() {
                        // Records whether onAfter runs on the main looper. The expected list needs
                        // true.
                        calls.add("after " + (Looper.myLooper() == Looper.getMainLooper()));
                    }

                    @Override
                    public void onResponse(String response) {
                        calls.add(activity.checkResonse(response) ? "response" : response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        calls.add("error " + e);
                    }
                });
        // Three entries mean every callback has fired. The order checked is onBefore, then
        // onAfter, then onResponse, and onAfter runs before the response is handed over. A body
        // that fails checkResonse would show up as its raw text.
        waitFor(() -> calls.size() == 3);
        assertEquals("[before 127.0.0.1, after true, response]", calls.toString());
    }
}
