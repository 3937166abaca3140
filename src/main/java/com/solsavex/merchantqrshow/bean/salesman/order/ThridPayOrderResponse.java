/*
 * Wraps a list of ThridPayOrder rows as its result on top of Response. The setter stores the list
 * reference it is given, and the result stays null until it is set.
 */
package com.solsavex.merchantqrshow.bean.salesman.order;

import com.solsavex.merchantqrshow.bean.Response;

import java.util.List;

/**
 * 类名：ThridPayOrderResponse
 * 功能：第三方订单返回
 */

public class ThridPayOrderResponse extends Response {
    private List<ThridPayOrder> result;

    public List<ThridPayOrder> getResult() {
        return result;
    }

    public void setResult(List<ThridPayOrder> result) {
        this.result = result;
    }
}
