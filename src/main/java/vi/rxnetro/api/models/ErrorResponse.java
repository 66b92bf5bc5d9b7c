package vi.rxnetro.api.models;

/**
 * What a failed call reports: an HTTP error body read by Gson, or one of RxNetroSubscriber's own.
 */
public class ErrorResponse {
    private int code;
    private String message;

    public ErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
