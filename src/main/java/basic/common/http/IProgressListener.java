/*
 * Callback reporting bytes read against total length for a transfer of url.
 */
package basic.common.http;

public interface IProgressListener {

    void update(String url, long bytesRead, long contentLength, boolean done);
}
