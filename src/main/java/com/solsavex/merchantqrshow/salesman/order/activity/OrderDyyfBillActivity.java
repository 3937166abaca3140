/*
 * Shows one order's details and its repayment bill in two tab panes, using the applyId passed in
 * the launch intent. onCreate wires the views, tabs and repay-plan list. Each onResume requests
 * the order detail from the server, and bindOrderDetails copies the parsed result into the views
 * and the shared repayPlans list. Contract names from the last bound order feed an action sheet
 * that loads contract HTML into a web page. The refund-detail button first runs a role permission
 * check, then a server request, and only after that opens the refund page.
 */
package com.solsavex.merchantqrshow.salesman.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.activity.WebActivity;
import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.bean.salesman.login.User;
import com.solsavex.merchantqrshow.bean.salesman.my.BizRolePItem;
import com.solsavex.merchantqrshow.bean.salesman.my.ContractHtmlResponse;
import com.solsavex.merchantqrshow.bean.salesman.order.Contract;
import com.solsavex.merchantqrshow.bean.salesman.order.OrderCommodityDetail;
import com.solsavex.merchantqrshow.bean.salesman.order.OrderDetails;
import com.solsavex.merchantqrshow.bean.salesman.order.OrderDetailsResponse;
import com.solsavex.merchantqrshow.bean.salesman.order.RepayPlanV2;
import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.net.okhttp.builder.RequestBuilder;
import com.solsavex.merchantqrshow.net.okhttp.callback.ResponseCallback;
import com.solsavex.merchantqrshow.utils.BizRoleLoader;
import com.solsavex.merchantqrshow.utils.JsonUtils;
import com.solsavex.merchantqrshow.utils.PhoneUtils;
import com.solsavex.merchantqrshow.utils.TabEntity;
import com.solsavex.merchantqrshow.utils.UserUtils;
import com.solsavex.merchantqrshow.view.OnItemClickListener;
import com.solsavex.merchantqrshow.widget.ActionSheet;

import com.solsavex.merchantqrshow.salesman.order.adapter.RepayPlanAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 订单详情
 */
