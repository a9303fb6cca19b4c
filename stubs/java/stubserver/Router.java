package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Method + path → handler. Parses the JSON body, runs the handler and writes its Reply. A
 * Refused becomes the failure envelope; an unknown route answers 404 and any other exception
 * 500, both printed on the console so a missing or broken endpoint shows at once.
 */
public final class Router implements HttpHandler {

    public interface Handler {
        Reply handle(Request request);
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Object lock;

    /**
     * Handlers run holding lock (the State), so a test reading the State sees each request whole.
     */
    Router(Object lock) {
        this.lock = lock;
    }

    /**
     * path is the endpoint path as the app appends it to its base URL, e.g. "login-user".
     */
    public void add(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(1);
        Reply reply;
        try {
            Handler handler = routes.get(method + " " + path);
            if (handler == null) {
                reply = new Reply(404, Reply.JSON, Reply.failure(404, "No endpoint " + method + " /" + path).toString());
            } else {
                Request request = new Request(method, path, exchange.getRequestURI().getRawQuery(), readBody(exchange));
                synchronized (lock) {
                    reply = handler.handle(request);
                }
            }
        } catch (Refused e) {
            reply = Reply.json(Reply.failure(e.statusCode, e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, Reply.JSON, Reply.failure(500, "Server error: " + e).toString());
        }
        System.out.println(method + " /" + path + " -> " + reply.httpStatus);
        byte[] bytes = reply.bytes;
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.httpStatus, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (text.isBlank()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // answered below
        }
        throw new Refused("The request body is not a JSON object");
    }
}
