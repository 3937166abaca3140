/*
 * Holds one installment of a repayment plan: its due date, period number, amount parts, late fee,
 * settle date and status, plus a flag for whether its row is expanded. Unlike every other class in
 * this group it extends no base class. All amounts are strings, so nothing here sums the parts
 * into totalAmt or checks that they agree.
 */
package com.solsavex.merchantqrshow.bean.salesman.order;

/**
 * 还款明细
 */

public class RepayPlanV2 {
    /**
     * A text field, so the marker 01 must be matched as the two-character string, and a numeric 1
     * would not match.
     */
    private String prepaymentDt;//提前还款，01: 提前还款
    /**
     * A plain boolean that starts false, so each row begins not expanded, and setExtended changes
     * only this one object.
     */
    private boolean extended;//展开收起
    private String psDuedt;//还款日期
    /**
     * A primitive int, so an unset period reads as 0 rather than null.
     */
    private int psPerdNo;//期次
    private String psInstmAmt;//服务费
    private String psIntAmt;//总利息
    private String psFeeAmt;//手续费
    private String totalAmt;//总金额
    private String lateFee;//逾期费
    private String settleDate;//结清日期
    private String status;//还款状态：完成，未完成

    public String getLateFee() {
        return lateFee;
    }

    public String getPrepaymentDt() {
        return prepaymentDt;
    }

    public String getPsDuedt() {
        return psDuedt;
    }

    public String getPsFeeAmt() {
        return psFeeAmt;
    }

    public String getPsInstmAmt() {
        return psInstmAmt;
    }

    public String getPsIntAmt() {
        return psIntAmt;
    }

    public int getPsPerdNo() {
        return psPerdNo;
    }

    public String getSettleDate() {
        return settleDate;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public boolean isExtended() {
        return extended;
    }

    public void setExtended(boolean extended) {
        this.extended = extended;
    }

    public void setLateFee(String lateFee) {
        this.lateFee = lateFee;
    }

    public void setPrepaymentDt(String prepaymentDt) {
        this.prepaymentDt = prepaymentDt;
    }

    public void setPsDuedt(String psDuedt) {
        this.psDuedt = psDuedt;
    }

    public void setPsFeeAmt(String psFeeAmt) {
        this.psFeeAmt = psFeeAmt;
    }

    public void setPsInstmAmt(String psInstmAmt) {
        this.psInstmAmt = psInstmAmt;
    }

    public void setPsIntAmt(String psIntAmt) {
        this.psIntAmt = psIntAmt;
    }

    public void setPsPerdNo(int psPerdNo) {
        this.psPerdNo = psPerdNo;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }
}
