/*
 * Shows one loan order, fetched by its applyId, and lets the user start lending or a monthly
 * payment. onCreate reads the applyId extra and the stored user, and onResume calls
 * loadOrderDetail, whose response goes to showDetails to fill the views and pick the status header
 * through showStatus. The two buttons pass a permission check in onClick before calling
 * requestLending or requestMonthPay. requestMonthPay gets an order string that payWithAlipay hands
 * to the Alipay PayTask on a worker thread, which posts the result to handler on the main thread
 * to show a toast and close the screen on success.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.bean.salesman.login.User;
import com.solsavex.merchantqrshow.bean.salesman.my.BizRolePItem;
import com.solsavex.merchantqrshow.bean.salesman.order.MonthPayResponse;
import com.solsavex.merchantqrshow.bean.salesman.order.OrderCommodityDetail;
import com.solsavex.merchantqrshow.bean.salesman.order.OrderDetails;
import com.solsavex.merchantqrshow.bean.salesman.order.OrderDetailsResponse;
import com.solsavex.merchantqrshow.comm.taobao.AuthResult;
import com.solsavex.merchantqrshow.comm.taobao.PayResult;
import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.net.okhttp.builder.RequestBuilder;
import com.solsavex.merchantqrshow.net.okhttp.callback.ResponseCallback;
import com.solsavex.merchantqrshow.utils.BizRoleLoader;
import com.solsavex.merchantqrshow.utils.JsonUtils;
import com.solsavex.merchantqrshow.utils.PhoneUtils;
import com.solsavex.merchantqrshow.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 订单详情
 */
public class OrderDyyfDetailActivity extends BaseActivity implements View.OnClickListener {


    private ImageView backImage;

    private TextView titleView;

    private ImageView headerIcon;

    private TextView statusView;

    private TextView statusDescView;

    private TextView messageView;

    /**
     * Shown only when the order has feedback text, which is written into messageView.
     */
    private LinearLayout feedbackLayout;


    //订单信息
    private TextView orderNumView;

    private TextView idNameView;

    private TextView phoneView;

    /**
     * Carries the raw phone number as its tag, set in showDetails, while phoneView shows the
     * formatted form.
     */
    private LinearLayout phoneLayout;

    private TextView commodityNameView;

    private TextView applyAmountView;

    private TextView durationView;

    /**
     * Visible only when lendingFlag is "1"; after the permission check it starts requestLending
     * and stays disabled while that request is open.
     */
    private Button toPlanButton;

    /**
     * Starts requestMonthPay once the permission check grants access.
     */
    private Button updateButton;


    private TextView serviceFeeView;

    private TextView firstPayView;

    private TextView riskDepositView;

    private TextView creditDepositView;

    private TextView payRiskDepositView;

    private TextView payCreditDepositView;
    /**
     * Visible only when lendingFlag is "2".
     */
    private LinearLayout payLayout;

    private TextView payServiceFeeView;

    private LinearLayout totalAmountLayout;
    private TextView totalAmountView;

    private TextView repayDayView;

    private TextView importTimeView;

    private TextView shopNameView;

    /**
     * Order key taken from the launching intent; every request sent from this screen carries it.
     */
    private String applyId;

    /**
     * 用户信息
     */
    private User user;

    /**
     * Runs the "03" permission check before either action button sends its request.
     */
    private BizRoleLoader permissionManager;

