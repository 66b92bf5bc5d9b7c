/*
 * Sends real OkHttp calls through a ProgressInterceptor to a MockWebServer. A request carries the
 * upload or download progress header with a listener id from the pool. The tests check that the
 * interceptor strips the header before sending and reports the byte counts to that listener.
 */
package vi.rxnetro.api.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import vi.rxnetro.api.progress.annotation.DownloadProgress;
import vi.rxnetro.api.progress.annotation.UploadProgress;

public class ProgressInterceptorTest {
    private final MockWebServer server = new MockWebServer();
    private final ProgressListenerPool pool = new ProgressListenerPool();
    /**
     * The interceptor is added as an application interceptor and shares the test's pool.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ProgressInterceptor(pool)).build();
    private final List<long[]> reports = new ArrayList<>();
    /**
     * The id that pool.add returns is what a request carries in the header. The listener records
     * each (bytes so far, total) report.
     */
    private final String id = pool.add((progress, total) -> reports.add(new long[]{progress, total}));

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void uploadProgressGoesToTheListenerAndTheHeaderIsStripped() throws Exception {
        server.enqueue(new MockResponse());
        // 20000 ASCII characters, so the body is 20000 bytes.
        String body = new String(new char[20000]).replace('\0', 'x');
        client.newCall(new Request.Builder().url(server.url("/upload")).header(UploadProgress.HEADER, id)
                .post(RequestBody.create(MediaType.parse("text/plain"), body)).build()).execute().close();

        RecordedRequest recorded = server.takeRequest();
        // The server never sees the progress header.
        assertNull(recorded.getHeader(UploadProgress.HEADER));
        assertEquals(20000, recorded.getBodySize());
        // The last report reaches the full size, and the first report already carries the known
        // total.
        assertEquals(20000, reports.get(reports.size() - 1)[0]);
        assertEquals(20000, reports.get(0)[1]);
        // After the upload, the listener is no longer in the pool under its id.
        assertNull(pool.getListener(id));
    }

    @Test
    public void downloadProgressGoesToTheListenerAndTheHeaderIsStripped() throws Exception {
        server.enqueue(new MockResponse().setBody("0123456789"));
        // string() reads the whole body, so every byte passes the counting source.
        String read = client.newCall(new Request.Builder().url(server.url("/download"))
                .header(DownloadProgress.HEADER, id).build()).execute().body().string();

        assertEquals("0123456789", read);
        // The download header is stripped the same way as the upload header.
        assertNull(server.takeRequest().getHeader(DownloadProgress.HEADER));
        assertEquals(10, reports.get(reports.size() - 1)[0]);
        // The 10-byte body ends with a report of 10, and the total comes from the response's
        // content length.
        assertEquals(10, reports.get(0)[1]);
    }
}
