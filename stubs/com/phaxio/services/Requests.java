// Stand-in for com.phaxio.services.Requests of the Phaxio Java client: sends REST requests with HTTP basic
// auth (key:secret) to the base URL in the setting tornerix.phaxio.url and unwraps the v2.1 JSON answer.
package com.phaxio.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.phaxio.exceptions.AuthenticationException;
import com.phaxio.restclient.entities.RestRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

public class Requests {
    public static final String DEFAULT_URL = "http://127.0.0.1:8090/v2.1/";

    private final String auth;
    private final Proxy proxy;

    /**
     * The url (with a %s for the port) and port name the real service; the stand-in always talks to
     * the replacement server given by the setting tornerix.phaxio.url, so they are not used.
     */
    public Requests(String key, String secret, String url, int port, Proxy proxy) {
        String pair = (key == null ? "" : key) + ":" + (secret == null ? "" : secret);
        this.auth = "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
        this.proxy = proxy;
    }

    public static String baseUrl() {
        String url = System.getProperty("tornerix.phaxio.url", DEFAULT_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    public JSONObject get(RestRequest request) {
        return parse(send("GET", request));
    }

    public JSONObject post(RestRequest request) {
        return parse(send("POST", request));
    }

    public JSONObject delete(RestRequest request) {
        return parse(send("DELETE", request));
    }

    /** GET that returns the raw body (a fax file or thumbnail). */
    public byte[] download(RestRequest request) {
        return send("GET", request);
    }

    private JSONObject parse(byte[] body) {
        return JSON.parseObject(new String(body, StandardCharsets.UTF_8));
    }

    private byte[] send(String method, RestRequest request) {
        boolean multipart = false;
        for (Object value : request.parameters.values())
            for (Object item : items(value))
                multipart |= item instanceof File;
        String url = baseUrl() + request.resource;
        if (!method.equals("POST") && !request.parameters.isEmpty())
            url += (url.contains("?") ? "&" : "?") + formEncode(request.parameters);
        try {
            HttpURLConnection conn = (HttpURLConnection) (proxy == null ? new URL(url).openConnection() : new URL(url).openConnection(proxy));
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(120 * 1000);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Authorization", auth);
            conn.setRequestProperty("Accept", "application/json");
            if (method.equals("POST")) {
                conn.setDoOutput(true);
                if (multipart) {
                    String boundary = "----phaxio" + UUID.randomUUID().toString().replace("-", "");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    try (OutputStream out = conn.getOutputStream()) {
                        writeMultipart(out, boundary, request.parameters);
                    }
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(formEncode(request.parameters).getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            byte[] body = in == null ? new byte[0] : readAll(in);
            conn.disconnect();
            if (code < 400)
                return body;
            String message = null;
            try {
                message = JSON.parseObject(new String(body, StandardCharsets.UTF_8)).getString("message");
            } catch (RuntimeException e) {
            }
            if (message == null || message.isEmpty())
                message = "Phaxio API error: HTTP " + code;
            if (code == 401)
                throw new AuthenticationException(message);
            // Any error status other than 401 becomes a plain RuntimeException carrying the
            // server's message, or the HTTP status when there is none. The Phaxio client instead
            // raises its own exception types for the other statuses.
            throw new RuntimeException(message);
        } catch (IOException e) {
            throw new RuntimeException("Phaxio API could not be reached: " + e, e);
        }
    }

    private static Collection<?> items(Object value) {
        return value instanceof Collection ? (Collection<?>) value : Collections.singletonList(value);
    }

    private static String formEncode(Map<String, Object> parameters) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            for (Object item : items(entry.getValue())) {
                if (sb.length() > 0)
                    sb.append('&');
                sb.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(String.valueOf(item), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    private static void writeMultipart(OutputStream out, String boundary, Map<String, Object> parameters) throws IOException {
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            for (Object item : items(entry.getValue())) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
                if (item instanceof File) {
                    File file = (File) item;
                    head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                            .append("Content-Type: ").append(contentType(file.getName())).append("\r\n\r\n");
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                    out.write(Files.readAllBytes(file.toPath()));
                } else {
                    head.append("\r\n\r\n").append(item);
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".pdf"))
            return "application/pdf";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg"))
            return "image/jpeg";
        if (lower.endsWith(".png"))
            return "image/png";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) != -1; )
            buffer.write(chunk, 0, n);
        in.close();
        return buffer.toByteArray();
    }
}
