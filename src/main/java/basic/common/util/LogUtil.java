/*
 * Logs at error level. The "" + prefix turns a null message into the text "null".
 */
package basic.common.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }
}
