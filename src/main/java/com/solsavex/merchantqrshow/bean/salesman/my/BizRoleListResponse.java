/*
 * A Response whose result is a flat list of permission parent items, each carrying its own list of
 * BizRoleCItem children.
 */
package com.solsavex.merchantqrshow.bean.salesman.my;

import com.solsavex.merchantqrshow.bean.Response;

import java.util.List;

/**
 * 获取营业员权限的返回
 */

public class BizRoleListResponse extends Response {
    private List<BizRolePItem> result;

    public List<BizRolePItem> getResult() {
        return result;
    }

    public void setResult(List<BizRolePItem> result) {
        this.result = result;
    }
}
