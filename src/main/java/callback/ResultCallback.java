/*
 * Has a single method, so a lambda can be passed as a callback.
 */
package callback;

/**
 * Hands one result, which may be null, to the caller.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
