// Stands in for the Phaxio fax service (REST API v2.1): a small replacement on 127.0.0.1 that takes faxes with
// their files, moves their status on, serves the PDF and a thumbnail, cancels, lists area codes and provisions numbers.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Paths under /v2.1/: POST faxes, GET faxes/{id}, POST faxes/{id}/cancel, GET faxes/{id}/file[?thumbnail=s|l],
 * GET public/area_codes, GET/POST phone_numbers, DELETE phone_numbers/{number}. Answers are the v2.1 envelope
 * {success, message, data[, paging]}. No key is checked: any basic-auth key and secret are accepted.
 * <p>
 * Status rule: a new fax is "queued". The next status read (GET faxes/{id}) finishes it and reports the outcome.
 * A recipient whose number ends in seven zeros (e.g. "+1 0000000") cannot be reached and fails with an error
 * message; every other recipient succeeds. All succeed: "success"; all fail: "failure"; mixed: "partialsuccess".
 * Only a queued fax can be cancelled; it then fails with "Manually canceled by user".
 */
public class FaxServer {
    public static final String PREFIX = "/v2.1/";

    private final File folder;
    /**
     * Faxes are held only in this map, so they and their IDs are lost when the process ends,
     * unlike the real service, which keeps an account's fax records.
     */
    private final Map<Integer, JSONObject> faxes = new LinkedHashMap<>();
    /**
     * Provisioned numbers live only in memory, keyed by their digits alone, so a restart empties
     * the list that caller_id is checked against, unlike a real account, whose numbers stay until
     * they are released.
     */
    private final Map<String, JSONObject> numbers = new LinkedHashMap<>();
    private final List<JSONObject> areaCodes = new ArrayList<>();
    private int nextFaxId = 1001;
    private int nextNumber = 100;
    private HttpServer http;

    /** Files go under the folder in the setting tornerix.faxserver.dir, or a new temporary folder. */
    public FaxServer() throws IOException {
        this(System.getProperty("tornerix.faxserver.dir") != null ? new File(System.getProperty("tornerix.faxserver.dir"))
                : Files.createTempDirectory("faxserver").toFile());
    }

    public FaxServer(File folder) {
        this.folder = folder;
        folder.mkdirs();
        addAreaCode("212", "New York", "New York", "United States", false);
        addAreaCode("224", "Arlington Heights, Evanston, Skokie", "Illinois", "United States", false);
        addAreaCode("305", "Miami", "Florida", "United States", false);
        addAreaCode("310", "Los Angeles, Santa Monica", "California", "United States", false);
        addAreaCode("415", "San Francisco", "California", "United States", false);
        addAreaCode("512", "Austin", "Texas", "United States", false);
        addAreaCode("617", "Boston", "Massachusetts", "United States", false);
        addAreaCode("800", null, null, "United States", true);
        addAreaCode("888", null, null, "United States", true);
        addAreaCode("204", "Brandon, Winnipeg", "Manitoba", "Canada", false);
        addAreaCode("403", "Calgary", "Alberta", "Canada", false);
        addAreaCode("416", "Toronto", "Ontario", "Canada", false);
        addAreaCode("514", "Montreal", "Quebec", "Canada", false);
        addAreaCode("604", "Vancouver", "British Columbia", "Canada", false);
    }

    private void addAreaCode(String code, String city, String state, String country, boolean tollFree) {
        JSONObject a = new JSONObject(true);
        a.put("country_code", 1);
        a.put("area_code", code);
        a.put("city", city);
        a.put("state", state);
        a.put("country", country);
        a.put("toll_free", tollFree);
        areaCodes.add(a);
    }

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

