/*
 * Registry that stores progress listeners under random UUID strings and returns that id to the
 * caller. getListener hands back the listener and deletes its entry, so each id resolves only
 * once.
 */
package vi.rxnetro.api.progress;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ProgressListenerPool {

    ConcurrentHashMap<String, ProgressListener> pool = new ConcurrentHashMap<String, ProgressListener>(4);

    public synchronized String add(ProgressListener listener) {
        String id = UUID.randomUUID().toString();
        pool.put(id, listener);
        return id;
    }

    public synchronized ProgressListener getListener(String id) {
        ProgressListener listener = pool.get(id);
        pool.remove(id);
        return listener;
    }
}
