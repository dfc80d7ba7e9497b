/*
 * Callback receiving either a raw response string or an HTTPException.
 */
package basic.common.http;

public interface IHttpResponseListener {
    void onComplete(Object tag, String data);

    void onError(Object tag, HTTPException exception);
}
