/*
 * Declares the request operations a concrete client must implement (post, get, cancel, synchronous
 * and asynchronous uploads, blocking execute) and adds static helpers that need no instance. The
 * string token-timeout helper pulls a numeric code from a JSON object's "code" field or from a
 * bare number. It hands that code to the private long overload, which broadcasts only on the
 * timeout code. The PARAM_ constants are the keys HttpParameters writes into requests.
 */
package basic.common.http;

import android.content.Intent;
import android.support.annotation.NonNull;

import basic.common.log.LoggerUtil;
import basic.common.util.FSUtil;
import basic.common.util.StrUtil;
import basic.common.widget.application.LXApplication;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsHttp {
    public static String TAG = "http";


    public static String ERROR_CODE_INTENT = "com.lianxi.action.error.code";

    public static String TOKEN_TIMEOUT_INTENT = "com.lianxi.action.token.timeout";

    public static long NET_TOKEN_TIMEOUT_ERROR = -2004;

    public static String PARAM_APPTYPE = "channel";
    public static String PARAM_APPKEY = "ak";
    public static String PARAM_CLIENTTYPE = "clientType";
    public static String PARAM_VERSIONNAME = "vn";
    public static String PARAM_VERSIONCODE = "clientVersion";
    public static String PARAM_ISRELEASE = "isRelease";
    public static String PARAM_TOKEN = "token";
    public static String PARAM_ACCOUNTID = "accountId";

    public static String HEADER_KEY_CLIENT_DATA = "http-client-data";

    public AbsHttp() {
    }

    /**
     * Whitespace is trimmed first, so " -2004 " parses as -2004 and triggers the broadcast. Input
     * starting with "[" is ignored, and a JSON object without "code" sends nothing. Any parse
     * failure is swallowed, so this never throws.
     */
    public static final void sendTokenTimeOutBroad(String str) {
        try {
            if (StrUtil.isNotEmpty(str)) {
                str = str.trim();
                if (str.startsWith("{")) {
                    JSONObject json;
                    try {
                        json = new JSONObject(str);
                        if (json.has("code")) {
                            sendTokenTimeOutBroad(json.optLong("code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (!str.startsWith("[")) {
                    try {
                        long value = Long.parseLong(str);
                        sendTokenTimeOutBroad(value);
                    } catch (NumberFormatException e) {
                        // not a numeric code, nothing to report
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any other value sends nothing, including the 0 that optLong yields for a non-numeric "code"
     * field.
     */
    private static final void sendTokenTimeOutBroad(long code) {
        if (code == NET_TOKEN_TIMEOUT_ERROR) {
            FSUtil.sendLXBroadCast(LXApplication.getInstance(), new Intent(TOKEN_TIMEOUT_INTENT));
        }
    }

    /**
     * Broadcasts ERROR_CODE_INTENT with the status stored as an int extra under "code", using the
     * application instance as context.
     */
    public static final void sendIntentErrorCodrBroad(int errorCode) {

        Intent it = new Intent(ERROR_CODE_INTENT);
        it.putExtra("code", errorCode);
        FSUtil.sendLXBroadCast(LXApplication.getInstance(), it);
    }


    /**
     * Logs and returns the locally held empty string; ClientDataValueToUTF8 decodes this result.
     */
    public static final String ClientDataValue() {
        String clientData="";
        LoggerUtil.d(TAG, "dataValue=" + clientData);
        return clientData == null ? "" : clientData;
    }

    /**
     * URL-decodes ClientDataValue as UTF-8. If the charset is rejected, the exception is printed
     * and the initial empty string is returned.
     */
    public static final String ClientDataValueToUTF8() {
        String clientData = "";
        try {
            clientData = URLDecoder.decode(ClientDataValue(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
        return clientData;
    }

    /**
     * Maps an HTTP status to a user-facing hint. 401 and 403 have empty branches, so they keep the
     * initial hint. Any code not listed, such as 200 or 408, returns the empty string.
     */
    public static final String errorCodrToString(int errorCode) {
        String errorHint = "介个~您没权限啊！";
        if (errorCode == 400) {
            errorHint = "擦嘞！出错了！";
        } else if (errorCode == 401) {
        } else if (errorCode == 402) {
            errorHint = "亲，需要付费哦！";
        } else if (errorCode == 403) {
        } else if (errorCode == 404) {
            errorHint = "擦嘞！，页面不见了！";
        } else if (errorCode == 407) {
            errorHint = "亲，需要使用代理认证哦！";
        } else if (errorCode == 415) {
            errorHint = "暂不支持的您的文件格式！";
        } else if (errorCode == 500) {
            errorHint = "哎呀~服务器出错了！";
        } else if (errorCode == 501) {
            errorHint = "暂不支持您使用的工具！";
        } else if (errorCode == 502) {
            errorHint = "哎呀，服务器走神了！";
        } else if (errorCode == 503) {
            errorHint = "服务器繁忙，请稍后再试！";
        } else {
            errorHint = "";
        }
        return errorHint;
    }

    public abstract void doPost(@NonNull String url, @NonNull IHttpParameters params, IHttpResponseListener callBack);


    public abstract void doGet(@NonNull String url, @NonNull IHttpParameters params, IHttpResponseListener callBack);


    /**
     * HttpUtil.cancel(Context) passes the context's class name here, so that string is one form of
     * tag received.
     */
    public abstract void cancel(@NonNull Object tag);


    /**
     * The trailing objs carry extra arguments; HttpUtil passes a ProgressUIListener in this slot.
     */
    public abstract String uploadSync(@NonNull String url, File file, Object... objs) throws IOException;


    public abstract String uploadSync(@NonNull String url, String filePath, Object... objs) throws IOException;


    public abstract void uploadAsync(@NonNull String url, File file, IHttpResponseListener callBack, Object... objs) throws IOException;


    public abstract void uploadAsyncKey(@NonNull String url, String fileKey, File file, IHttpResponseListener callBack, Object... objs) throws IOException;


    public abstract void uploadAsync(@NonNull String url, String filePath, IHttpResponseListener callBack, Object... objs) throws IOException;

    public abstract void uploadAsyncKey(@NonNull String url, String fileKey, String filePath, IHttpResponseListener callBack, Object... objs) throws IOException;


    public abstract String execute(@NonNull String url, @NonNull IHttpParameters params);

}
