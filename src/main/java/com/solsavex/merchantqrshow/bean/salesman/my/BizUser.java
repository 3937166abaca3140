/*
 * Read-only row of the staff list: ids, names, the owning business and a disable flag. Being
 * Serializable through BaseBean lets it travel as an Intent extra. BizUserAdapter shows the names
 * and compares disableFlag to "1" to pick the row's label.
 */
package com.solsavex.merchantqrshow.bean.salesman.my;

import com.solsavex.merchantqrshow.bean.BaseBean;

/**
 * 员工: one staff member of the staff list; passed to the edit page in an Intent.
 */
public class BizUser extends BaseBean {
    private String userId;
    private String userName;
    private String loginName;
    private String bussinessId;
    private String bussinessName;
    /** "1" when the member is disabled. */
    private String disableFlag;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getBussinessId() {
        return bussinessId;
    }

    public String getBussinessName() {
        return bussinessName;
    }

    public String getDisableFlag() {
        return disableFlag;
    }
}
