/*
 * Shows one status's third-party pay orders in a list with pull-to-refresh and load-more, and
 * opens an order's details on tap. onCreateView wires the refresh layout and a PayOrderAdapter
 * over orderList. onResume, pull and load-more all go through loadData, which builds the request
 * from the stored user, getStatus, the shared UserUtils.searchKeyword and pageIndex. The response
 * callback replaces or appends to orderList, advances pageIndex and notifies the adapter, and
 * onAfter ends the progress and both refresh animations. The host must be a BaseActivity, since
 * loadData casts getActivity to it.
 */
package com.solsavex.merchantqrshow.salesman.order.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.base.BaseFragment;
import com.solsavex.merchantqrshow.bean.salesman.login.User;
import com.solsavex.merchantqrshow.bean.salesman.order.ThridPayOrder;
import com.solsavex.merchantqrshow.bean.salesman.order.ThridPayOrderResponse;
import com.solsavex.merchantqrshow.net.okhttp.HttpRequests;
import com.solsavex.merchantqrshow.net.okhttp.builder.RequestBuilder;
import com.solsavex.merchantqrshow.net.okhttp.callback.ResponseCallback;
import com.solsavex.merchantqrshow.salesman.order.activity.DyPayOrderDetailsActivity;
import com.solsavex.merchantqrshow.utils.JsonUtils;
import com.solsavex.merchantqrshow.utils.LoadMode;
import com.solsavex.merchantqrshow.utils.UserUtils;
import com.solsavex.merchantqrshow.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import com.solsavex.merchantqrshow.salesman.order.adapter.PayOrderAdapter;
import okhttp3.Call;

/**
 * 第三方支付订单列表：一个状态的订单，按 UserUtils.searchKeyword 搜索，每页 15 条
 */
public class OrderListFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    /**
     * Shared with orderAdapter, so it must be changed in place with clear and addAll and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<ThridPayOrder> orderList = new ArrayList<>();
    private PayOrderAdapter orderAdapter;
    /**
     * Zero-based page to request next; it advances only after a page returns a result list.
     */
    private int pageIndex = 0;
    /**
     * Stays false until the first load from onResume, so the first time the tab is shown it loads
     * even though the keyword has not changed.
     */
    private boolean loaded;
    /**
     * The search keyword the list was last loaded with.
     */
    private String keyword;

    /**
     * Stores the status under "status", which the base getStatus reads back. The three subclasses
     * override getStatus and do not need these arguments.
     */
    public static OrderListFragment newInstance(String status) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order status listed: "0" all, "1" pending, "2" done.
     */
    protected String getStatus() {
        // Needs the arguments Bundle set by newInstance.
        return getArguments().getString("status");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        refreshLayout = view.findViewById(R.id.refresh_order_list);
        RecyclerView recyclerView = view.findViewById(R.id.rec_order_list);
        orderAdapter = new PayOrderAdapter(orderList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(orderAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 0 without the blocking progress dialog.
                loadData(LoadMode.PULL_REFRSH);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more requests the page after the last one loaded and appends its rows.
                loadData(LoadMode.UP_REFRESH);
            }
        });
        orderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Uses the adapter's position to pick the order from the same list the adapter
                // shows, then opens its details by order id.
                DyPayOrderDetailsActivity.startAction(getContext(), orderList.get(position).getOrderId());
            }
        });
        return view;
    }

    /**
     * Loads when the tab is first shown, and again when it comes back after the search keyword
     * changed; other loads come from the search, refresh and load more.
     */
    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.equals counts two nulls as equal, so a list loaded with no keyword does not
        // reload while the keyword stays null. If the list was loaded with "abc" and the search is
        // then cleared to null, the values differ and the list reloads.
        if (!loaded || !TextUtils.equals(keyword, UserUtils.searchKeyword)) {
            // Set before the load starts, so a failed load is not retried on the next resume
            // unless the keyword changes.
            loaded = true;
            loadData(LoadMode.NOMAL);
        }
    }

    /**
     * NOMAL and PULL_REFRSH restart at page 0 and replace the list; UP_REFRESH requests the next
     * page and appends to it.
     */
    public void loadData(final LoadMode mode) {
        final BaseActivity activity = (BaseActivity) getActivity();
        // Returns before any state changes, so pageIndex and the list stay as they were.
        if (!activity.connect()) {
            return;
        }
        if (mode == LoadMode.NOMAL) {
            // Only the plain load shows the blocking progress; pulls and load-more use the refresh
            // layout's own indicator.
            activity.showProgress();
        }
        if (mode != LoadMode.UP_REFRESH) {
            // Every mode except load-more starts paging over. For example, after three pages
            // pageIndex is 3, and a pull resets it to 0 so the request asks for page 0.
            pageIndex = 0;
        }
        User user = UserUtils.getUser(activity);
        RequestBuilder request = HttpRequests.newRequest();
        request.url("https://api.pay.example/merchant-biz-app/app/thridPay/orderList");
        request.addParam("token", user.getToken());
        request.addParam("id", user.getId());
        request.addParam("status", getStatus());
        // The keyword is recorded when the request is built rather than when it returns, so
        // onResume compares against what was asked for.
        keyword = UserUtils.searchKeyword;
        // With a null keyword, the keyword parameter is left out of the request entirely.
        if (UserUtils.searchKeyword != null) {
            request.addParam("keyword", UserUtils.searchKeyword);
        }
        // pageIndex is sent as a decimal string, with the page size fixed at 15.
        request.addParam("pageIndex", pageIndex + "");
        request.addParam("pageSize", "15");
        request.build().execute(new ResponseCallback() {
            @Override
            public void onAfter() {
                activity.dismissProgress();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onResponse(String response) {
                try {
                    if (activity.checkResonse(response)) {
                        ThridPayOrderResponse responseData = JsonUtils.fromJson(response, ThridPayOrderResponse.class);
                        // Old rows are dropped only once a checked response arrives, so a failed
                        // refresh leaves the current list on screen.
                        if (mode != LoadMode.UP_REFRESH) {
                            orderList.clear();
                        }
                        // Only a non-null result advances the page, so after a null result the
                        // next load-more asks for the same page again. An empty list still
                        // advances it.
                        if (responseData.getResult() != null) {
                            pageIndex++;
                            orderList.addAll(responseData.getResult());
                        }
                        // The adapter is fully refreshed, because the list may have been cleared
                        // as well as extended.
                        orderAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any exception while parsing or filling the list, such as malformed JSON, is
                    // caught here so the callback does not crash, and the generic error is shown
                    // instead.
                    e.printStackTrace();
                    activity.showWebEirr();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // On a network failure the error is shown with its exception, and the list and
                // pageIndex are left untouched.
                activity.showWebEirr(e);
            }
        });
    }
}
