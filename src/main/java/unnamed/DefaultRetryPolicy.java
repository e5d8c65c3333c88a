/*
 * Retry policy that starts at a 2500 ms timeout and allows one retry; with a multiplier of 1, each
 * retry doubles the timeout.
 */
package unnamed;

public final class DefaultRetryPolicy implements RetryPolicy {
    private int timeout;
    private int retryCount;
    private final int maxRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy() {
        this.timeout = 2500;
        this.maxRetries = 1;
        this.backoffMultiplier = 1.0f;
    }

    @Override
    public final int getCurrentTimeout() {
        return this.timeout;
    }

    @Override
    public final int getCurrentRetryCount() {
        return this.retryCount;
    }

    @Override
    public final void retry(final VolleyError requestError) throws VolleyError {
        ++this.retryCount;
        // The timeout grows before the limit check. On the first retry, 2500 becomes 5000 and the
        // call passes. A second retry makes 10000, but count 2 exceeds 1, so the error is
        // rethrown.
        this.timeout = (int) (this.timeout + this.timeout * this.backoffMultiplier);
        if (!(this.retryCount <= this.maxRetries)) {
            throw requestError;
        }
    }
}
