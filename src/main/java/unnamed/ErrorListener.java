package unnamed;

/** Receives a request's failure on the main thread. */
public interface ErrorListener {
    void onErrorResponse(VolleyError error);
}
