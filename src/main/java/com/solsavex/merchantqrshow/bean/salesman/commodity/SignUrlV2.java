/*
 * Pairs two URL strings, a sign URL and an order URL, each with a getter and setter; both stay
 * null until set and are not checked.
 */
package com.solsavex.merchantqrshow.bean.salesman.commodity;

import com.solsavex.merchantqrshow.bean.BaseBean;

public class SignUrlV2 extends BaseBean {

    private String signUrl;
    private String orderUrl;

    public String getOrderUrl() {
        return orderUrl;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }
}
