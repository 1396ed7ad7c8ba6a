// Stands in for the feedback server (http://api.example/apps/feedback/add) that
// cover.FeedbackService.DefaultSender posts to.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POST any path with the feedback as JSON with the keys version_code, package_name,
 * version_name, os, os_version, model, language, contact, content, extra. Answers HTTP 200 with
 * {"code":0} and keeps and prints the fields when content is present, {"code":1} when content is
 * missing or empty, {"code":2} when the body cannot be read.
 */
public class FeedbackServer {

    private final HttpServer server;
    private final List<Map<String, String>> received = new ArrayList<>();

    private FeedbackServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 picks a free port, see getPort). */
    public static FeedbackServer start(int port) throws IOException {
        return new FeedbackServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The fields of each accepted feedback, oldest first. */
    public synchronized List<Map<String, String>> getReceived() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code;
        try {
            Map<String, String> fields = parseJson(body);
            String content = fields.get("content");
            if (content == null || content.isEmpty()) {
                code = 1;
            } else {
                code = 0;
                synchronized (this) {
                    received.add(fields);
                }
            }
        } catch (RuntimeException e) {
            code = 2;
        }
        System.out.println("[feedback-server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + " " + body + " -> code " + code);
        byte[] answer = ("{\"code\":" + code + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static Map<String, String> parseJson(String body) {
        JsonObject object = JsonParser.parseString(body).getAsJsonObject();
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, JsonElement> field : object.entrySet()) {
            fields.put(field.getKey(), field.getValue().isJsonNull() ? null : field.getValue().getAsString());
        }
        return fields;
    }

    /** java stubserver.FeedbackServer [port]: runs until killed (default port 8766). */
    public static void main(String[] args) throws IOException {
        FeedbackServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8766);
        System.out.println("[feedback-server] listening on 127.0.0.1:" + s.getPort());
    }
}
