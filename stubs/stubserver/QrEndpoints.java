/*
 * Part of the merchant API stand-in server (see MerchantApiServer): the payment QR codes of the
 * signed-in user's store and the check-out QR of a signed contract. The images are the data file's
 * "files", served at <address>/<any>/files/<name>.
 */
package stubserver;

import com.google.gson.JsonObject;

class QrEndpoints {

    static void register(MerchantApiServer server) {
        server.register("app/idCardQuery", request -> storeQrcode(request, "storeQrcodes"));
        server.register("app/thridPay/qrcode", request -> storeQrcode(request, "thridPayQrcodes"));
        server.register("app/sign/contract/detail", request -> {
            JsonObject contract = MerchantApiServer.findBy(request.table("signContracts"), "signCode",
                    request.required("signCode"));
            if (contract == null) {
                throw new MerchantApiServer.ApiError("签约单不存在");
            }
            JsonObject body = new JsonObject();
            body.addProperty("commodityName", ApiRequest.text(contract, "commodityName"));
            body.addProperty("customerName", ApiRequest.text(contract, "customerName"));
            body.addProperty("qrCodeUrl", fileUrl(request, ApiRequest.text(contract, "image")));
            return body;
        });
    }

    /** The QR image URL of the signed-in user's store in that table. */
    private static JsonObject storeQrcode(ApiRequest request, String table) throws MerchantApiServer.ApiError {
        JsonObject store = MerchantApiServer.findBy(request.table(table), "bussinessId",
                ApiRequest.text(request.user, "bussinessId"));
        if (store == null) {
            throw new MerchantApiServer.ApiError("该门店暂无收款码");
        }
        JsonObject body = new JsonObject();
        body.addProperty("qrcode", fileUrl(request, ApiRequest.text(store, "image")));
        return body;
    }

    private static String fileUrl(ApiRequest request, String name) {
        return request.address() + "/merchant-biz-app/files/" + name;
    }
}
