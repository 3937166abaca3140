/*
 * Hosts one order-list fragment, chosen by the orderIndex extra that start passes through.
 * onCreate reads the extras, picks the fragment and hands it the whole bundle as its arguments,
 * then addFragment places it in the container.
 */
package com.solsavex.merchantqrshow.salesman.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.base.BaseActivity;
import com.solsavex.merchantqrshow.base.BaseFragment;

import com.solsavex.merchantqrshow.salesman.order.fragment.OrderAllFragment;
import com.solsavex.merchantqrshow.salesman.order.fragment.OrderDoneFragment;
import com.solsavex.merchantqrshow.salesman.order.fragment.OrderPendingFragment;

/**
 * 订单页，按 orderIndex 显示对应的 fragment
 */
public class OrderTabActivity extends BaseActivity {

    /**
     * Copies the caller's whole bundle into the intent, so orderIndex and any fragment arguments
     * arrive together.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, OrderTabActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Adds rather than replaces, and commits straight into layout_tab_container.
     */
    private void addFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.layout_tab_container, fragment);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tab);

        BaseFragment fragment = null;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A missing orderIndex counts as 0, the all-orders list; 1 and 2 pick the pending and
            // done lists. Any other value returns before a fragment is made, leaving the container
            // empty, and a null bundle also adds nothing.
            int orderIndex = bundle.getInt("orderIndex", 0);
            switch (orderIndex) {
                case 0:
                    fragment = new OrderAllFragment();
                    break;
                case 1:
                    fragment = new OrderPendingFragment();
                    break;
                case 2:
                    fragment = new OrderDoneFragment();
                    break;
                default:
                    return;
            }
            fragment.setArguments(bundle);
            addFragment(fragment);
        }
    }
}
