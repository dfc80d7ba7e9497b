/*
 * Spinner dialog with a message. Back and outside taps can't close it, so callers must dismiss it.
 */
package basic.common.widget.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 带文字的菊花对话框
 */
public class LXProgressDialog extends ProgressDialog {

    public LXProgressDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }
}
