/*
 * Part of the merchant API stand-in server (see MerchantApiServer): one request's parameters,
 * its signed-in user and the in-memory store.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class ApiRequest {

    private final MerchantApiServer server;
    /** The path without its first segment, as "app/biz/getCheckBizRoleList". */
    public final String path;
    public final Map<String, String> params;
    /** The user whose token came with the request (null on public paths). */
    public JsonObject user;

    ApiRequest(MerchantApiServer server, String path, Map<String, String> params) {
        this.server = server;
        this.path = path;
        this.params = params;
    }

    public JsonObject data() {
        return server.data();
    }

    /** An array of the store, created empty when the data file has none. */
    public JsonArray table(String name) {
        if (!server.data().has(name)) {
            server.data().add(name, new JsonArray());
        }
        return server.data().getAsJsonArray(name);
    }

    public String param(String name) {
        return params.get(name);
    }

    /** A parameter that must be there, else the request is refused. */
    public String required(String name) throws MerchantApiServer.ApiError {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new MerchantApiServer.ApiError("缺少参数 " + name);
        }
        return value;
    }

    public int intParam(String name, int otherwise) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    /** The base URL of this server, for the URLs of pages and images that it serves. */
    public String address() {
        return server.address();
    }

    /** One page of the list: pageIndex counts from 0, pageSize rows each (15 unless sent). */
    public JsonArray page(JsonArray all) {
        int size = intParam("pageSize", 15);
        int from = intParam("pageIndex", 0) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** The member as a string, or "" when missing. */
    public static String text(JsonObject object, String member) {
        JsonElement value = object.get(member);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
