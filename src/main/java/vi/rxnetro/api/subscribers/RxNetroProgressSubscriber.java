/*
 * Extends the base subscriber with hooks meant to show a progress dialog on subscription and to
 * dismiss it after success or error. Both hooks have empty bodies.
 */
package vi.rxnetro.api.subscribers;

import android.content.Context;

import io.reactivex.disposables.Disposable;

public abstract class RxNetroProgressSubscriber<T> extends RxNetroSubscriber<T> {

    private SubscriberOnNextListener mSubscriberOnNextListener;

    public RxNetroProgressSubscriber(SubscriberOnNextListener mSubscriberOnNextListener, Context context, String msg) {
        super(context, mSubscriberOnNextListener);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        dismissProgressDialog();
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Supplies SingleObserver's onSubscribe, which RxNetroSubscriber leaves to subclasses; the
        // Disposable is not kept.
        showProgressDialog();
    }

    @Override
    public void onSuccess(T t) {
        super.onSuccess(t);
        dismissProgressDialog();
    }

    private void showProgressDialog() {
    }

    private void dismissProgressDialog() {
    }
}
