/*
 * Read-only holder of the token, user id, business id and business name, all kept as text and each
 * null until filled.
 */
package com.solsavex.merchantqrshow.bean.salesman.login;

import com.solsavex.merchantqrshow.bean.BaseBean;

/**
 * The signed-in user, as sign-in stores it.
 */
public class User extends BaseBean {

    private String token;
    private String id;
    private String bussinessId;
    private String bussinessName;

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    public String getBussinessId() {
        return bussinessId;
    }

    public String getBussinessName() {
        return bussinessName;
    }
}
