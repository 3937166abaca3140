package com.solsavex.merchantqrshow.bean.salesman.home;

import com.solsavex.merchantqrshow.bean.BaseBean;

/**
 * One case of a CaseWithCaseIdListBean.
 */
public class CaseWithCase extends BaseBean {
}
