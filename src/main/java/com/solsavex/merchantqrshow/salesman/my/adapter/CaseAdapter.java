/*
 * Binds a list of FindCase items to RecyclerView rows built from item_case, showing each case
 * name, and reports row taps through an optional OnItemClickListener. The adapter reads the list
 * it was given without copying it, so the owner edits that list and then calls a notify method to
 * update the rows.
 */
package com.solsavex.merchantqrshow.salesman.my.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.bean.salesman.my.FindCase;
import com.solsavex.merchantqrshow.view.OnItemClickListener;

import java.util.List;

/**
 * Rows of the case list: the case's name.
 */
public class CaseAdapter extends RecyclerView.Adapter<CaseAdapter.Holder> {

    /**
     * Held by reference, so getItemCount and binding always read its current contents.
     */
    private final List<FindCase> cases;
    private OnItemClickListener itemClickListener;

    public CaseAdapter(List<FindCase> cases) {
        this.cases = cases;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_case, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.nameText.setText(cases.get(position).getCaseName());
        // A new click listener is set on every bind. It reads holder.getAdapterPosition() when the
        // tap happens instead of capturing position, so a row that moved since binding reports
        // where it is now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnItemClickListener has been called.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cases.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;

        Holder(View view) {
            super(view);
            nameText = view.findViewById(R.id.txt_case_name);
        }
    }
}
