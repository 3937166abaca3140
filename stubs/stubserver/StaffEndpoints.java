/*
 * Part of the merchant API stand-in server (see MerchantApiServer): staff accounts and their roles,
 * the store list, cases and their month statement pages.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class StaffEndpoints {

    static void register(MerchantApiServer server) {
        server.register("app/biz/getBizRoleList", request -> {
            String userId = request.param("userId");
            JsonArray granted = null;
            if (userId != null && !userId.isEmpty()) {
                granted = staff(request, userId).getAsJsonArray("roles");
            }
            return BaseEndpoints.roleGroups(request, granted);
        });
        server.register("app/biz/addBizRole", StaffEndpoints::saveStaff);
        server.register("app/biz/getBizUserList", request -> {
            String status = request.param("status");
            String shop = request.param("bussinessId");
            JsonArray found = new JsonArray();
            for (JsonElement element : request.table("bizUsers")) {
                JsonObject user = element.getAsJsonObject();
                if ((status == null || status.equals(ApiRequest.text(user, "status")))
                        && (shop == null || shop.equals(ApiRequest.text(user, "bussinessId")))) {
                    JsonObject row = user.deepCopy();
                    row.remove("password");
                    found.add(row);
                }
            }
            return request.page(found);
        });
        server.register("app/admin/personForbid", request -> {
            String flag = request.required("flag");
            if (!"0".equals(flag) && !"1".equals(flag)) {
                throw new MerchantApiServer.ApiError("flag 只能是 0 或 1");
            }
            staff(request, request.required("id")).addProperty("disableFlag", flag);
            return null;
        });
        server.register("app/biz/getShopList", request -> {
            String name = request.param("bussinessName");
            JsonArray found = new JsonArray();
            for (JsonElement shop : request.table("shops")) {
                if (name == null || ApiRequest.text(shop.getAsJsonObject(), "bussinessName").contains(name)) {
                    found.add(shop);
                }
            }
            return request.page(found);
        });
        server.register("app/biz/findCaseList", request -> request.page(request.table("cases")));
        server.register("app/biz/findMonthUrl", request -> {
            String caseId = request.param("caseId");
            String url = request.address() + "/merchant-biz-app/app/biz/monthStatement";
            if (caseId != null && !caseId.isEmpty()) {
                findCase(request, caseId);
                url += "?caseId=" + caseId;
            }
            JsonObject body = new JsonObject();
            body.addProperty("url", url);
            return body;
        });
        server.registerPublic("app/biz/monthStatement", StaffEndpoints::monthStatement);
    }

    /** Adds a staff member, or with userId edits that one; the sent roles replace its roles. */
    private static JsonElement saveStaff(ApiRequest request) throws MerchantApiServer.ApiError {
        String userId = request.param("userId");
        boolean adding = userId == null || userId.isEmpty();
        String phone = request.required("phoneNo");
        JsonObject shop = MerchantApiServer.findBy(request.table("shops"), "bussinessId", request.required("shopId"));
        if (shop == null) {
            throw new MerchantApiServer.ApiError("门店不存在");
        }
        JsonObject sameLogin = MerchantApiServer.findBy(request.table("bizUsers"), "loginName", phone);
        if (sameLogin != null && (adding || !userId.equals(ApiRequest.text(sameLogin, "userId")))) {
            throw new MerchantApiServer.ApiError("该手机号已存在");
        }
        JsonObject user;
        if (adding) {
            user = new JsonObject();
            user.addProperty("userId", "u" + (request.table("bizUsers").size() + 1));
            user.addProperty("status", "0");
            user.addProperty("disableFlag", "0");
            user.addProperty("password", request.required("loginPassword"));
            request.table("bizUsers").add(user);
        } else {
            user = staff(request, userId);
            String password = request.param("loginPassword");
            if (password != null && !password.isEmpty()) {
                user.addProperty("password", password);
            }
        }
        user.addProperty("userName", request.required("userName"));
        user.addProperty("loginName", phone);
        user.addProperty("bussinessId", ApiRequest.text(shop, "bussinessId"));
        user.addProperty("bussinessName", ApiRequest.text(shop, "bussinessName"));
        JsonArray roles = new JsonArray();
        String sent = request.param("bizRoleList");
        if (sent != null && !sent.isEmpty()) {
            for (JsonElement role : JsonParser.parseString(sent).getAsJsonArray()) {
                roles.add(role.getAsJsonObject().get("roleValue"));
            }
        }
        user.add("roles", roles);
        return null;
    }

    /** The month statement page of one case (caseId), or of all cases. */
    private static JsonElement monthStatement(ApiRequest request) throws MerchantApiServer.ApiError {
        String caseId = request.param("caseId");
        if (caseId != null) {
            findCase(request, caseId);
        }
        StringBuilder rows = new StringBuilder();
        for (JsonElement element : request.table("cases")) {
            JsonObject one = element.getAsJsonObject();
            if (caseId == null || caseId.equals(ApiRequest.text(one, "caseId"))) {
                rows.append("<tr><td>").append(ApiRequest.text(one, "caseName"))
                        .append("</td><td>").append(ApiRequest.text(one, "monthAmount")).append("</td></tr>");
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("contentType", "text/html; charset=utf-8");
        page.addProperty("text", "<html><body><table>" + rows + "</table></body></html>");
        return page;
    }

    private static JsonObject staff(ApiRequest request, String userId) throws MerchantApiServer.ApiError {
        JsonObject user = MerchantApiServer.findBy(request.table("bizUsers"), "userId", userId);
        if (user == null) {
            throw new MerchantApiServer.ApiError("员工不存在");
        }
        return user;
    }

    private static JsonObject findCase(ApiRequest request, String caseId) throws MerchantApiServer.ApiError {
        JsonObject found = MerchantApiServer.findBy(request.table("cases"), "caseId", caseId);
        if (found == null) {
            throw new MerchantApiServer.ApiError("案例不存在");
        }
        return found;
    }
}
