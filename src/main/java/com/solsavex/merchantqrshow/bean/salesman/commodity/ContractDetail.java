/*
 * Holds a contract's commodity name, customer name and QR code URL as plain strings, each with a
 * getter and setter that store values unchanged.
 */
package com.solsavex.merchantqrshow.bean.salesman.commodity;

import com.solsavex.merchantqrshow.bean.BaseBean;

public class ContractDetail extends BaseBean {

    private String commodityName;
    private String customerName;
    /**
     * Only the URL text is kept; nothing here loads or renders the QR code.
     */
    private String qrCodeUrl;

    public String getCommodityName() {
        return commodityName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
}
