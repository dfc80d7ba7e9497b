/*
 * Callback through which AdManager reports AdConstant result codes with a message.
 */
package basic.common.statics;

public interface CustomAdListener {
    public void onFinish(int state, String msg);
}
