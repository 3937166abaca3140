/*
 * A Response wrapping one ContractHtml whose html string holds the template markup, with result
 * null until set.
 */
package com.solsavex.merchantqrshow.bean.salesman.my;

import com.solsavex.merchantqrshow.bean.Response;

public class ContractHtmlResponse extends Response {
    private ContractHtml result;

    public ContractHtml getResult() {
        return result;
    }

    public void setResult(ContractHtml result) {
        this.result = result;
    }
}
