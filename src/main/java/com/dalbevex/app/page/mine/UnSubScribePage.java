/*
 * Account cancellation page. After layout, each of the four notice texts is rewrapped so that
 * wrapped rows line up under the text that follows a leading "• ". Tapping the submit button sends
 * the cancellation request. A resultCode of "0" opens a confirmation dialog, and a positive answer
 * moves to UnSubscribResultPage and closes this page. Any other code shows the server's "message"
 * as a toast, but only when that key is present.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.djcore.base.BasePage;

import app.dialog.ConfirmCallback;
import app.dialog.NoticeDialog;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

/**
 * @description 注销账号页面
 */
public class UnSubScribePage extends BasePage {
    /**
     * Assigned in initView and used by initEvent, so initView must run first or the listener setup
     * fails on null.
     */
    public Button submitButton;
    public UnSubScribePage(Activity hostActivity) {
        super(hostActivity);
    }

    @Override
    public void initView(View rootView) {
        TextView notice1 = findViewById(R.id.tv_notice_1);
        TextView notice2 = findViewById(R.id.tv_notice_2);
        TextView notice3 = findViewById(R.id.tv_notice_3);
        TextView notice4 = findViewById(R.id.tv_notice_4);
        justifyNotice(notice1);
        justifyNotice(notice2);
        justifyNotice(notice3);
        justifyNotice(notice4);
        submitButton = findViewById(R.id.btn_unsubscribe);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_unsubscribe;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUnsubscribe();
            }
        });
    }

    /**
     * The whole response is ignored when dataStr is empty. Only a resultCode of exactly "0" counts
     * as success.
     */
    public final void requestUnsubscribe() {
        ApiClient.getInstance().applyAccountCancel(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult response) {
                if (!TextUtils.isEmpty(response.dataStr)) {
                    JSONObject jsonObject = JSON.parseObject(response.dataStr);
                    String resultCode = jsonObject.getString("resultCode");
                    if (resultCode.equals("0")) {
                        showConfirmDialog();
                    }else if(jsonObject.containsKey("message")){
                        String message = jsonObject.getString("message");
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public boolean onErrorCode(String resultCode, String desc) {
                return false;
            }
        });
    }

    /**
     * The width is only known after layout, so the rewrap runs in a global layout listener. The
     * listener removes itself first, so the setText at the end does not start another rewrap on
     * the next layout pass.
     */
    public final void justifyNotice(final TextView textView) {
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TextView view = textView;
                String text = view.getText().toString();
                Paint paint = view.getPaint();

                // The usable width is the view width minus left and right padding. A 300px view
                // with 20px padding on each side gives 260.
                float textViewWidth = view.getWidth();
                textViewWidth -= (view.getPaddingLeft() + view.getPaddingRight());
                // 判断是否有 • 及它的宽度
                String nullStr = "";
                float nullWidth = 0f;
                if (!TextUtils.isEmpty("• ")) {
                    // nullStr is grown one space at a time until it is at least as wide as "• ".
                    // For example, if "• " measures 10 and a space measures 4, widths go 0, 4, 8,
                    // 12, giving three spaces and nullWidth 12. If the bullet is not narrower than
                    // the usable width, nullStr stays empty and nullWidth stays 0.
                    float bulletWidth = paint.measureText("• ");
                    if (bulletWidth < textViewWidth) {
                        // 计算空格长度
                        while (true) {
                            nullWidth = paint.measureText(nullStr);
                            if (nullWidth < bulletWidth) {
                                nullStr += " ";
                            } else {
                                break;
                            }
                        }
                    }
                }
                // The loop below appends "\n" after every line, and split drops trailing empty
                // pieces. The flag decides whether the final "\n" is kept, so the original
                // trailing newline state is restored.
                boolean endsWithBreak = text.endsWith("\n");
                String[] lines = text.replaceAll("\r", "").split("\n");
                text = "";
                for (String line : lines) {
                    float lineWidth = paint.measureText(line);
                    // Lines that already fit are copied unchanged, with no padding.
                    if (lineWidth <= textViewWidth) {
                        text += line;
                    } else {
                        // 折行后先补与 "• " 等宽的空格，使后续文字对齐
                        char[] chars = line.toCharArray();
                        lineWidth = 0f;
                        // The line is wrapped character by character. A lineWidth below 0.1 marks
                        // a fresh row; every fresh row except the line's first is prefixed with
                        // nullStr. When a character overflows, a newline is written and i is
                        // stepped back, so that same character is retried on the new row after the
                        // padding. With a width of 100, characters 30 wide and padding 12, "abcd"
                        // becomes "abc", then a newline, then padding plus "d" (width 42).
                        for (int i = 0; i != chars.length; i++) {
                            char c = chars[i];
                            if (lineWidth < 0.1f && i != 0) {
                                text += nullStr;
                                lineWidth += nullWidth;
                            }
                            lineWidth += paint.measureText(String.valueOf(c));
                            if (lineWidth <= textViewWidth) {
                                text += c;
                            } else {
                                text += "\n";
                                lineWidth = 0f;
                                --i;
                            }
                        }
                    }
                    text += "\n";
                }
                if (!endsWithBreak)
                    text = text.substring(0, text.length() - 1);
                // An empty result leaves the view's original text in place.
                if (!TextUtils.isEmpty(text)) {
                    textView.setText(text);
                }
            }

        });
    }

    /**
     * Only a positive answer acts. The result page is opened before this page closes; a negative
     * answer leaves this page open so the user can try again.
     */
    public final void showConfirmDialog() {
        NoticeDialog noticeDialog = new NoticeDialog(getContext(), new ConfirmCallback() {
            @Override
            public void onResult(boolean isPositive) {
                if(isPositive){
                    Goto(UnSubscribResultPage.class, null);
                    CloseThisPage();
                }
            }
        });
        noticeDialog.show();
    }
    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }
}
