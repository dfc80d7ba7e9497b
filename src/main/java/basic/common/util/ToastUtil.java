/*
 * Shows short messages through one shared Toast, created lazily on the application context. Later
 * calls change its text and duration and show it again, so messages replace each other instead of
 * queueing.
 */
package basic.common.util;

import android.widget.Toast;

import basic.common.widget.application.LXApplication;

public class ToastUtil {
    private static Toast toast;

    public static void show(String warnStr) {
        show(warnStr, Toast.LENGTH_SHORT);
    }

    public static void show(String warnStr, int time) {
        if (StrUtil.isNotEmpty(warnStr)) {
            if (toast == null) {
                toast = Toast.makeText(LXApplication.getInstance(), warnStr, time);
            }
            toast.setText(warnStr);
            toast.setDuration(time);
            toast.show();
        }
    }
}
