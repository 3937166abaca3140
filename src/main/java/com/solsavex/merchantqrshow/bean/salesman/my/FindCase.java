/*
 * Read-only pair of case id and case name, each null when absent.
 */
package com.solsavex.merchantqrshow.bean.salesman.my;

import com.solsavex.merchantqrshow.bean.BaseBean;

/**
 * 案例: one row of the case list.
 */
public class FindCase extends BaseBean {
    private String caseId;
    private String caseName;

    public String getCaseId() {
        return caseId;
    }

    public String getCaseName() {
        return caseName;
    }
}
