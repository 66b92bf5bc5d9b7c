/*
 * Wraps an OkHttp response body so that reading it reports the running byte count to a listener.
 * Type and length are taken from the wrapped body.
 */
package vi.rxnetro.api.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reads the body unchanged and reports the bytes read so far to the listener, if any.
 */
public final class ProgressResponseBody extends ResponseBody {
    private final ResponseBody body;
    private final ProgressListener listener;
    /**
     * Created on the first source() call and then reused, so repeated calls share one buffer and
     * one count.
     */
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Without a listener the wrapped body's own source is returned and nothing is counted.
        if (listener == null) {
            return body.source();
        }
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count = super.read(sink, byteCount);
                    // -1 marks the end of the stream, so it is not added to the count and is not
                    // reported.
                    if (count != -1) {
                        read += count;
                        // The total is asked anew on each read and is -1 when the body's length is
                        // unknown. A 10-byte body read in one go reports (10, 10).
                        listener.onProgress(read, contentLength());
                    }
                    return count;
                }
            });
        }
        return source;
    }
}
