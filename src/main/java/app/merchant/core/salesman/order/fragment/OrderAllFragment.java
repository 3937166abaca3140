package app.merchant.core.salesman.order.fragment;

import app.salesman.order.result.list.fragment.OrderListFragment;

/**
 * 全部订单（status "0"）
 */
public class OrderAllFragment extends OrderListFragment {

    @Override
    protected String getStatus() {
        return "0";
    }
}
