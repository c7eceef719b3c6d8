package app.http.core.base;

public interface RetryPolicy {
    /** Timeout of one attempt, in ms. */
    int getTimeout();

    /** Called after a failed attempt; throws when no retry is left. */
    void onRetry(RequestException error) throws RequestException;
}
