/*
 * Empty-state view for a message list. Each of the four constructors inflates view_no_message into
 * this layout and keeps its text view, whose text setNoMessageText can replace.
 */
package com.dalbevex.app.page.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.zhy.al.AutoLinearLayout;

public class NoMessageView extends AutoLinearLayout {

    public TextView messageText;

    public NoMessageView(Context context) {
        super(context);
        initView();
    }

    public NoMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NoMessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_no_message, this);

        messageText = findViewById(R.id.noMessageText);
    }

    public void setNoMessageText(String title) {
        // Null or empty titles are ignored, which leaves the text from the layout or the last
        // non-empty title.
        if (!TextUtils.isEmpty(title)) {
            messageText.setText(title);
        }
    }
}
