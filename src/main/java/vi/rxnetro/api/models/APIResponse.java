/*
 * Generic wrapper whose single public field holds a response's data payload.
 */
package vi.rxnetro.api.models;

public class APIResponse<T> {

    public T data;
}
