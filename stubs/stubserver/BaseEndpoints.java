/*
 * Part of the merchant API stand-in server (see MerchantApiServer): the signed-in user's roles.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class BaseEndpoints {

    static void register(MerchantApiServer server) {
        server.register("app/biz/getCheckBizRoleList", request -> {
            JsonObject body = new JsonObject();
            body.addProperty("isAdmin", ApiRequest.text(request.user, "isAdmin"));
            body.add("roleList", roleGroups(request, request.user.getAsJsonArray("roles")));
            return body;
        });
    }

    /** The role groups of the data file, each role checked ("1") when the given roles hold its value. */
    static JsonArray roleGroups(ApiRequest request, JsonArray granted) {
        JsonArray groups = request.table("roleGroups").deepCopy();
        for (JsonElement group : groups) {
            for (JsonElement role : group.getAsJsonObject().getAsJsonArray("datalist")) {
                JsonObject item = role.getAsJsonObject();
                boolean checked = granted != null && granted.contains(item.get("value"));
                item.addProperty("checkStatus", checked ? "1" : "0");
            }
        }
        return groups;
    }
}
