/*
 * Carries the full detail of one third-party order. It has nineteen string fields plus a list of
 * RefundPay entries, each with a getter and a setter that store and return values unchanged. It is
 * the single result held by ThridPayOrderDetailResponse. Fields that come in pairs, such as
 * tradeType with tradeTypeDesc and tradeStatus with tradeStatusDesc, are set independently, so the
 * class never checks that they agree.
 */
package com.solsavex.merchantqrshow.bean.salesman.pay;

import com.solsavex.merchantqrshow.bean.BaseBean;

import java.util.List;

/**
 * 类名：ThridPayOrderDetail
 * 功能：订单交易
 */

public class ThridPayOrderDetail extends BaseBean {

    /**
     * The code and its description field (tradeTypeDesc) are separate strings. Changing one does
     * not update the other.
     */
    private String tradeType;
    private String tradeStatus;
    private String custName;
    private String payFee;
    private String payRate;
    private String phoneNo;
    private String payor;
    private String orderId;
    /**
     * Kept apart from tradeTime and stored as given. Nothing checks its format or that it comes
     * after tradeTime.
     */
    private String finshTime;
    private String tradeTime;
    private String tradeTypeDesc;
    private String tradeStatusDesc;
    private String applyDuration;
    private String intFee;
    /**
     * balAmount, applyAmount, payFee and intFee are all text. Any check that they add up must
     * parse them first, and this class performs no such check.
     */
    private String balAmount;
    /**
     * Stored next to orderId as a separate string. Neither is required, and the class does not
     * relate the two.
     */
    private String orderNo;
    private String intRate;
    private String shopName;
    private String applyAmount;

    /**
     * Refunds for this order. The setter keeps the caller's list reference, so later changes to
     * that list show through the getter. The field is null until set, so callers must handle both
     * null and an empty list.
     */
    private List<RefundPay> refundResultList;

    public String getApplyAmount() {
        return applyAmount;
    }

    public String getApplyDuration() {
        return applyDuration;
    }

    public String getBalAmount() {
        return balAmount;
    }

    public String getCustName() {
        return custName;
    }

    public String getFinshTime() {
        return finshTime;
    }

    public String getIntFee() {
        return intFee;
    }

    public String getIntRate() {
        return intRate;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayFee() {
        return payFee;
    }

    public String getPayRate() {
        return payRate;
    }

    public String getPayor() {
        return payor;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public List<RefundPay> getRefundResultList() {
        return refundResultList;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public String getTradeStatusDesc() {
        return tradeStatusDesc;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getTradeTypeDesc() {
        return tradeTypeDesc;
    }

    public void setApplyAmount(String applyAmount) {
        this.applyAmount = applyAmount;
    }

    public void setApplyDuration(String applyDuration) {
        this.applyDuration = applyDuration;
    }

    public void setBalAmount(String balAmount) {
        this.balAmount = balAmount;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setFinshTime(String finshTime) {
        this.finshTime = finshTime;
    }

    public void setIntFee(String intFee) {
        this.intFee = intFee;
    }

    public void setIntRate(String intRate) {
        this.intRate = intRate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public void setPayRate(String payRate) {
        this.payRate = payRate;
    }

    public void setPayor(String payor) {
        this.payor = payor;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setRefundResultList(List<RefundPay> refundResultList) {
        this.refundResultList = refundResultList;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setTradeStatusDesc(String tradeStatusDesc) {
        this.tradeStatusDesc = tradeStatusDesc;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setTradeTypeDesc(String tradeTypeDesc) {
        this.tradeTypeDesc = tradeTypeDesc;
    }
}
