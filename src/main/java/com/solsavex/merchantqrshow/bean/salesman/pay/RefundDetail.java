/*
 * Carries the details of one refund as twelve string fields, each with a getter and a setter that
 * neither check nor convert the value. It is the single result held by RefundDetailV2Response.
 * Nothing ties related fields together: setting refundStatus leaves refundStatusDesc unchanged,
 * and the reverse is also true.
 */
package com.solsavex.merchantqrshow.bean.salesman.pay;

import com.solsavex.merchantqrshow.bean.BaseBean;

/**
 * 类名：RefundDetail
 * 功能：退款详情
 */

public class RefundDetail extends BaseBean {

    private String refundOrderId;
    private String refundName;
    private String refundStatus;
    /**
     * Rates, fees and amounts in this class are all stored as text. A caller must parse them
     * before any arithmetic, and an empty, null or malformed value is kept without error.
     */
    private String intRate;
    private String refundTime;
    /**
     * Kept separately from refundOrderId. The class does not require either id to be present and
     * does not check that the two differ.
     */
    private String oldOrderId;
    private String payRate;
    private String refundAmount;
    /**
     * Stored as text, so it carries no unit or range check; any meaning given to it depends on how
     * callers read it.
     */
    private String applyDuration;
    private String intFee;
    private String payFee;
    private String refundStatusDesc;

    public String getApplyDuration() {
        return applyDuration;
    }

    public String getIntFee() {
        return intFee;
    }

    public String getIntRate() {
        return intRate;
    }

    public String getOldOrderId() {
        return oldOrderId;
    }

    public String getPayFee() {
        return payFee;
    }

    public String getPayRate() {
        return payRate;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getRefundName() {
        return refundName;
    }

    public String getRefundOrderId() {
        return refundOrderId;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public String getRefundStatusDesc() {
        return refundStatusDesc;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setApplyDuration(String applyDuration) {
        this.applyDuration = applyDuration;
    }

    public void setIntFee(String intFee) {
        this.intFee = intFee;
    }

    public void setIntRate(String intRate) {
        this.intRate = intRate;
    }

    public void setOldOrderId(String oldOrderId) {
        this.oldOrderId = oldOrderId;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public void setPayRate(String payRate) {
        this.payRate = payRate;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundName(String refundName) {
        this.refundName = refundName;
    }

    public void setRefundOrderId(String refundOrderId) {
        this.refundOrderId = refundOrderId;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setRefundStatusDesc(String refundStatusDesc) {
        this.refundStatusDesc = refundStatusDesc;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }
}
