/*
 * Pairs an admin flag with the list of permission parent items, and serves as the single result
 * object of CheckBizRoleListResponse.
 */
package com.solsavex.merchantqrshow.bean.salesman.my;

import com.solsavex.merchantqrshow.bean.BaseBean;

import java.util.List;

/**
 * 权限配置列表
 */

public class BizRolePBody extends BaseBean {
    /**
     * Kept as a string rather than a boolean, so callers compare its text.
     */
    private String isAdmin;
    private List<BizRolePItem> roleList;

    public String getIsAdmin() {
        return isAdmin;
    }

    public List<BizRolePItem> getRoleList() {
        return roleList;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setRoleList(List<BizRolePItem> roleList) {
        this.roleList = roleList;
    }
}
