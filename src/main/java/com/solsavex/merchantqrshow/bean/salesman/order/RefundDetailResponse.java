/*
 * A Response carrying one RefundDetail as its result, null until setResult is called.
 */
package com.solsavex.merchantqrshow.bean.salesman.order;

import com.solsavex.merchantqrshow.bean.Response;

/**
 * 退货退款明细
 */

public class RefundDetailResponse extends Response {
    private RefundDetail result;

    public RefundDetail getResult() {
        return result;
    }

    public void setResult(RefundDetail result) {
        this.result = result;
    }
}
