/*
 * Base envelope of every API answer, parsed from JSON; subclasses add a typed result beside code
 * and msg.
 */
package com.solsavex.merchantqrshow.bean;

/**
 * The envelope of every API answer: a code ("0000" on success) and a message.
 */
public class Response extends BaseBean {

    public static final String SUCCESS = "0000";

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
