/*
 * Turns a raw response string into either onSucceed with a parsed JSONObject or the onError
 * family, depending on whether "code" equals the success code. Subclasses must implement the
 * two-argument onError and onSucceed. The three- and four-argument overloads are no-op hooks, and
 * each failure calls every overload once, in increasing argument count.
 */
package basic.common.http;

import android.text.TextUtils;

import basic.common.config.ServerCodeConfig;
import basic.common.log.LoggerUtil;
import basic.common.login.LoginHandler;
import basic.common.util.JsonUtil;
import basic.common.util.ServerCodeUtil;
import basic.common.widget.application.LXApplication;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public abstract class FunHttpResponseListener implements IHttpResponseListener {

    public Object value;

    @Override
    public void onComplete(Object tag, String json) {
        int code;
        JSONObject data = null;
        try {
            // If opt throws or returns null, the unboxing fails and the outer catch reports the
            // failure with code 0.
            code = JsonUtil.opt(json, "code", Integer.class);
            boolean succeed = code == ServerCodeConfig.SUCCESS_CODE_200;
            if (!succeed) {
                String errStr = ServerCodeUtil.getInstance().getErrorHite(code);

                if(TextUtils.isEmpty(errStr)){
                    onError(tag, "");
                }else {
                    onError(tag, errStr);
                }

                if (code == 8230 || code == 8231 || code == 8232) {
                    LoginHandler.tokenFailure(LXApplication.getInstance(),EventBus.getDefault());
                }

                // These overloads get errStr unchanged, unlike the two-argument call above.
                onError(tag, errStr, json);
                onError(tag, errStr, json,code);
                return;
            }
            // If parsing fails, data stays null, so the log line below throws and the outer catch
            // takes the error path; onSucceed therefore only sees non-null data.
            try {
                data = new JSONObject(json);
            } catch (Exception e) {}
            LoggerUtil.d(OkHttpUtil.TAG, "data="+data.toString());
        } catch (Exception e) {
            e.printStackTrace();
            onError(tag, "");
            onError(tag, "", "");
            onError(tag, "", "", 0);
            return;
        }

        onSucceed(tag, data);
    }

    @Override
    public void onError(Object tag, HTTPException exception) {
        onError(tag, "");
        onError(tag, "", "");
        onError(tag, "", "",0);
    }

    public abstract void onError(Object tag, String errormsg);

    public void onError(Object tag, String errormsg, String data) {
    }

    public void onError(Object tag, String errormsg, String data, int code) {
    }

    public abstract void onSucceed(Object tag, JSONObject data);
}
