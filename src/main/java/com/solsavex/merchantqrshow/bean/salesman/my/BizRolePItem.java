/*
 * Groups permission child items under a title and a type, forming the middle level of the tree
 * that runs from role list to parent item to child item.
 */
package com.solsavex.merchantqrshow.bean.salesman.my;

import com.solsavex.merchantqrshow.bean.BaseBean;

import java.util.List;

/**
 * 权限父项
 */

public class BizRolePItem extends BaseBean {
    private List<BizRoleCItem> datalist;
    private String title;
    private String type;


    /**
     * Returns the stored list itself, so changes made through it show up in this item.
     */
    public List<BizRoleCItem> getDatalist() {
        return datalist;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setDatalist(List<BizRoleCItem> datalist) {
        this.datalist = datalist;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
