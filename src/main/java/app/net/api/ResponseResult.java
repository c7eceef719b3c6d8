package app.net.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The reply envelope {resultCode, messageCode, message, body}: as text, and parsed (null when not a JSON object).
 */
public class ResponseResult {
    public String dataStr;
    public JSONObject json;

    public ResponseResult(String dataStr) {
        this.dataStr = dataStr;
        try {
            this.json = JSON.parseObject(dataStr);
        } catch (Exception e) {
            this.json = null;
        }
    }
}
