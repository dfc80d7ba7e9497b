/*
 * Exception carrying an optional HTTP status code alongside the usual message and cause.
 */
package basic.common.http;

public class HTTPException extends Exception {
    private static final long serialVersionUID = 0L;
    /**
     * Stays -1 unless a constructor taking pErrorCode or setStatusCode sets it.
     */
    private int statusCode = -1;

    public HTTPException() {
        super();
    }

    /**
     * Only the status is set; the message and cause stay null.
     */
    public HTTPException(int pErrorCode) {
        statusCode = pErrorCode;
    }

    public HTTPException(Exception ex) {
        super(ex);
    }

    public HTTPException(String msg) {
        super(msg);
    }

    public HTTPException(String msg, int pErrorCode) {
        super(msg);
        statusCode = pErrorCode;
    }

    public HTTPException(String msg, Exception ex) {
        super(msg, ex);
    }

    public HTTPException(String msg, Exception ex, int pErrorCode) {
        super(msg, ex);
        statusCode = pErrorCode;
    }

    public HTTPException(String msg, Throwable t) {
        super(msg, t);
    }

    public HTTPException(Throwable t) {
        super(t);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int pValue) {
        statusCode = pValue;
    }
}
