/*
 * Holds a contract template as one HTML string, and the field is package-private, so classes in
 * this package can read it directly.
 */
package com.solsavex.merchantqrshow.bean.salesman.my;

import com.solsavex.merchantqrshow.bean.BaseBean;

/**
 * 合同模板
 */

public class ContractHtml extends BaseBean {
    String html;

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
