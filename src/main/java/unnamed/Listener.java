package unnamed;

/** Receives a request's parsed result on the main thread. */
public interface Listener {
    void onResponse(Object response);
}
