package vi.rxnetro.api.subscribers;

import vi.rxnetro.api.models.ErrorResponse;

/**
 * Generic Callback interface to handle success and failure of request
 */
public interface SubscriberOnNextListener<T> {
    /**
     * On success of request
     */
    void onSuccess(T o);

    /**
     * On failure of request
     */
    void onError(ErrorResponse appError);
}
