/*
 * Empty-order placeholder that inflates view_no_order and attaches a NoOrderGotoListener, built
 * with this view, to its next button. Callers can change the button's text and colour and register
 * an OnNoOrderButtonClickListener, which is stored in clickListener and stays null until set.
 */
package com.dalbevex.app.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.zhy.al.AutoLinearLayout;

import app.common.listeners.NoOrderGotoListener;

public class NoOrderView extends AutoLinearLayout {
    public TextView nextButton;
    public OnNoOrderButtonClickListener clickListener = null;


    public NoOrderView(Context context) {
        super(context);
        initView();
    }

    public NoOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NoOrderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public final void initView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_no_order, this);
        nextButton = findViewById(R.id.noOrderNextBtn);

        NoOrderGotoListener retryListener = new NoOrderGotoListener(this);
        nextButton.setOnClickListener(retryListener);

    }


    public void setNoOrderText(String text) {
        // Null or empty text is ignored, so the label from the layout stays in place.
        if(!TextUtils.isEmpty(text)) {
            nextButton.setText(text);
        }
    }

    public void setNoOrderTextcolor(int color) {
        // Takes a colour resource id, not a colour value; the id is resolved through the view's
        // resources, so a raw ARGB int fails the lookup.
        nextButton.setTextColor(getResources().getColor(color));
    }

    public void setOnNoOrderButtonClickedListener(OnNoOrderButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnNoOrderButtonClickListener {
        void onClick(android.view.View v);
    }
}
