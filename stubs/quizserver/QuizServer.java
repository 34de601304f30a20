// Stand-in for the quiz server, which cannot be had here: the three calls QuizRepository makes,
// answered on 127.0.0.1 from a questions file (stubs/questions.json) and an optional update file.
package quizserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuizServer {
    private final HttpServer server;
    private final JSONArray questions;
    private final String update;
    private final List<JSONObject> attempts = new ArrayList<>();

    /** Listens on 127.0.0.1 at port (0: any free one); update may be null: no notice. */
    public QuizServer(int port, Path questionsFile, Path updateFile) throws IOException, JSONException {
        questions = new JSONArray(Files.readString(questionsFile));
        update = updateFile == null ? "{\"enabled\":false}" : Files.readString(updateFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<JSONObject> attempts() {
        return new ArrayList<>(attempts);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (method.equals("GET") && path.equals("/api/questions")) {
                send(exchange, 200, new JSONObject().put("questions", select(query.get("locale"), query.get("interests"))).toString());
            } else if (method.equals("POST") && path.equals("/api/attempts")) {
                JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONObject attempt = new JSONObject()
                    .put("questionId", body.getString("questionId"))
                    .put("selectedAnswerIndex", body.getInt("selectedAnswerIndex"));
                synchronized (this) {
                    attempts.add(attempt);
                }
                send(exchange, 201, attempt.toString());
            } else if (method.equals("GET") && path.equals("/api/app-update")) {
                send(exchange, 200, update);
            } else {
                send(exchange, 404, "{\"error\":\"not found\"}");
            }
        } catch (JSONException e) {
            send(exchange, 400, "{\"error\":\"bad request\"}");
        }
    }

    private JSONArray select(String locale, String interests) throws JSONException {
        List<String> wanted = interests == null || interests.isEmpty() ? null : Arrays.asList(interests.split(","));
        JSONArray result = new JSONArray();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            boolean localeMatches = question.isNull("localeCode") || question.getString("localeCode").equals(locale);
            if (localeMatches && (wanted == null || wanted.contains(question.optString("interestType")))) {
                result.put(question);
            }
        }
        return result;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            result.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return result;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
