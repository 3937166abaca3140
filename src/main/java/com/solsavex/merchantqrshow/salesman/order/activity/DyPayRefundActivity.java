/*
 * Lets the user request a refund for one order, given as the applyId extra. onResume loads the
 * order detail, hiding the submit button until a response is accepted and then filling in the
 * order number and amount. Pressing submit runs checkBalanceAndRefund, which fetches the detail
 * again for a current balance and goes on to submitRefundApply only when that balance is above
 * zero. submitRefundApply checks the typed amount against zero and the balance, posts the refund
 * request, and on success shows a dialog whose confirm button closes the screen. orderDetail is
 * the shared state: every accepted detail response replaces it, and the refund request reads its
 * order id and balance.
 */
package com.solsavex.merchantqrshow.salesman.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.bean.salesman.login.User;
import com.solsavex.merchantqrshow.bean.salesman.pay.ThridPayOrderDetail;
import com.solsavex.merchantqrshow.bean.salesman.pay.ThridPayOrderDetailResponse;
import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.net.okhttp.builder.RequestBuilder;
import com.solsavex.merchantqrshow.net.okhttp.callback.ResponseCallback;
import com.solsavex.merchantqrshow.utils.DialogUtils.DialogBuilder;
import com.solsavex.merchantqrshow.utils.JsonUtils;
import com.solsavex.merchantqrshow.utils.UserUtils;

import java.math.BigDecimal;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 申请退款
 */
public class DyPayRefundActivity extends BaseActivity implements View.OnClickListener {

    private User user;
    private String applyId;
    /**
     * Null until a detail response is parsed. submitRefundApply dereferences it, and it is reached
     * only from checkBalanceAndRefund right after that method sets it.
     */
    private ThridPayOrderDetail orderDetail;

