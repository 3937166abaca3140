/*
 * Answer envelope whose result is an AdvancedInfo; result stays null when absent.
 */
package com.solsavex.merchantqrshow.bean.salesman.home;

import com.solsavex.merchantqrshow.bean.Response;

public class AdvancedInfoResponse extends Response {

    private AdvancedInfo result;

    public AdvancedInfo getResult() {
        return result;
    }
}
