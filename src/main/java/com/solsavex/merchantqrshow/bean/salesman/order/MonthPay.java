/*
 * Holds the result of a monthly payment request: a config value, an order string and two auth
 * flags that use different types.
 */
package com.solsavex.merchantqrshow.bean.salesman.order;

import com.solsavex.merchantqrshow.bean.BaseBean;

public class MonthPay extends BaseBean {
    private String configValue;
    private String orderString;
    private String k12AuthFlag;
    /**
     * Unlike k12AuthFlag, which is a string, this flag is a primitive int, so it reads 0 when
     * never set and can never be null.
     */
    private int authFlag;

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
