/*
 * Read-only name and address of one item of an order, as listed in OrderDetails.orderCommoditys.
 */
package com.solsavex.merchantqrshow.bean.salesman.order;

import com.solsavex.merchantqrshow.bean.BaseBean;

/**
 * 订单商品
 */
public class OrderCommodityDetail extends BaseBean {
    private String commodityAddress;//商品地址
    private String commodityName;//商品名称

    public String getCommodityAddress() {
        return commodityAddress;
    }

    public String getCommodityName() {
        return commodityName;
    }
}