    /**
     * initViews must run after setContentView, because it looks views up in that layout. applyId
     * and user are only stored here, because the load happens in onResume, which the lifecycle
     * runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_dyydetail);
        initViews();
        Intent intent = getIntent();
        permissionManager = new BizRoleLoader(this);
        applyId = intent.getStringExtra("applyId");

        user = UserUtils.getUser(this);
    }

    /**
     * Reloads on every return to the foreground, so the screen shows current data after the user
     * leaves it and comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadOrderDetail(applyId, user);
    }

    /**
     * Fills every section from one response. Most text fields are written only when the value is
     * non-empty, so a missing value leaves the view's current text in place; the amounts are the
     * exception, being reset to zero first.
     */
    private void showDetails(OrderDetails orderDetails) {
        if(!TextUtils.isEmpty(orderDetails.getId())){
            orderNumView.setText(orderDetails.getId());
        }

        phoneLayout.setTag(orderDetails.getPhone());

        if (!TextUtils.isEmpty(orderDetails.getStatus())) {
            statusView.setText(orderDetails.getStatus());
        }

        if(!TextUtils.isEmpty(orderDetails.getIdName())){
            idNameView.setText(orderDetails.getIdName());
        }

        if(!TextUtils.isEmpty(orderDetails.getPhone())){
            phoneView.setText(PhoneUtils.formatPhone(orderDetails.getPhone()));
        }

        // With both grace fields present, the shown count adds the grace periods to the duration:
        // gracePeriod "3" and duration 12 give "15期". A non-numeric grace period, or a null
        // duration during unboxing, throws inside the try and leaves the view unchanged.
        if (!TextUtils.isEmpty(orderDetails.getGracePeriod()) && !TextUtils.isEmpty(orderDetails.getGracePeriodAmount())) {
            try {
                int periods = Integer.parseInt(orderDetails.getGracePeriod()) + orderDetails.getDuration();
                durationView.setText(periods + "期");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without grace fields, the duration is shown only when it is present.
            if(orderDetails.getDuration() != null){
                durationView.setText(orderDetails.getDuration() + "期");
            }
        }

        // Branches are tried in order and the first substring match wins, so a status containing
        // both 签 and 通过 gets the signing icon and text. A null status becomes empty and falls to
        // the under-review default. The 还款中 case replaces the shown text with 已通过.
        String status = orderDetails.getStatus() == null ? "" : orderDetails.getStatus();
        if (status.indexOf("取消") != -1) {
            showStatus(R.mipmap.ic_order_yiquxiao, status, null);
        } else if (status.indexOf("拒绝") != -1) {
            showStatus(R.mipmap.ic_order_yijujue, status, "综合评分不足，暂不支持借款");
        } else if (status.indexOf("签") != -1) {
            showStatus(R.mipmap.ic_order_daiqianyue, status, "请进行签约，完成分期申请");
        } else if (status.indexOf("打回") != -1) {
            showStatus(R.mipmap.ic_order_dahui, status, "申请资料存在问题，请修改后重新提交");
        } else if (status.indexOf("通过") != -1) {
            showStatus(R.mipmap.ic_order_yitongguo, status, "分期审核通过，等待最新放款");
        } else if (status.indexOf("还款中") != -1) {
            showStatus(R.mipmap.ic_order_yitongguo, "已通过", null);
        } else {
            showStatus(R.mipmap.ic_order_shenhezhong, status, null);
        }

        //交易信息
         String commodityName = joinCommodityNames(orderDetails.getOrderCommoditys());
        if(!TextUtils.isEmpty(commodityName)){
            commodityNameView.setText(commodityName);
        }

        if (!TextUtils.isEmpty(orderDetails.getFeedback())) {
            feedbackLayout.setVisibility(View.VISIBLE);
            messageView.setText("" + orderDetails.getFeedback());
        } else {
            feedbackLayout.setVisibility(View.GONE);
        }

        //借款信息
        serviceFeeView.setText(getString(R.string.yuan) + "0");
        // Together with the line above, every amount is reset to the yuan prefix plus 0 before the
        // response values are applied, so a field missing from this response never keeps a figure
        // from an earlier load.
        creditDepositView.setText(getString(R.string.yuan) + "0");
        riskDepositView.setText(getString(R.string.yuan) + "0");
        payServiceFeeView.setText(getString(R.string.yuan) + "0");
        payCreditDepositView.setText(getString(R.string.yuan) + "0");
        payRiskDepositView.setText(getString(R.string.yuan) + "0");

        firstPayView.setText(getString(R.string.yuan) + "0");
        totalAmountView.setText(getString(R.string.yuan) + "0");
        applyAmountView.setText(getString(R.string.yuan) + "0");

        // Each amount replaces its zero default only when the response string is non-empty, and it
        // is shown exactly as sent, with no number formatting.
        if(!TextUtils.isEmpty(orderDetails.getApplyAmount())){
            applyAmountView.setText(getString(R.string.yuan)+orderDetails.getApplyAmount());
        }

        if(!TextUtils.isEmpty(orderDetails.getFirstPayAmount())){
            firstPayView.setText(getString(R.string.yuan)+orderDetails.getFirstPayAmount());
        }

        if(!TextUtils.isEmpty(orderDetails.getTotalAmount())){
            totalAmountView.setText(getString(R.string.yuan)+orderDetails.getTotalAmount());
        }

        if (!TextUtils.isEmpty(orderDetails.getCustServiceFeeAmount())) {
            serviceFeeView.setText(getString(R.string.yuan)+orderDetails.getCustServiceFeeAmount());
        }

        if (!TextUtils.isEmpty(orderDetails.getCustCreditDepositAmount())) {
            creditDepositView.setText(getString(R.string.yuan)+orderDetails.getCustCreditDepositAmount());
        }

        if (!TextUtils.isEmpty(orderDetails.getCustRiskDepositAmount())) {
            riskDepositView.setText(getString(R.string.yuan)+orderDetails.getCustRiskDepositAmount());
        }

        if (!TextUtils.isEmpty(orderDetails.getServiceFeeAmount())) {
            payServiceFeeView.setText(getString(R.string.yuan)+orderDetails.getServiceFeeAmount());
        }

        if (!TextUtils.isEmpty(orderDetails.getCreditDepositAmount())) {
            payCreditDepositView.setText(getString(R.string.yuan)+orderDetails.getCreditDepositAmount());
        }

        if (!TextUtils.isEmpty(orderDetails.getRiskDepositAmount())) {
            payRiskDepositView.setText(getString(R.string.yuan)+orderDetails.getRiskDepositAmount());
        }


        // repayDay is a day of the month placed inside a fixed phrase: "15" becomes 每月15日.
        if(!TextUtils.isEmpty(orderDetails.getRepayDay())){
            repayDayView.setText("每月" + orderDetails.getRepayDay() + "日");
        }

        if(!TextUtils.isEmpty(orderDetails.getImportTime())){
            importTimeView.setText(orderDetails.getImportTime());
        }

        if(!TextUtils.isEmpty(orderDetails.getShopName())){
            shopNameView.setText(orderDetails.getShopName());
        }

        // lendingFlag controls both action areas: "2" shows payLayout, "1" shows toPlanButton, and
        // any other value, including null, hides both.
        if ("2".equals(orderDetails.getLendingFlag())) {
            payLayout.setVisibility(View.VISIBLE);
        } else {
            payLayout.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(orderDetails.getLendingFlag()) && "1".equals(orderDetails.getLendingFlag())){
            toPlanButton.setVisibility(View.VISIBLE);
        }else{
            toPlanButton.setVisibility(View.GONE);
        }
    }



    /**
     * Joins one label per commodity with commas, taking the address when it is present and the
     * name otherwise. Items (address "A") and (no address, name "B") give "A,B" once the loop's
     * trailing comma is stripped. Null or empty input, or any exception, yields an empty string,
     * which showDetails treats as nothing to show.
     */
    private String joinCommodityNames(ArrayList<OrderCommodityDetail> commodityDetails) {
        try {
            StringBuffer buffer = new StringBuffer();
            if (commodityDetails == null || commodityDetails.size() == 0) {
                return buffer.toString();
            }
            for (OrderCommodityDetail orderCommodity : commodityDetails) {
                if (!TextUtils.isEmpty(orderCommodity.getCommodityAddress())) {
                    buffer.append(orderCommodity.getCommodityAddress());
                } else {
                    buffer.append(orderCommodity.getCommodityName());
                }
                buffer.append(",");
            }

            String commodityName = buffer.toString();
            if (commodityName.endsWith(",")) {
                commodityName = commodityName.substring(0, commodityName.length() - 1);
            }
            return commodityName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Sets the header icon and the status text. An empty or null description hides the description
     * line rather than leaving a blank row.
     */
    private void showStatus(int resId, String status, String statusDesc) {
        headerIcon.setImageResource(resId);
        statusView.setText(status);
        if (TextUtils.isEmpty(statusDesc)) {
            statusDescView.setVisibility(View.GONE);
        } else {
            statusDescView.setVisibility(View.VISIBLE);
            statusDescView.setText(statusDesc);
        }
    }


    /**
     * PayTask.payV2 runs on a new thread so the UI thread is not held up. Its result map is posted
     * to handler with what 1, because the toast and finish have to happen on the main thread.
     */
    private void payWithAlipay(final String orderString) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipayObj = new PayTask(OrderDyyfDetailActivity.this);
                Map<String, String> result = alipayObj.payV2(orderString, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    // what 1: 支付结果, what 2: 授权结果
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, because the Handler is a field created with the activity. A
            // what 1 message carries a PayResult map, and only the status "9000" counts as
            // success, which also closes the screen. A what 2 message carries an auth map, and
            // success needs both status "9000" and result code "200".
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        finish();
                    } else {
                        showToast("支付失败！");
                    }
                    break;
                }

                case 2: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showToast(getString(R.string.auth_success));
                    } else {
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
     * Binds the layout's views to fields and registers this activity as their click listener. The
     * back image and the two action buttons are the views that onClick handles.
     */
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.img_back);
        backImage.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tb_tv_titile);
        headerIcon = (ImageView) findViewById(R.id.img_header_icon);
        statusView = (TextView) findViewById(R.id.txt_order_status);
        statusDescView = (TextView) findViewById(R.id.txt_order_status_desc);
        TextView feedbackNameView = (TextView) findViewById(R.id.txt_order_feedback_name);
        messageView = (TextView) findViewById(R.id.txt_order_message);
        feedbackLayout = (LinearLayout) findViewById(R.id.layout_feedback);

