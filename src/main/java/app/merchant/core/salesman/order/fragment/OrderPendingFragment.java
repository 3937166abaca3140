package app.merchant.core.salesman.order.fragment;

import app.salesman.order.result.list.fragment.OrderListFragment;

/**
 * 待处理订单（status "1"）
 */
public class OrderPendingFragment extends OrderListFragment {

    @Override
    protected String getStatus() {
        return "1";
    }
}
