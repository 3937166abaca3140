/*
 * Wraps one ThridPayOrderDetail as its result on top of Response. The setter stores the reference
 * it is given, and the result stays null until it is set.
 */
package com.solsavex.merchantqrshow.bean.salesman.pay;

import com.solsavex.merchantqrshow.bean.Response;

/**
 * 类名：ThridPayOrderDetailResponse
 * 功能：第三方订单详情返回
 */

public class ThridPayOrderDetailResponse  extends Response {
    private ThridPayOrderDetail result;

    public ThridPayOrderDetail getResult() {
        return result;
    }

    public void setResult(ThridPayOrderDetail result) {
        this.result = result;
    }
}
