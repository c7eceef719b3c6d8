/*
 * Handles the reply that carries the feedback question categories. On result code "0" the body's
 * categoryList is turned by Gson into QuestionTagBean objects, stored in the page cache under
 * "feedback" and passed to the page to build its tag list. A non-zero code is only logged.
 */
package app.mine.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.bean.QuestionTagBean;
import com.dalbevex.app.page.mine.FeedbackPage;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import app.log.Logger;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class FeedbackTagCallback implements ResponseCallback {

    public final FeedbackPage page;

    public FeedbackTagCallback(FeedbackPage page) {
        this.page = page;
    }

    @Override
    public void onResponse(ResponseResult result) {
        if (!TextUtils.isEmpty(result.dataStr)) {
            JSONObject json = JSON.parseObject(result.dataStr);
            if (json.getString("resultCode").equals("0")) {
                String body = json.getString("body");
                if (!TextUtils.isEmpty(body)) {
                    JSONArray jsonArray = JSON.parseObject(body).getJSONArray("categoryList");
                    Gson jsonParser = new Gson();
                    // The type token supplies the generic List<QuestionTagBean> type to Gson,
                    // which a plain class literal could not carry because the element type would
                    // be lost.
                    Type all = new QuestionTagTypeToken(page).getType();
                    List<QuestionTagBean> tags = jsonParser.fromJson(jsonArray.toJSONString(), all);
                    page.getCache().put("feedback", (Serializable) tags);
                    page.setupQuestionTags(tags);
                }
            } else {
                Logger.error("test",json.getString("message"));
            }
        }
    }

    @Override
    public boolean onErrorCode(String resultCode, String message) {
        return false;
    }
}
