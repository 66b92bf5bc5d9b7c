/*
 * Runtime-retained annotation whose HEADER names the download-progress request header.
 */
package vi.rxnetro.api.progress.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DownloadProgress {
    String HEADER = "X-DProgress";
}
