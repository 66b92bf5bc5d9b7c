package vi.rxnetro.api;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

/**
 * Unchecked wrapper for a failed call. Only the HTTP kind carries url, response and retrofit; the
 * other kinds keep just the cause.
 */
public class RetrofitException extends RuntimeException {

    /**
     * Identifies the event kind which triggered a {@link RetrofitException}.
     */
    public enum Kind {

        /**
         * An {@link java.io.IOException} occurred while communicating to the server.
         */
        NETWORK,

        /**
         * A non-200 HTTP status code was received from the server.
         */
        HTTP,

        /**
         * An internal error occurred while attempting to execute a request.
         */
        UNEXPECTED
    }

    /**
     * Negative codes can never match a real HTTP status. RxNetroSubscriber pairs them with the
     * RxNetroConstants messages.
     */
    public static final int ERROR_CODE_UNKNOWN = -500;
    public static final int ERROR_CODE_NETWORK = -503;
    private final String url;

    private final Response response;

    private final Kind kind;

    private final Retrofit retrofit;

    /**
     * The message is the status code plus the reason, e.g. "404 Not Found".
     */
    public static RetrofitException httpError(String url, Response response, Retrofit retrofit) {
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, Kind.HTTP, null, retrofit);
    }

    /**
     * url, response and retrofit are null here, so getErrorBodyAs returns null for this kind.
     */
    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.NETWORK, exception, null);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception, null);
    }

    RetrofitException(String message, String url, Response response, Kind kind, Throwable exception, Retrofit retrofit) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    /**
     *
     * @return Request URL
     */
    public String getUrl() {
        return url;
    }

    /**
     *
     * @return Response object
     */
    public Response getResponse() {
        return response;
    }

    /**
     *
     * @return kind of exception
     */
    public Kind getKind() {
        return kind;
    }

    /**
     *
     * @return retrofit object
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Converts the error body into a {@code <T>} instance using the provided responseType to
     * serve as a nicety if you expect the error response body to be a {@code <T>}.
     * @param responseType Object to convert error body
     * @param <T> The object type
     * @return converted error object
     * @throws IOException Unexpected Exception
     */
    public <T> T getErrorBodyAs(Class<T> responseType) throws IOException {
        // Returns null for the NETWORK and UNEXPECTED kinds, or when there is no error body.
        if (response != null && response.errorBody() != null) {
            // OkHttp bodies are one-shot, so this consumes the error body. A second call cannot
            // re-read it.
            String errorDetail = response.errorBody().string();
            Timber.e(errorDetail);
            // Gson may throw a parse exception if the body is not valid JSON for responseType.
            return new Gson().fromJson(errorDetail, responseType);
        }
        return null;
    }
}
