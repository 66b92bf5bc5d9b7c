/*
 * Callback reporting progress so far against a total amount.
 */
package vi.rxnetro.api.progress;

public interface ProgressListener {
    void onProgress(long progress, long total);
}
