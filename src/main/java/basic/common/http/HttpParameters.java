/*
 * Collects request parameters in a HashMap plus a caller-set tag, usually built through chained
 * append calls. Requests read them as a query string through fromMap or as a map through toMap.
 * Both add the session token when the application reports an account id above zero, but only toMap
 * adds the version and client-type fields. The deprecated add methods delegate to append, which
 * delegates to put.
 */
package basic.common.http;

import android.text.TextUtils;
import android.util.Log;

import basic.common.config.VersionConfig;
import basic.common.widget.application.LXApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class HttpParameters implements IHttpParameters {
    protected Object tag;
    /**
     * A HashMap, so a repeated key overwrites the earlier value and iteration order is not
     * insertion order.
     */
    protected HashMap<String, String> map = new HashMap<String, String>();

    public static HttpParameters build() {
        return new HttpParameters();
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public HttpParameters setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Each pair is URL-encoded and followed by "&", while the token is appended raw with no "&"
     * after it. For example, {q: "a b"} gives "q=a+b&" when logged out and "q=a+b&token=T" with
     * token T.
     */
    @Override
    public String fromMap() {
        StringBuilder sb = new StringBuilder();
        for (String key : map.keySet()) {
            try {
                sb.append(key);
                sb.append("=");
                sb.append(URLEncoder.encode(map.get(key), "utf-8"));
                sb.append("&");
            } catch (UnsupportedEncodingException e) {
                Log.e("encodeUrl", "encode to GBK is error!!!");
                e.printStackTrace();
                sb.append(key);
                sb.append("=");
                sb.append(map.get(key));
                sb.append("&");
            }
        }
        if (LXApplication.getInstance().getAccountId() > 0) {
            sb.append(AbsHttp.PARAM_TOKEN);
            sb.append("=");
            sb.append(LXApplication.getInstance().getToken());
        }
        return sb.toString();
    }

    public void clear() {
        map.clear();
    }

    /**
     * Writes the extra fields into the internal map itself and returns that same map. Repeated
     * calls therefore overwrite the same keys, and a caller's edits change this object.
     */
    @Override
    public HashMap<String, String> toMap() {
        if (LXApplication.getInstance().getAccountId() > 0) {
            map.put(AbsHttp.PARAM_TOKEN, LXApplication.getInstance().getToken());
        }
        if (!map.containsKey(AbsHttp.PARAM_ACCOUNTID)) {

        }
        map.put(AbsHttp.PARAM_VERSIONNAME, VersionConfig.getVersionName());
        map.put(AbsHttp.PARAM_VERSIONCODE, String.valueOf(VersionConfig.getVersionCode()));
        map.put(AbsHttp.PARAM_ISRELEASE, String.valueOf(VersionConfig.isRelease()));

        map.put(AbsHttp.PARAM_CLIENTTYPE, String.valueOf(1));
        return map;
    }

    public HttpParameters append(String key, String value) {
        put(key, value);
        return this;
    }

    public HttpParameters append(String key, int value) {
        put(key, value);
        return this;
    }

    public HttpParameters append(String key, long value) {
        put(key, value);
        return this;
    }

    public HttpParameters append(String key, double value) {
        put(key, value);
        return this;
    }

    /**
     * Empty keys and null values are dropped, which keeps null away from URLEncoder in fromMap;
     * the numeric overloads below do not check the key.
     */
    public void put(String key, String value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            map.put(key, value);
        }
    }

    public void put(String key, int value) {
        map.put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        map.put(key, String.valueOf(value));
    }

    public void put(String key, double value) {
        map.put(key, String.valueOf(value));
    }

    @Deprecated
    public void add(String key, String value) {
        append(key, value);
    }

    @Deprecated
    public void add(String key, int value) {
        append(key, value);
    }

    @Deprecated
    public void add(String key, long value) {
        append(key, value);
    }

    @Deprecated
    public void add(String key, double value) {
        append(key, value);
    }

    public void remove(String key) {
        map.remove(key);
    }
}
