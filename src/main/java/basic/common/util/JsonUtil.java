package basic.common.util;

import org.json.JSONObject;

public class JsonUtil {

    /**
     * 取json中key对应的值
     */
    public static <T> T opt(String json, String key, Class<T> type) throws Exception {
        JSONObject object = new JSONObject(json);
        if (type == Integer.class) {
            return type.cast(object.getInt(key));
        }
        if (type == Boolean.class) {
            return type.cast(object.getBoolean(key));
        }
        return type.cast(object.get(key));
    }
}
