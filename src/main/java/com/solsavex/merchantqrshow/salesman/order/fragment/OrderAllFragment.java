/*
 * Fixes the status in getStatus, so it needs no arguments Bundle from newInstance.
 */
package com.solsavex.merchantqrshow.salesman.order.fragment;

/**
 * 全部订单（status "0"）
 */
public class OrderAllFragment extends OrderListFragment {

    @Override
    protected String getStatus() {
        return "0";
    }
}
