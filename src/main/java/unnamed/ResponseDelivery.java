package unnamed;

/** Hands a request's outcome to its listeners. */
public interface ResponseDelivery {
    void postResponse(Request request, Response response);

    /** Delivers the response, then runs the runnable (may be null). */
    void postResponse(Request request, Response response, Runnable runnable);

    void postError(Request request, VolleyError error);
}
