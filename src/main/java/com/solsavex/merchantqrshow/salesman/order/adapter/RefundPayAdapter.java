/*
 * Supplies RefundPay entries to an AdapterView, filling item_refund_pay rows with the refund
 * amount and time. It reuses the recycled convertView when one is passed in and inflates a row
 * only when none is.
 */
package com.solsavex.merchantqrshow.salesman.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.bean.salesman.pay.RefundPay;

import java.util.List;

/**
 * 退款记录的行：退款金额、退款时间
 */
public class RefundPayAdapter extends BaseAdapter {

    private final Context context;
    private final List<RefundPay> refunds;

    public RefundPayAdapter(Context context, List<RefundPay> refunds) {
        this.context = context;
        this.refunds = refunds;
    }

    @Override
    public int getCount() {
        return refunds.size();
    }

    @Override
    public Object getItem(int position) {
        return refunds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; the code below overwrites every field of a recycled
        // row, so no stale values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_refund_pay, parent, false);
        }
        // The text views are looked up on every call, since no holder is stored on the row.
        RefundPay refund = refunds.get(position);
        ((TextView) convertView.findViewById(R.id.txt_refund_amount)).setText(refund.getRefundAmount());
        ((TextView) convertView.findViewById(R.id.txt_refund_time)).setText(refund.getRefundTime());
        return convertView;
    }
}
