/*
 * Fixes the status in getStatus, so it needs no arguments Bundle from newInstance.
 */
package com.solsavex.merchantqrshow.salesman.order.fragment;

/**
 * 已完成订单（status "2"）
 */
public class OrderDoneFragment extends OrderListFragment {

    @Override
    protected String getStatus() {
        return "2";
    }
}
