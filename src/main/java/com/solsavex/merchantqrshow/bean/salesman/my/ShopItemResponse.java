/*
 * Answer envelope whose result is a list of ShopItem; the list is null when the answer omits it.
 */
package com.solsavex.merchantqrshow.bean.salesman.my;

import com.solsavex.merchantqrshow.bean.Response;

import java.util.List;

/**
 * 门店列表返回
 */
public class ShopItemResponse extends Response {
    private List<ShopItem> result;

    public List<ShopItem> getResult() {
        return result;
    }
}
