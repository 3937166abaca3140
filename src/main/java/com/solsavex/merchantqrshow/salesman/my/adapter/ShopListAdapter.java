/*
 * Binds ShopItem entries to item_shop rows, showing getBussinessName for each, and passes taps to
 * an optional OnItemClickListener along with the row's position. The list is kept by reference, so
 * the caller edits it and then notifies the adapter to refresh.
 */
package com.solsavex.merchantqrshow.salesman.my.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.bean.salesman.my.ShopItem;
import com.solsavex.merchantqrshow.view.OnItemClickListener;

import java.util.List;

/**
 * Rows of the store picker: the store's name.
 */
public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.Holder> {

    /**
     * Shared with the caller and not copied, so size and content reflect the caller's latest
     * edits.
     */
    private final List<ShopItem> shops;
    private OnItemClickListener itemClickListener;

    public ShopListAdapter(List<ShopItem> shops) {
        this.shops = shops;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.nameText.setText(shops.get(position).getBussinessName());
        // Each rebound row gets a fresh listener. The position is looked up when the tap happens,
        // so it matches the row's current adapter position rather than the one at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;

        Holder(View view) {
            super(view);
            nameText = view.findViewById(R.id.txt_shop_name);
        }
    }
}
