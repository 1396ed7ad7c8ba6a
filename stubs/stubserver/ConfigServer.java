// Stands in for the remote config server (https://config.example/v1/config, and the swipe SDK's
// config URL) that ConfigLoader (module call_end) and SwipeManager (module swipe) fetch from.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * GET any path with the query of cover.ConfigUrlBuilder (module, version, ...). The answer is the
 * envelope {status, msg, version, data} encrypted as cover.CipherUtils decrypts it, with the
 * module's key: "success" with the served data, "unchanged" (no data) when the request's version
 * equals the served version, or "failure" when a test asked for it. An unknown module gets 404.
 */
public class ConfigServer {

    public static final String SWIPE = "swipe";
    public static final String CALL_END = "call_end";

    private static final Map<String, String> KEYS = new HashMap<>();

    static {
        KEYS.put(SWIPE, "CONFIG_KEY_PLACEHOLDER");
        KEYS.put(CALL_END, "YOUR_CONFIG_KEY");
    }

    private final HttpServer server;
    private final Map<String, String> versions = new HashMap<>();
    private final Map<String, String> data = new HashMap<>();
    private final Set<String> failing = new HashSet<>();
    private final List<String> requests = new ArrayList<>();

    private ConfigServer(int port) throws IOException {
        setServed(SWIPE, "1", "{\"update_interval\":21600000,\"enable\":true,\"app_top_check_interval\":500}");
        setServed(CALL_END, "1", "{\"function_open\":true,\"time_interval\":30,\"daily_limit\":3,"
                + "\"is_show_inapp_switch\":true,\"is_show_name\":true,\"is_show_close\":true}");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 picks a free port, see getPort). */
    public static ConfigServer start(int port) throws IOException {
        return new ConfigServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The version and the data object (JSON text) served for module from now on. */
    public synchronized void setServed(String module, String version, String dataJson) {
        versions.put(module, version);
        data.put(module, dataJson);
    }

    /** While true, module is answered status "failure". */
    public synchronized void setFailure(String module, boolean failure) {
        if (failure) {
            failing.add(module);
        } else {
            failing.remove(module);
        }
    }

    /** The query strings received so far. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = parseQuery(query);
        String module = params.get("module");
        String envelope;
        synchronized (this) {
            requests.add(query);
            if (module == null || !KEYS.containsKey(module)) {
                envelope = null;
            } else if (failing.contains(module)) {
                envelope = "{\"status\":\"failure\",\"msg\":\"failure\"}";
            } else if (versions.get(module).equals(params.get("version"))) {
                envelope = "{\"status\":\"unchanged\",\"msg\":\"unchanged\",\"version\":\"" + versions.get(module) + "\"}";
            } else {
                envelope = "{\"status\":\"success\",\"msg\":\"ok\",\"version\":\"" + versions.get(module)
                        + "\",\"data\":" + data.get(module) + "}";
            }
        }
        System.out.println("[config-server] " + exchange.getRequestURI() + " -> " + envelope);
        if (envelope == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = encrypt(envelope, KEYS.get(module)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Base64 of a random 16-byte IV + AES/CBC/PKCS5Padding, the key being SHA-256 of the key string. */
    static String encrypt(String json, String key) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + encrypted.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(encrypted, 0, out, 16, encrypted.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** java stubserver.ConfigServer [port]: runs until killed (default port 8765). */
    public static void main(String[] args) throws IOException {
        ConfigServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("[config-server] listening on 127.0.0.1:" + s.getPort());
    }
}
