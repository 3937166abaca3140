/*
 * Gives every screen shared helpers: one reused blocking progress dialog, short toasts, a check of
 * the API answer envelope, a connectivity check and a permission-denied alert. The dialog is the
 * only state. checkResonse and connect show their own toasts on failure, so callers only branch on
 * the returned boolean.
 */
package com.solsavex.merchantqrshow.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.solsavex.merchantqrshow.bean.Response;
import com.solsavex.merchantqrshow.utils.JsonUtils;
import com.solsavex.merchantqrshow.utils.ToastUtil;

/**
 * Base of every screen: progress dialog, toasts, the answer check and the network check.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Created on the first showProgress and reused afterwards, so repeated calls never stack
     * dialogs.
     */
    private ProgressDialog progressDialog;

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            // Not cancelable, so back presses do not close it and every showProgress needs a
            // matching dismissProgress.
            progressDialog.setCancelable(false);
        }
        // Showing a dialog while the activity is finishing can fail because its window is going
        // away; the dialog object is kept for a later call.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so it can be called on
     * every exit path.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String text) {
        ToastUtil.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the answer's code says success; otherwise shows the answer's message.
     */
    public boolean checkResonse(String json) {
        Response response;
        // Parse errors are folded into the null case, so malformed or non-JSON text gives the
        // generic network toast instead of a crash.
        try {
            response = JsonUtils.fromJson(json, Response.class);
        } catch (RuntimeException e) {
            response = null;
        }
        if (response == null) {
            showWebEirr();
            return false;
        }
        // Constant-first equals also copes with a missing code. For example {"code":"0000"}
        // returns true, while {"code":"1001","msg":"m"} or an answer without a code shows msg and
        // returns false.
        if (Response.SUCCESS.equals(response.getCode())) {
            return true;
        }
        showToast(response.getMsg());
        return false;
    }

    /**
     * False, with a toast, when there is no network.
     */
    public boolean connect() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        showToast("网络不可用，请检查网络连接");
        return false;
    }

    public void showWebEirr() {
        showToast("网络异常，请稍后重试");
    }

    /**
     * Shows the same toast as the no-argument form; the exception itself is not shown to the user.
     */
    public void showWebEirr(Exception e) {
        showWebEirr();
    }

    public void showPermissDeniedAlert() {
        new AlertDialog.Builder(this)
                .setTitle("权限被拒绝")
                .setMessage("请在系统设置中允许所需权限后重试")
                .setPositiveButton("确定", null)
                .show();
    }
}