    private ImageView backImage;
    private TextView titleText;
    private TextView orderNoText;
    private TextView applyAmountText;
    /**
     * Holds the typed refund amount, read as text and parsed with BigDecimal during validation.
     */
    private EditText amountInput;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dy_pay_refund);
        user = UserUtils.getUser(this);
        applyId = getIntent().getStringExtra("applyId");
        initViews();
    }

    /**
     * Several toolbar views are looked up into locals and never kept; only the back image and
     * submit button lead to actions.
     */
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.img_back);
        TextView leftNameView = (TextView) findViewById(R.id.txt_left_name);
        titleText = (TextView) findViewById(R.id.tb_tv_titile);
        TextView homeView = (TextView) findViewById(R.id.tv_home);
        ImageView settingImage = (ImageView) findViewById(R.id.iv_setting);
        ImageView editImage = (ImageView) findViewById(R.id.iv_eite);
        LinearLayout toolbarLayout = (LinearLayout) findViewById(R.id.layout_toolbar);
        amountInput = (EditText) findViewById(R.id.edt_userName); // 退款金额
        submitButton = (Button) findViewById(R.id.btn_submit); //申请退款

        titleText.setText("");
        backImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        orderNoText = (TextView) findViewById(R.id.txt_orderNo); // 流水号 OrderNo
        orderNoText.setOnClickListener(this);

        applyAmountText = (TextView) findViewById(R.id.txt_applyAmount); // 交易金额
        applyAmountText.setOnClickListener(this);
    }

    /**
     * Hides the submit button first so a refund cannot start before order data arrives. It is
     * shown again only inside the accepted-response branch, so a rejected or failed request leaves
     * it hidden.
     */
    private void loadOrderDetail() {
        showProgress();
        submitButton.setVisibility(View.GONE);
        RequestBuilder builder = HttpRequests.newRequest();
        builder.url("https://api.pay.example/merchant-biz-app/app/thridPay/orderDetail");
        builder.addParam("token", user.getToken());
        builder.addParam("", user.getId());
        builder.addParam("orderId", applyId);
        builder.build().execute(new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    if (checkResonse(response)) {
                        ThridPayOrderDetailResponse detailResponse = JsonUtils.fromJson(response, ThridPayOrderDetailResponse.class);
                        ThridPayOrderDetail result = detailResponse.getResult();
                        // Kept for the refund step, though checkBalanceAndRefund replaces it with
                        // a fresher copy before it is used.
                        orderDetail = result;
                        submitButton.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(result.getOrderNo())) {
                            orderNoText.setText(result.getOrderNo());
                        }
                        if (!TextUtils.isEmpty(result.getApplyAmount())) {
                            applyAmountText.setText(result.getApplyAmount());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showWebEirr();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
            }

            @Override
            public void onError(Call call, Exception e) {
                showWebEirr(e);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showProgress();
            }
        });
    }

    /**
     * Requests the order detail again rather than relying on the copy from onResume, so the
     * balance check uses the server's current remaining amount. Unlike the other callbacks, it
     * dismisses progress itself in onResponse and onError, and its onAfter does not.
     */
    private void checkBalanceAndRefund() {
        showProgress();
        RequestBuilder builder = HttpRequests.newRequest();
        builder.url("https://api.pay.example/merchant-biz-app/app/thridPay/orderDetail");
        builder.addParam("token", user.getToken());
        builder.addParam("", user.getId());
        builder.addParam("orderId", applyId);
        builder.build().execute(new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Dismissed before submitRefundApply runs, because that method starts its own
                // request with its own progress handling.
                dismissProgress();
                try {
                    if (checkResonse(response)) {
                        ThridPayOrderDetailResponse detailResponse = JsonUtils.fromJson(response, ThridPayOrderDetailResponse.class);
                        orderDetail = detailResponse.getResult();
                        // balAmount 大于0 提交
                        if (!TextUtils.isEmpty(orderDetail.getBalAmount()) && BigDecimal.ZERO.compareTo(new BigDecimal(orderDetail.getBalAmount())) == -1) {
                            submitRefundApply();
                        } else {
                            showToast("");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showWebEirr();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {
                showWebEirr(e);
                dismissProgress();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showProgress();
            }
        });
    }

    /**
     * 跳转到申请退款界面
     *
     * @param context
     * @param applyId 订单id
     */
    public static void startAction(Context context, String applyId) {
        // The extra key must match the one onCreate reads back.
        Intent intent = new Intent(context, DyPayRefundActivity.class);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }

    /**
     * Checks run in order: non-empty, parsable and above zero, then not above the balance. The
     * first failing check shows a toast and returns before any request is built.
     */
    private void submitRefundApply() {
        String applyMount = amountInput.getText().toString().trim();

        if (TextUtils.isEmpty(applyMount)) {
            showToast("");
            return;
        }
        try {
            // A compareTo result other than -1 means the amount is zero or negative, so 0 and -5
            // are rejected and 0.01 passes; an entry such as 1.2.3 throws and lands in the catch.
            if (BigDecimal.ZERO.compareTo(new BigDecimal(applyMount)) != -1) {
                showToast("退款金额大于0");
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast("");
            return;
        }
        // With a balAmount of 30.00, an entry of 30 is allowed because compareTo returns 0, and
        // 30.01 is rejected. When balAmount is empty or not above zero, this upper-bound check is
        // skipped.
        if (!TextUtils.isEmpty(orderDetail.getBalAmount())) {
            if (BigDecimal.ZERO.compareTo(new BigDecimal(orderDetail.getBalAmount())) == -1) {
                if ((new BigDecimal(applyMount)).compareTo(new BigDecimal(orderDetail.getBalAmount())) == 1) {
                    showToast("不超过剩余金额" + orderDetail.getBalAmount() + "");
                    return;
                }
            }
        }
        RequestBuilder builder = HttpRequests.newRequest();
        builder.url("https://api.pay.example/merchant-biz-app/app/thridPay/refundAppy");
        builder.addParam("token", user.getToken());
        builder.addParam("", user.getId());
        builder.addParam("", user.getBussinessId());
        // Uses the order id from the fresh response, not the applyId extra.
        builder.addParam("orderId", orderDetail.getOrderId());
        // Sends the trimmed text exactly as typed, not a normalized BigDecimal string.
        builder.addParam("applyAmount", applyMount);
        builder.build().execute(new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    if (checkResonse(response)) {
                        // Shown only for an accepted response; its confirm listener dismisses the
                        // dialog and finishes, returning to the previous screen.
                        final DialogBuilder dialog = DialogBuilder.create(DyPayRefundActivity.this);
                        dialog.setHeaderText("");
                        dialog.setMessageText("");
                        dialog.setDetailText("");
                        dialog.setLeftButtonText("");
                        dialog.setRightButtonText("");
                        dialog.setLogo(getResources().getDrawable(R.mipmap.ic_merchant_logo));
                        dialog.setLogoVisible(true);
                        dialog.setLogoSize(100);
                        dialog.setTipText("");
                        dialog.setDisplayMode(3);
                        dialog.setCloseVisible(false);
                        dialog.setLogoVisible(false);
                        dialog.setOnConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showWebEirr();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
            }

            @Override
            public void onError(Call call, Exception e) {
                showWebEirr(e);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showProgress();
            }
        });
    }

    /**
     * Only the back image and submit button are handled; the order-number and amount texts are
     * registered as listeners but fall through the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_submit:
                checkBalanceAndRefund(); // 提交退款
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the order, hiding the submit button again until the new response is
        // accepted.
        loadOrderDetail();
    }
}