        orderNumView = (TextView) findViewById(R.id.txt_order_num);
        idNameView = (TextView) findViewById(R.id.txt_idName);
        phoneView = (TextView) findViewById(R.id.txt_phone);
        phoneLayout = (LinearLayout) findViewById(R.id.layout_order_phone);

        commodityNameView = (TextView) findViewById(R.id.txt_commodityName);
        applyAmountView = (TextView) findViewById(R.id.txt_applyAmount);
        durationView = (TextView) findViewById(R.id.txt_duration);

        toPlanButton = (Button) findViewById(R.id.btn_order_toplan);
        toPlanButton.setOnClickListener(this);
        updateButton = (Button) findViewById(R.id.btn_order_update);
        updateButton.setOnClickListener(this);

        ScrollView scrollView = (ScrollView) findViewById(R.id.sc_root);
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        titleView.setText("订单详情");

        serviceFeeView = (TextView) findViewById(R.id.txt_serviceFeeAmount);
        LinearLayout layout_serviceFeeAmount = (LinearLayout) findViewById(R.id.layout_serviceFeeAmount);
        firstPayView = (TextView) findViewById(R.id.txt_firstPayAmount);
        LinearLayout firstPayLayout = (LinearLayout) findViewById(R.id.layout_firstPayAmount);
        riskDepositView = (TextView) findViewById(R.id.txt_riskDepositAmount);
        LinearLayout riskDepositLayout = (LinearLayout) findViewById(R.id.layout_riskDepositAmount);
        creditDepositView = (TextView) findViewById(R.id.txt_creditDepositAmount);
        LinearLayout creditDepositLayout = (LinearLayout) findViewById(R.id.layout_creditDepositAmount);


