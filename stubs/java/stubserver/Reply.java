package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * One HTTP answer of the stand-in server. Handlers build it with the envelope helpers below
 * (the app's safe envelope: status, status_code and message always present) or, for the few
 * answers that are not JSON, with the constructor.
 */
public final class Reply {

    public static final String JSON = "application/json; charset=utf-8";

    final int httpStatus;
    final String contentType;
    final String body;
    /** What is sent: the UTF-8 bytes of body, or the bytes of a binary answer (body null). */
    final byte[] bytes;

    public Reply(int httpStatus, String contentType, String body) {
        this.httpStatus = httpStatus;
        this.contentType = contentType;
        this.body = body;
        this.bytes = body.getBytes(StandardCharsets.UTF_8);
    }

    /** A binary answer, such as a picture. */
    public Reply(int httpStatus, String contentType, byte[] bytes) {
        this.httpStatus = httpStatus;
        this.contentType = contentType;
        this.body = null;
        this.bytes = bytes;
    }

    /**
     * {"status":"success","status_code":200,"message":…,"is_token_valid":true,"data":…}; data is left
     * out when null. Handlers may add keys to the returned object before passing it to json().
     */
    public static JsonObject success(String message, JsonElement data) {
        JsonObject object = new JsonObject();
        object.addProperty("status", "success");
        object.addProperty("status_code", 200);
        object.addProperty("message", message);
        object.addProperty("is_token_valid", true);
        if (data != null) {
            object.add("data", data);
        }
        return object;
    }

    /**
     * {"status":"failed","status_code":statusCode,"message":…}, sent with HTTP 200 so the app reads it.
     */
    public static JsonObject failure(int statusCode, String message) {
        JsonObject object = new JsonObject();
        object.addProperty("status", "failed");
        object.addProperty("status_code", statusCode);
        object.addProperty("message", message);
        return object;
    }

    public static Reply ok(String message, JsonElement data) {
        return json(success(message, data));
    }

    public static Reply failed(String message) {
        return json(failure(400, message));
    }

    public static Reply json(JsonObject object) {
        return new Reply(200, JSON, object.toString());
    }
}
