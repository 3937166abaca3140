/*
 * Fixes the status in getStatus, so it needs no arguments Bundle from newInstance.
 */
package com.solsavex.merchantqrshow.salesman.order.fragment;

/**
 * 待处理订单（status "1"）
 */
public class OrderPendingFragment extends OrderListFragment {

    @Override
    protected String getStatus() {
        return "1";
    }
}
