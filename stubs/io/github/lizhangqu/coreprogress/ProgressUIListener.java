// Stand-in for io.github.lizhangqu:coreprogress (not on Maven Central): told, on the main looper, how far an
// upload has got.
package io.github.lizhangqu.coreprogress;

public abstract class ProgressUIListener {

    /** Before the first byte; totalBytes is -1 when the length is unknown. */
    public void onUIProgressStart(long totalBytes) {
    }

    /**
     * numBytes written so far of totalBytes (-1 when unknown); percent is the fraction done, 0 to 1 (-1 when the
     * total is unknown); speed is bytes per second since the start.
     */
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    /** After the last byte. */
    public void onUIProgressFinish() {
    }
}
