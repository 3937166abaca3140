/*
 * Holds one qrcode string from a payment answer, read through getQrcode.
 */
package com.solsavex.merchantqrshow.bean.salesman.pay;

import com.solsavex.merchantqrshow.bean.BaseBean;

public class ThridPayQrcoder extends BaseBean {

    private String qrcode;

    public String getQrcode() {
        return qrcode;
    }
}
