/*
 * Builds a role-list request from the stored user's token and id, sends it, and on a checked
 * response gives the caller a yes or no for one role code along with the raw role groups. A
 * progress dialog is shown around the request only when the caller asks for it. permits makes the
 * decision by walking groups and then roles in order, stopping at the first match.
 */
package com.solsavex.merchantqrshow.utils;

import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.bean.salesman.login.User;
import com.solsavex.merchantqrshow.bean.salesman.my.BizRoleCItem;
import com.solsavex.merchantqrshow.bean.salesman.my.BizRolePBody;
import com.solsavex.merchantqrshow.bean.salesman.my.BizRolePItem;
import com.solsavex.merchantqrshow.bean.salesman.my.CheckBizRoleListResponse;
import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.net.okhttp.builder.RequestBuilder;
import com.solsavex.merchantqrshow.net.okhttp.callback.ResponseCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Asks the server for the signed-in user's roles and tells whether one role code is granted:
 * an admin (isAdmin "1") passes every check, anyone else when a checked role has that value.
 */
public class BizRoleLoader {

    /**
     * Receives the decision and the response's role groups; the groups are null when the response
     * carried no result body.
     */
    public interface PermissionCallback {
        void onResult(boolean permit, List<BizRolePItem> pItemList);
    }

    private final BaseActivity activity;

    public BizRoleLoader(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The callback runs only when checkResonse accepts the response. A rejected response or a
     * network error is left to the activity, and the callback is not called.
     */
    public void checkPermission(final boolean showProgress, final String code, final PermissionCallback callback) {
        User user = UserUtils.getUser(activity);
        RequestBuilder builder = HttpRequests.newRequest();
        builder.url("https://merchant-api.example/merchant-biz-app/app/biz/getCheckBizRoleList");
        builder.addParam("token", user.getToken());
        builder.addParam("id", user.getId());
        builder.build().execute(new ResponseCallback() {
            @Override
            public void onBefore(Request request) {
                // onBefore and onAfter pair the progress dialog with the request, so showing and
                // dismissing both follow the same flag.
                if (showProgress) {
                    activity.showProgress();
                }
            }

            @Override
            public void onAfter() {
                if (showProgress) {
                    activity.dismissProgress();
                }
            }

            @Override
            public void onResponse(String response) {
                if (!activity.checkResonse(response)) {
                    return;
                }
                BizRolePBody body = JsonUtils.fromJson(response, CheckBizRoleListResponse.class).getResult();
                callback.onResult(permits(body, code), body == null ? null : body.getRoleList());
            }

            @Override
            public void onError(Call call, Exception e) {
                activity.showWebEirr(e);
            }
        });
    }

    /**
     * A null body denies, and isAdmin "1" allows without looking at any roles. Otherwise some role
     * must have checkStatus "1" and a value equal to code. For example, with isAdmin "0", a role
     * {checkStatus "0", value code} is skipped and a later {checkStatus "1", value code} returns
     * true.
     */
    private static boolean permits(BizRolePBody body, String code) {
        if (body == null) {
            return false;
        }
        if ("1".equals(body.getIsAdmin())) {
            return true;
        }
        if (body.getRoleList() == null) {
            return false;
        }
        for (BizRolePItem group : body.getRoleList()) {
            // A group with no data list is skipped, and the search goes on with the next group.
            if (group.getDatalist() == null) {
                continue;
            }
            for (BizRoleCItem role : group.getDatalist()) {
                // code is the receiver of equals, so it must be non-null once a role is compared,
                // while a role with a null value simply does not match.
                if ("1".equals(role.getCheckStatus()) && code.equals(role.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }
}
