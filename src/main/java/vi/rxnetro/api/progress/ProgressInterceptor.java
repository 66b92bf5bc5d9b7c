/*
 * OkHttp interceptor that attaches progress listeners to requests tagged with an upload or a
 * download progress header. The header's value is an id issued by ProgressListenerPool. The
 * interceptor strips that header before sending, fetches the listener for the id, and wraps the
 * request body or the response body in a progress-reporting wrapper. Requests with neither header
 * pass through unchanged. The upload header is checked first, so a request carrying both gets only
 * upload tracking.
 */
package vi.rxnetro.api.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import vi.rxnetro.api.progress.annotation.DownloadProgress;
import vi.rxnetro.api.progress.annotation.UploadProgress;

public final class ProgressInterceptor implements Interceptor {
    private final ProgressListenerPool pool;

    public ProgressInterceptor(ProgressListenerPool pool) {
        this.pool = pool;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header(UploadProgress.HEADER) != null) {
            // getListener also deletes the pool entry, so each id serves one request, and an
            // unknown or reused id yields null.
            String id = request.header(UploadProgress.HEADER);
            return chain.proceed(request.newBuilder()
                                        .headers(request.headers().newBuilder()
                                                        .removeAll(UploadProgress.HEADER)
                                                        .build())
                                        .method(request.method(), new ProgressRequestBody(request.body(), pool.getListener(id)))
                                        .build());
        } else if (request.header(DownloadProgress.HEADER) != null) {
            String id = request.header(DownloadProgress.HEADER);
            Response response = chain.proceed(request.newBuilder()
                                                      .headers(request.headers().newBuilder()
                                                                      .removeAll(DownloadProgress.HEADER)
                                                                      .build())
                                                      .build());
            return response.newBuilder()
                           .body(new ProgressResponseBody(response.body(), pool.getListener(id)))
                           .build();
        } else {
            return chain.proceed(request);
        }
    }
}
