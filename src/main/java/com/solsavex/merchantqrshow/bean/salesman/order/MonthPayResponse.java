package com.solsavex.merchantqrshow.bean.salesman.order;

import com.solsavex.merchantqrshow.bean.Response;

public class MonthPayResponse extends Response {
    /**
     * This stays null until set, so check it before reading the flags or the order string.
     */
    private MonthPay result;

    public MonthPay getResult() {
        return result;
    }

    public void setResult(MonthPay result) {
        this.result = result;
    }
}