    /** Port from args[0] or the setting tornerix.faxserver.port (default 8090). */
    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("tornerix.faxserver.port", 8090);
        FaxServer server = new FaxServer();
        System.out.println("FaxServer on http://127.0.0.1:" + server.start(port) + PREFIX + " files in " + server.folder);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) {
                error(ex, 404, "Unknown path " + path);
                return;
            }
            String[] parts = path.substring(PREFIX.length()).split("/");
            Request req = new Request(ex);
            if (parts[0].equals("faxes") && parts.length == 1 && method.equals("POST"))
                createFax(ex, req);
            else if (parts[0].equals("faxes") && parts.length >= 2 && parts[1].matches("\\d+"))
                faxAction(ex, req, method, Integer.parseInt(parts[1]), parts.length > 2 ? parts[2] : "");
            else if (path.equals(PREFIX + "public/area_codes") && method.equals("GET"))
                listAreaCodes(ex, req);
            else if (parts[0].equals("phone_numbers"))
                phoneNumbers(ex, req, method, parts.length > 1 ? parts[1] : "");
            else
                error(ex, 404, "Unknown path " + method + " " + path);
        } catch (RuntimeException e) {
            error(ex, 500, "Phaxio API error: " + e);
        } finally {
            ex.close();
        }
    }

    private void createFax(HttpExchange ex, Request req) throws IOException {
        List<String> to = req.all("to[]", "to");
        List<Part> files = new ArrayList<>();
        for (Part p : req.files)
            if (p.name.equals("file[]") || p.name.equals("file"))
                files.add(p);
        if (to.isEmpty()) {
            error(ex, 422, "At least one recipient (to[]) is required");
            return;
        }
        for (String number : to) {
            int digits = number.replaceAll("\\D", "").length();
            if (!number.trim().startsWith("+") || digits < 8 || digits > 15) {
                error(ex, 422, "Invalid recipient phone number: " + number);
                return;
            }
        }
        if (files.isEmpty()) {
            error(ex, 422, "A file (file[]) is required");
            return;
        }
        String callerId = req.first("caller_id");
        if (callerId != null && !callerId.isEmpty() && !numbers.containsKey(callerId.replaceAll("\\D", ""))) {
            error(ex, 422, "caller_id " + callerId + " is not a number provisioned on this account");
            return;
        }
        int id = nextFaxId;
        File dir = new File(folder, "fax-" + id);
        int pages;
        List<PDDocument> sources = new ArrayList<>();
        try (PDDocument out = new PDDocument()) {
            PDFMergerUtility merger = new PDFMergerUtility();
            for (int i = 0; i < files.size(); i++) {
                Part p = files.get(i);
                BufferedImage image;
                if (new String(p.data, 0, Math.min(5, p.data.length), StandardCharsets.ISO_8859_1).equals("%PDF-")) {
                    PDDocument src = PDDocument.load(p.data);
                    sources.add(src);
                    merger.appendDocument(out, src);
                } else if ((image = ImageIO.read(new ByteArrayInputStream(p.data))) != null) {
                    PDPage page = new PDPage(PDRectangle.LETTER);
                    out.addPage(page);
                    PDImageXObject xobject = LosslessFactory.createFromImage(out, image);
                    float scale = Math.min(page.getMediaBox().getWidth() / image.getWidth(), page.getMediaBox().getHeight() / image.getHeight());
                    try (PDPageContentStream content = new PDPageContentStream(out, page)) {
                        content.drawImage(xobject, 0, page.getMediaBox().getHeight() - image.getHeight() * scale,
                                image.getWidth() * scale, image.getHeight() * scale);
                    }
                } else {
                    error(ex, 422, "Unsupported file type: " + p.filename + " (send PDF, JPEG or PNG)");
                    return;
                }
            }
            pages = out.getNumberOfPages();
            dir.mkdirs();
            for (int i = 0; i < files.size(); i++)
                Files.write(new File(dir, i + "-" + new File(files.get(i).filename).getName()).toPath(), files.get(i).data);
            out.save(new File(dir, "fax.pdf"));
        } catch (IOException e) {
            error(ex, 422, "Could not read the file: " + e.getMessage());
            return;
        } finally {
            for (PDDocument src : sources)
                src.close();
        }
        nextFaxId++;
        JSONObject fax = new JSONObject(true);
        fax.put("id", id);
        fax.put("direction", "sent");
        fax.put("status", "queued");
        fax.put("num_pages", pages);
        fax.put("caller_id", callerId);
        fax.put("created_at", Instant.now().toString());
        fax.put("completed_at", null);
        JSONArray recipients = new JSONArray();
        for (String number : to) {
            JSONObject r = new JSONObject(true);
            r.put("phone_number", number);
            r.put("status", "queued");
            r.put("error_message", null);
            recipients.add(r);
        }
        fax.put("recipients", recipients);
        faxes.put(id, fax);
        ok(ex, "Fax queued for sending", fax);
    }

    private void faxAction(HttpExchange ex, Request req, String method, int id, String action) throws IOException {
        JSONObject fax = faxes.get(id);
        if (fax == null) {
            error(ex, 404, "Fax " + id + " not found");
        } else if (action.isEmpty() && method.equals("GET")) {
            if (fax.getString("status").equals("queued"))
                finish(fax, null);
            ok(ex, "Retrieved fax successfully", fax);
        } else if (action.equals("cancel") && method.equals("POST")) {
            if (!fax.getString("status").equals("queued")) {
                error(ex, 422, "Fax " + id + " has already finished and cannot be canceled");
                return;
            }
            finish(fax, "Manually canceled by user");
            ok(ex, "Fax canceled successfully", fax);
        } else if (action.equals("file") && method.equals("GET")) {
            File pdf = new File(folder, "fax-" + id + "/fax.pdf");
            String size = req.first("thumbnail");
            if (size == null) {
                send(ex, 200, "application/pdf", Files.readAllBytes(pdf.toPath()));
            } else if (size.equals("s") || size.equals("l")) {
                send(ex, 200, "image/jpeg", thumbnail(pdf, size.equals("s") ? 129 : 300));
            } else {
                error(ex, 422, "thumbnail must be s or l");
            }
        } else {
            error(ex, 405, method + " not allowed here");
        }
    }

    /** Ends a queued fax: with cancelError every recipient fails with it, else the reachability rule decides. */
    private void finish(JSONObject fax, String cancelError) {
        int succeeded = 0;
        JSONArray recipients = fax.getJSONArray("recipients");
        for (int i = 0; i < recipients.size(); i++) {
            JSONObject r = recipients.getJSONObject(i);
            String number = r.getString("phone_number").replaceAll("\\D", "");
            String error = cancelError != null ? cancelError
                    : number.endsWith("0000000") ? "No answer: the fax machine at " + r.getString("phone_number") + " could not be reached" : null;
            r.put("status", error == null ? "success" : "failure");
            r.put("error_message", error);
            if (error == null)
                succeeded++;
        }
        fax.put("status", succeeded == recipients.size() ? "success" : succeeded == 0 ? "failure" : "partialsuccess");
        fax.put("completed_at", Instant.now().toString());
    }

    /** Page 1 rendered to a JPEG of the given width. */
    private byte[] thumbnail(File pdf, int width) throws IOException {
        try (PDDocument doc = PDDocument.load(pdf)) {
            float scale = width / doc.getPage(0).getMediaBox().getWidth();
            BufferedImage image = new PDFRenderer(doc).renderImage(0, scale, ImageType.RGB);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        }
    }

    private void listAreaCodes(HttpExchange ex, Request req) throws IOException {
        String country = req.first("country_code");
        String tollFree = req.first("toll_free");
        String state = req.first("state");
        List<JSONObject> matches = new ArrayList<>();
        for (JSONObject a : areaCodes) {
            if (country != null && !a.getString("country_code").equals(country))
                continue;
            if (tollFree != null && a.getBooleanValue("toll_free") != Boolean.parseBoolean(tollFree))
                continue;
            if (state != null && !state.equalsIgnoreCase(a.getString("state")))
                continue;
            matches.add(a);
        }
        int perPage = Math.max(1, Math.min(1000, req.first("per_page") == null ? 25 : Integer.parseInt(req.first("per_page"))));
        int page = Math.max(1, req.first("page") == null ? 1 : Integer.parseInt(req.first("page")));
        int from = Math.min(matches.size(), (page - 1) * perPage);
        JSONObject answer = envelope("Retrieved area codes successfully", new JSONArray(new ArrayList<>(matches.subList(from, Math.min(matches.size(), from + perPage)))));
        JSONObject paging = new JSONObject(true);
        paging.put("total", matches.size());
        paging.put("per_page", perPage);
        paging.put("page", page);
        answer.put("paging", paging);
        send(ex, 200, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private void phoneNumbers(HttpExchange ex, Request req, String method, String number) throws IOException {
        String key = number.replaceAll("\\D", "");
        if (number.isEmpty() && method.equals("GET")) {
            ok(ex, "Retrieved phone numbers successfully", new JSONArray(new ArrayList<>(numbers.values())));
        } else if (number.isEmpty() && method.equals("POST")) {
            String country = req.first("country_code");
            String area = req.first("area_code");
            JSONObject found = null;
            for (JSONObject a : areaCodes)
                if (a.getString("country_code").equals(country) && a.getString("area_code").equals(area))
                    found = a;
            if (found == null) {
                error(ex, 422, "No numbers available in area code " + area + " for country code " + country);
                return;
            }
            // The number is built from the requested country and area code, then 555, then a
            // shared counter, rather than being a real available line as the real service assigns,
            // e.g. country 1, area 212 and counter 100 give +12125550100, and the next request for
            // any area code uses 101.
            String phone = "+" + country + area + "555" + String.format("%04d", nextNumber++);
            JSONObject n = new JSONObject(true);
            n.put("phone_number", phone);
            n.put("city", found.getString("city"));
            n.put("state", found.getString("state"));
            n.put("country", found.getString("country"));
            n.put("cost", 200);
            n.put("provisioned_at", Instant.now().toString());
            n.put("callback_url", req.first("callback_url"));
            numbers.put(phone.replaceAll("\\D", ""), n);
            ok(ex, "Number provisioned successfully", n);
        } else if (!number.isEmpty() && method.equals("DELETE")) {
            JSONObject n = numbers.remove(key);
            if (n == null)
                error(ex, 404, "Phone number " + number + " not found");
            else
                ok(ex, "Number released successfully", n);
        } else {
            error(ex, 405, method + " not allowed here");
        }
    }

    private static JSONObject envelope(String message, Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("success", true);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    private static void ok(HttpExchange ex, String message, Object data) throws IOException {
        send(ex, 200, "application/json", envelope(message, data).toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        JSONObject answer = new JSONObject(true);
        answer.put("success", false);
        answer.put("message", message);
        send(ex, code, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0)
            ex.getResponseBody().write(body);
    }

    /** Parses "a=1&b=2" into the map, keeping repeated names in order. */
    static void form(String text, Map<String, List<String>> into) {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    static class Part {
        String name;
        String filename;
        byte[] data;
    }

    /** The query, form or multipart parameters of a request, and its uploaded files. */
    static class Request {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();

        Request(HttpExchange ex) throws IOException {
            form(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            if (type == null || body.length == 0)
                return;
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/form-data") && boundary.find())
                multipart(body, ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1));
            else if (type.startsWith("application/x-www-form-urlencoded"))
                form(new String(body, StandardCharsets.UTF_8), params);
        }

        private void multipart(byte[] body, byte[] delimiter) {
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0 && pos + delimiter.length + 2 <= body.length && body[pos + delimiter.length] != '-') {
                int start = pos + delimiter.length + 2;
                int next = indexOf(body, delimiter, start);
                int headEnd = indexOf(body, blank, start);
                if (next < 0 || headEnd < 0 || headEnd > next)
                    return;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                Part p = new Part();
                p.name = attribute(head, "name");
                p.filename = attribute(head, "filename");
                p.data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                if (p.filename != null)
                    files.add(p);
                else
                    params.computeIfAbsent(p.name, k -> new ArrayList<>()).add(new String(p.data, StandardCharsets.UTF_8));
                pos = next;
            }
        }

        String first(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> all(String... names) {
            List<String> values = new ArrayList<>();
            for (String name : names)
                values.addAll(params.getOrDefault(name, List.of()));
            return values;
        }
    }

    private static String attribute(String head, String name) {
        Matcher m = Pattern.compile("(?<![\\w-])" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }
}
