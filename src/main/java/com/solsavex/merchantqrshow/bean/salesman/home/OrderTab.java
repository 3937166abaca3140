/*
 * Pairs an order index with a tab title, set through the two-argument constructor or the setters.
 */
package com.solsavex.merchantqrshow.bean.salesman.home;

import com.solsavex.merchantqrshow.bean.BaseBean;

public class OrderTab extends BaseBean {

    private int orderIndex;
    private String title;

    /**
     * The no-arg form leaves orderIndex at 0 and title null.
     */
    public OrderTab() {

    }

    public OrderTab(int orderIndex, String title) {
        this.orderIndex = orderIndex;
        this.title = title;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
