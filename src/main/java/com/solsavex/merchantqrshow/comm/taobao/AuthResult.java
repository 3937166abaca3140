/*
 * Pulls two values out of an authorization result map: resultStatus as given, and result_code
 * parsed from the '&'-joined result text. All work happens in the constructor and the object is
 * read-only afterwards. Anything not found stays null.
 */
package com.solsavex.merchantqrshow.comm.taobao;

import android.text.TextUtils;

import java.util.Map;

/**
 * 授权结果：the payment SDK's result map (resultStatus, result); the result is "key=value&..."
 * and holds result_code, its value in quotes unless removeBrackets drops them.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Each pair is matched by prefix; if result_code appears more than once, the last one
        // wins.
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                // Example: result_code="X" gives X when removeBrackets is true and "X", quotes
                // kept, otherwise. The length check keeps a lone quote character from reaching
                // substring(1, 0), which would throw.
                if (removeBrackets && resultCode.startsWith("\"") && resultCode.endsWith("\"") && resultCode.length() > 1) {
                    resultCode = resultCode.substring(1, resultCode.length() - 1);
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
