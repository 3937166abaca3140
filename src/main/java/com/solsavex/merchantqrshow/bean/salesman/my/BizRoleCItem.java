/*
 * Holds one child entry of a permission group as three strings, a name, a value and a check
 * status, each read and written through plain accessors with no checks.
 */
package com.solsavex.merchantqrshow.bean.salesman.my;

import com.solsavex.merchantqrshow.bean.BaseBean;

/**
 * 常规权限配置子项
 */

public class BizRoleCItem extends BaseBean {
    private String name;
    private String value;
    /**
     * Like the other two fields this stays null until set, and since the status is text, any test
     * of it must compare strings.
     */
    private String checkStatus;

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
