/*
 * Answer envelope whose result is one OrderDetails, null when absent.
 */
package com.solsavex.merchantqrshow.bean.salesman.order;

import com.solsavex.merchantqrshow.bean.Response;

public class OrderDetailsResponse extends Response {
    private OrderDetails result;

    public OrderDetails getResult() {
        return result;
    }
}
