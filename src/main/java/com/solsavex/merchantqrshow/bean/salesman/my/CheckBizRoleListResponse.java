/*
 * A Response carrying one BizRolePBody, the admin flag plus permission groups, rather than a bare
 * list.
 */
package com.solsavex.merchantqrshow.bean.salesman.my;

import com.solsavex.merchantqrshow.bean.Response;

/**
 * 权限查看Response
 */

public class CheckBizRoleListResponse extends Response {
    private BizRolePBody result;

    public BizRolePBody getResult() {
        return result;
    }

    public void setResult(BizRolePBody result) {
        this.result = result;
    }
}
