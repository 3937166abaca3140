/*
 * Stand-in for the payment SDK's PayTask (com.alipay.sdk.app, billing), which is not available
 * here. payV2 reads the order string and answers unpaid (resultStatus "6001", the payer left the
 * cashier) unless a test called setPaidForTest(true); an order string without out_trade_no or
 * total_amount is refused ("4000"). No money moves and no app is opened.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paid;

    /** Only tests call this: makes the next payments answer paid ("9000"). */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /**
     * The activity is ignored and payV2 answers from the static paid flag alone; the real PayTask
     * uses the activity to open the cashier and returns what the payer did there.
     */
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> order = new HashMap<>();
        if (orderInfo != null) {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (Exception e) {
                        order.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
            }
        }
        Map<String, String> result = new HashMap<>();
        if (!order.containsKey("out_trade_no") || !order.containsKey("total_amount")) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单参数错误");
            result.put("result", "");
        } else if (paid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\""
                    + order.get("out_trade_no") + "\",\"total_amount\":\"" + order.get("total_amount") + "\"}}");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }
}
