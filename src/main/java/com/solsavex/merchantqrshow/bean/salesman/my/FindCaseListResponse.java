/*
 * A Response whose result is a list of FindCase entries, and getResult hands back the stored list
 * itself.
 */
package com.solsavex.merchantqrshow.bean.salesman.my;

import com.solsavex.merchantqrshow.bean.Response;

import java.util.List;

/**
 * 查询案例
 */

public class FindCaseListResponse extends Response {
    private List<FindCase> result;

    public List<FindCase> getResult() {
        return result;
    }

    public void setResult(List<FindCase> result) {
        this.result = result;
    }
}
