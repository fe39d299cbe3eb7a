// Stands in for the app's REST backend (request/RetrofitService.java): a small HTTP server on the
// JDK's own com.sun.net.httpserver, answering the endpoints the app calls, with its state in memory
// (seeded from seed.json on the class path). Run: java stubserver.StubServer PORT; tests call
// StubServer.start(0) and point the app at baseUrl().
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** One endpoint: answers a JsonObject, or a Raw for files and pages. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON answer. */
    static final class Raw {
        final String type;
        final byte[] data;

        Raw(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** One part of a multipart body. */
    static final class Part {
        String name;
        String fileName;
        byte[] data;
    }

    /** What a handler reads of a request: path groups, query, JSON body, multipart parts. */
    static final class Req {
        final Matcher path;
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        List<Part> parts = new ArrayList<>();

        Req(Matcher path) {
            this.path = path;
        }

        int pathInt(int group) {
            return Store.toInt(path.group(group));
        }

        String pathStr(int group) {
            return path.group(group);
        }

        /** A query parameter as a number, or null when absent or empty. */
        Integer queryInt(String key) {
            String v = query.get(key);
            return v == null || v.trim().isEmpty() ? null : Store.toInt(v);
        }

        String queryStr(String key) {
            String v = query.get(key);
            return v == null ? "" : v;
        }

        String bodyStr(String key) {
            return Store.str(body, key);
        }

        int bodyInt(String key) {
            return Store.num(body, key);
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private StubServer(int port) throws IOException {
        store = new Store();
        Accounts.register(this, store);
        Community.register(this, store);
        Houses.register(this, store);
        Assets.register(this, store);
        Orders.register(this, store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server with fresh seeded state on 127.0.0.1; port 0 picks a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last sent to mobile for codeKey and not used yet (what the user would read), or null. */
    public String sentCode(String mobile, String codeKey) {
        synchronized (store) {
            return store.codes.get(mobile + "#" + codeKey);
        }
    }

    /** A field of the user held under mobile (what the backend's database would show), or null. */
    public String userField(String mobile, String name) {
        synchronized (store) {
            JsonObject user = store.userByMobile(mobile);
            return user == null || !user.has(name) ? null : user.get(name).getAsString();
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args[0]));
        System.out.println("stand-in backend listening on " + server.baseUrl());
    }

    /** Registers an endpoint; pathRegex groups become the path parameters. */
    void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (!m.matches()) {
                    continue;
                }
                pathKnown = true;
                if (!route.method.equals(method)) {
                    continue;
                }
                Req req = new Req(m);
                parseQuery(ex.getRequestURI().getRawQuery(), req.query);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    req.parts = multipart(body, type);
                } else if (body.length > 0) {
                    JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                    if (json.isJsonObject()) {
                        req.body = json.getAsJsonObject();
                    }
                }
                Object out;
                synchronized (store) {
                    out = route.handler.handle(req);
                }
                if (out instanceof Raw) {
                    Raw raw = (Raw) out;
                    send(ex, raw.data == null ? 404 : 200, raw.type, raw.data == null ? new byte[0] : raw.data);
                } else {
                    sendJson(ex, 200, (JsonObject) out);
                }
                return;
            }
            System.out.println("[stub] no endpoint: " + method + " " + path);
            sendJson(ex, pathKnown ? 405 : 404, Store.fail("no such endpoint: " + method + " " + path));
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, Store.fail("server error: " + e));
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject json) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    static String contentType(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        return type == null ? "application/octet-stream" : type;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String raw, Map<String, String> into) throws IOException {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) {
            return parts;
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, blank, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = headerParam(headers, "[; ]name");
            part.fileName = headerParam(headers, "filename");
            part.data = Arrays.copyOfRange(body, headerEnd + blank.length, next - 2);
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String headerParam(String headers, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
