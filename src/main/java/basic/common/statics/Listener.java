/*
 * Callback with the same shape: an int state and a message.
 */
package basic.common.statics;

public interface Listener {
    public void onFinish(int state, String msg);
}
