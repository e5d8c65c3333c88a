package unnamed;

/** How long a request waits and how often it is tried again after a failed attempt. */
public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** Counts one more attempt, or throws the error when no attempt is left. */
    void retry(VolleyError error) throws VolleyError;
}
