// Working replacement of the app's reader server, for tests and the start command: the HTTP(S) front, funid registry and test lookups.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for every host the app calls (see stubs/hosts): HTTPS on 127.0.0.1:19062 and, for the
 * update check, on 127.0.0.1:443. POSTs are routed by their funid parameter, a few fixed
 * paths (the update host's) by path, and GETs under /data/ are files from stubs/server/data.
 *
 * <p>To serve a new funid, add a handler class for its area (or a method to an existing one)
 * and register it in the constructor.
 */
public class ReaderServer {

    public static final int PORT = 19062;
    public static final int HTTPS_PORT = 443;
    static final String HOST = "127.0.0.1";
    static final char[] STORE_PASSWORD = "changeit".toCharArray();
    static final String JSON = "application/json;charset=utf-8";

    private static ReaderServer running;

    private final File dir;
    private final Map<String, Handler> funids = new HashMap<>();
    private final Map<String, Handler> paths = new HashMap<>();
    private Store store;

    ReaderServer(File dir) {
        this.dir = dir;
        SettingHandlers.register(funids);
        LoginHandlers.register(funids);
        ShelfHandlers.register(funids);
        SignHandlers.register(funids);
        UserHandlers.register(funids);
        PayHandlers.register(funids);
        BrowseHandlers.register(funids);
        AccountHandlers.register(funids);
        UserCentreHandlers.register(funids);
        DetailHandlers.register(funids);
        SettingScreenHandlers.register(funids);
        ReaderHandlers.register(funids);
        UpdateHandlers.register(paths);
        store = Store.load(dataDir());
    }

    /** Starts the server once per JVM and returns the running instance. */
    public static synchronized ReaderServer start() {
        if (running == null) {
            ReaderServer server = new ReaderServer(serverDir());
            try {
                server.listen();
            } catch (IOException e) {
                throw new UncheckedIOException("reader server cannot listen on " + PORT, e);
            }
            running = server;
        }
        return running;
    }

    public static void main(String[] args) {
        start();
        log("reader server replacement listening on " + PORT);
    }

    /** Puts the state back to what the data files say: sessions, orders and changes are dropped. */
    public synchronized void reset() {
        store = Store.load(dataDir());
        log("state reset from " + dataDir());
    }

    // Lookups for tests.

    /** The base URL the app uses, ending with "/". */
    public synchronized String baseUrl() {
        return store.catalog.settings.base_url + "/";
    }

    /** The current session_id of a user, or null when not logged in. */
    public synchronized String sessionOf(String userName) {
        Store.Account user = store.account(userName);
        return user == null ? null : store.sessionOf(user);
    }

    /** The SMS code last sent to a phone and not yet used, or null (the log shows it too). */
    public synchronized String smsCodeOf(String phone) {
        return store.smsCodes.get(phone);
    }

    /** A user's coin balance, or -1 for an unknown user. */
    public synchronized int coinsOf(String userName) {
        Store.Account user = store.account(userName);
        return user == null ? -1 : user.coin;
    }

    /** The book ids on a user's shelf. */
    public synchronized List<String> shelfOf(String userName) {
        List<String> ids = new ArrayList<>();
        Store.Account user = store.account(userName);
        if (user != null) {
            for (Store.ShelfEntry entry : user.shelf) {
                ids.add(entry.book_id);
            }
        }
        return ids;
    }

    /** An order as JSON (orderid, user_id, amount, paytype, coin, vip_days, channel, state, created), or null. */
    public synchronized JsonObject order(String orderId) {
        Store.Order order = store.orders.get(orderId);
        return order == null ? null : Reply.GSON.toJsonTree(order).getAsJsonObject();
    }

    /** The orders of a user as JSON, oldest first. */
    public synchronized List<JsonObject> ordersOf(String userName) {
        List<JsonObject> found = new ArrayList<>();
        Store.Account user = store.account(userName);
        for (Store.Order order : store.orders.values()) {
            if (user != null && order.user_id == user.suserid) {
                found.add(Reply.GSON.toJsonTree(order).getAsJsonObject());
            }
        }
        return found;
    }

    /** From now on the update check offers nothing newer. */
    public synchronized void withdrawUpdates() {
        store.catalog.packages.clear();
    }

    /** From now on every client below the newest package must update. */
    public synchronized void forceUpdates() {
        for (Catalog.UpdatePackage p : store.catalog.packages) {
            p.minVersionId = p.versionId;
        }
    }

    /** From now on the update check answers with a server error (HTTP 500). */
    public synchronized void failUpdateChecks() {
        store.updateCheckDown = true;
    }

    /** The feedback kept so far, each as "content|contact". */
    public synchronized List<String> feedbacks() {
        List<String> found = new ArrayList<>();
        for (Store.Feedback feedback : store.feedbacks) {
            found.add(feedback.content + "|" + feedback.contact);
        }
        return found;
    }

    // Serving.

    private HttpsServer http;
    private HttpsServer https;

    /** Takes the server off the network, as a phone without connection sees it. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            if (running.https != null) {
                running.https.stop(0);
            }
            running = null;
        }
    }

    private void listen() throws IOException {
        SSLContext tls = tls();
        http = HttpsServer.create(new InetSocketAddress(HOST, PORT), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls));
        http.createContext("/", this::exchange);
        http.start();
        listenHttps(tls);
    }

    /** One key for every host name in stubs/hosts, trusted through the JVM's trust store setting. */
    private SSLContext tls() throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(dir, "update-keystore.p12"))) {
                keys.load(in, STORE_PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, STORE_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The update host; without the right to bind 443 the server goes on without it. */
    private void listenHttps(SSLContext tls) {
        try {
            https = HttpsServer.create(new InetSocketAddress(HOST, HTTPS_PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", this::exchange);
            https.start();
            log("update host listening on https port " + HTTPS_PORT);
        } catch (IOException e) {
            log("no HTTPS on port " + HTTPS_PORT + " (" + e + "), going on without the update host");
        }
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            Request request = read(exchange);
            if ("GET".equals(request.method) && request.path.startsWith("/data/")) {
                log(request.method + " " + request.host + request.path);
                String relative = request.path.substring("/data/".length());
                byte[] configuration = configuration(relative);
                if (configuration != null) {
                    send(exchange, 200, contentType(relative), configuration);
                } else {
                    serveFile(exchange, relative);
                }
                return;
            }
            if ("GET".equals(request.method) && request.path.startsWith(ReaderHandlers.ZIP_PATH)) {
                log(request.method + " " + request.host + request.path);
                byte[] zip = bookZip(request.path.substring(ReaderHandlers.ZIP_PATH.length()));
                send(exchange, zip == null ? 404 : 200, "application/zip", zip == null ? new byte[0] : zip);
                return;
            }
            log(request.method + " " + request.host + request.path + " funid=" + request.param("funid")
                    + " " + request.params);
            JsonObject reply = answer(request);
            log("  -> status " + reply.get("status") + (reply.has("msg") ? " " + reply.get("msg") : ""));
            send(exchange, 200, JSON, Reply.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject reply = Reply.fail(Reply.FAILED, "服务器内部错误");
            send(exchange, 500, JSON, Reply.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** One request at a time, so handlers need no locking. */
    private synchronized JsonObject answer(Request request) {
        String funid = request.param("funid");
        Handler handler = paths.get(request.path);
        if (handler == null && funid != null) {
            handler = funids.get(funid);
        }
        if (handler == null) {
            return funid == null
                    ? Reply.fail(Reply.FAILED, "缺少参数 funid")
                    : Reply.fail(Reply.FAILED, "暂不支持该功能（funid=" + funid + "）");
        }
        try {
            return handler.handle(request, store);
        } catch (Failure failure) {
            return Reply.fail(failure.status, failure.getMessage());
        }
    }

    private synchronized byte[] configuration(String relative) {
        return UpdateHandlers.configuration(store, dataDir(), relative);
    }

    private synchronized byte[] bookZip(String name) {
        return ReaderHandlers.bookZip(name, store);
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.contains("x-www-form-urlencoded")) {
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return new Request(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"),
                exchange.getRequestURI().getPath(), params);
    }

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!name.isEmpty()) {
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void serveFile(HttpExchange exchange, String relative) throws IOException {
        File root = dataDir().getCanonicalFile();
        File file = new File(root, relative).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (name.endsWith(".html")) {
            return "text/html;charset=utf-8";
        } else if (name.endsWith(".xml")) {
            return "application/xml;charset=utf-8";
        } else if (name.endsWith(".json")) {
            return JSON;
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private File dataDir() {
        return new File(dir, "data");
    }

    /** stubs/server, relative to the working directory unless -Dstubserver.dir says otherwise. */
    private static File serverDir() {
        File dir = new File(System.getProperty("stubserver.dir", "stubs/server"));
        if (!new File(dir, "data/settings.json").isFile()) {
            throw new IllegalStateException("reader server data not found under " + dir.getAbsolutePath()
                    + " (run from the project directory or set -Dstubserver.dir)");
        }
        return dir;
    }

    static void log(String text) {
        System.out.println("[reader-server] " + text);
    }
}
