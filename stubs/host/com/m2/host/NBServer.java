/*
 * Stand-in for the NB channel server and the game's pay-data endpoint (a game's server is not rebuilt):
 * a JDK HttpServer on loopback, its state in memory.
 */
package com.m2.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NBServer {

    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, String> pfidByAppid = new HashMap<>();
    private final Map<String, String> uidByOpenid = new HashMap<>();
    private final Map<String, String> tokenByUid = new HashMap<>();
    private final Map<String, Long> balanceByUid = new HashMap<>();
    private final Map<String, String> codeByAccount = new HashMap<>();
    private final Map<String, String> phoneByUid = new HashMap<>();
    private int orders = 0;

    /**
     * Listens on 127.0.0.1 at port (0: any free port).
     */
    public NBServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Adds to an account's balance; only a test's own call does this.
     */
    public synchronized void credit(String uid, long cents) {
        balanceByUid.merge(uid, cents, Long::sum);
    }

    /**
     * The code last sent to an account, as the SMS would carry it.
     */
    public synchronized String codeFor(String account) {
        return codeByAccount.get(account);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            in.transferTo(buffer);
            body = buffer.toString(StandardCharsets.UTF_8);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(), form);
        } catch (JSONException e) {
            reply = null;
        }
        byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> form) throws JSONException {
        String uid = form.getOrDefault("uid", "");
        boolean signedIn = !uid.isEmpty() && form.getOrDefault("token", "").equals(tokenByUid.get(uid));
        String mobile = form.getOrDefault("mobile", "");
        JSONObject data = new JSONObject();
        switch (path) {
            case "/sdk/init":
                String appid = form.getOrDefault("appid", "");
                if (appid.isEmpty()) {
                    return fail(1, "appid 不能为空");
                }
                data.put("pfid", pfidByAppid.computeIfAbsent(appid, k -> String.valueOf(1001 + pfidByAppid.size())));
                break;
            case "/passport/login":
                if (form.getOrDefault("session", "").isEmpty()) {
                    return fail(2, "登录会话无效");
                }
                String account = uidByOpenid.computeIfAbsent(form.get("openid"), k -> String.valueOf(10001 + uidByOpenid.size()));
                String token = UUID.randomUUID().toString();
                tokenByUid.put(account, token);
                data.put("uid", account).put("token", token);
                break;
            case "/role/submit":
                if (!signedIn) {
                    return fail(3, "登录已失效");
                }
                break;
            case "/pay/create-order":
                if (!signedIn) {
                    return fail(3, "登录已失效");
                }
                long amount;
                try {
                    amount = Long.parseLong(form.getOrDefault("orderAmount", ""));
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (amount <= 0) {
                    return fail(4, "订单金额错误");
                }
                long balance = balanceByUid.getOrDefault(uid, 0L);
                boolean paid = balance >= amount;
                if (paid) {
                    balanceByUid.put(uid, balance - amount);
                }
                data.put("sdkOrderId", "NB" + (++orders)).put("sdkGoodsId", form.get("goodsId"))
                        .put("sdkOrderAmount", String.valueOf(amount)).put("paid", paid ? "1" : "0");
                break;
            case "/passport/mobile/send-code":
                if (!mobile.matches("\\d{11}")) {
                    return fail(5, "手机号格式错误");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codeByAccount.put(mobile, code);
                System.out.println("SMS to " + mobile + ": 验证码 " + code);
                break;
            case "/passport/mobile/reset-pass":
            case "/passport/email/reset-pass":
                String who = path.startsWith("/passport/mobile") ? mobile : form.getOrDefault("email", "");
                if (!form.getOrDefault("auth_code", "").equals(codeByAccount.get(who))) {
                    return fail(6, "验证码错误");
                }
                codeByAccount.remove(who);
                return ok("密码修改成功", data);
            case "/passport/mobile/bind":
                if (!signedIn) {
                    return fail(3, "登录已失效");
                }
                if (!form.getOrDefault("auth_code", "").equals(codeByAccount.get(mobile))) {
                    return fail(6, "验证码错误");
                }
                codeByAccount.remove(mobile);
                phoneByUid.put(uid, mobile);
                data.put("phone", mobile);
                return ok("绑定成功", data);
            case "/passport/mobile/check":
                data.put("bind", phoneByUid.containsValue(mobile) ? "1" : "0");
                break;
            case "/paydata":
                return payData(form);
            default:
                return null;
        }
        return ok("ok", data);
    }

    private static String ok(String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", msg).put("data", data).toString();
    }

    private static String fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }

    /**
     * The game's pay-data endpoint: the order, as posted, under "reslut"; ret 1 without an order id.
     */
    private static String payData(Map<String, String> form) throws JSONException {
        JSONObject order = new JSONObject(form);
        if (form.containsKey("data")) {
            order = new JSONObject(form.get("data").replace("\\\"", "\""));
        }
        if (order.optString("orderid").isEmpty()) {
            return new JSONObject().put("ret", 1).put("msg", "缺少订单号").toString();
        }
        return new JSONObject().put("ret", 0).put("reslut", order).toString();
    }
}