public class OrderDyyfBillActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two content panes switched by the tab bar: leftLayout holds the order detail fields (tab
     * 0) and rightLayout holds the bill list (tab 1); only one is visible at a time.
     */
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private LinearLayout orderPhoneLayout;
    /**
     * Row containers whose visibility bindOrderDetails toggles, hiding a row when its value is
     * empty, so an order without a cancel or refund time shows no blank row.
     */
    private LinearLayout cancelTimeLayout, earlySettleTimeLayout, refundTimeLayout, refundConfirmNameLayout, refundFinishTimeLayout, totalAmountLayout, creditDepositPayLayout;
    private LinearLayout serviceFeePayLayout, riskDepositPayLayout;

    private TextView titleText;
    private TextView idNameText;
    private TextView phoneText;
    private TextView applyAmountText;
    private TextView durationText;
    private TextView commodityNameText;
    private TextView orderStatusText;
    private TextView orderNumText;
    private TextView leftNameText;
    private TextView homeText;
    private TextView serviceFeeAmountText;
    private TextView riskDepositAmountText;
    private TextView creditDepositAmountText;
    private TextView firstPayAmountText;
    private TextView repayDayText;
    private TextView ownSalesmanText;
    private TextView importTimeText;
    private TextView confirmTimeText;
    private TextView ownSalesmanConfirmText;
    private TextView cancelTimeText;
    private TextView contactsText;
    private TextView totalAmountText;
    private TextView riskDepositPayText;
    private TextView creditDepositPayText;
    private TextView serviceFeePayText;
    private TextView refundLateFeeText;
    private TextView refundTimeText;
    private TextView refundConfirmNameText;
    private TextView refundFinishTimeText;
    private TextView earlySettleTimeText;

    /**
     * Shown only for orders whose status code parses to 7000; tapping it starts the permission
     * check and then the refund-detail request.
     */
    private Button refundDetailButton;

    private CommonTabLayout tabLayout;
    private RecyclerView billRecyclerView;
    private ImageView settingImage;
    private ImageView editImage;
    private ImageView backImage;


    /**
     * Read from the "applyId" intent extra in onCreate and sent as the applyId parameter of every
     * request this screen makes.
     */
    private String applyId;

    /**
     * Logged-in user loaded in onCreate; its token and id go into every request, so onCreate must
     * run before any request is sent.
     */
    private User user;

    /**
     * Null until the first successful detail response has been bound; showContractDialog returns
     * early while it is still null.
     */
    private OrderDetails orderDetails;
    /**
     * Backing list for repayPlanAdapter. bindOrderDetails clears and refills this same list object
     * rather than replacing it, and the item click handler flips flags on its entries.
     */
    private List<RepayPlanV2> repayPlans;
    private RepayPlanAdapter repayPlanAdapter;

    /**
     * Launches this screen for one order. The extra key "applyId" must match the key onCreate
     * reads, or applyId is null and the detail request is sent without it.
     */
    public static void startAction(Context context, String applyId) {
        Intent intent = new Intent(context, OrderDyyfBillActivity.class);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }

    /**
     * Looks up every view once from activity_bill_dyyf and registers this activity as click
     * listener on many of them; onClick acts only on the back image, the contacts text and the
     * refund button, so clicks on the other registered views fall through the switch with no
     * effect.
     */
    private void bindViews() {
        billRecyclerView = (RecyclerView) findViewById(R.id.rec_bill_list);
        leftLayout = (LinearLayout) findViewById(R.id.layout_left);
        rightLayout = (LinearLayout) findViewById(R.id.layout_right);
        tabLayout = (CommonTabLayout) findViewById(R.id.layout_tab_com);
        backImage = (ImageView) findViewById(R.id.img_back);
        backImage.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tb_tv_titile);
        titleText.setOnClickListener(this);


        idNameText = (TextView) findViewById(R.id.txt_idName);
        idNameText.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.txt_phone);
        phoneText.setOnClickListener(this);
        applyAmountText = (TextView) findViewById(R.id.txt_applyAmount);
        applyAmountText.setOnClickListener(this);
        durationText = (TextView) findViewById(R.id.txt_duration);
        durationText.setOnClickListener(this);
        commodityNameText = (TextView) findViewById(R.id.txt_commodityName);
        commodityNameText.setOnClickListener(this);
        orderStatusText = (TextView) findViewById(R.id.txt_order_status);
        orderStatusText.setOnClickListener(this);
        orderPhoneLayout = (LinearLayout) findViewById(R.id.layout_order_phone);
        orderPhoneLayout.setOnClickListener(this);
        orderNumText = (TextView) findViewById(R.id.txt_order_num);
        orderNumText.setOnClickListener(this);
        leftNameText = (TextView) findViewById(R.id.txt_left_name);
        leftNameText.setOnClickListener(this);
        homeText = (TextView) findViewById(R.id.tv_home);
        homeText.setOnClickListener(this);
        settingImage = (ImageView) findViewById(R.id.iv_setting);
        settingImage.setOnClickListener(this);
        editImage = (ImageView) findViewById(R.id.iv_eite);
        editImage.setOnClickListener(this);
        serviceFeeAmountText = (TextView) findViewById(R.id.txt_serviceFeeAmount);
        // These layouts are looked up into locals only; unlike the rows kept in fields, their
        // visibility is never changed here.
        LinearLayout serviceFeeAmountLayout = (LinearLayout) findViewById(R.id.layout_serviceFeeAmount);
        riskDepositAmountText = (TextView) findViewById(R.id.txt_riskDepositAmount);
        LinearLayout riskDepositAmountLayout = (LinearLayout) findViewById(R.id.layout_riskDepositAmount);
        creditDepositAmountText = (TextView) findViewById(R.id.txt_creditDepositAmount);
        LinearLayout creditDepositAmountLayout = (LinearLayout)findViewById(R.id.layout_creditDepositAmount);
        firstPayAmountText = (TextView) findViewById(R.id.txt_firstPayAmount);
        LinearLayout firstPayAmountLayout = (LinearLayout)findViewById(R.id.layout_firstPayAmount);



        refundDetailButton = (Button) findViewById(R.id.btn_refund_detail);
        refundDetailButton.setOnClickListener(this);
        repayDayText = (TextView) findViewById(R.id.txt_repayDay);
        ownSalesmanText = (TextView) findViewById(R.id.txt_ownSalesman);
        importTimeText = (TextView) findViewById(R.id.txt_importTime);
        confirmTimeText = (TextView) findViewById(R.id.txt_comfirmTime);
        ownSalesmanConfirmText = (TextView) findViewById(R.id.txt_ownSalesman_comfirm);
        cancelTimeText = (TextView) findViewById(R.id.txt_cancelTime);
        contactsText = (TextView) findViewById(R.id.txt_contacts);
        contactsText.setOnClickListener(this);
        cancelTimeLayout = (LinearLayout) findViewById(R.id.layout_cancelTime);
        cancelTimeLayout.setOnClickListener(this);
        totalAmountText = (TextView) findViewById(R.id.txt_totalAmount);
        totalAmountLayout = (LinearLayout) findViewById(R.id.layout_totalAmount);
        totalAmountLayout.setOnClickListener(this);

        // The "pay" amount texts show the non-customer amount fields (serviceFee, creditDeposit,
        // riskDeposit), while the matching texts above show the customer-prefixed fields of the
        // same kind.
        riskDepositPayText = (TextView) findViewById(R.id.txt_pay_riskDepositAmount);
        creditDepositPayText = (TextView) findViewById(R.id.txt_pay_creditDepositAmount);
        serviceFeePayText = (TextView) findViewById(R.id.txt_pay_serviceFeeAmount);

        serviceFeePayLayout = (LinearLayout) findViewById(R.id.layout_pay_serviceFeeAmount);
        serviceFeePayLayout.setOnClickListener(this);
        riskDepositPayLayout = (LinearLayout) findViewById(R.id.layout_pay_riskDepositAmount);
        riskDepositPayLayout.setOnClickListener(this);
        creditDepositPayLayout = (LinearLayout) findViewById(R.id.layout_pay_creditDepositAmount);
        creditDepositPayLayout.setOnClickListener(this);

        refundLateFeeText = (TextView) findViewById(R.id.txt_refundLateFee);

        refundTimeText = (TextView) findViewById(R.id.txt_refundTime);
        refundTimeLayout = (LinearLayout) findViewById(R.id.layout_refundTime);

        refundConfirmNameText = (TextView) findViewById(R.id.txt_refundConfirmName);
        refundConfirmNameLayout = (LinearLayout) findViewById(R.id.layout_refundConfirmName);

        refundFinishTimeText = (TextView) findViewById(R.id.txt_refundFinishTime);
        refundFinishTimeLayout = (LinearLayout) findViewById(R.id.layout_refundFinishTime);

        earlySettleTimeText = (TextView) findViewById(R.id.txt_earlySettleTime);
        earlySettleTimeLayout = (LinearLayout) findViewById(R.id.layout_earlySettleTime);

    }

    /**
     * Copies a parsed order into the views; it runs on every successful detail response, so each
     * onResume refreshes the screen. Text fields with an empty source value keep their earlier
     * text, amounts fall back to a zero yuan value, and optional rows are hidden.
     */
    private void bindOrderDetails(OrderDetails orderDetails) {
        // Stored so showContractDialog can later read the contract list of the most recently bound
        // order.
        this.orderDetails = orderDetails;
        if (!TextUtils.isEmpty(orderDetails.getId())) {
            orderNumText.setText(orderDetails.getId());
        }

        // The list is emptied before refilling, so a refresh replaces the plans instead of
        // appending duplicates; a null plan list leaves the bill tab empty.
        repayPlans.clear();

        if (orderDetails.getRepayPlanList() != null) {
            repayPlans.addAll(orderDetails.getRepayPlanList());
        }
        repayPlanAdapter.notifyDataSetChanged();

        // Stores the raw, unformatted phone number as the row's tag; the visible phone text below
        // is passed through PhoneUtils.formatPhone instead.
        orderPhoneLayout.setTag(orderDetails.getPhone());

        if (!TextUtils.isEmpty(orderDetails.getStatus())) {
            orderStatusText.setText(orderDetails.getStatus());
        }

        if (!TextUtils.isEmpty(orderDetails.getIdName())) {
            idNameText.setText(orderDetails.getIdName());
        }

        if (!TextUtils.isEmpty(orderDetails.getPhone())) {
            phoneText.setText(PhoneUtils.formatPhone(orderDetails.getPhone()));
        }

        // caseName is written first but is overwritten whenever a duration text is produced below,
        // so it stays visible only when neither duration branch writes.
        if (!TextUtils.isEmpty(orderDetails.getCaseName())) {
            durationText.setText(orderDetails.getCaseName());
        }

        // With both grace fields present, the shown term is grace period plus duration, e.g.
        // gracePeriod "3" and duration 12 give "15期". A non-numeric grace period or a null
        // duration throws, and the catch leaves the earlier text in place; the plain duration
        // branch is not tried in that case.
        if (!TextUtils.isEmpty(orderDetails.getGracePeriod()) && !TextUtils.isEmpty(orderDetails.getGracePeriodAmount())) {
            try {
                durationText.setText((Integer.parseInt(orderDetails.getGracePeriod()) + orderDetails.getDuration().intValue()) + "期");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (orderDetails.getDuration() != null) {
            durationText.setText(orderDetails.getDuration() + "期");
        }


        // Every amount is reset to a yuan-prefixed zero before the real values are applied, so an
        // empty field shows zero rather than a value left over from a previous bind.
        serviceFeeAmountText.setText(getString(R.string.yuan) + "0");
        creditDepositAmountText.setText(getString(R.string.yuan) + "0");
        riskDepositAmountText.setText(getString(R.string.yuan) + "0");
        serviceFeePayText.setText(getString(R.string.yuan) + "0");
        creditDepositPayText.setText(getString(R.string.yuan) + "0");
        riskDepositPayText.setText(getString(R.string.yuan) + "0");
        firstPayAmountText.setText(getString(R.string.yuan) + "0");
        totalAmountText.setText(getString(R.string.yuan) + "0");
        applyAmountText.setText(getString(R.string.yuan) + "0");

        if (!TextUtils.isEmpty(orderDetails.getApplyAmount())) {
            applyAmountText.setText(getString(R.string.yuan) + orderDetails.getApplyAmount());
        }

        if (!TextUtils.isEmpty(orderDetails.getTotalAmount())) {
            totalAmountText.setText(getString(R.string.yuan) + orderDetails.getTotalAmount());
        }

        if (!TextUtils.isEmpty(orderDetails.getCustFirstPayAmount())) {
            firstPayAmountText.setText(getString(R.string.yuan) + orderDetails.getCustFirstPayAmount());
        }

        // Written after the customer first-pay amount, so when both fields are non-empty
        // firstPayAmount wins and custFirstPayAmount is visible only when firstPayAmount is empty.
        if (!TextUtils.isEmpty(orderDetails.getFirstPayAmount())) {
            firstPayAmountText.setText(getString(R.string.yuan) + orderDetails.getFirstPayAmount());
        }

        if (!TextUtils.isEmpty(orderDetails.getCustServiceFeeAmount())) {
            serviceFeeAmountText.setText(getString(R.string.yuan) + orderDetails.getCustServiceFeeAmount());
        }

        if (!TextUtils.isEmpty(orderDetails.getCustCreditDepositAmount())) {
            creditDepositAmountText.setText(getString(R.string.yuan) + orderDetails.getCustCreditDepositAmount());
        }

        if (!TextUtils.isEmpty(orderDetails.getCustRiskDepositAmount())) {
            riskDepositAmountText.setText(getString(R.string.yuan) + orderDetails.getCustRiskDepositAmount());
        }

        if (!TextUtils.isEmpty(orderDetails.getServiceFeeAmount())) {
            serviceFeePayText.setText(getString(R.string.yuan) + orderDetails.getServiceFeeAmount());
        }

        if (!TextUtils.isEmpty(orderDetails.getCreditDepositAmount())) {
            creditDepositPayText.setText(getString(R.string.yuan) + orderDetails.getCreditDepositAmount());
        }

        if (!TextUtils.isEmpty(orderDetails.getRiskDepositAmount())) {
            riskDepositPayText.setText(getString(R.string.yuan) + orderDetails.getRiskDepositAmount());
        }

        // Each optional row follows the same pattern: set the text and show the row when the value
        // is non-empty, otherwise hide it, so a refresh can also hide a row that an earlier bind
        // showed.
        if (!TextUtils.isEmpty(orderDetails.getCancelTime())) {
            cancelTimeText.setText(orderDetails.getCancelTime());
            cancelTimeLayout.setVisibility(View.VISIBLE);
        } else {
            cancelTimeLayout.setVisibility(View.GONE);
        }


        // The same salesman name fills both the import section and the confirmation section.
        if (!TextUtils.isEmpty(orderDetails.getOwnSalesman())) {
            ownSalesmanText.setText(orderDetails.getOwnSalesman());
            ownSalesmanConfirmText.setText(orderDetails.getOwnSalesman());
        }


        // Wraps the day number in monthly wording, e.g. repayDay "5" becomes "每月5日".
        if (!TextUtils.isEmpty(orderDetails.getRepayDay())) {
            repayDayText.setText("每月" + orderDetails.getRepayDay() + "日");
        }

        if (!TextUtils.isEmpty(orderDetails.getComfirmTime())) {
            confirmTimeText.setText(orderDetails.getComfirmTime());
        }


        if (!TextUtils.isEmpty(orderDetails.getImportTime())) {
            importTimeText.setText(orderDetails.getImportTime());
        }

        earlySettleTimeText = (TextView) findViewById(R.id.txt_earlySettleTime);
        earlySettleTimeLayout = (LinearLayout) findViewById(R.id.layout_earlySettleTime);

        // The late-fee text is its own row: it is shown with the amount followed by "元", or hidden
        // when the fee is empty.
        if (!TextUtils.isEmpty(orderDetails.getRefundLateFee())) {
            refundLateFeeText.setText("退课违约金总计：" + orderDetails.getRefundLateFee() + "元");
            refundLateFeeText.setVisibility(View.VISIBLE);
        } else {
            refundLateFeeText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetails.getRefundTime())) {
            refundTimeText.setText(orderDetails.getRefundTime());
            refundTimeLayout.setVisibility(View.VISIBLE);
        } else {
            refundTimeLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetails.getRefundConfirmName())) {
            refundConfirmNameText.setText(orderDetails.getRefundConfirmName());
            refundConfirmNameLayout.setVisibility(View.VISIBLE);
        } else {
            refundConfirmNameLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetails.getRefundFinishTime())) {
            refundFinishTimeText.setText(orderDetails.getRefundFinishTime());
            refundFinishTimeLayout.setVisibility(View.VISIBLE);
        } else {
            refundFinishTimeLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetails.getEarlySettleTime())) {
            earlySettleTimeText.setText(orderDetails.getEarlySettleTime());
            earlySettleTimeLayout.setVisibility(View.VISIBLE);
        } else {
            earlySettleTimeLayout.setVisibility(View.GONE);
        }

        // The button is hidden first so that re-binding an order with a different status hides it
        // again; a null or non-numeric status code throws inside the try and leaves it hidden.
        refundDetailButton.setVisibility(View.GONE);
        try {
            if (Integer.parseInt(orderDetails.getStatusCode()) == 7000) {
                refundDetailButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The commodity row shows the joined addresses or names of all commodities; when the join
        // yields an empty string the row keeps its earlier text.
        String address = joinCommodityAddresses(orderDetails.getOrderCommoditys());
        if (!TextUtils.isEmpty(address)) {
            commodityNameText.setText(address);
        }
    }

    /**
     * Builds a comma-separated label from the order's commodities, preferring each commodity's
     * address and falling back to its name. For example, items with address "A" and with no
     * address but name "B" give "A,B". It returns an empty string for a null or empty list, and
     * also when an exception occurs before the result is assigned.
     */
    private String joinCommodityAddresses(ArrayList<OrderCommodityDetail> orderCommodityDetails) {
        String address = "";
        try {
            StringBuffer stringBuffer = new StringBuffer();
            if (orderCommodityDetails == null || orderCommodityDetails.size() == 0) {
                return stringBuffer.toString();
            }
            // A comma is appended after every entry, and the last one is removed after the loop,
            // so no separator check is needed inside it.
            for (OrderCommodityDetail detail : orderCommodityDetails
                    ) {
                //使用后台提供的地址，动态设置
                if (!TextUtils.isEmpty(detail.getCommodityAddress())) {
                    stringBuffer.append(detail.getCommodityAddress());
                } else {
                    stringBuffer.append(detail.getCommodityName());
                }
                stringBuffer.append(",");
            }
            address = stringBuffer.toString();
            if (address.endsWith(",")) {
                address = address.substring(0, address.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }


    /**
     * Runs the role permission lookup that gates the refund-detail request; created in onCreate
     * before any click can reach it.
     */
    private BizRoleLoader rolePermissionChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before the user, applyId and list setup, but nothing is requested here;
        // the first detail request is sent from onResume, which runs after onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_dyyf);
        setTheme(R.style.ActionSheetStyle);
        rolePermissionChecker = new BizRoleLoader(this);
        bindViews();
        user = UserUtils.getUser(this);
        applyId = getIntent().getStringExtra("applyId");

        titleText.setText("订单");
        // The list must exist before the adapter is built from it below, and bindOrderDetails
        // writes into it later.
        repayPlans = new ArrayList<>();


        final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity("详情",
                R.mipmap.ic_tabbar_yewu_select, R.mipmap.ic_tabbar_yewu_normal));
        tabEntities.add(new TabEntity("账单详情",
                R.mipmap.ic_tabbar_caiwu_select, R.mipmap.ic_tabbar_caiwu_normal));
        tabLayout.setTabData(tabEntities);

        // Tab 0 shows the detail pane and tab 1 shows the bill pane; reselecting a tab does
        // nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 0:
                        leftLayout.setVisibility(View.VISIBLE);
                        rightLayout.setVisibility(View.GONE);

                        break;
                    case 1:
                        leftLayout.setVisibility(View.GONE);

                        rightLayout.setVisibility(View.VISIBLE);

                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        billRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        repayPlanAdapter = new RepayPlanAdapter(repayPlans);
        billRecyclerView.setAdapter(repayPlanAdapter);

        // Tapping a plan flips its extended flag on the shared list and redraws the whole list, so
        // the adapter can show the plan expanded or collapsed.
        repayPlanAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                repayPlans.get(position).setExtended(!repayPlans.get(position).isExtended());
                repayPlanAdapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_contacts:
                showContractDialog(this, getSupportFragmentManager());
                break;
            case R.id.btn_refund_detail:
                // The permission code "04" and the callback decide the next step: with permission
                // the refund-detail request is sent, without it only a toast is shown and no
                // request is made.
                rolePermissionChecker.checkPermission(true, "04", new BizRoleLoader.PermissionCallback() {
                    @Override
                    public void onResult(boolean isHasPermission, List<BizRolePItem> itemList) {
                        if (isHasPermission) {
                            requestRefundDetail();
                        } else {
                            showToast("暂无权限");
                        }
                    }
                });
                break;
        }
    }

    /**
     * Lists the names of the current order's contracts in an action sheet with a cancel button. It
     * does nothing until an order has been bound or when the order has no contracts. Picking an
     * entry requests that contract's HTML by its type.
     */
    public void showContractDialog(Context context, FragmentManager fragmentManager) {
        if (orderDetails == null) {
            return;
        }
        if (orderDetails.getContractList() == null || orderDetails.getContractList().size() == 0) {
            return;
        }
        final List<Contract> contracts = orderDetails.getContractList();
        // Items are built in list order, so the action-sheet index chosen by the user maps
        // directly back to the same position in contracts.
        String[] items = new String[contracts.size()];
        for (int i = 0; i < contracts.size(); i++) {
            items[i] = contracts.get(i).getName() + "";
        }
        ActionSheet.DialogBuilder dialogBuilder = ActionSheet.createBuilder(context, fragmentManager);
        dialogBuilder.setCancelButtonTitle("取消");
        dialogBuilder.setOtherButtonTitles(items);
        dialogBuilder.setCancelableOnTouchOutside(true);
        dialogBuilder.setListener(new ActionSheet.DialogItemListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean cancelled) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                Contract contract = contracts.get(index);
                requestContractHtml(contract.getType());
            }
        });
        dialogBuilder.show();
    }

    /**
     * Requesting on every resume reloads the order whenever the user returns to this screen, for
     * example after the refund page is closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestOrderDetail(applyId);
    }

    /**
     * Posts the user's token and id together with applyId to the order-detail endpoint. A progress
     * indicator is shown in onBefore and dismissed in onAfter; when checkResonse accepts the body
     * it is parsed into OrderDetailsResponse and bound. Parse or bind exceptions and network
     * errors both show the same service-error toast.
     */
    public void requestOrderDetail(String applyId) {
        RequestBuilder builder = HttpRequests.newRequest();
        builder.url("https://api.example/hd-merchant-biz-app/app/orderDetail");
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
                    // Binding happens only when checkResonse accepts the body; a rejected body is
                    // neither parsed nor bound, so the views keep their previous content.
                    if (checkResonse(response)) {
                        OrderDetailsResponse orderDetailsResponse = JsonUtils.fromJson(response, OrderDetailsResponse.class);
                        bindOrderDetails(orderDetailsResponse.getResult());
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
     * Sends the refund-detail request with the same user and order parameters as the detail
     * request. The response body is not parsed: when checkResonse accepts it, the refund page is
     * opened with the same applyId.
     */
    private void requestRefundDetail() {
        RequestBuilder builder = HttpRequests.newRequest();
        builder.url("https://api.example/hd-merchant-biz-app/app/refund/detail");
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
                        RefundDetailActivity.startAction(OrderDyyfBillActivity.this, applyId);//jump to refund detail page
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
     * Fetches the HTML of one contract of this order, identified by its type from the contract
     * list. On an accepted response it opens WebActivity with that HTML; a missing result object
     * throws inside the try and shows the service-error toast.
     */
    private void requestContractHtml(String contractType) {
        RequestBuilder builder = HttpRequests.newRequest();
        builder.url("https://api.example/hd-merchant-biz-app/app/biz/getContractHtml");
        builder.addParam("token", user.getToken());
        builder.addParam("id", user.getId());
        builder.addParam("applyId", applyId);
        // The only parameter beyond the common user and order ones; it selects which contract's
        // HTML the server returns.
        builder.addParam("type", contractType);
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
                        ContractHtmlResponse contractHtmlResponse = JsonUtils.fromJson(response, ContractHtmlResponse.class);
                        WebActivity.startActionWithHtml(OrderDyyfBillActivity.this, "示例应用", contractHtmlResponse.getResult().getHtml());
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


}
