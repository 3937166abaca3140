/*
 * A Response whose result is a list of BizUser entries, null until setResult is called.
 */
package com.solsavex.merchantqrshow.bean.salesman.my;

import com.solsavex.merchantqrshow.bean.Response;

import java.util.List;

/**
 * 员工列表返回
 */

public class BizUserListResponse extends Response {
    private List<BizUser> result;

    public List<BizUser> getResult() {
        return result;
    }

    public void setResult(List<BizUser> result) {
        this.result = result;
    }
}
