/*
 * Binds the staff list to RecyclerView rows and reports two kinds of taps by position: on the row,
 * and on the enable/disable label. Both listeners are optional and may be set before or after
 * binding, because the click handlers read them at tap time. The list is held, not copied.
 */
package com.solsavex.merchantqrshow.salesman.my.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.bean.salesman.my.BizUser;
import com.solsavex.merchantqrshow.view.OnItemClickListener;

import java.util.List;

/**
 * Rows of the staff list: name, phone and store, and a control that disables the member, or
 * enables a disabled one (disableFlag "1").
 */
public class BizUserAdapter extends RecyclerView.Adapter<BizUserAdapter.Holder> {

    private final List<BizUser> users;
    /**
     * Either listener may be null; taps are then ignored.
     */
    private OnItemClickListener itemClickListener;
    private OnItemClickListener disableClickListener;

    public BizUserAdapter(List<BizUser> users) {
        this.users = users;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnDisableClickListener(OnItemClickListener listener) {
        disableClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biz_user, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        BizUser user = users.get(position);
        holder.nameText.setText(user.getUserName());
        // The second text field shows loginName.
        holder.phoneText.setText(user.getLoginName());
        holder.shopText.setText(user.getBussinessName());
        // Flag "1" shows the enable label; any other value, null included, shows the disable
        // label.
        holder.disableText.setText("1".equals(user.getDisableFlag()) ? R.string.staff_enable : R.string.staff_disable);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Position is read at tap time rather than captured at bind time, so it stays
                    // right after items move. It is RecyclerView.NO_POSITION (-1) if the row was
                    // removed before the tap.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        // The label has its own click listener, so a tap on it does not also fire the row's
        // listener.
        holder.disableText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disableClickListener != null) {
                    disableClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Looks up the four text views once per row, so binding does not repeat findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView phoneText;
        final TextView shopText;
        final TextView disableText;

        Holder(View view) {
            super(view);
            nameText = view.findViewById(R.id.txt_user_name);
            phoneText = view.findViewById(R.id.txt_login_name);
            shopText = view.findViewById(R.id.txt_business_name);
            disableText = view.findViewById(R.id.txt_disable);
        }
    }
}
