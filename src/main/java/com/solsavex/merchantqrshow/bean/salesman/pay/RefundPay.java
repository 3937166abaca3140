/*
 * Holds one refund entry as three string fields with plain getters and setters. Entries are
 * collected in the refundResultList of ThridPayOrderDetail. The amount and time stay text and are
 * never parsed here.
 */
package com.solsavex.merchantqrshow.bean.salesman.pay;

import com.solsavex.merchantqrshow.bean.BaseBean;

/**
 * 类名：RefundPay
 * 功能：退款交易
 */

public class RefundPay extends BaseBean {

    private String refundAmount;
    private String refundTime;
    private String refundId;

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getRefundId() {
        return refundId;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }
}
