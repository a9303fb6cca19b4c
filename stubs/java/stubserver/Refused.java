package stubserver;

/**
 * Thrown by a handler (or a helper it calls, such as StubServer.decrypt) to end a request with
 * the failure envelope: HTTP 200, status "failed", the given status_code and message.
 */
public class Refused extends RuntimeException {

    final int statusCode;

    public Refused(String message) {
        this(400, message);
    }

    public Refused(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }
}
