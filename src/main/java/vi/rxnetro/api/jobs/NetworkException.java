package vi.rxnetro.api.jobs;

/**
 * Network exception carrying an error code that decides whether or not to retry.
 */
public class NetworkException extends RuntimeException {
    private final int mErrorCode;

    public NetworkException(int errorCode) {
        super();
        this.mErrorCode = errorCode;
    }

    // Client errors (4xx) are not retried
    public boolean shouldRetry() {
        // For example, 404 gives false, while 500 or 0 gives true.
        return mErrorCode < 400 || mErrorCode > 499;
    }
}
