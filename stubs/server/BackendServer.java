// Stands in for the app's own backend (https://www.backend.example/: getpurchase, savefaxinfo) and for the time
// servers whose Date header TorneRixUtils.getNetworkTime reads: a small replacement on 127.0.0.1.
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /getpurchase (form: packageName, subscriptionId, purchasetoken, purchasetype, platform): answers
 * {"expirytime": "<epoch ms>", "autoRenewing": bool, "paymentState": 1} for a purchase it knows (one added with
 * addPurchase), {"expirytime": "gold"|"cancel"} for those special ones, and {"error": ...} (no expirytime) for any
 * other token. POST /savefaxinfo (form: faxid, devicetoken, userid, deviceid, localPrice, localNumPage): keeps the
 * report. Any GET: 200 with a Date header (the time lookups).
 */
public class BackendServer {
    private final Map<String, JSONObject> purchases = new LinkedHashMap<>();
    private final List<Map<String, String>> faxReports = new ArrayList<>();
    private HttpServer http;

    /** Listens on 127.0.0.1:port (0 = a free port) and returns the bound port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null)
            http.stop(0);
    }

    /** Port from args[0] or the setting tornerix.backend.port (default 8091). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("tornerix.backend.port", 8091);
        System.out.println("BackendServer on http://127.0.0.1:" + new BackendServer().start(port) + "/");
    }

    /**
     * Records a subscription as the store would confirm it. expiryTime is epoch milliseconds as text, or "gold"
     * (valid, no expiry) or "cancel" (cancelled).
     */
    public synchronized void addPurchase(String purchaseToken, String subscriptionId, String expiryTime, boolean autoRenewing) {
        JSONObject p = new JSONObject(true);
        p.put("subscriptionId", subscriptionId);
        p.put("expirytime", expiryTime);
        p.put("autoRenewing", autoRenewing);
        purchases.put(purchaseToken, p);
    }

    /** The fax reports received by /savefaxinfo, oldest first. */
    public synchronized List<Map<String, String>> faxReports() {
        return new ArrayList<>(faxReports);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            ex.getResponseHeaders().set("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
            Map<String, List<String>> params = new LinkedHashMap<>();
            FaxServer.form(ex.getRequestURI().getRawQuery(), params);
            try (InputStream in = ex.getRequestBody()) {
                FaxServer.form(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            if (method.equals("GET") || method.equals("HEAD")) {
                FaxServer.send(ex, 200, "text/plain", method.equals("HEAD") ? new byte[0] : "ok".getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("POST") && path.endsWith("/getpurchase")) {
                getPurchase(ex, params);
            } else if (method.equals("POST") && path.endsWith("/savefaxinfo")) {
                saveFaxInfo(ex, params);
            } else {
                answer(ex, 404, "error", "unknown path " + method + " " + path);
            }
        } finally {
            ex.close();
        }
    }

    private void getPurchase(HttpExchange ex, Map<String, List<String>> params) throws IOException {
        String token = first(params, "purchasetoken");
        if (token == null || token.isEmpty() || token.equals("null")) {
            answer(ex, 400, "error", "purchasetoken is required");
            return;
        }
        JSONObject p = purchases.get(token);
        if (p == null || !p.getString("subscriptionId").equals(first(params, "subscriptionId"))) {
            answer(ex, 200, "error", "purchase not found");
            return;
        }
        JSONObject json = new JSONObject(true);
        json.put("expirytime", p.getString("expirytime"));
        if (!p.getString("expirytime").equals("gold") && !p.getString("expirytime").equals("cancel")) {
            json.put("autoRenewing", p.getBooleanValue("autoRenewing"));
            json.put("paymentState", 1);
        }
        FaxServer.send(ex, 200, "application/json", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private void saveFaxInfo(HttpExchange ex, Map<String, List<String>> params) throws IOException {
        String faxId = first(params, "faxid");
        if (faxId == null || faxId.isEmpty() || faxId.equals("null")) {
            answer(ex, 400, "error", "faxid is required");
            return;
        }
        Map<String, String> report = new LinkedHashMap<>();
        for (String name : new String[] {"faxid", "devicetoken", "userid", "deviceid", "localPrice", "localNumPage"})
            report.put(name, first(params, name));
        faxReports.add(report);
        answer(ex, 200, "success", "saved");
    }

    private static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static void answer(HttpExchange ex, int code, String key, String value) throws IOException {
        JSONObject json = new JSONObject(true);
        json.put(key, value);
        FaxServer.send(ex, code, "application/json", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
