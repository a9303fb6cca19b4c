package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request as a handler sees it: the method, the path without its leading "/", the query
 * parameters and the JSON body (the app's POSTs carry a JSON object; its GETs carry only a query
 * string, so their body is an empty object).
 */
public final class Request {

    public final String method;
    public final String path;
    public final Map<String, String> query = new HashMap<>();
    public final JsonObject body;
    /** The request headers (names match in any case). */
    public final Headers headers;

    Request(String method, String path, String rawQuery, JsonObject body, Headers headers) {
        this.method = method;
        this.path = path;
        this.body = body;
        this.headers = headers;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * The named body field as a string (numbers as their text), else the query parameter of that
     * name, else null when the request has neither.
     */
    public String str(String name) {
        JsonElement value = body.get(name);
        if (value != null && !value.isJsonNull()) {
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        return query.get(name);
    }
}
