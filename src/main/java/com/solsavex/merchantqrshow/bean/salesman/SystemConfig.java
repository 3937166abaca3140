/*
 * Carries a set of system settings as one int flag and three strings, each with a plain getter and
 * setter.
 */
package com.solsavex.merchantqrshow.bean.salesman;

import com.solsavex.merchantqrshow.bean.BaseBean;

public class SystemConfig extends BaseBean {

    /**
     * Being an int, authFlag reads 0 when never set, while k12AuthFlag, a String, reads null.
     */
    private int authFlag;
    private String configValue;
    private String k12AuthFlag;
    private String orderString;

    /**
     * Empty no-arg constructor, so an instance can be built first and then filled through the
     * setters.
     */
    public SystemConfig() {

    }

    public int getAuthFlag() {
        return authFlag;
    }

    public String getConfigValue() {
        return configValue;
    }

    public String getK12AuthFlag() {
        return k12AuthFlag;
    }

    public String getOrderString() {
        return orderString;
    }

    public void setAuthFlag(int authFlag) {
        this.authFlag = authFlag;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public void setK12AuthFlag(String k12AuthFlag) {
        this.k12AuthFlag = k12AuthFlag;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }
}
