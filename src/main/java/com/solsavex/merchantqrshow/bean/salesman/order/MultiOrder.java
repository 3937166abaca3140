/*
 * One row of an order list, kept entirely as strings with no parsing or checks, and status and
 * statusDesc sit side by side without the class deriving one from the other.
 */
package com.solsavex.merchantqrshow.bean.salesman.order;

import com.solsavex.merchantqrshow.bean.BaseBean;

/**
 * 续期订单列表,分发下单列表,授信单
 */

public class MultiOrder extends BaseBean {
    private String id;//order id,申请单id
    /**
     * Stored as a string, not a date type, so any sorting or formatting happens wherever it is
     * read.
     */
    private String applyTime;
    private String commodityName;
    private String packageType;
    /**
     * status holds the raw value and statusDesc the text to show, and setting one leaves the other
     * untouched, so both must be set together to stay consistent.
     */
    private String status;
    private String statusDesc;
    private String idName;
    private String phone;

    public String getApplyTime() {
        return applyTime;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getId() {
        return id;
    }

    public String getIdName() {
        return idName;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
