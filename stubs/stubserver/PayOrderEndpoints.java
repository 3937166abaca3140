/*
 * Part of the merchant API stand-in server (see MerchantApiServer): third-party pay orders and
 * their refunds ("payOrders" and "payRefunds" of the data file).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

class PayOrderEndpoints {

    static void register(MerchantApiServer server) {
        // status "0" lists every order, else the orders of that tradeStatus; the keyword matches
        // the customer's name, phone or the order number
        server.register("app/thridPay/orderList", request -> {
            String status = request.param("status");
            String keyword = request.param("keyword");
            JsonArray found = new JsonArray();
            for (JsonElement element : request.table("payOrders")) {
                JsonObject order = element.getAsJsonObject();
                boolean statusFits = status == null || "0".equals(status)
                        || status.equals(ApiRequest.text(order, "tradeStatus"));
                boolean keywordFits = keyword == null || keyword.isEmpty()
                        || ApiRequest.text(order, "custName").contains(keyword)
                        || ApiRequest.text(order, "phoneNo").contains(keyword)
                        || ApiRequest.text(order, "orderNo").contains(keyword);
                if (statusFits && keywordFits) {
                    found.add(order);
                }
            }
            return request.page(found);
        });
        server.register("app/thridPay/orderDetail", request -> detail(request, order(request)));
        server.register("app/thridPay/refundAppy", request -> {
            JsonObject order = order(request);
            BigDecimal amount;
            try {
                amount = new BigDecimal(request.required("applyAmount"));
            } catch (NumberFormatException e) {
                throw new MerchantApiServer.ApiError("退款金额格式不正确");
            }
            BigDecimal balance = new BigDecimal(ApiRequest.text(order, "balAmount"));
            if (amount.signum() <= 0) {
                throw new MerchantApiServer.ApiError("退款金额须大于0");
            }
            if (amount.compareTo(balance) > 0) {
                throw new MerchantApiServer.ApiError("退款金额超过可退款余额");
            }
            order.addProperty("balAmount", balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
            JsonArray refunds = request.table("payRefunds");
            JsonObject refund = new JsonObject();
            refund.addProperty("refundId", "R" + (refunds.size() + 1));
            refund.addProperty("refundOrderId", "TK" + System.currentTimeMillis());
            refund.addProperty("oldOrderId", ApiRequest.text(order, "orderId"));
            refund.addProperty("refundAmount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
            refund.addProperty("refundTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            refund.addProperty("refundName", "原路退回");
            refund.addProperty("refundStatus", "1");
            refund.addProperty("refundStatusDesc", "退款成功");
            for (String rate : new String[]{"payRate", "intRate"}) {
                refund.addProperty(rate, ApiRequest.text(order, rate));
            }
            refund.addProperty("applyDuration", ApiRequest.text(order, "applyDuration"));
            refund.addProperty("payFee", fee(amount, ApiRequest.text(order, "payRate")));
            refund.addProperty("intFee", fee(amount, ApiRequest.text(order, "intRate")));
            refunds.add(refund);
            return refund;
        });
        server.register("app/thridPay/refundDetail", request -> {
            JsonObject refund = MerchantApiServer.findBy(request.table("payRefunds"), "refundId", request.required("refundId"));
            if (refund == null) {
                throw new MerchantApiServer.ApiError("退款记录不存在");
            }
            return refund;
        });
    }

    private static JsonObject order(ApiRequest request) throws MerchantApiServer.ApiError {
        JsonObject order = MerchantApiServer.findBy(request.table("payOrders"), "orderId", request.required("orderId"));
        if (order == null) {
            throw new MerchantApiServer.ApiError("订单不存在");
        }
        return order;
    }

    /** The order with the rows (refundId, amount, time) of its refunds. */
    private static JsonObject detail(ApiRequest request, JsonObject order) {
        JsonObject detail = order.deepCopy();
        JsonArray rows = new JsonArray();
        for (JsonElement element : request.table("payRefunds")) {
            JsonObject refund = element.getAsJsonObject();
            if (ApiRequest.text(refund, "oldOrderId").equals(ApiRequest.text(order, "orderId"))) {
                JsonObject row = new JsonObject();
                for (String member : new String[]{"refundId", "refundAmount", "refundTime"}) {
                    row.add(member, refund.get(member));
                }
                rows.add(row);
            }
        }
        detail.add("refundResultList", rows);
        return detail;
    }

    /** The fee returned with a refund: amount times the rate in percent (none without a rate). */
    private static String fee(BigDecimal amount, String ratePercent) {
        if (ratePercent.isEmpty()) {
            return "";
        }
        return amount.multiply(new BigDecimal(ratePercent)).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toPlainString();
    }
}
