/*
 * Groups a capital name with a list of CaseWithCase entries; getCaseList hands back the same list
 * instance that setCaseList stored, so changes made to it show through.
 */
package com.solsavex.merchantqrshow.bean.salesman.home;

import com.solsavex.merchantqrshow.bean.BaseBean;

import java.util.List;

public class CaseWithCaseIdListBean extends BaseBean {

    private String capitalName;
    private List<CaseWithCase> caseList;

    public String getCapitalName() {
        return capitalName;
    }

    public List<CaseWithCase> getCaseList() {
        return caseList;
    }

    public void setCapitalName(String capitalName) {
        this.capitalName = capitalName;
    }

    public void setCaseList(List<CaseWithCase> caseList) {
        this.caseList = caseList;
    }
}
