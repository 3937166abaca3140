/*
 * Extends Response with a single result field holding one SignUrlV2, null until setResult runs.
 */
package com.solsavex.merchantqrshow.bean.salesman.commodity;

import com.solsavex.merchantqrshow.bean.Response;

public class SignUrlV2Response extends Response {

    private SignUrlV2 result;

    public SignUrlV2 getResult() {
        return result;
    }

    public void setResult(SignUrlV2 result) {
        this.result = result;
    }
}
