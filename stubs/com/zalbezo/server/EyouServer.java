/*
 * Stand-in for the SDK's back end ("Eyou server"), which can't be had here. A small HTTP server that
 * answers the SDK's form POSTs from the request's own form fields, its in-memory state (accounts,
 * devices, orders) and the settings file stubs/server.properties.
 */
package com.zalbezo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class EyouServer {

    public static final Properties settings = new Properties();

    static {
        try (InputStream in = new FileInputStream("stubs/server.properties")) {
            settings.load(in);
        } catch (IOException e) {
            System.out.println("[server] no settings file: " + e);
        }
    }

    /** A registered account. */
    public static class Account {
        public final String userid, username, password;

        Account(String userid, String username, String password) {
            this.userid = userid;
            this.username = username;
            this.password = password;
        }
    }

    /** Accounts by username. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final List<Map<String, String>> devices = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final HttpServer http;
    private int nextUserid = 10001;
    private int nextOrderid = 1;

    private EyouServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static synchronized EyouServer start(int port) {
        try {
            EyouServer server = new EyouServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18766;
        start(port);
        System.out.println("[server] listening on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> f = new LinkedHashMap<>();
        try {
            parseForm(query, f);
            parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"), f);
            System.out.println("[server] " + path + " " + f);
            if (path.startsWith("/page/")) {
                String html = "<html><body><h1>" + path + "</h1><p>" + (query == null ? "" : query) + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html);
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String json = answer(path, f, host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
            if (json == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            } else {
                send(ex, 200, "application/json; charset=utf-8", json);
            }
        } catch (RuntimeException e) {
            System.out.println("[server] error: " + e);
            send(ex, 500, "text/plain", e.toString());
        }
    }

    /** The JSON answer for an /api/ path, or null if the path is unknown. */
    private String answer(String path, Map<String, String> f, String host) {
        switch (path) {
            case "/api/register": {
                String name = get(f, "username"), password = get(f, "password");
                if (name.isEmpty() || password.isEmpty()) return refuse("username and password required");
                Account a;
                synchronized (accounts) {
                    if (accounts.containsKey(name)) return refuse("account exists");
                    a = new Account(String.valueOf(nextUserid++), name, password);
                    accounts.put(name, a);
                }
                return json("Status", "1", "userid", a.userid, "username", a.username);
            }
            case "/api/login": {
                Account a = accounts.get(get(f, "username"));
                if (a == null) return refuse("no such account");
                if (!a.password.equals(get(f, "password"))) return refuse("wrong password");
                return json("Status", "1", "userid", a.userid, "username", a.username);
            }
            case "/api/deviceinfo":
                devices.add(f);
                return json("Status", "1");
            case "/api/pay": {
                if (byUserid(get(f, "sdkuid")) == null) return refuse("unknown sdkuid");
                if (get(f, "token").isEmpty()) return refuse("token required");
                synchronized (orders) {
                    f.put("orderid", String.valueOf(nextOrderid++));
                    orders.add(f);
                }
                return json("Status", "1", "orderid", f.get("orderid"));
            }
            case "/api/float": {
                String userid = get(f, "userid");
                if (byUserid(userid) == null) return refuse("unknown userid");
                return json("Status", "1", "isShowContact", settings.getProperty("isShowContact", ""),
                        "url", "http://" + host + "/page/account?userid=" + enc(userid));
            }
            case "/api/customerservice": {
                String sdkuid = get(f, "sdkuid");
                if (byUserid(sdkuid) == null) return refuse("unknown sdkuid");
                return json("Status", "1", "url", "http://" + host + "/page/service?sdkuid=" + enc(sdkuid)
                        + "&serverid=" + enc(get(f, "serverid")) + "&roleid=" + enc(get(f, "roleid")));
            }
            case "/api/upgrade":
                return withSettings("isShowFloat", "isShowContact", "isLoginBtn", "googleloginflag");
            case "/api/activeinfo":
                if (byUserid(get(f, "uid")) == null) return refuse("unknown uid");
                return withSettings("Share", "Invite", "Like", "fbflag", "cnpaymentflag", "rateflag", "paymentflag");
            default:
                return null;
        }
    }

    private Account byUserid(String userid) {
        for (Account a : accounts.values()) {
            if (a.userid.equals(userid)) return a;
        }
        return null;
    }

    private static String get(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    private static String refuse(String msg) {
        return json("Status", "0", "msg", msg);
    }

    private static String withSettings(String... keys) {
        String[] kv = new String[keys.length * 2 + 2];
        kv[0] = "Status";
        kv[1] = "1";
        for (int i = 0; i < keys.length; i++) {
            kv[2 * i + 2] = keys[i];
            kv[2 * i + 3] = settings.getProperty(keys[i], "");
        }
        return json(kv);
    }

    /** A JSON object of string values from alternating keys and values. */
    private static String json(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) sb.append(',');
            sb.append(quote(kv[i])).append(':').append(quote(kv[i + 1]));
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
