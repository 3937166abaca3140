/*
 * Wraps one RefundDetail as its result on top of Response. The setter stores the reference it is
 * given, and the result is null until it is set.
 */
package com.solsavex.merchantqrshow.bean.salesman.pay;

import com.solsavex.merchantqrshow.bean.Response;

/**
 * 类名：RefundDetailV2Response
 * 功能：退款详情返回
 */

public class RefundDetailV2Response extends Response {
    private RefundDetail result;

    public RefundDetail getResult() {
        return result;
    }

    public void setResult(RefundDetail result) {
        this.result = result;
    }
}
