/*
 * Holds one third-party order row as five string fields. Each getter and setter returns or stores
 * the value unchanged, with no validation or parsing. It is the element type of the list in
 * ThridPayOrderResponse.
 */
package com.solsavex.merchantqrshow.bean.salesman.order;

import com.solsavex.merchantqrshow.bean.BaseBean;

/**
 * 类名：ThridPayOrder
 * 功能：第三方订单
 */
public class ThridPayOrder extends BaseBean {

    private String custName;
    private String phoneNo;
    private String tradeTime;
    /**
     * The amount is kept as text, so any sum or comparison must parse it first; null or empty
     * values pass through as given.
     */
    private String applyAmount;
    private String orderId;

    public String getApplyAmount() {
        return applyAmount;
    }

    public String getCustName() {
        return custName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setApplyAmount(String applyAmount) {
        this.applyAmount = applyAmount;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