        payRiskDepositView = (TextView) findViewById(R.id.txt_pay_riskDepositAmount);
        LinearLayout payRiskDepositLayout = (LinearLayout) findViewById(R.id.layout_pay_riskDepositAmount);
        payCreditDepositView = (TextView) findViewById(R.id.txt_pay_creditDepositAmount);
        LinearLayout payCreditDepositLayout = (LinearLayout) findViewById(R.id.layout_pay_creditDepositAmount);
        payLayout = (LinearLayout) findViewById(R.id.layout_pay);

        payServiceFeeView = (TextView) findViewById(R.id.txt_pay_serviceFeeAmount);
        LinearLayout payServiceFeeLayout = (LinearLayout) findViewById(R.id.layout_pay_serviceFeeAmount);

        repayDayView = (TextView) findViewById(R.id.txt_repayDay);
        repayDayView.setOnClickListener(this);

        importTimeView = (TextView) findViewById(R.id.txt_importTime);
        importTimeView.setOnClickListener(this);
        shopNameView = (TextView) findViewById(R.id.txt_store_name);
        shopNameView.setOnClickListener(this);

        totalAmountView = (TextView) findViewById(R.id.txt_totalAmount);
        totalAmountLayout = (LinearLayout) findViewById(R.id.layout_totalAmount);
        totalAmountLayout.setOnClickListener(this);
    }

    /**
     * Launches this screen with the applyId extra, which onCreate reads back under the same key.
     */
    public static void startAction(Context context, String applyId) {
        Intent intent = new Intent(context, OrderDyyfDetailActivity.class);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }


    /**
     * 月供付款
     */
    private void requestMonthPay() {
        // Sends token, user id and applyId. On an accepted response, the result's order string
        // goes straight to payWithAlipay. A parse failure or a missing result throws inside the
        // try and shows the service-error toast. Progress is shown in onBefore and dismissed in
        // onAfter.
        RequestBuilder builder = HttpRequests.newRequest();
        builder.url("https://api.example/merchant-biz-app/app/alipayOrder/month/pay");
        builder.addParam("token", user.getToken());
        builder.addParam("id", user.getId());
        builder.addParam("applyId", applyId);
        builder.build().execute(new ResponseCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
            }

            @Override
            public void onResponse(String response) {
                try {
                    if (checkResonse(response)) {
                        MonthPayResponse monthPayResponse = JsonUtils.fromJson(response, MonthPayResponse.class);
                        payWithAlipay(monthPayResponse.getResult().getOrderString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("服务异常");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showToast("服务异常");
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showProgress();
            }
        });
    }


    /**
     * 审核通过（放款）
     */
    private void requestLending() {
        // The button is disabled before sending and enabled again in onAfter, so it cannot be
        // tapped while the request is open. An accepted response shows the success toast and
        // closes the screen.
        toPlanButton.setEnabled(false);
        RequestBuilder builder = HttpRequests.newRequest();
        builder.url("https://api.example/merchant-biz-app/app/lending");
        builder.addParam("token", user.getToken());
        builder.addParam("id", user.getId());
        builder.addParam("applyId", applyId);
        builder.build().execute(new ResponseCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
                toPlanButton.setEnabled(true);
            }

            @Override
            public void onResponse(String response) {
                try {
                    if (checkResonse(response)) {
                        showToast("审核通过！");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("服务异常");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showToast("服务异常");
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showProgress();
            }
        });
    }


    /**
     * 加载订单详情
     */
    public void loadOrderDetail(String applyId, User user) {
        // Uses the applyId and user passed in rather than the fields, although onResume passes the
        // fields. Only a response that checkResonse accepts is parsed. Its result object goes to
        // showDetails, and any exception there, including one from the view updates, ends in the
        // service-error toast.
        RequestBuilder builder = HttpRequests.newRequest();
        builder.url("https://api.example/merchant-biz-app/app/orderDetail");
        builder.addParam("token", user.getToken());
        builder.addParam("id", user.getId());
        builder.addParam("applyId", applyId);
        builder.build().execute(new ResponseCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                dismissProgress();
            }

            @Override
            public void onResponse(String response) {
                try {
                    if (checkResonse(response)) {
                        OrderDetailsResponse orderDetailsResponse = JsonUtils.fromJson(response, OrderDetailsResponse.class);
                        showDetails(orderDetailsResponse.getResult());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("服务异常");

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showToast("服务异常");
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showProgress();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Both action buttons go through the same permission check with code "03". The request
        // starts only from the callback and only when access is granted; otherwise a no-permission
        // toast is shown.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_order_toplan:
                permissionManager.checkPermission(true, "03", new BizRoleLoader.PermissionCallback() {
                    @Override
                    public void onResult(boolean hasAccess, List<BizRolePItem> bizRolePItems) {
                        if(hasAccess){
                            requestLending();
                        }else {
                            showToast("暂无权限");
                        }
                    }
                });
                break;
            case R.id.btn_order_update:
                permissionManager.checkPermission(true, "03", new BizRoleLoader.PermissionCallback() {
                    @Override
                    public void onResult(boolean hasAccess, List<BizRolePItem> bizRolePItems) {
                        if(hasAccess){
                            requestMonthPay();
                        }else {
                            showToast("暂无权限");
                        }
                    }
                });

                break;
        }
    }
}
