package unnamed;

/**
 * A failed request: no connection, a timeout, an HTTP status outside 2xx, or a body that does not
 * parse. statusCode is the HTTP status, or 0 when no response came.
 */
public class VolleyError extends Exception {
    public final int statusCode;

    public VolleyError(String message) {
        this(message, 0);
    }

    public VolleyError(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        this.statusCode = 0;
    }
}
