/*
 * Static install hook that takes the Application and performs no work.
 */
package vi.rxnetro;

import android.app.Application;

public class StethoUtils {
    public static void install(Application application) {
    }
}
