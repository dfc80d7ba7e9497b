/*
 * A system AlertDialog built through the nested Builder. The Builder collects a message and two
 * button labels with their listeners, then assembles the dialog in create(). Each listener is
 * wrapped so it receives the dialog and the clicked Button view rather than an index. AlertDialog
 * closes itself after a button click whether or not a listener runs.
 */
package basic.common.widget.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 提示对话框：一条消息，确定与取消两个按钮，点击后关闭
 */
public class LXDialog extends AlertDialog {

    private LXDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Activity activity;
        private String message;
        private String positiveText;
        private String negativeText;
        private LXDialogInterface positiveListener;
        private LXDialogInterface negativeListener;

        public interface LXDialogInterface {
            void onClick(DialogInterface dialog, View v);
        }

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPositiveButton(String text, LXDialogInterface listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, LXDialogInterface listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LXDialog create() {
            // Because the Activity is the Context, the dialog uses that activity's theme. create()
            // only builds the dialog; callers still have to call show().
            LXDialog dialog = new LXDialog(activity);
            dialog.setMessage(message);
            dialog.setButton(BUTTON_POSITIVE, positiveText, click(positiveListener));
            // A label that was never set stays null, and AlertDialog shows no button for an empty
            // label.
            dialog.setButton(BUTTON_NEGATIVE, negativeText, click(negativeListener));
            return dialog;
        }

        /**
         * A null listener still gives a working button, which just closes the dialog.
         */
        private DialogInterface.OnClickListener click(final LXDialogInterface listener) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        // getButton(which) turns the index (BUTTON_POSITIVE or BUTTON_NEGATIVE)
                        // back into the Button view that was clicked.
                        listener.onClick(dialog, ((AlertDialog) dialog).getButton(which));
                    }
                }
            };
        }
    }
}
