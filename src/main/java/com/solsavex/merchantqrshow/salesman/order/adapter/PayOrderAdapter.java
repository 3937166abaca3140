/*
 * Shows ThridPayOrder entries in item_pay_order rows and reports taps to an optional
 * OnItemClickListener. Each order field goes as given into its own TextView with no formatting
 * here, so name, phone, time and amount appear exactly as the order holds them. OrderListFragment
 * creates this adapter over its own order list and calls notifyDataSetChanged after each page
 * arrives.
 */
package com.solsavex.merchantqrshow.salesman.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.bean.salesman.order.ThridPayOrder;
import com.solsavex.merchantqrshow.view.OnItemClickListener;

import java.util.List;

/**
 * 第三方支付订单的行：客户、手机号、交易时间、金额
 */
public class PayOrderAdapter extends RecyclerView.Adapter<PayOrderAdapter.Holder> {

    /**
     * The caller's list, read live; the adapter never adds or removes entries itself.
     */
    private final List<ThridPayOrder> orders;
    private OnItemClickListener onItemClickListener;

    public PayOrderAdapter(List<ThridPayOrder> orders) {
        this.orders = orders;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ThridPayOrder order = orders.get(position);
        holder.nameText.setText(order.getCustName());
        holder.phoneText.setText(order.getPhoneNo());
        holder.timeText.setText(order.getTradeTime());
        holder.amountText.setText(order.getApplyAmount());
        // A fresh listener is set on every bind. The position is read at tap time, so the listener
        // reports where the row is now rather than where it was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while no listener is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Holds the four text views, looked up once per inflated row, so rebinding a recycled row
     * needs no findViewById calls.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView phoneText;
        final TextView timeText;
        final TextView amountText;

        Holder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_cust_name);
            phoneText = itemView.findViewById(R.id.txt_phone_no);
            timeText = itemView.findViewById(R.id.txt_trade_time);
            amountText = itemView.findViewById(R.id.txt_apply_amount);
        }
    }
}
