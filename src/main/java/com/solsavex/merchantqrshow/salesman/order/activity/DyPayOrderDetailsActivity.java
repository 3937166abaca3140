/*
 * Shows the details of one third-party pay order, picked by the applyId extra, and leads on to a
 * refund request or to one refund record. onCreate binds the views, reads the extra and the
 * current user, and attaches an adapter to refundList. onResume then calls loadOrderDetail, so the
 * detail is requested again each time the screen comes back to the foreground, for example after
 * the refund screen closes. An accepted response is parsed and handed to fillDetail, which writes
 * fields onto the views and refills the refund list that the adapter shares. The
 * refundable-balance shortcut stays hidden unless the returned balance is above zero.
 */
package com.solsavex.merchantqrshow.salesman.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.bean.salesman.login.User;
import com.solsavex.merchantqrshow.bean.salesman.pay.RefundPay;
import com.solsavex.merchantqrshow.bean.salesman.pay.ThridPayOrderDetail;
import com.solsavex.merchantqrshow.bean.salesman.pay.ThridPayOrderDetailResponse;
import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.net.okhttp.builder.RequestBuilder;
import com.solsavex.merchantqrshow.net.okhttp.callback.ResponseCallback;
import com.solsavex.merchantqrshow.utils.JsonUtils;
import com.solsavex.merchantqrshow.utils.UserUtils;
import com.solsavex.merchantqrshow.view.NoScrollListView;

import com.solsavex.merchantqrshow.salesman.order.adapter.RefundPayAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Registers itself as click listener for the toolbar, rate texts and installment row too, but
 * onClick acts only on the back image, the two pay texts and the home text; other clicks fall
 * through the switch and do nothing.
 */
