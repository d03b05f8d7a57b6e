// Stands in for the app's API server (ApiEndpoints.baseUrl, RetrofitClient's base URL), which
// can't be had: one HTTP server on localhost on a free port, answering the endpoints the app calls
// from the data under data/ and what clients send. Endpoints live in one class per area, listed in
// Areas.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StandInServer {

    /** One area of endpoints: registers its routes on the server. */
    public interface Area {
        void register(StandInServer server);
    }

    /** One endpoint: returns what is sent back (a JSONObject or other fastjson value, or a Raw). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A reply that is not JSON: a page or a file. */
    public static final class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** A JSON reply with another HTTP status than 200 (how the SDK's REST servers answer errors). */
    public static final class Status {
        final int code;
        final Object body;

        public Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final File dataDir;
    private HttpServer http;
    private String baseUrl;
    private Store store;

    /** Data from stubs/standin/server/data (relative to the project), or the folder in -Dstandin.data. */
    public StandInServer() {
        this(new File(System.getProperty("standin.data", "stubs/standin/server/data")));
    }

    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Binds a free port on the loopback address, loads the data and returns the base URL (ends in "/"). */
    public synchronized String start() throws IOException {
        if (http != null) return baseUrl;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(dataDir, baseUrl);
        routes.clear();
        get("files/chapters/*", Catalog::chapterMedia);
        get("files/*", call -> {
            File file = store.file(call.rest);
            if (file == null) return new Status(404, Reply.fail(404, "文件不存在"));
            String type = file.getName().endsWith(".png") ? "image/png" : "application/octet-stream";
            return new Raw(type, Files.readAllBytes(file.toPath()));
        });
        for (Area area : Areas.ALL) area.register(this);
        http.createContext("/", this::serve);
        http.start();
        return baseUrl;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    /**
     * Points the app's and the SDK's server settings at this server: ApiEndpoints.baseUrl,
     * RetrofitClient.setBaseUrl, CsManager's content and download hosts, GlobalHttpConfig's
     * UCBaseUrl, UcAccountSdk.setServerUrl, SmartLiveEnvironment's hosts and ChatRoomConfig's chat
     * room URL. Looked up by name, as the app classes join the build later than the stubs.
     */
    public void pointAppAt() throws Exception {
        setOnObject("com.obviren.university.app.request.ApiEndpoints", "setBaseUrl", baseUrl);
        setOnObject("com.zd.university.library.jm_http.RetrofitClient", "setBaseUrl", baseUrl);
        // the content service of the SDK (CsArea)
        Class<?> cs = Class.forName("com.nd.smartcan.content.CsManager", true, StandInServer.class.getClassLoader());
        String host = baseUrl.replaceAll("/+$", "");
        cs.getMethod("setContentBaseUrl", String.class).invoke(null, host);
        cs.getMethod("setContentDownBaseUrl", String.class).invoke(null, host);
        // the org account (UC v0.93) server of the account client (UcOrgArea)
        Class.forName("com.nd.smartcan.frame.dao.GlobalHttpConfig", true, StandInServer.class.getClassLoader())
                .getMethod("bindArgument", String.class, Object.class).invoke(null, "UCBaseUrl", baseUrl + "v0.93/");
        // the account (UC) server of the live SDK (UcArea)
        Class.forName("com.nd.uc.account.UcAccountSdk", true, StandInServer.class.getClassLoader())
                .getMethod("setServerUrl", String.class).invoke(null, baseUrl);
        // the live SDK's REST hosts (LiveSdkArea)
        Class.forName("com.nd.smartcan.live.SmartLiveEnvironment", true, StandInServer.class.getClassLoader())
                .getMethod("setServerUrl", String.class).invoke(null, baseUrl);
        // the IM chat room server (ChatRoomArea)
        Class.forName("com.nd.android.im.chatroom_sdk.config.ChatRoomConfig", true, StandInServer.class.getClassLoader())
                .getMethod("setChatRoomUrl", String.class).invoke(null, baseUrl + "chatroom");
    }

    private static void setOnObject(String className, String setter, String value) throws Exception {
        Class<?> type = Class.forName(className, true, StandInServer.class.getClassLoader());
        type.getMethod(setter, String.class).invoke(type.getField("INSTANCE").get(null), value);
    }

    /** Registers a GET route; a path ending in "/*" takes everything below it (Call.rest). */
    public void get(String path, Handler handler) {
        routes.put("GET " + path, handler);
    }

    public void post(String path, Handler handler) {
        routes.put("POST " + path, handler);
    }

    /** Registers a route of another method (PUT, PATCH, DELETE); a path ending in "/*" as for get. */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    private Handler find(String method, String path, String[] rest) {
        Handler handler = routes.get(method + " " + path);
        if (handler != null) return handler;
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String key = route.getKey();
            if (!key.startsWith(method + " ") || !key.endsWith("/*")) continue;
            String prefix = key.substring(method.length() + 1, key.length() - 1);
            if (path.startsWith(prefix)) {
                rest[0] = path.substring(prefix.length());
                return route.getValue();
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object reply;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String[] rest = {""};
            Handler handler = find(method, path, rest);
            if (handler == null) {
                System.err.println("stand-in server: no route for " + method + " " + path);
                send(exchange, 404, "application/json; charset=utf-8",
                        bytes(JSON.toJSONString(Reply.fail(404, "no route: " + method + " " + path))));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] raw = readAll(exchange.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Map<String, byte[]> files = new LinkedHashMap<>();
            if (contentType.startsWith("multipart/form-data") && contentType.contains("boundary=")) {
                parseMultipart(raw, contentType.substring(contentType.indexOf("boundary=") + 9), params, files);
            }
            if (contentType.startsWith("application/json") && !body.trim().isEmpty()) {
                for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet()) {
                    params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                }
            } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            Call call = new Call(method, path, rest[0], params, exchange.getRequestHeaders(), store, files);
            synchronized (store) {
                reply = handler.handle(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, "服务器错误：" + e);
        }
        if (reply instanceof Status) {
            send(exchange, ((Status) reply).code, "application/json; charset=utf-8",
                    bytes(JSON.toJSONString(((Status) reply).body)));
        } else if (reply instanceof Raw) {
            send(exchange, 200, ((Raw) reply).type, ((Raw) reply).body);
        } else {
            send(exchange, 200, "application/json; charset=utf-8", bytes(JSON.toJSONString(reply)));
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** The parts of a multipart form: text fields into params, file parts (with a filename) into files. */
    private static void parseMultipart(byte[] raw, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) files.put(name.group(1), bytes);
            else params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts a server from the command line and prints its base URL, until killed. */
    public static void main(String[] args) throws Exception {
        System.out.println(new StandInServer().start());
    }
}
