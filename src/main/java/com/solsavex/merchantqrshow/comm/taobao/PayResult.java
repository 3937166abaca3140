/*
 * Copies resultStatus, result and memo out of a payment result map; a null map leaves all three
 * null.
 */
package com.solsavex.merchantqrshow.comm.taobao;

import java.util.Map;

/**
 * 支付结果：the payment SDK's result map (resultStatus, result, memo).
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
