/*
 * Extends Response with a single result field holding one SystemConfig, null until setResult runs.
 */
package com.solsavex.merchantqrshow.bean.salesman;

import com.solsavex.merchantqrshow.bean.Response;

public class SystemConfigResponse extends Response {

    private SystemConfig result;

    public SystemConfig getResult() {
        return result;
    }

    public void setResult(SystemConfig result) {
        this.result = result;
    }
}
