/*
 * Empty abstract base for implementing IHttpResponseListener with no added behaviour.
 */
package basic.common.http;

public abstract class HttpResponseListener implements IHttpResponseListener {

}
