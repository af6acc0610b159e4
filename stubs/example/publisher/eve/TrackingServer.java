package example.publisher.eve;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Stands in for the publisher's tracking servers (eve.publisher.example), which can't be had: the
 * config service that gives a game's tracking URLs per data center, the global device id service,
 * and the event tracking server that gives the tracking config and takes the event packages.
 * Plain Java on 127.0.0.1 (the JDK's HTTP server); whoever starts it points
 * HestiaConfig.configUrl at url() + "/config/".
 *
 * GET  /config/GAME/datacenters/DC/urls  200 {"etsv2": URL/ets/DC/GAME, "gdid": URL/gdid};
 *      403 for a refused game, 302 to the new place of a moved data center
 * GET  /gdid/assign_global_id/?cid=...   200 the device's id: one per cid and device fields
 * GET  /ets/DC/GAME/config               200 the game's tracking config ("{}" when none is set)
 * POST /ets/DC/GAME                      202 for a package with an "events" array, else 400
 */
public final class TrackingServer {
    private final HttpServer http;
    private final Map<String, String> settings = new HashMap<>();
    private final Set<String> refused = new HashSet<>();
    private final Map<String, String> moved = new HashMap<>();
    private final Map<String, String> deviceIds = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final List<String> packages = new ArrayList<>();
    private final List<Long> packageTimes = new ArrayList<>();

    public TrackingServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                TrackingServer.this.handle(exchange);
            }
        });
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The tracking config the game's clients get (JSON text). */
    public synchronized void setSettings(String game, String json) {
        settings.put(game, json);
    }

    /** The game's config requests get a 403 from now on. */
    public synchronized void refuse(String game) {
        refused.add(game);
    }

    /** Requests for the data center get a 302 to the same request at the other one. */
    public synchronized void move(String dataCenter, String to) {
        moved.put(dataCenter, to);
    }

    /** "METHOD path?query" of every request so far. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The packages taken so far (JSON text), in the order they came. */
    public synchronized List<String> packages() {
        return new ArrayList<>(packages);
    }

    /** When each package came (System.currentTimeMillis()). */
    public synchronized List<Long> packageTimes() {
        return new ArrayList<>(packageTimes);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        String[] part = path.split("/");
        int code = 404;
        String answer = "";
        synchronized (this) {
            requests.add(method + " " + path + (query != null ? "?" + query : ""));
            if (part.length == 6 && part[1].equals("config") && part[3].equals("datacenters") && part[5].equals("urls")) {
                String game = part[2], dc = part[4];
                if (refused.contains(game)) {
                    code = 403;
                    answer = "access refused for " + game;
                } else if (moved.containsKey(dc)) {
                    code = 302;
                    exchange.getResponseHeaders().set("Location", url() + "/config/" + game + "/datacenters/" + moved.get(dc) + "/urls");
                } else {
                    code = 200;
                    answer = "{\"etsv2\":\"" + url() + "/ets/" + dc + "/" + game + "\",\"gdid\":\"" + url() + "/gdid\"}";
                }
            } else if (part.length == 3 && part[1].equals("gdid") && part[2].equals("assign_global_id")) {
                Map<String, String> field = fields(query);
                if (field.get("cid") == null) {
                    code = 400;
                } else {
                    String device = field.get("cid") + "|" + field.get("device_type") + "|" + field.get("device_version") + "|"
                            + field.get("hdidfv") + "|" + field.get("imei") + "|" + field.get("mac") + "|" + field.get("aid") + "|" + field.get("sn");
                    if (!deviceIds.containsKey(device)) {
                        deviceIds.put(device, String.valueOf(100000 + deviceIds.size() + 1));
                    }
                    code = 200;
                    answer = deviceIds.get(device);
                }
            } else if (part.length == 5 && part[1].equals("ets") && part[4].equals("config")) {
                code = 200;
                answer = settings.containsKey(part[3]) ? settings.get(part[3]) : "{}";
            } else if (part.length == 4 && part[1].equals("ets") && method.equals("POST")) {
                try {
                    new JSONObject(body).getJSONArray("events");
                    packages.add(body);
                    packageTimes.add(System.currentTimeMillis());
                    code = 202;
                } catch (Exception e) {
                    code = 400;
                    answer = "not a package: " + e.getMessage();
                }
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> fields(String query) {
        Map<String, String> field = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    field.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return field;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
