/*
 * Wraps one ThridPayQrcoder as its result on top of Response. The setter stores the reference
 * given, and the result is null until it is set.
 */
package com.solsavex.merchantqrshow.bean.salesman.pay;

import com.solsavex.merchantqrshow.bean.Response;

/**
 * 类名：ThridPayQrcoderResponse
 * 功能：第三方二维码
 */

public class ThridPayQrcoderResponse  extends Response {
    private ThridPayQrcoder result;

    public ThridPayQrcoder getResult() {
        return result;
    }

    public void setResult(ThridPayQrcoder result) {
        this.result = result;
    }
}
