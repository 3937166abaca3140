/*
 * Stand-in for the merchant API server, which can't be had here: a small HTTP server on 127.0.0.1
 * that answers every endpoint the app calls, with real logic on an in-memory store loaded from a
 * JSON data file. Answers take the app's Response form: {"code", "msg", "result"}, code "0000" on
 * success. A path is served whatever its first segment (merchant-biz-app or hd-merchant-biz-app).
 *
 * Start: MerchantApiServer <port> <data file>
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MerchantApiServer {

    public static final String SUCCESS = "0000";

    /** An endpoint's answer: the "result" of a successful Response, or an ApiError. */
    public interface Endpoint {
        JsonElement handle(ApiRequest request) throws ApiError;
    }

    /** A refused request: its code and message go back in the Response form. */
    public static class ApiError extends Exception {
        final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }

        public ApiError(String message) {
            this("9999", message);
        }
    }

    /** Files of the data file's "files" object (images, pages), served at /<any>/files/<name>. */
    private static final Endpoint FILES = request -> {
        String name = request.path.substring("files/".length());
        JsonObject files = request.data().getAsJsonObject("files");
        if (files == null || !files.has(name)) {
            throw new ApiError("404", "no file " + name);
        }
        return files.get(name);
    };

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Endpoint> publicEndpoints = new HashMap<>();

    public MerchantApiServer(int port, File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        BaseEndpoints.register(this);
        CreditOrderEndpoints.register(this);
        QrEndpoints.register(this);
        StaffEndpoints.register(this);
        PayOrderEndpoints.register(this);
    }

    /** Registers an endpoint that needs a known token; path as "app/biz/getCheckBizRoleList". */
    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Registers a path that needs no token (pages and images that the app loads by URL). */
    public void registerPublic(String path, Endpoint endpoint) {
        publicEndpoints.put(path, endpoint);
    }

    public JsonObject data() {
        return data;
    }

    public MerchantApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The scheme, host and port of this server, as the app's server setting takes it. */
    public String address() {
        return "http://127.0.0.1:" + port();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // drop the first segment: merchant-biz-app or hd-merchant-biz-app
            String key = path.replaceFirst("^/[^/]*/", "");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            ApiRequest request = new ApiRequest(this, key, params);
            Endpoint open = key.startsWith("files/") ? FILES : publicEndpoints.get(key);
            if (open != null) {
                JsonElement page = open.handle(request);
                if (page.isJsonObject() && page.getAsJsonObject().has("contentType")) {
                    JsonObject file = page.getAsJsonObject();
                    byte[] body = file.has("base64")
                            ? java.util.Base64.getDecoder().decode(file.get("base64").getAsString())
                            : file.get("text").getAsString().getBytes(StandardCharsets.UTF_8);
                    send(exchange, 200, file.get("contentType").getAsString(), body);
                    return;
                }
                answer(exchange, SUCCESS, "成功", page);
                return;
            }
            Endpoint endpoint = endpoints.get(key);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + key).getBytes(StandardCharsets.UTF_8));
                return;
            }
            request.user = findBy(data.getAsJsonArray("users"), "token", params.get("token"));
            if (request.user == null) {
                throw new ApiError("1001", "登录已失效，请重新登录");
            }
            JsonElement result = endpoint.handle(request);
            answer(exchange, SUCCESS, "成功", result);
        } catch (ApiError e) {
            answer(exchange, e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            answer(exchange, "9999", "服务器错误: " + e, null);
        }
    }

    /** The first object of the array whose member has that value, or null. */
    public static JsonObject findBy(JsonArray array, String member, String value) {
        if (array == null || value == null) {
            return null;
        }
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(member) && value.equals(object.get(member).getAsString())) {
                return object;
            }
        }
        return null;
    }

    private void answer(HttpExchange exchange, String code, String msg, JsonElement result) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        if (result != null) {
            body.add("result", result);
        }
        send(exchange, 200, "application/json;charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    public static void main(String[] args) throws IOException {
        MerchantApiServer server = new MerchantApiServer(Integer.parseInt(args[0]), new File(args[1])).start();
        System.out.println("Merchant API stand-in on " + server.address());
    }
}
