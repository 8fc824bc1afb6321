/*
 * Reports an authentication step's result: data on success, a message on error.
 */
package app.net;

public interface AuthCallback {
    void onSuccess(Object data);
    void onError(String errorMessage);
}
