/*
 * Bean with no fields of its own, taken by AdditionalInfoView.showAdditionalInfo.
 */
package com.solsavex.merchantqrshow.bean.salesman.commodityCreate;

import com.solsavex.merchantqrshow.bean.BaseBean;

public class AdditionalInfo extends BaseBean {
}
