/*
 * Read-only name and type of one order contract, both kept as text.
 */
package com.solsavex.merchantqrshow.bean.salesman.order;

import com.solsavex.merchantqrshow.bean.BaseBean;

/**
 * 订单合同
 */
public class Contract extends BaseBean {
    private String name;//合同名称
    private String type;//合同类型

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
