/*
 * Stand-in for the program's servers, run on this machine by the launcher and the tests: the news
 * hosts (app.example, newsfeed.example), the image host (img.example) and the withdrawal API
 * (pay.example). Clients reach it as their HTTP proxy (see asProxy). It computes each answer from
 * its own items, and keeps sessions, withdrawal passwords and cards while it runs.
 */
package com.talviren.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ApiServer {
    public static final Map<String, String> BANKS = new LinkedHashMap<>();

    static {
        BANKS.put("ABC", "中国农业银行");
        BANKS.put("ICBC", "中国工商银行");
        BANKS.put("CCB", "中国建设银行");
        BANKS.put("BOC", "中国银行");
    }

    static class Account {
        String withdrawPassword;
        double balance = 5000;
        final List<Map<String, Object>> cards = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private int nextCardId = 1;
    private volatile Object[] nextAnswer;

    public ApiServer() throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Sends this JVM's plain-http requests, whatever their host, to this server. */
    public ApiServer asProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The next withdrawal API request answers {"code":code,"message":message}; a code below 0 fails it (HTTP 503). */
    public void failNext(int code, String message) {
        nextAnswer = new Object[]{code, message};
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> params = new HashMap<>();
        readParams(uri.getRawQuery(), params);
        try (InputStream body = exchange.getRequestBody()) {
            readParams(new String(body.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        Object[] reply;
        if ("img.example".equals(host)) {
            int id = Integer.parseInt(uri.getPath().replaceAll("\\D", ""));
            BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics graphics = image.getGraphics();
            graphics.setColor(new Color(Color.HSBtoRGB(id % 12 / 12f, 0.5f, 0.85f)));
            graphics.fillRect(0, 0, 160, 100);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
            return;
        } else if ("pay.example".equals(host)) {
            reply = pay(uri.getPath(), params, exchange.getRequestHeaders().getFirst("token"));
        } else {
            reply = news(params);
        }
        send(exchange, (Integer) reply[0], "application/json; charset=utf-8", gson.toJson(reply[1]).getBytes(StandardCharsets.UTF_8));
    }

    private static void readParams(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Object[] answer(int status, Object body) {
        return new Object[]{status, body};
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    // News: channel "0" holds ids 1..45, "102" nothing, every other channel ids channel*1000+1..+20.
    // Activities: ids 9001..9040, odd ones open (activetype 1), even ones ended (5); 0 is all.
    private static int newsCount(long channel) {
        return channel == 0 ? 45 : channel == 102 ? 0 : 20;
    }

    private Object[] news(Map<String, String> params) {
        String action = params.get("a");
        long lastId = Long.parseLong(params.getOrDefault("lastId", "0"));
        List<Map<String, Object>> list = new ArrayList<>();
        if ("api_list_new".equals(action)) {
            long channel = Long.parseLong(params.get("channelId"));
            for (long i = 1; i <= newsCount(channel); i++) {
                list.add(item(channel * 1000 + i, "资讯"));
            }
        } else if ("api_active_list".equals(action)) {
            String type = params.get("activetype");
            for (long id = 9001; id <= 9040; id++) {
                if ("0".equals(type) || String.valueOf(id % 2 == 1 ? 1 : 5).equals(type)) {
                    list.add(item(id, "活动"));
                }
            }
        } else if ("api_detail_new".equals(action)) {
            long id = Long.parseLong(params.get("articleId"));
            String content;
            if (id == 9003) {
                content = "<p>电话报名</p><a href='tel:10086'>10086</a>";
            } else if (id > 9000 && id <= 9040) {
                content = "<p>活动 " + id + "</p><a href='http://newsfeed.example/activity/" + id + ".html'>报名</a>";
            } else if (id % 1000 >= 1 && id % 1000 <= newsCount(id < 1000 ? 0 : id / 1000)) {
                content = "<p style=\"color:#c00\">资讯 " + id + " 正文</p><img src=\"http://img.example/" + id + ".png\" style=\"width:640px\"/>";
            } else {
                return answer(404, map("message", "没有这篇文章"));
            }
            return answer(200, map("data", map("content", content)));
        } else {
            return answer(404, map("message", "unknown action"));
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> item : list) {
            if (Long.parseLong((String) item.get("id")) > lastId && page.size() < 20) {
                page.add(item);
            }
        }
        return answer(200, map("data", map("list", page)));
    }

    private static Map<String, Object> item(long id, String kind) {
        return map("id", String.valueOf(id), "thumbImage", "http://img.example/" + id + ".png",
                "title", kind + " " + id, "source", kind + "来源", "createTime", "2026-12-" + (10 + id % 20));
    }

    private Object[] pay(String path, Map<String, String> params, String token) {
        Object[] next = nextAnswer;
        nextAnswer = null;
        if (next != null) {
            return answer((Integer) next[0] < 0 ? 503 : 200, map("code", next[0], "message", next[1]));
        }
        if (path.equals("/login")) {
            String name = params.getOrDefault("account", "");
            if (name.isEmpty() || params.getOrDefault("password", "").isEmpty()) {
                return answer(400, map("message", "请输入账号和密码"));
            }
            String newToken = UUID.randomUUID().toString();
            Account account = accounts.computeIfAbsent(name, k -> new Account());
            sessions.put(newToken, account);
            return answer(200, map("token", newToken, "withdrawPassword", account.withdrawPassword != null));
        }
        Account account = token == null ? null : sessions.get(token);
        if (path.equals("/bank/items")) {
            if (token == null) {
                return answer(200, map("code", 10, "message", "请先登录"));
            }
            return account == null ? answer(200, map("code", 401, "message", "token无效"))
                    : answer(200, map("code", 0, "message", "成功", "data", map("bankItems", Collections.singletonList(BANKS))));
        }
        if (account == null) {
            return answer(401, map("message", "请先登录"));
        }
        String password = params.getOrDefault("password", "");
        synchronized (account) {
            switch (path) {
                case "/card/list":
                    return answer(200, map("cardList", account.cards));
                case "/password/set":
                    if (password.isEmpty()) {
                        return answer(400, map("message", "请输入提款密码"));
                    }
                    account.withdrawPassword = password;
                    return answer(200, map("code", 0));
                case "/card/delete":
                    Map<String, Object> card = card(account, params.get("id"));
                    if (card == null) {
                        return answer(404, map("message", "没有这张卡"));
                    }
                    account.cards.remove(card);
                    return answer(200, map("code", 0));
                default:
            }
            if (account.withdrawPassword == null || !account.withdrawPassword.equals(password)) {
                return answer(400, map("message", account.withdrawPassword == null ? "请先设置提款密码" : "提款密码错误"));
            }
            if (path.equals("/card/add")) {
                String bankCode = params.getOrDefault("bankCode", "");
                if (!BANKS.containsKey(bankCode) || params.getOrDefault("userName", "").isEmpty()
                        || params.getOrDefault("cardNumber", "").isEmpty()) {
                    return answer(400, map("message", "请填写完整的银行卡信息"));
                }
                account.cards.add(map("id", nextCardId++, "bankCode", bankCode, "userName", params.get("userName"),
                        "cardNumber", params.get("cardNumber")));
                return answer(200, map("code", 0));
            }
            if (path.equals("/withdraw")) {
                double amount;
                try {
                    amount = Double.parseDouble(params.getOrDefault("amount", ""));
                } catch (NumberFormatException e) {
                    amount = -1;
                }
                if (card(account, params.get("cardId")) == null || amount <= 0 || amount > account.balance) {
                    return answer(400, map("message", "提款金额或银行卡有误"));
                }
                account.balance -= amount;
                return answer(200, map("code", 0, "balance", account.balance));
            }
        }
        return answer(404, map("message", "unknown path"));
    }

    private static Map<String, Object> card(Account account, String id) {
        for (Map<String, Object> card : account.cards) {
            if (String.valueOf(card.get("id")).equals(id)) {
                return card;
            }
        }
        return null;
    }
}
