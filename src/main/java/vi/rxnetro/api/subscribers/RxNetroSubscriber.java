/*
 * SingleObserver base that forwards success values to a SubscriberOnNextListener and turns
 * failures into an ErrorResponse before forwarding them. onError branches on the RetrofitException
 * kind. For HTTP errors it parses the error body as ErrorResponse and, when one parses, passes it
 * to the subclass's handleAppWideErrors. Network and other failures get fixed code-and-message
 * responses from overridable factory methods.
 */
package vi.rxnetro.api.subscribers;

import android.content.Context;

import io.reactivex.SingleObserver;

import timber.log.Timber;

import vi.rxnetro.api.RetrofitException;
import vi.rxnetro.api.RxNetroConstants;
import vi.rxnetro.api.models.ErrorResponse;

public abstract class RxNetroSubscriber<T> implements SingleObserver<T> {

    private static final String NO_INTERNET = "";
    private static final String CONNECT_ERROR = "";
    private static final String UNEXPECTED_ERROR = "";
    private Context context = null;
    private SubscriberOnNextListener<T> mSubscriberOnNextListener;

    public RxNetroSubscriber(Context context, SubscriberOnNextListener<T> mSubscriberOnNextListener) {
        this.context = context;
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
    }

    public RxNetroSubscriber(SubscriberOnNextListener<T> mSubscriberOnNextListener) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
    }

    @Override
    public void onError(Throwable e) {
        ErrorResponse response = null;
        // Precondition: e must be a RetrofitException; any other Throwable makes this cast throw
        // ClassCastException.
        RetrofitException error = (RetrofitException) e;
        try {
            if (error.getKind() == RetrofitException.Kind.HTTP) {
                // An IOException or a JSON parse failure lands in the catch below, leaving
                // response null.
                response = error.getErrorBodyAs(ErrorResponse.class);
                if (response != null) {
                    handleAppWideErrors(response);
                }
            } else if (error.getKind() == RetrofitException.Kind.NETWORK) {
                response = getNetworkError();
            } else {
                response = getUnknownError();
            }
        } catch (Exception exe) {
            exe.printStackTrace();
            Timber.e(exe.getMessage());
        }
        // An HTTP error body that is empty or no ErrorResponse still reports the status.
        if (response == null && error.getKind() == RetrofitException.Kind.HTTP) {
            // For example, status 404 with message Not Found gives code 404 and the text 404 Not
            // Found.
            response = new ErrorResponse(error.getResponse().code(), error.getMessage());
        }

        if (mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener.onError(response);
        }
    }

    /**
     * Called only for HTTP errors whose body parsed into a non-null ErrorResponse, before the
     * listener sees it.
     */
    protected abstract void handleAppWideErrors(ErrorResponse appError);

    protected ErrorResponse getNetworkError() {
        return new ErrorResponse(RetrofitException.ERROR_CODE_NETWORK, RxNetroConstants.ERROR_NETWORK);
    }

    protected ErrorResponse getUnknownError() {
        return new ErrorResponse(RetrofitException.ERROR_CODE_UNKNOWN, RxNetroConstants.ERROR_UNKNOWN);
    }

    @Override
    public void onSuccess(T t) {
        if (mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener.onSuccess(t);
        }
    }
}
