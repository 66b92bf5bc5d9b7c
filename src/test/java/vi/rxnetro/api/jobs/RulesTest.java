/*
 * Pins the retry rule of NetworkException at its boundaries, 399, 400, 499 and 500: statuses 400
 * to 499 are not retried, and those on either side are. Also checks that APIResponseFunc returns
 * the response's data field.
 */
package vi.rxnetro.api.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlefen.resbird.api.APIResponseFunc;

import org.junit.Test;
import vi.rxnetro.api.models.APIResponse;

public class RulesTest {

    @Test
    public void clientErrorsAreNotRetried() {
        // 399 is retried and 400 is not. 499 is not retried and 500 is, so the client-error range
        // is 400 to 499.
        assertTrue(new NetworkException(399).shouldRetry());
        assertFalse(new NetworkException(400).shouldRetry());
        assertFalse(new NetworkException(499).shouldRetry());
        assertTrue(new NetworkException(500).shouldRetry());
    }

    @Test
    public void apiResponseFuncUnwrapsTheData() throws Exception {
        APIResponse<String> response = new APIResponse<>();
        response.data = "booking";
        assertEquals("booking", new APIResponseFunc<String>().apply(response));
    }
}
