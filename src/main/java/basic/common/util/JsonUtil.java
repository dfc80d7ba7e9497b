/*
 * Reads one top-level value from a JSON object string and returns it as the type the caller asks
 * for.
 */
package basic.common.util;

import org.json.JSONObject;

public class JsonUtil {

    /**
     * 取json中key对应的值，没有该key或类型不符时返回null
     */
    public static <T> T opt(String json, String key, Class<T> type) throws Exception {
        JSONObject object = new JSONObject(json);
        if (!object.has(key)) {
            return null;
        }
        // Integer and Boolean use JSONObject's coercing getters, so "5" gives 5. A value that
        // can't be converted throws JSONException instead of returning null.
        if (type == Integer.class) {
            return type.cast(object.getInt(key));
        }
        if (type == Boolean.class) {
            return type.cast(object.getBoolean(key));
        }
        Object value = object.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
