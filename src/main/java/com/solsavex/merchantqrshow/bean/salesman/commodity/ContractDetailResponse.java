/*
 * Extends Response with a single result field holding one ContractDetail, null until setResult
 * runs.
 */
package com.solsavex.merchantqrshow.bean.salesman.commodity;

import com.solsavex.merchantqrshow.bean.Response;

public class ContractDetailResponse extends Response {

    private ContractDetail result;

    public ContractDetail getResult() {
        return result;
    }

    public void setResult(ContractDetail result) {
        this.result = result;
    }
}
