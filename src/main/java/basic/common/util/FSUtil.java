/*
 * Sends broadcasts through the given Context after adding a packageName extra to each intent; bad
 * arguments are logged and ignored, and send errors are printed rather than thrown.
 */
package basic.common.util;

import android.content.Context;
import android.content.Intent;

import basic.common.log.LoggerUtil;

public class FSUtil {

    /**
     * 发送广播的封装，附带包名
     * 
     * @param context
     * @param intent
     */
    public static void sendLXBroadCast(Context context, Intent intent) {

        // A null context or intent logs an error and sends nothing.
        if (context == null || intent == null) {
            LoggerUtil.e("", "sendLXBroadCast args invalid !!!");
            return;
        }
        try {
            intent.putExtra("packageName", AndroidSysUtil.getPakageName(context));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送多条广播
     * 
     * @param context
     * @param intents
     */
    public static void sendLXBroadCasts(Context context, Intent... intents) {

        // A null or empty array is rejected. Null entries are skipped, and an exception stops the
        // loop, so later intents are not sent.
        if (context == null || intents == null || intents.length <= 0) {
            LoggerUtil.e("", "sendLXBroadCast args invalid !!!");
            return;
        }
        try {

            for (int i = 0; i < intents.length; i++) {
                if (intents[i] != null) {
                    intents[i].putExtra("packageName", AndroidSysUtil.getPakageName(context));
                    context.sendBroadcast(intents[i]);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
