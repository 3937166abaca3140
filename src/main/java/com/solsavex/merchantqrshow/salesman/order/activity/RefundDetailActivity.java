/*
 * Shows the fee breakdown of one refund application, fetched from the server, and lets the user
 * pay it through the Alipay SDK. startAction passes the application id in the Intent, and onCreate
 * reads it along with the logged-in user before sending a role-check request. onResume reloads the
 * refund detail on every return to the foreground, and showRefundDetail stores the result for the
 * pay button. Tapping pay either shows the server's no-pay message or requests an order string.
 * That string is handed to PayTask on a worker thread, and the result comes back through the
 * handler on the main thread.
 */
package com.solsavex.merchantqrshow.salesman.order.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.bean.salesman.login.User;
import com.solsavex.merchantqrshow.bean.salesman.order.MonthPayResponse;
import com.solsavex.merchantqrshow.bean.salesman.order.RefundDetail;
import com.solsavex.merchantqrshow.bean.salesman.order.RefundDetailResponse;
import com.solsavex.merchantqrshow.comm.taobao.AuthResult;
import com.solsavex.merchantqrshow.comm.taobao.PayResult;
import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.net.okhttp.builder.RequestBuilder;
import com.solsavex.merchantqrshow.net.okhttp.callback.ResponseCallback;
import com.solsavex.merchantqrshow.utils.JsonUtils;
import com.solsavex.merchantqrshow.utils.UserUtils;

import java.math.BigDecimal;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Description : 退款详情
 */

