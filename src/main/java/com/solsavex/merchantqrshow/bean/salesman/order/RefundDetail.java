/*
 * Holds the figures of one refund breakdown, all kept as strings, and nothing here adds the
 * amounts up or checks needPay against the other parts.
 */
package com.solsavex.merchantqrshow.bean.salesman.order;

import com.solsavex.merchantqrshow.bean.BaseBean;

/**
 * 退款明细
 */

public class RefundDetail extends BaseBean {
    /**
     * Every amount stays null until set, so display code must handle a missing value as well as an
     * empty one.
     */
    private String loanBalance;//贷款余额
    private String lateFee;//逾期费
    private String refundService;//服务费
    private String refundPoundage;//手续费
    /**
     * Because the amount is text, deciding whether it is negative, and so whether noPayMsg
     * applies, falls to the code that reads it.
     */
    private String needPay;//需支付
    private String noPayMsg;//需支付为负时显示

    public String getLateFee() {
        return lateFee;
    }

    public String getLoanBalance() {
        return loanBalance;
    }

    public String getNeedPay() {
        return needPay;
    }

    public String getNoPayMsg() {
        return noPayMsg;
    }

    public String getRefundPoundage() {
        return refundPoundage;
    }

    public String getRefundService() {
        return refundService;
    }

    public void setLateFee(String lateFee) {
        this.lateFee = lateFee;
    }

    public void setLoanBalance(String loanBalance) {
        this.loanBalance = loanBalance;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public void setNoPayMsg(String noPayMsg) {
        this.noPayMsg = noPayMsg;
    }

    public void setRefundPoundage(String refundPoundage) {
        this.refundPoundage = refundPoundage;
    }

    public void setRefundService(String refundService) {
        this.refundService = refundService;
    }
}
