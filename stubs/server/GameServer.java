package server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Stand-in for the game's server, on loopback only. Each request names its action in the query
 * and sends its fields as a form body. It keeps every request, answers installedV1_6 and appConfig
 * with the app config (its global averages worked out from the scores submitted so far), and the
 * other actions with an empty success. Actions in refused get a 503 instead and are not kept.
 */
public class GameServer {

    public final HttpServer http;
    /** The config sent to the app; averageLevel and averageScore are added from the scores. */
    public JSONObject config = new JSONObject();
    public final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
    /** Actions answered with 503, as a server that is down for them. */
    public final Set<String> refused = new HashSet<String>();

    /** Listens on 127.0.0.1 at port, or at a free port for 0. */
    public GameServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            Map<String, String> request = form(exchange.getRequestURI().getRawQuery());
            request.putAll(form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            String answer = "";
            int status = 200;
            synchronized (this) {
                String action = request.get("action");
                if (refused.contains(action)) {
                    status = 503;
                } else {
                    requests.add(request);
                }
                if (status == 200 && ("installedV1_6".equals(action) || "appConfig".equals(action))) {
                    answer = appConfig().toString();
                }
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
    }

    /** The server's address, for AppUtils.serverUrl. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/memory";
    }

    public void stop() {
        http.stop(0);
    }

    /** The requests received with this action, oldest first. */
    public synchronized List<Map<String, String>> received(String action) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> request : requests) {
            if (action.equals(request.get("action"))) {
                found.add(request);
            }
        }
        return found;
    }

    JSONObject appConfig() {
        try {
            JSONObject answer = new JSONObject(config.toString());
            List<Map<String, String>> scores = received("submitScore");
            if (!scores.isEmpty()) {
                double levels = 0, points = 0;
                for (Map<String, String> score : scores) {
                    levels += Double.parseDouble(score.get("level"));
                    points += Double.parseDouble(score.get("score"));
                }
                answer.put("averageLevel", String.valueOf(levels / scores.size()));
                answer.put("averageScore", String.valueOf(points / scores.size()));
            }
            return answer;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<String, String>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
