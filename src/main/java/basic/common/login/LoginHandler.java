/*
 * Single static entry point for an expired token.
 */
package basic.common.login;

import android.content.Context;
import android.content.Intent;

import basic.common.http.AbsHttp;
import basic.common.log.LoggerUtil;
import basic.common.widget.application.LXApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录状态处理
 */
public class LoginHandler {

    /**
     * token失效：清除本地账号，并通知界面
     */
    public static void tokenFailure(Context context, EventBus eventBus) {
        // Logs, clears the stored account through the application object, then posts an Intent
        // carrying AbsHttp.TOKEN_TIMEOUT_INTENT on the given bus for subscribers; the application
        // context must be an LXApplication or the cast throws.
        LoggerUtil.e("LoginHandler", "token failure");
        ((LXApplication) context.getApplicationContext()).clearAccountInfo();
        eventBus.post(new Intent(AbsHttp.TOKEN_TIMEOUT_INTENT));
    }
}
