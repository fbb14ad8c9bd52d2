/*
 * Stand-in for the insurer's content server, which can't be had here: serves the sample products and
 * posts of stubs/server/content.json, and the placeholder images of stubs/server/images, on this
 * machine. GET products; posts?type=news|press|notice; posts/<slug> (404 when no post has it);
 * images/<file>. Image paths in the data are answered as full addresses on this server.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ContentServer implements HttpHandler {

    private static final File DIR = new File("stubs/server");

    private final HttpServer server;
    private final String base;

    /** Starts on a free port of the loopback address. */
    public ContentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** The address the app's setting is to point at. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String query = exchange.getRequestURI().getQuery();
        try {
            if (path.startsWith("images/")) {
                File image = new File(DIR, "images/" + new File(path).getName());
                if (image.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                    return;
                }
            } else if (path.equals("products")) {
                sendJson(exchange, withAddresses(data().getJSONArray("products"), "rectangle_image").toString());
                return;
            } else if (path.equals("posts")) {
                String type = query != null && query.startsWith("type=") ? query.substring(5) : null;
                JSONArray found = new JSONArray();
                JSONArray posts = data().getJSONArray("posts");
                for (int i = 0; i < posts.length(); i++) {
                    if (type == null || type.equals(posts.getJSONObject(i).getString("type"))) {
                        found.put(posts.getJSONObject(i));
                    }
                }
                sendJson(exchange, withAddresses(found, "image").toString());
                return;
            } else if (path.startsWith("posts/")) {
                JSONArray posts = withAddresses(data().getJSONArray("posts"), "image");
                for (int i = 0; i < posts.length(); i++) {
                    if (posts.getJSONObject(i).getString("slug").equals(path.substring(6))) {
                        sendJson(exchange, posts.getJSONObject(i).toString());
                        return;
                    }
                }
            }
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject data() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(DIR, "content.json").toPath()), StandardCharsets.UTF_8));
    }

    private JSONArray withAddresses(JSONArray rows, String key) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            rows.getJSONObject(i).put(key, base + rows.getJSONObject(i).getString(key));
        }
        return rows;
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
