/*
 * Holds one url string, read through getUrl.
 */
package com.solsavex.merchantqrshow.bean.salesman.my;

import com.solsavex.merchantqrshow.bean.BaseBean;

/**
 * 月结单: the address of a month statement page.
 */
public class FindMonthUrl extends BaseBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
