/*
 * Static wrappers around Log and short Toasts.
 */
package basic.common.log;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import basic.common.widget.application.LXApplication;

/**
 * 日志与提示工具
 */
public class LoggerUtil {

    public static void d(String tag, String msg) {
        // Appending to an empty string turns a null msg into the text null instead of passing null
        // to Log.
        Log.d(tag, "" + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void show(String msg) {
        // Uses the application instance so no Activity is needed; if that instance is null, no
        // toast appears.
        show(LXApplication.getInstance(), msg);
    }

    public static void show(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
