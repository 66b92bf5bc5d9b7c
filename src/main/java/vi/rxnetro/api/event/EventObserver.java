/*
 * A java.util.Observer that must also register and deregister its notifications.
 */
package vi.rxnetro.api.event;

import java.util.Observer;

public interface EventObserver extends Observer {
    void registerNotifications();
    void deRegisterNotifications();
}
