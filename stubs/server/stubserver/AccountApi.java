/*
 * Stand-in backend part (stubs/server); see LocalBackend. The maker's account, config and pay API:
 * users, tokens and orders kept in memory (reset when a backend starts), configs and products from
 * data/configs.json; also the privacy policy page (GET /privacy/policy.html). Every API call is a
 * POST with a JSON body and answers HTTP 200 with {"code", "message", "data"}: code 200 success,
 * 400 refused, 900 unknown token (login expired).
 * The login token comes in the "token" header. Orders stay PENDING: no payment is taken; only a
 * test's own call to setPaid marks one paid (and grants the user VIP for the product's days).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountApi {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static final class User {
        final String password;
        final List<Map<String, Object>> features = new ArrayList<>();

        User(String password) {
            this.password = password;
        }
    }

    private static final class Order {
        final String orderNo;
        final String userName;
        final JsonObject product;
        String payStatus = "PENDING";

        Order(String orderNo, String userName, JsonObject product) {
            this.orderNo = orderNo;
            this.userName = userName;
            this.product = product;
        }
    }

    private interface Handler {
        Map<String, Object> handle(JsonObject body, String userName);
    }

    private static final Map<String, User> USERS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static JsonObject data;

    static void register(HttpServer server) {
        USERS.clear();
        TOKENS.clear();
        ORDERS.clear();
        data = JsonParser.parseString(LocalBackend.data("configs.json")).getAsJsonObject();

        route(server, "/api/user/register", (body, user) -> {
            String name = text(body, "username");
            String password = text(body, "password");
            if (name.isEmpty() || password.isEmpty()) return fail(400, "用户名或密码不能为空");
            if (USERS.putIfAbsent(name, new User(password)) != null) return fail(400, "用户名已存在");
            return ok(null);
        });
        route(server, "/api/user/login", (body, user) -> {
            String name = text(body, "username");
            User found = USERS.get(name);
            if (found == null || !found.password.equals(text(body, "password"))) return fail(400, "用户名或密码错误");
            String token = UUID.randomUUID().toString();
            TOKENS.put(token, name);
            Map<String, Object> login = new LinkedHashMap<>();
            login.put("userName", name);
            login.put("token", token);
            login.put("config", data.get("userConfig"));
            login.put("userFeatures", found.features);
            return ok(login);
        });
        route(server, "/api/user/deleteUserBySelf", (body, user) -> {
            if (user == null) return expired();
            if (!USERS.get(user).password.equals(text(body, "password"))) return fail(400, "密码错误");
            USERS.remove(user);
            TOKENS.values().removeIf(user::equals);
            return ok(null);
        });
        route(server, "/api/user/features", (body, user) -> user == null ? expired() : ok(USERS.get(user).features));
        route(server, "/api/common/configs", (body, user) -> ok(data.get("configs")));
        route(server, "/api/pay/products", (body, user) -> {
            List<JsonObject> products = new ArrayList<>();
            for (JsonElement p : data.getAsJsonArray("products")) {
                JsonObject product = p.getAsJsonObject().deepCopy();
                product.remove("days");
                products.add(product);
            }
            return ok(products);
        });
        route(server, "/api/pay/createOrder", (body, user) -> {
            if (user == null) return expired();
            JsonObject product = product(body.has("productId") ? body.get("productId").getAsLong() : -1);
            if (product == null) return fail(400, "商品不存在");
            Order order = new Order(UUID.randomUUID().toString().replace("-", ""), user, product);
            ORDERS.put(order.orderNo, order);
            return ok(orderVO(order));
        });
        // The privacy policy page ProtocolActivity shows: the app name (n), company (gs) and contact (qq) it is given.
        server.createContext("/privacy/policy.html", ex -> {
            Map<String, String> p = LocalBackend.params(ex);
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>隐私政策</title></head><body><h3>"
                    + p.getOrDefault("n", "") + "隐私政策</h3><p>" + p.getOrDefault("gs", "") + "</p><p>QQ："
                    + p.getOrDefault("qq", "") + "</p></body></html>";
            LocalBackend.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
        route(server, "/api/pay/orderStatus", (body, user) -> {
            Order order = ORDERS.get(text(body, "orderNo"));
            return order == null ? fail(400, "订单不存在") : ok(orderVO(order));
        });
    }

    /** Test-only: marks an order paid and grants its user VIP for the product's days. */
    public static synchronized void setPaid(String orderNo) {
        Order order = ORDERS.get(orderNo);
        if (order == null || "PAID".equals(order.payStatus)) return;
        order.payStatus = "PAID";
        List<Map<String, Object>> features = USERS.get(order.userName).features;
        long from = System.currentTimeMillis();
        for (Map<String, Object> f : features) from = Math.max(from, (Long) f.get("validUntil"));
        features.removeIf(f -> "VIP".equals(f.get("feature")));
        Map<String, Object> vip = new LinkedHashMap<>();
        vip.put("feature", "VIP");
        vip.put("validUntil", from + order.product.get("days").getAsLong() * DAY_MS);
        features.add(vip);
    }

    private static void route(HttpServer server, String path, Handler handler) {
        server.createContext(path, ex -> {
            String body = LocalBackend.body(ex);
            JsonObject json = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            String token = ex.getRequestHeaders().getFirst("token");
            String user = token == null ? null : TOKENS.get(token);
            LocalBackend.sendJson(ex, 200, handler.handle(json, user != null && USERS.containsKey(user) ? user : null));
        });
    }

    private static JsonObject product(long id) {
        for (JsonElement p : data.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("id").getAsLong() == id) return p.getAsJsonObject();
        }
        return null;
    }

    private static Map<String, Object> orderVO(Order order) {
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("orderNo", order.orderNo);
        vo.put("payStatus", order.payStatus);
        return vo;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString().trim() : "";
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> response = fail(200, "ok");
        response.put("data", data);
        return response;
    }

    private static Map<String, Object> expired() {
        return fail(900, "登录信息过期，请重新登录");
    }

    private static Map<String, Object> fail(int code, String message) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("code", code);
        response.put("message", message);
        return response;
    }
}
