/*
 * Serves three form-post paths on a loopback port picked by the system, and getAddress must be
 * read after start to learn it; handle decodes the URL-encoded body and answer either files an
 * order under a random id in the public orders map or reports one by orderId, and only a caller
 * putting "paid" true into that map makes a check answer result 1.
 */
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the pay server, which can't be had here: it bills nothing, so orders stay unpaid. */
public class PayServer {

    public final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();

    private final HttpServer server;

    public PayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (String path : new String[] {"weixin_weift/user_pay.php", "weixin_h5/user_pay.php", "weixin_h5/check_user_pay.php"}) {
            server.createContext("/app/pay/" + path, this::handle);
        }
        server.start();
    }

    public String getAddress() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        byte[] body = new JSONObject(answer(exchange.getRequestURI().getPath(), form)).toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Map<String, Object> answer(String path, Map<String, String> form) {
        if (path.endsWith("check_user_pay.php")) {
            Map<String, Object> order = orders.get(form.getOrDefault("orderId", ""));
            if (order == null) {
                return map("code", 404, "desc", "订单不存在");
            }
            boolean paid = Boolean.TRUE.equals(order.get("paid"));
            return map("code", 200, "desc", paid ? "" : "订单未支付", "data", map("result", paid ? 1 : 0));
        }
        String amount = form.getOrDefault("amount", "");
        if (form.getOrDefault("userId", "").isEmpty() || !amount.matches("[1-9][0-9]*")) {
            return map("code", 400, "desc", "订单参数错误");
        }
        String oid = UUID.randomUUID().toString();
        Map<String, Object> order = new HashMap<>(form);
        orders.put(oid, order);
        Map<String, Object> data = map("result", 1, "oid", oid);
        if (path.contains("weift")) {
            order.put("app_request_data", map("appid", "wx_payserver", "token_id", UUID.randomUUID().toString(), "services", "pay.weixin.app"));
            data.put("app_request_data", order.get("app_request_data"));
        } else {
            data.put("url", getAddress() + "/h5pay?oid=" + oid);
            data.put("trans_param", map("oid", oid, "amount", amount));
        }
        return map("code", 200, "desc", "", "data", data);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
