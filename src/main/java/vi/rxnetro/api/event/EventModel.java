/*
 * Plain mutable holder bundling a context, notification name, request and response.
 */
package vi.rxnetro.api.event;

import android.content.Context;

public class EventModel {
    public Context context;
    public String notificationName;
    public Object request;
    public Object response;
}
