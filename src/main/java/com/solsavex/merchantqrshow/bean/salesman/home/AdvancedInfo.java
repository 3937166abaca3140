/*
 * Holds one qrcode string from an answer, read through getQrcode.
 */
package com.solsavex.merchantqrshow.bean.salesman.home;

import com.solsavex.merchantqrshow.bean.BaseBean;

public class AdvancedInfo extends BaseBean {

    private String qrcode;

    public String getQrcode() {
        return qrcode;
    }
}
