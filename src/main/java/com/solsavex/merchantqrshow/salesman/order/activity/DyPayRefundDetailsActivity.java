/*
 * Shows the details of a single refund and offers a way to start another refund for it.
 * startAction puts the refund application id into the launching Intent. onCreate binds the views
 * and reads that id and the current user. onResume then requests the refund detail every time the
 * screen becomes visible. The response callback fills each label only when its field is non-empty,
 * so any field left empty keeps whatever text the layout already shows. Taps on back or on the
 * details block close the screen, and the top-right label opens DyPayRefundActivity with the same
 * id.
 */
package com.solsavex.merchantqrshow.salesman.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.bean.salesman.login.User;
import com.solsavex.merchantqrshow.bean.salesman.pay.RefundDetail;
import com.solsavex.merchantqrshow.bean.salesman.pay.RefundDetailV2Response;
import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.net.okhttp.builder.RequestBuilder;
import com.solsavex.merchantqrshow.net.okhttp.callback.ResponseCallback;
import com.solsavex.merchantqrshow.utils.JsonUtils;
import com.solsavex.merchantqrshow.utils.UserUtils;

import okhttp3.Call;
import okhttp3.Request;

public class DyPayRefundDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private LinearLayout payDetailsLayout;
    private TextView titleView;
    private TextView refundButton;

    private TextView amountView;
    private TextView statusView;
    private TextView refundAmountView;
    private TextView timeView;
    private TextView payMethodView;
    private TextView oldOrderIdView;
    private TextView refundOrderIdView;
    private TextView payFeeView;
    private TextView intFeeView;
    private TextView settleAmountView;
    private TextView payRateView;
    private TextView intRateView;

    private User user;
    private String applyId;//退款申请编号

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.img_back);
        titleView = (TextView) findViewById(R.id.tb_tv_titile);
        // The toolbar is reused: its title becomes the screen name and its right-hand text view,
        // tv_home, becomes the refund button handled in onClick.
        titleView.setText("交易详情");
        refundButton = (TextView) findViewById(R.id.tv_home);
        backButton.setOnClickListener(this);
        refundButton.setOnClickListener(this);
        refundButton.setText("退款");
        payDetailsLayout = (LinearLayout) findViewById(R.id.layout_pay_details);
        payDetailsLayout.setOnClickListener(this);
        TextView leftNameView = (TextView) findViewById(R.id.txt_left_name);
        ImageView settingView = (ImageView) findViewById(R.id.iv_setting);

        ImageView editView = (ImageView) findViewById(R.id.iv_eite);

        amountView = (TextView) findViewById(R.id.txt_jine);
        statusView = (TextView) findViewById(R.id.txt_jjzt);
        refundAmountView = (TextView) findViewById(R.id.txt_ssje);
        timeView = (TextView) findViewById(R.id.txt_sksj);
        payMethodView = (TextView) findViewById(R.id.txt_fkfs);
        oldOrderIdView = (TextView) findViewById(R.id.txt_fkr);
        refundOrderIdView = (TextView) findViewById(R.id.txt_phone);
        payFeeView = (TextView) findViewById(R.id.txt_jymd);
        intFeeView = (TextView) findViewById(R.id.txt_skr);
        settleAmountView = (TextView) findViewById(R.id.txt_jsje);
        payRateView = (TextView) findViewById(R.id.txt_payRate);
        payRateView.setOnClickListener(this);
        intRateView = (TextView) findViewById(R.id.txt_intRate);
        intRateView.setOnClickListener(this);
    }

    /**
     * 加载详情
     */
    private void loadRefundDetail() {
        // The token and id come from user, which onCreate sets before the first onResume triggers
        // this call. The refund is identified solely by applyId.
        RequestBuilder builder = HttpRequests.newRequest();
        builder.url("https://api.merchant.example/hd-merchant-biz-app/app/thridPay/refundDetail");
        builder.addParam("token", user.getToken());
        builder.addParam("id", user.getId());
        builder.addParam("refundId", applyId);
        builder.build()
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The response is parsed and bound only when checkResonse returns
                            // true; otherwise nothing on screen changes here.
                            if (checkResonse(response)) {
                                RefundDetailV2Response refundResponse = JsonUtils.fromJson(response, RefundDetailV2Response.class);
                                // A parse failure or a null result throws inside this try. The
                                // catch then logs it and shows the error state instead of
                                // crashing.
                                RefundDetail refundDetail = refundResponse.getResult();
                                if (!TextUtils.isEmpty(refundDetail.getRefundStatusDesc())) {
                                    statusView.setText(refundDetail.getRefundStatusDesc());
                                }
                                // The refund amount is shown twice: as is, and with a leading
                                // minus in the headline. For "50.00", these read "50.00" and
                                // "-50.00".
                                if (!TextUtils.isEmpty(refundDetail.getRefundAmount())) {
                                    refundAmountView.setText(refundDetail.getRefundAmount());
                                    amountView.setText("-" + refundDetail.getRefundAmount());
                                }
                                if (!TextUtils.isEmpty(refundDetail.getRefundTime())) {
                                    timeView.setText(refundDetail.getRefundTime());
                                }
                                if (!TextUtils.isEmpty(refundDetail.getRefundName())) {
                                    payMethodView.setText(refundDetail.getRefundName());
                                }
                                if (!TextUtils.isEmpty(refundDetail.getOldOrderId())) {
                                    oldOrderIdView.setText(refundDetail.getOldOrderId());
                                }
                                if (!TextUtils.isEmpty(refundDetail.getRefundOrderId())) {
                                    refundOrderIdView.setText(refundDetail.getRefundOrderId());
                                }
                                if (!TextUtils.isEmpty(refundDetail.getPayRate())) {
                                    // A payRate of "0.6" renders as "反还支付手续费（0.6%)", with the
                                    // percent appended to the raw string.
                                    payRateView.setText("反还支付手续费（" + refundDetail.getPayRate() + "%)");
                                }
                                // Fees are shown as deductions. A payFee of "1.20" becomes
                                // "-1.20元", and intFee below follows the same pattern.
                                if (!TextUtils.isEmpty(refundDetail.getPayFee())) {
                                    payFeeView.setText("-" + refundDetail.getPayFee() + "元");
                                }
                                // Only applyDuration is checked here; intRate is concatenated as
                                // it arrives. A duration of "12" with a rate of "1.5" gives
                                // "反还分期手续费（12期—1.5%)".
                                if (!TextUtils.isEmpty(refundDetail.getApplyDuration())) {
                                    intRateView.setText("反还分期手续费（" + refundDetail.getApplyDuration() + "期—" + refundDetail.getIntRate() + "%)");
                                }
                                if (!TextUtils.isEmpty(refundDetail.getIntFee())) {
                                    intFeeView.setText("-" + refundDetail.getIntFee() + "元");
                                }
                                // The settlement line repeats the refund amount check and shows
                                // the same value with a unit. For "50.00", it reads "50.00元".
                                if (!TextUtils.isEmpty(refundDetail.getRefundAmount())) {
                                    settleAmountView.setText(refundDetail.getRefundAmount() + "元");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showWebEirr();
                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // onBefore and onAfter bracket the request, so the progress indicator
                        // opened here is closed in onAfter.
                        showProgress();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dismissProgress();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Network or transport failures arrive here rather than in onResponse and
                        // go to the error display with the exception.
                        showWebEirr(e);
                    }
                });
    }

    /**
     * This is the entry point callers use to open the screen. The id is stored under "applyId",
     * the key onCreate reads back.
     */
    public static void startAction(Context context, String applyId) {
        Intent intent = new Intent(context, DyPayRefundDetailsActivity.class);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Back and the details block share one case and both just finish the activity.
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.layout_pay_details:
                finish();
                break;
            case R.id.tv_home:
                // The refund screen gets the same application id. Because the detail reloads in
                // onResume, returning from that screen refreshes the values shown here.
                DyPayRefundActivity.startAction(DyPayRefundDetailsActivity.this, applyId);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dy_pay_refund_details);
        initViews();
        // The extra key must match the one written in startAction; a missing extra leaves applyId
        // null, and then no refundId is sent.
        applyId = getIntent().getStringExtra("applyId");
        // The user is loaded here, before onResume runs, because loadRefundDetail reads its token
        // and id.
        user = UserUtils.getUser(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches on every return to the foreground, so
        // each visit shows the latest refund state.
        loadRefundDetail();
    }
}
