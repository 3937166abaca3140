/*
 * Binds each RepayPlanV2 period to an item_repay_plan row and reports taps through an optional
 * OnItemClickListener. The plan's isExtended flag decides whether the detail block shows. The
 * detail texts are filled on every bind either way, so a row shows the right values as soon as its
 * flag is set and the adapter is notified. The adapter only reads isExtended and never changes it.
 */
package com.solsavex.merchantqrshow.salesman.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solsavex.merchantqrshow.R;
import com.solsavex.merchantqrshow.bean.salesman.order.RepayPlanV2;
import com.solsavex.merchantqrshow.view.OnItemClickListener;

import java.util.List;

/**
 * 还款计划：a row a period (number, due date, total, status); an extended row also shows the
 * period's parts (service fee, interest, fee, late fee, settle date).
 */
public class RepayPlanAdapter extends RecyclerView.Adapter<RepayPlanAdapter.PlanHolder> {

    /**
     * Caller's list, read by reference on every bind and count.
     */
    private final List<RepayPlanV2> plans;
    private OnItemClickListener onItemClickListener;

    public RepayPlanAdapter(List<RepayPlanV2> plans) {
        this.plans = plans;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repay_plan, parent, false);
        return new PlanHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlanHolder holder, int position) {
        RepayPlanV2 plan = plans.get(position);
        // The currency text comes from the yuan string resource and goes in front of every amount.
        // For example, a total of "1200.00" shows as that text followed by 1200.00.
        String yuan = holder.itemView.getContext().getString(R.string.yuan);
        // The period number is wrapped as 第N期; for example, getPsPerdNo 3 gives "第3期".
        holder.period.setText("第" + plan.getPsPerdNo() + "期");
        holder.dueDate.setText(plan.getPsDuedt());
        holder.total.setText(yuan + plan.getTotalAmt());
        holder.status.setText(plan.getStatus());
        // This must be set on every bind, because a recycled holder keeps the visibility left by
        // its previous plan. GONE rather than INVISIBLE means a collapsed row takes no space for
        // the details.
        holder.extend.setVisibility(plan.isExtended() ? View.VISIBLE : View.GONE);
        holder.serviceFee.setText("服务费：" + yuan + plan.getPsInstmAmt());
        holder.interest.setText("利息：" + yuan + plan.getPsIntAmt());
        holder.fee.setText("手续费：" + yuan + plan.getPsFeeAmt());
        holder.lateFee.setText("逾期费：" + yuan + plan.getLateFee());
        // A null settle date shows only the label, instead of the text "null" that string
        // concatenation would give.
        holder.settleDate.setText("结清日期：" + (plan.getSettleDate() == null ? "" : plan.getSettleDate()));
        // The listener reads the adapter position at tap time, so it still reports the right row
        // after items move; taps do nothing while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    static class PlanHolder extends RecyclerView.ViewHolder {
        /**
         * One field per text view in the row, all found once in the constructor so rebinding needs
         * no lookups.
         */
        final TextView period, dueDate, total, status, serviceFee, interest, fee, lateFee, settleDate;
        final View extend;

        PlanHolder(View itemView) {
            super(itemView);
            period = (TextView) itemView.findViewById(R.id.txt_plan_period);
            dueDate = (TextView) itemView.findViewById(R.id.txt_plan_due_date);
            total = (TextView) itemView.findViewById(R.id.txt_plan_total);
            status = (TextView) itemView.findViewById(R.id.txt_plan_status);
            extend = itemView.findViewById(R.id.layout_plan_extend);
            serviceFee = (TextView) itemView.findViewById(R.id.txt_plan_service_fee);
            interest = (TextView) itemView.findViewById(R.id.txt_plan_interest);
            fee = (TextView) itemView.findViewById(R.id.txt_plan_fee);
            lateFee = (TextView) itemView.findViewById(R.id.txt_plan_late_fee);
            settleDate = (TextView) itemView.findViewById(R.id.txt_plan_settle_date);
        }
    }
}