public class DyPayOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout toolbarLayout;
    private TextView payRateText;
    private TextView intRateText;
    private LinearLayout installmentLayout;
    private ImageView backImage;
    private TextView titleText;
    private TextView homeText;
    private TextView payPermissionText;
    private TextView partialPayText;
    private NoScrollListView refundListView;
    private TextView leftNameText;
    private ImageView settingImage;
    private ImageView editImage;
    private TextView amountText;
    private TextView statusText;
    private TextView receiveTimeText;
    private TextView payTimeText;
    private TextView payerText;
    private TextView phoneText;
    private TextView shopText;
    private TextView receiverText;
    private TextView orderNoText;
    private TextView payFeeText;
    private TextView installmentFeeText;
    private TextView payorText;
    private TextView settleAmountText;

    /**
     * Set in onCreate; its token and id go with every detail request, so it must exist before
     * onResume starts loading.
     */
    private User user;
    /**
     * Order id from the launching intent; sent as orderId and passed unchanged to the refund
     * screen.
     */
    private String applyId;
    /**
     * The same instance the adapter was built with, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<RefundPay> refundList;
    private RefundPayAdapter adapter;

    /**
     * Must run after setContentView, since every lookup searches the inflated layout. The home
     * text is made visible here, but fillDetail hides it again until a positive balance arrives.
     */
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.img_back);
        titleText = (TextView) findViewById(R.id.tb_tv_titile);
        titleText.setText("");
        homeText = (TextView) findViewById(R.id.tv_home); //可退款余额
        payPermissionText = (TextView) findViewById(R.id.txt_pay_quanxian);
        partialPayText = (TextView) findViewById(R.id.txt_pay_bufen);
        backImage.setOnClickListener(this);
        payPermissionText.setOnClickListener(this);
        partialPayText.setOnClickListener(this);
        homeText.setOnClickListener(this);
        homeText.setVisibility(View.VISIBLE); //可退款余额
        homeText.setText("");

        refundListView = (NoScrollListView) findViewById(R.id.list_refund);

        leftNameText = (TextView) findViewById(R.id.txt_left_name);
        leftNameText.setOnClickListener(this);
        settingImage = (ImageView) findViewById(R.id.iv_setting);
        settingImage.setOnClickListener(this);
        editImage = (ImageView) findViewById(R.id.iv_eite);
        editImage.setOnClickListener(this);

        amountText = (TextView) findViewById(R.id.txt_jine);      //交易金额
        statusText = (TextView) findViewById(R.id.txt_jjzt);      //交易状态
        TextView txt_shje = (TextView) findViewById(R.id.txt_shje);      // 实收金额
        receiveTimeText = (TextView) findViewById(R.id.txt_sksj);      //    收款时间
        payTimeText = (TextView) findViewById(R.id.txt_fksj);      //付款时间
        payerText = (TextView) findViewById(R.id.txt_fkr);      //付款人
        phoneText = (TextView) findViewById(R.id.txt_phone);      //手机号
        shopText = (TextView) findViewById(R.id.txt_jymd);      //交易门店
        receiverText = (TextView) findViewById(R.id.txt_skr);      //收款人
        orderNoText = (TextView) findViewById(R.id.txt_sklsh);      //收款流水号
        payFeeText = (TextView) findViewById(R.id.txt_zfsxf);      //支付手续费 payFee
        installmentFeeText = (TextView) findViewById(R.id.txt_fqsjf);      //分期手续费 intFee
        payorText = (TextView) findViewById(R.id.txt_fqsxffkf);   //分期手续费支出方
        settleAmountText = (TextView) findViewById(R.id.txt_jsje);   //结算金额

        toolbarLayout = (LinearLayout) findViewById(R.id.layout_toolbar);
        toolbarLayout.setOnClickListener(this);

        payRateText = (TextView) findViewById(R.id.txt_payRate);
        payRateText.setOnClickListener(this);

        intRateText = (TextView) findViewById(R.id.txt_intRate);
        intRateText.setOnClickListener(this);

        installmentLayout = (LinearLayout) findViewById(R.id.layout_fqsjf);    //分期手续费
        installmentLayout.setOnClickListener(this);

    }

    /**
     * Posts the order id with the user's token to the order-detail endpoint. The body is parsed
     * only when checkResonse accepts it, and any exception while parsing or filling, such as a
     * non-numeric balance, is caught and reported through showWebEirr instead of crashing the
     * screen.
     */
    private void loadOrderDetail() {
        showProgress();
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
                        refundList.clear();
                        fillDetail(result);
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
     * Each text view is written only when its value is non-empty; TextUtils.isEmpty also treats
     * null as empty, so a missing value leaves whatever the view showed before, including text
     * from an earlier load.
     */
    private void fillDetail(ThridPayOrderDetail result) {

        if (!TextUtils.isEmpty(result.getApplyAmount())) {
            amountText.setText(result.getApplyAmount());      //交易金额
            // The settlement view is filled with the same apply amount, not with a separately
            // computed figure.
            settleAmountText.setText(result.getApplyAmount() + "");   //结算金额
        }
        if (!TextUtils.isEmpty(result.getTradeStatusDesc())) {
            statusText.setText(result.getTradeStatusDesc());        //交易状态
        }
        if (!TextUtils.isEmpty(result.getFinshTime())) {
            receiveTimeText.setText(result.getFinshTime()); // 收款时间
        }
        if (!TextUtils.isEmpty(result.getTradeTime())) {
            payTimeText.setText(result.getTradeTime());   //付款时间
        }
        if (!TextUtils.isEmpty(result.getCustName())) {
            payerText.setText(result.getCustName());      //付款人
        }
        if (!TextUtils.isEmpty(result.getPhoneNo())) {
            phoneText.setText(result.getPhoneNo());      //手机号
        }
        if (!TextUtils.isEmpty(result.getShopName())) {
            shopText.setText(result.getShopName());      //交易门店
        }
        // The receiver view is also filled from the shop name, under the same check as the shop
        // view.
        if (!TextUtils.isEmpty(result.getShopName())) {
            receiverText.setText(result.getShopName());      //收款人
        }
        if (!TextUtils.isEmpty(result.getOrderNo())) {
            orderNoText.setText(result.getOrderNo());      //收款流水号
        }
        if (!TextUtils.isEmpty(result.getPayRate())) {
            // The rate is placed inside the label text followed by a percent sign, e.g. a payRate
            // of 0.6 appears as 0.6%.
            payRateText.setText("支付手续费（" + result.getPayRate() + "%)");
        }
        if (!TextUtils.isEmpty(result.getPayFee())) {
            payFeeText.setText(result.getPayFee() + "");      //支付手续费
        }
        if (!TextUtils.isEmpty(result.getApplyDuration())) {
            // Guarded on applyDuration only; duration and intRate are concatenated directly inside
            // the label, so 12 and 0.5 are rendered as 120.5 before the percent sign.
            intRateText.setText("分期手续费（" + result.getApplyDuration() + "" + result.getIntRate() + "%)");      //分期手续费 intRate
        }
        if (!TextUtils.isEmpty(result.getIntFee())) {
            installmentFeeText.setText(result.getIntFee() + "");      //分期手续费 intFee
        }
        // Only payor values 0 and 1 change this view; any other value leaves its previous text.
        if ("0".equals(result.getPayor())) {
            payorText.setText("");
        } else if ("1".equals(result.getPayor())) {
            payorText.setText("");
        }

        // BigDecimal 判断 只要 大于0 显示 可退款余额

        homeText.setVisibility(View.GONE);
        // The home text was just hidden and is shown only when balAmount parses above zero: 12.50
        // shows it, while 0.00 or -1 keep it hidden. A non-numeric value makes the BigDecimal
        // constructor throw into the caller's catch.
        if (!TextUtils.isEmpty(result.getBalAmount())) {
            //可退款金额大于0才显示 可退款金额
            if (BigDecimal.ZERO.compareTo(new BigDecimal(result.getBalAmount())) == -1) {
                homeText.setVisibility(View.VISIBLE); //可退款余额
            }
        }

        // The whole installment row is hidden unless intFee is non-empty, so an order without an
        // installment fee shows no fee row at all.
        installmentLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(result.getIntFee())) {
            installmentFeeText.setText(result.getIntFee() + "");
            installmentLayout.setVisibility(View.VISIBLE);
        }

        // Cleared even when the server sends no refund list, so rows from a previous load
        // disappear; notifyDataSetChanged then redraws from the shared instance.
        refundList.clear();
        if (result.getRefundResultList() != null) {
            refundList.addAll(result.getRefundResultList());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 跳转到订单详情界面
     *
     * @param context
     * @param applyId 订单id
     */
    public static void startAction(Context context, String applyId) {
        // The extra key must match the one onCreate reads, or applyId arrives as null.
        Intent intent = new Intent(context, DyPayOrderDetailsActivity.class);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Both pay texts and the home text open the refund screen for this order; coming back
        // triggers onResume and a fresh detail load with the updated balance.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_pay_quanxian:
            case R.id.txt_pay_bufen:
            case R.id.tv_home:   //  可退款
                DyPayRefundActivity.startAction(this, applyId);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dy_pay_order_details);
        initViews();
        // Read after initViews but before onResume, where loading begins.
        applyId = getIntent().getStringExtra("applyId");
        user = UserUtils.getUser(this);
        refundList = new ArrayList<>();
        // The adapter holds refundList itself, so later updates go through that list followed by
        // notifyDataSetChanged.
        adapter = new RefundPayAdapter(this, refundList);
        refundListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        refundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes refundList directly, and the tapped refund's refundId opens its
                // own detail screen.
                RefundPay bean = refundList.get(position);
                String refundId = bean.getRefundId();
                DyPayRefundDetailsActivity.startAction(DyPayOrderDetailsActivity.this, refundId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, not in onCreate, refreshes the balance and refund rows after a refund is
        // submitted on the next screen.
        loadOrderDetail();
    }
}
