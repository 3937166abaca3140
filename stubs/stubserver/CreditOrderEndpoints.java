/*
 * Part of the merchant API stand-in server (see MerchantApiServer): credit (monthly pay) orders,
 * their repay plans, contracts and refund fees, from the data file's keys creditStatuses,
 * creditOrders, creditRepayPlans, creditContracts and creditRefundFees.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

class CreditOrderEndpoints {

    static void register(MerchantApiServer server) {
        server.register("app/orderDetail", CreditOrderEndpoints::detail);
        server.register("app/lending", request -> {
            JsonObject order = order(request);
            if (!"1".equals(ApiRequest.text(request.user, "isAdmin"))
                    && !request.user.getAsJsonArray("roles").contains(new JsonPrimitive("03"))) {
                throw new MerchantApiServer.ApiError("暂无权限");
            }
            if (!"1".equals(ApiRequest.text(status(request, order), "lendingFlag"))) {
                throw new MerchantApiServer.ApiError("该订单当前状态不可放款");
            }
            order.addProperty("statusCode", ApiRequest.text(status(request, order), "next"));
            return null;
        });
        server.register("app/biz/getContractHtml", request -> {
            JsonObject order = order(request);
            String type = request.required("type");
            JsonObject contract = MerchantApiServer.findBy(request.table("creditContracts"), "type", type);
            if (contract == null || !order.getAsJsonArray("contractTypes").contains(contract.get("type"))) {
                throw new MerchantApiServer.ApiError("该订单没有此合同");
            }
            String html = ApiRequest.text(contract, "html");
            for (String member : new String[]{"id", "idName", "applyAmount", "duration"}) {
                html = html.replace("{" + member + "}", ApiRequest.text(order, member));
            }
            JsonObject result = new JsonObject();
            result.addProperty("html", html);
            return result;
        });
        server.register("app/refund/detail", CreditOrderEndpoints::refundDetail);
        server.register("app/alipayOrder/month/pay", request -> {
            JsonObject order = order(request);
            if (!"2".equals(ApiRequest.text(status(request, order), "lendingFlag"))) {
                throw new MerchantApiServer.ApiError("该订单当前状态不可付月供");
            }
            for (JsonElement plan : plans(request, order)) {
                JsonObject item = plan.getAsJsonObject();
                if (!"已还清".equals(ApiRequest.text(item, "status"))) {
                    return orderString(ApiRequest.text(order, "id") + "-" + ApiRequest.text(item, "psPerdNo"),
                            ApiRequest.text(item, "totalAmt"), "第" + ApiRequest.text(item, "psPerdNo") + "期月供");
                }
            }
            throw new MerchantApiServer.ApiError("暂无待还账单");
        });
        server.register("app/alipayOrder/month/refund/pay", request -> {
            JsonObject detail = refundDetail(request);
            if (!"1".equals(ApiRequest.text(detail, "needPay"))) {
                throw new MerchantApiServer.ApiError(ApiRequest.text(detail, "noPayMsg"));
            }
            return orderString(request.required("applyId") + "-R", fees(request, null).toPlainString(), "退款费用");
        });
    }

    /** The order of that applyId, if the user may see it: an admin every order, others their store's. */
    static JsonObject order(ApiRequest request) throws MerchantApiServer.ApiError {
        JsonObject order = MerchantApiServer.findBy(request.table("creditOrders"), "id", request.required("applyId"));
        if (order == null || !("1".equals(ApiRequest.text(request.user, "isAdmin"))
                || ApiRequest.text(order, "bussinessId").equals(ApiRequest.text(request.user, "bussinessId")))) {
            throw new MerchantApiServer.ApiError("订单不存在");
        }
        return order;
    }

    static JsonObject status(ApiRequest request, JsonObject order) {
        JsonObject status = MerchantApiServer.findBy(request.table("creditStatuses"), "code", ApiRequest.text(order, "statusCode"));
        return status == null ? new JsonObject() : status;
    }

    /** The order's plan rows, by period. */
    static JsonArray plans(ApiRequest request, JsonObject order) {
        JsonArray plans = new JsonArray();
        for (int period = 1; period <= order.get("duration").getAsInt(); period++) {
            for (JsonElement plan : request.table("creditRepayPlans")) {
                JsonObject item = plan.getAsJsonObject();
                if (ApiRequest.text(item, "applyId").equals(ApiRequest.text(order, "id"))
                        && item.get("psPerdNo").getAsInt() == period) {
                    plans.add(item);
                }
            }
        }
        return plans;
    }

    static JsonElement detail(ApiRequest request) throws MerchantApiServer.ApiError {
        JsonObject order = order(request);
        JsonObject status = status(request, order);
        JsonObject result = order.deepCopy();
        result.remove("contractTypes");
        result.addProperty("status", ApiRequest.text(status, "status"));
        result.addProperty("lendingFlag", ApiRequest.text(status, "lendingFlag"));
        result.add("repayPlanList", plans(request, order));
        JsonArray contracts = new JsonArray();
        for (JsonElement type : order.getAsJsonArray("contractTypes")) {
            JsonObject contract = MerchantApiServer.findBy(request.table("creditContracts"), "type", type.getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("type", type.getAsString());
            item.addProperty("name", ApiRequest.text(contract, "name"));
            contracts.add(item);
        }
        result.add("contractList", contracts);
        return result;
    }

    /** The refund fees of a refunding order (status 7000); the loan balance is what its unpaid plans still owe. */
    static JsonObject refundDetail(ApiRequest request) throws MerchantApiServer.ApiError {
        JsonObject order = order(request);
        if (!"7000".equals(ApiRequest.text(order, "statusCode"))) {
            throw new MerchantApiServer.ApiError("该订单暂无退款明细");
        }
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonElement plan : plans(request, order)) {
            if (!"已还清".equals(ApiRequest.text(plan.getAsJsonObject(), "status"))) {
                balance = balance.add(new BigDecimal(ApiRequest.text(plan.getAsJsonObject(), "totalAmt")));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("loanBalance", balance.toPlainString());
        boolean needPay = fees(request, result).signum() > 0;
        result.addProperty("needPay", needPay ? "1" : "0");
        result.addProperty("noPayMsg", needPay ? "" : "该订单无需支付退款费用");
        return result;
    }

    /** The sum of the order's refund fees, each also copied into the result when one is given. */
    static BigDecimal fees(ApiRequest request, JsonObject into) throws MerchantApiServer.ApiError {
        JsonObject fees = MerchantApiServer.findBy(request.table("creditRefundFees"), "applyId", request.required("applyId"));
        BigDecimal total = BigDecimal.ZERO;
        for (String member : new String[]{"lateFee", "refundService", "refundPoundage"}) {
            String fee = fees == null || ApiRequest.text(fees, member).isEmpty() ? "0" : ApiRequest.text(fees, member);
            total = total.add(new BigDecimal(fee));
            if (into != null) {
                into.addProperty(member, fee);
            }
        }
        return total;
    }

    /** The order string that the payment SDK takes. */
    static JsonObject orderString(String tradeNo, String amount, String subject) {
        JsonObject result = new JsonObject();
        try {
            // Unlike an order string for alipay.trade.app.pay from a real merchant server, which
            // carries app_id, a biz_content JSON holding out_trade_no, total_amount and subject,
            // and a sign, this one puts those three straight into the query and is not signed.
            result.addProperty("orderString", "method=alipay.trade.app.pay&out_trade_no=" + tradeNo
                    + "&total_amount=" + amount + "&subject=" + URLEncoder.encode(subject, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
