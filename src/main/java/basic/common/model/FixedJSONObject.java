/*
 * Static helper that copies a JSONObject without its null-valued keys.
 */
package basic.common.model;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FixedJSONObject {

    /**
     * 去掉值为 null 的字段，避免 optString 返回 "null"
     */
    public static JSONObject fixJSONObject(JSONObject jsonObject) {
        JSONObject fixed = new JSONObject();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // isNull is true for JSONObject.NULL values, so only real values are copied; e.g.
                // {a:1,b:null} becomes {a:1}. Nested objects keep their own null fields.
                if (!jsonObject.isNull(key)) {
                    fixed.put(key, jsonObject.opt(key));
                }
            } catch (JSONException e) {
                // A failing put is printed and that key is skipped; copying continues with the
                // next key.
                e.printStackTrace();
            }
        }
        return fixed;
    }
}
