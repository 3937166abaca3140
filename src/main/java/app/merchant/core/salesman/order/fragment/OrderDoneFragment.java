package app.merchant.core.salesman.order.fragment;

import app.salesman.order.result.list.fragment.OrderListFragment;

/**
 * 已完成订单（status "2"）
 */
public class OrderDoneFragment extends OrderListFragment {

    @Override
    protected String getStatus() {
        return "2";
    }
}
