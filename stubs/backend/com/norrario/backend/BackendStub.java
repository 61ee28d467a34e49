// Stand-in for the restaurant backend that the app reaches through Retrofit (it can't be had
// here). A small HTTP server on the JDK's com.sun.net.httpserver, on a free loopback port, that
// answers ApiInterface's form posts from the accounts and orders in backend-data.json beside it,
// and changes that state as calls come in. Tests and the start example run it in-process.
package com.norrario.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class BackendStub {

    private static final String[] STATUS_WORDS = {"", "Pending", "Accepted", "Delivered", "Canceled"};

    private final JsonArray accounts;
    private final JsonArray orders;
    private final HttpServer server;

    private BackendStub(JsonObject data) throws IOException {
        accounts = data.getAsJsonArray("accounts");
        orders = data.getAsJsonArray("orders");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/JSON/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                JsonObject reply = answer(path.substring(path.lastIndexOf('/') + 1), readForm(exchange.getRequestBody()));
                byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(reply.has("success") ? 200 : 404, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    /** Loads stubs/backend/backend-data.json and starts serving on a free loopback port. */
    public static BackendStub start() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/backend/backend-data.json")), StandardCharsets.UTF_8);
        return new BackendStub(new JsonParser().parse(json).getAsJsonObject());
    }

    /** The endpoint to give the app's "norrario.endpoint" property. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The account as the stand-in now holds it, or null. */
    public synchronized JsonObject account(String userid) {
        return find(accounts, "userid", userid);
    }

    /** The order as the stand-in now holds it, or null. */
    public synchronized JsonObject order(String orderid) {
        return find(orders, "orderid", orderid);
    }

    private synchronized JsonObject answer(String call, Map<String, String> form) {
        switch (call) {
            case "restaurent_login.php":
                for (JsonElement element : accounts) {
                    JsonObject account = element.getAsJsonObject();
                    if (text(account, "phone").equals(form.get("mobile")) && text(account, "password").equals(form.get("password"))) {
                        return "1".equals(text(account, "active"))
                                ? withAccount(reply("true", "Login successful"), account)
                                : reply("notactive", "Your account is not active");
                    }
                }
                return reply("false", "Invalid mobile number or password");
            case "restaurent_profile.php": {
                JsonObject account = account(form.get("userid"));
                return account == null ? reply("false", "No such restaurant") : withAccount(reply("true", "Profile found"), account);
            }
            case "update_restaurent_profile.php":
            case "update_app_settings.php":
            case "update_rest_device.php": {
                JsonObject account = account(form.get("userid"));
                if (account == null) {
                    return reply("false", "No such restaurant");
                }
                for (Map.Entry<String, String> field : form.entrySet()) {
                    account.addProperty(field.getKey(), field.getValue());
                }
                return reply("true", "Updated successfully");
            }
            case "view_restaurent_orders.php": {
                JsonArray found = new JsonArray();
                for (JsonElement element : orders) {
                    JsonObject order = element.getAsJsonObject();
                    if (text(order, "restaurent_id").equals(form.get("restaurent_id")) && text(order, "status_code").equals(form.get("status_code"))) {
                        JsonObject copy = new JsonParser().parse(order.toString()).getAsJsonObject();
                        copy.addProperty("status", STATUS_WORDS[Integer.parseInt(text(order, "status_code"))]);
                        found.add(copy);
                    }
                }
                if (found.size() == 0) {
                    return reply("false", "No orders found");
                }
                JsonObject reply = reply("true", found.size() + " orders found");
                reply.add("orderdata", found);
                return reply;
            }
            case "update_order_status.php": {
                JsonObject order = order(form.get("orderid"));
                String code = form.get("status_code");
                if (order == null || code == null || !code.matches("[1-4]")) {
                    return reply("false", "No such order or status");
                }
                order.addProperty("status_code", code);
                return reply("true", "Order " + STATUS_WORDS[Integer.parseInt(code)]);
            }
            default:
                return new JsonObject();
        }
    }

    private static JsonObject reply(String success, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject withAccount(JsonObject reply, JsonObject account) {
        for (String key : new String[]{"userid", "name", "restaurant_name", "email", "password", "address", "phone", "latitude", "longitude"}) {
            reply.add(key, account.get(key));
        }
        return reply;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (text(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
