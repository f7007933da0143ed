/*
 * Callback used by HttpPostThread: onSuccess gets the response text, and onFailure gets the error
 * message from the last failed attempt.
 */
package jp.ixdaro.PanicFarm;

public interface RequestCallback {
    public void onSuccess(String response);
    public void onFailure(String errStr);
}