public class RefundDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvTotalAmount;
    private TextView tvLoanBalance;
    private TextView tvLateFee;
    private TextView tvRefundService;
    private TextView tvRefundPoundage;
    private TextView tvAmount;
    private Button btnOrderUpdate;

    /**
     * Wrapper rows for the three fee lines, each hidden unless its fee parses to a value greater
     * than zero.
     */
    private RelativeLayout layoutLateFee;
    private RelativeLayout layoutRefundService;
    private RelativeLayout layoutRefundPoundage;
    /**
     * Last detail handed to showRefundDetail, or null before the first load; handlePayClick reads
     * it to decide whether paying is allowed.
     */
    private RefundDetail refundDetail;

    /**
     * Read from the Intent extra written by startAction and sent with both the detail request and
     * the pay request.
     */
    private String applyId;
    private User user;

    /**
     * The extra key used here must match the one read in onCreate, or applyId arrives as null.
     */
    public static void startAction(Context context, String applyId) {
        Intent intent = new Intent(context, RefundDetailActivity.class);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_detail);
        initViews();


        applyId = getIntent().getStringExtra("applyId");
        // The user must be set here because onResume, which runs after onCreate, calls
        // loadRefundDetail, and every request reads user.getToken().
        user = UserUtils.getUser(this);

        loadCheckBizRoleList();
    }


    @Override
    protected void onResume() {
        super.onResume();


        // Reloading in onResume refreshes the amounts each time the screen comes back, for example
        // after returning from the payment UI.
        loadRefundDetail();
    }


    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tb_tv_titile);

        tvTotalAmount = (TextView) findViewById(R.id.txt_totalAmount);
        tvLoanBalance = (TextView) findViewById(R.id.txt_loanBalance);
        tvLateFee = (TextView) findViewById(R.id.txt_lateFee);
        tvRefundService = (TextView) findViewById(R.id.txt_refundService);
        tvRefundPoundage = (TextView) findViewById(R.id.txt_refundPoundage);
        tvAmount = (TextView) findViewById(R.id.txt_amount);

        btnOrderUpdate = (Button) findViewById(R.id.btn_order_update);

        tvTitle.setText("");

        ivBack.setOnClickListener(this);
        btnOrderUpdate.setOnClickListener(this);

        layoutLateFee = (RelativeLayout) findViewById(R.id.layout_lateFee);
        layoutRefundService = (RelativeLayout) findViewById(R.id.layout_refundService);
        layoutRefundPoundage = (RelativeLayout) findViewById(R.id.layout_refundPoundage);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_order_update:
                handlePayClick();
                break;
            default:
                break;
        }
    }

    /**
     * 退款申请详情
     *
     * @param refundDetail
     */
    private void showRefundDetail(RefundDetail refundDetail) {
        // Assigned before the null check, so a null result also clears any earlier detail and
        // makes the pay button do nothing.
        this.refundDetail = refundDetail;
        if (refundDetail == null) {
            return;
        }

        // The loan balance is only displayed and is not added into the total; an empty value
        // leaves the previous text in place.
        if (!TextUtils.isEmpty(refundDetail.getLoanBalance())) {
            tvLoanBalance.setText(refundDetail.getLoanBalance());
        }

        // All fee rows are hidden first so that a reload with smaller fees does not leave stale
        // rows visible.
        layoutRefundPoundage.setVisibility(View.GONE);
        layoutLateFee.setVisibility(View.GONE);
        layoutRefundService.setVisibility(View.GONE);
        // Each fee string that is non-empty and compares greater than zero is added to the total
        // and its row is shown. For example, late fee "5.00", poundage "0" and service "1.50" give
        // 6.50, with the poundage row hidden. A non-numeric string throws NumberFormatException,
        // which reaches the catch in loadRefundDetail's onResponse.
        BigDecimal totalAmount = BigDecimal.ZERO;
        // 违约金
        if (!TextUtils.isEmpty(refundDetail.getLateFee()) &&
                BigDecimal.ZERO.compareTo(new BigDecimal(refundDetail.getLateFee())) == -1) {
            totalAmount = totalAmount.add(new BigDecimal(refundDetail.getLateFee()));
            tvLateFee.setText(refundDetail.getLateFee());
            layoutLateFee.setVisibility(View.VISIBLE);
        }

        // 退款手续费
        if (!TextUtils.isEmpty(refundDetail.getRefundPoundage()) &&
                BigDecimal.ZERO.compareTo(new BigDecimal(refundDetail.getRefundPoundage())) == -1) {
            totalAmount = totalAmount.add(new BigDecimal(refundDetail.getRefundPoundage()));
            tvRefundPoundage.setText(refundDetail.getRefundPoundage());
            layoutRefundPoundage.setVisibility(View.VISIBLE);
        }

        // Same rule for the refund service fee; zero or negative values are excluded from the sum.
        if (!TextUtils.isEmpty(refundDetail.getRefundService()) &&
                BigDecimal.ZERO.compareTo(new BigDecimal(refundDetail.getRefundService())) == -1) {
            totalAmount = totalAmount.add(new BigDecimal(refundDetail.getRefundService()));
            tvRefundService.setText(refundDetail.getRefundService());
            layoutRefundService.setVisibility(View.VISIBLE);
        }

        // Both total fields show the same sum; BigDecimal.toString keeps the scale of the inputs,
        // so 5.00 + 1.50 prints as 6.50.
        tvTotalAmount.setText(totalAmount.toString());
        tvAmount.setText(totalAmount.toString());
    }


    /********************************************* 获取后台详情数据**************************************/

    private void loadCheckBizRoleList() {
        // Sends a role-check request with the user's token; only the validation done by
        // checkResonse is applied to the reply.
        RequestBuilder requestBuilder = HttpRequests.newRequest();
        requestBuilder.url("https://merchant-api.example/hd-merchant-biz-app/app/biz/getCheckBizRoleList");
        // 添加token
        requestBuilder.addParam("token", user.getToken());
        requestBuilder.addParam("", user.getId());
        requestBuilder.build().execute(new ResponseCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // A progress indicator is shown before the request and dismissed in onAfter.
                showProgress();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
            }

            @Override
            public void onResponse(String json) {
                try {
                    // Any exception from checkResonse is caught here and ends in a toast.
                    checkResonse(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showToast("");
            }
        });
    }


    private void loadRefundDetail() {
        RequestBuilder requestBuilder = HttpRequests.newRequest();
        // Loads the refund detail for applyId; on success the parsed result is passed to
        // showRefundDetail.
        requestBuilder.url("https://merchant-api.example/hd-merchant-biz-app/app/refund/detail");
      requestBuilder.addParam("token", user.getToken());
        requestBuilder.addParam("", user.getId());
        requestBuilder.addParam("applyId", applyId);
        requestBuilder.build().execute(new ResponseCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showProgress();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
            }

            @Override
            public void onResponse(String json) {
                try {
                    // When checkResonse returns false, parsing is skipped and the displayed detail
                    // stays as it was.
                    if (!checkResonse(json)) {
                        return;
                    }
                    RefundDetailResponse response = JsonUtils.fromJson(json, RefundDetailResponse.class);
                    showRefundDetail(response.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showToast("");
            }
        });
    }


    /***************************************付款**************************************/
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Message codes that let the handler tell payment results from authorization results.
     */
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // msg.obj is the Map produced by payV2 in payWithAlipay; the cast relies on
                    // that sender.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("");
                        // On success the screen closes instead of reloading the detail.
                        finish();
                    } else {
                        showToast("");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    // Authorization counts as successful only when both the status and the result
                    // code match; any other combination shows the failure string.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showToast(getString(R.string.auth_success));
                    } else {
                        // 其他状态值则为授权失败
                        showToast(getString(R.string.auth_failed));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };



    /**
     * payV2 blocks until the payment flow ends, so it runs on a new thread; its result map is sent
     * to the handler as an SDK_PAY_FLAG message, and the activity is passed to PayTask as the host
     * for the payment UI.
     */
    private void payWithAlipay(final String orderString) {
        /**
         *  支付接口为同步调用，放在子线程中执行。
         */
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask对象
                PayTask alipay = new PayTask(RefundDetailActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderString, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 请求月结支付申请返回数据
     */
    private void requestMonthRefundPay() {
        // Asks the server for a signed order string for this application; a reply without one
        // closes the screen without paying.
        RequestBuilder requestBuilder = HttpRequests.newRequest();
        requestBuilder.url("https://merchant-api.example/hd-merchant-biz-app/app/alipayOrder/month/refund/pay");
        // 添加token
        requestBuilder.addParam("token", user.getToken());
        requestBuilder.addParam("", user.getId());
        requestBuilder.addParam("applyId", applyId);
        requestBuilder.build().execute(new ResponseCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showProgress();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
            }

            @Override
            public void onResponse(String json) {
                try {
                    if (!checkResonse(json)) {
                        return;
                    }
                    MonthPayResponse response = JsonUtils.fromJson(json, MonthPayResponse.class);
                    // An order string is required; a null result or an empty string falls through
                    // to finish().
                    if (response.getResult() != null && !TextUtils.isEmpty(response.getResult().getOrderString())) {
                        payWithAlipay(response.getResult().getOrderString());
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showToast("");
            }
        });
    }


    /**
     * Ignored until the detail has loaded. A needPay value of exactly "1" starts the payment
     * request; any other value, including null, shows the server-provided noPayMsg instead.
     */
    private void handlePayClick() {
        if (refundDetail == null) {
            return;
        }

        if ("1".equals(refundDetail.getNeedPay())) {
            requestMonthRefundPay();
        } else {
            showToast(refundDetail.getNoPayMsg());
        }
    }

}
