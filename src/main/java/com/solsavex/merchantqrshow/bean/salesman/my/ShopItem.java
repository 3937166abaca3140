/*
 * Holds one merchant as an id and display-name pair, both plain strings stored as given.
 */
package com.solsavex.merchantqrshow.bean.salesman.my;

import com.solsavex.merchantqrshow.bean.BaseBean;

/**
 * 商家表
 */

public class ShopItem extends BaseBean{
    /**
     * Both fields start as null and nothing checks them, so a missing or empty id passes through
     * unchanged.
     */
    private String bussinessId;
    private String bussinessName;

    public String getBussinessId() {
        return bussinessId;
    }

    public String getBussinessName() {
        return bussinessName;
    }

    public void setBussinessId(String bussinessId) {
        this.bussinessId = bussinessId;
    }

    public void setBussinessName(String bussinessName) {
        this.bussinessName = bussinessName;
    }
}
