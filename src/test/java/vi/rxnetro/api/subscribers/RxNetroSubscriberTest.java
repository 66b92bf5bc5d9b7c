/*
 * Tests how RxNetroSubscriber.onError sorts a RetrofitException. An HTTP failure with a JSON body
 * becomes an ErrorResponse that reaches both handleAppWideErrors and the listener, while other
 * failures reach only the listener. Each test feeds failures through fail and checks, in call
 * order, the two lists it fills.
 */
package vi.rxnetro.api.subscribers;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Response;
import vi.rxnetro.api.RetrofitException;
import vi.rxnetro.api.RxNetroConstants;
import vi.rxnetro.api.models.ErrorResponse;

public class RxNetroSubscriberTest {
    /**
     * JUnit 4 makes a new instance for each test method, so both lists start empty in every test.
     */
    private final List<ErrorResponse> appWide = new ArrayList<>();
    private final List<ErrorResponse> reported = new ArrayList<>();

    private void fail(RetrofitException error) {
        new RxNetroSubscriber<String>(new SubscriberOnNextListener<String>() {
            @Override
            public void onSuccess(String o) {
            }

            @Override
            public void onError(ErrorResponse appError) {
                reported.add(appError);
            }
        }) {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            protected void handleAppWideErrors(ErrorResponse appError) {
                appWide.add(appError);
            }
        }.onError(error);
    }

    /**
     * The 401 status and JSON media type stay fixed, so only the body text decides how the
     * subscriber parses it.
     */
    private static RetrofitException httpError(String body) {
        return RetrofitException.httpError("http://127.0.0.1/", Response.error(401,
                ResponseBody.create(MediaType.parse("application/json"), body)), null);
    }

    @Test
    public void httpBodiesParseToErrorResponseAndGoAppWideOthersReportTheStatus() {
        fail(httpError("{\"code\":401,\"message\":\"Session expired\"}"));
        assertEquals("Session expired", reported.get(0).getMessage());
        assertEquals(reported, appWide);

        fail(httpError("Unauthorized"));
        // A body that is not JSON falls back to the status code plus the reason phrase that
        // Response.error supplies.
        assertEquals("401 Response.error()", reported.get(1).getMessage());
        assertEquals(1, appWide.size());
    }

    @Test
    public void networkAndUnexpectedFailuresGetTheConstantMessages() {
        fail(RetrofitException.networkError(new IOException("refused")));
        fail(RetrofitException.unexpectedError(new IllegalStateException("bug")));
        assertEquals(RxNetroConstants.ERROR_NETWORK, reported.get(0).getMessage());
        assertEquals(RxNetroConstants.ERROR_UNKNOWN, reported.get(1).getMessage());
        // Network and unexpected failures never reach the app-wide handler.
        assertEquals(0, appWide.size());
    }
}
