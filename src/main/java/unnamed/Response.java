package unnamed;

/** The outcome of one request: a parsed result or an error. */
public final class Response {
    public final Object result;
    public final VolleyError error;

    private Response(Object result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    public static Response success(Object result) {
        return new Response(result, null);
    }

    public static Response error(VolleyError error) {
        return new Response(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
