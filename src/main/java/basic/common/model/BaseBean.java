/*
 * Gson target for responses; data stays a raw JsonElement so each caller chooses its own object,
 * array or null handling, as getAdList does.
 */
package basic.common.model;

import com.google.gson.JsonElement;

/**
 * 接口返回的通用结构 {code, msg, data}
 */
public class BaseBean {
    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
