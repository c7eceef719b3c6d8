/*
 * Gson type token subclass that captures List<QuestionTagBean> as a generic type for parsing; the
 * page argument is not stored.
 */
package app.mine.callback;

import com.dalbevex.app.bean.QuestionTagBean;
import com.dalbevex.app.page.mine.FeedbackPage;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class QuestionTagTypeToken extends TypeToken<List<QuestionTagBean>> {
    public QuestionTagTypeToken(FeedbackPage page) {
    }
}
