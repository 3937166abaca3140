/*
 * Extends Response with a result list of OrderStatusItem; the getter returns the stored list
 * itself, which stays null until setResult runs.
 */
package com.solsavex.merchantqrshow.bean.salesman;

import com.solsavex.merchantqrshow.bean.Response;
import com.solsavex.merchantqrshow.bean.salesman.home.OrderStatusItem;

import java.util.List;

public class OrderStatusResponse extends Response {

    private List<OrderStatusItem> result;

    public List<OrderStatusItem> getResult() {
        return result;
    }

    public void setResult(List<OrderStatusItem> result) {
        this.result = result;
    }
}
