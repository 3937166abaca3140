/*
 * A Response carrying one FindMonthUrl object as its result, read and written through plain
 * accessors.
 */
package com.solsavex.merchantqrshow.bean.salesman.my;

import com.solsavex.merchantqrshow.bean.Response;

/**
 * 查看月结单跳转
 */

public class FindMonthUrlResponse extends Response {
    private FindMonthUrl result;

    public FindMonthUrl getResult() {
        return result;
    }

    public void setResult(FindMonthUrl result) {
        this.result = result;
    }
}
