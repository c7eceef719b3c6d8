/*
 * Builds a horizontal setting row in code, in this order: a left icon, a title, a right text that
 * takes the leftover width, a right arrow icon and a close icon that starts hidden. When the view
 * is inflated from XML, the constructor reads the title, value, icon, arrow flag and value
 * background from its styled attributes. Taps on the icon, title and right text go to
 * BarLeftClick, BarCenterClick and BarRightClick, which are built with this row, and the close
 * icon calls closeListener. These three parts start non-clickable and become clickable only while
 * setOnBarClickListener holds a non-null listener.
 */
package com.dalbevex.djcore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.djcore.R;
import com.zhy.al.AutoLinearLayout;

import app.ui.widget.BarCenterClick;
import app.ui.widget.BarLeftClick;
import app.ui.widget.BarRightClick;

/**
 * A setting row: optional left icon, title, right value text, right drawable (arrow) and close icon.
 */
public class BarTextView extends AutoLinearLayout {

    /**
     * Held in barClickListener, and nothing in this class calls it directly. Whether one is set
     * decides whether the left icon, title and right text take taps themselves.
     */
    public interface OnBarClickListener {
        void onLeftClick();
        void onCenterClick();
        void onRightClick();
        void onTopClick();
        void onBottomClick();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public OnBarClickListener barClickListener;
    public OnCloseListener closeListener;
    public ImageView leftIconView;
    public TextView titleView;
    public TextView rightTextView;
    public ImageView rightIconView;
    public ImageView closeView;

    public BarTextView(Context context) {
        this(context, null);
    }

    public BarTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(15);
        // The 15dp side padding applies only when neither left nor right padding came from XML or
        // a style, and it sets top and bottom padding to 0.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) setPadding(pad, 0, pad, 0);
        // The row is 50dp tall unless a minimum height was already given.
        if (getMinimumHeight() == 0) setMinimumHeight(dp(50));
        leftIconView = new ImageView(context);
        titleView = new TextView(context);
        rightTextView = new TextView(context);
        rightIconView = new ImageView(context);
        closeView = new ImageView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // The icon is 22x22dp with a 10dp gap before the title.
        LayoutParams iconLp = new LayoutParams(dp(22), dp(22));
        iconLp.rightMargin = dp(10);
        addView(leftIconView, iconLp);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A width of 0 with weight 1 makes the right text fill the space between the title and the
        // arrow, which pushes the arrow and close icon to the end. The END gravity then
        // right-aligns its text inside that space.
        addView(rightTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        LayoutParams arrowLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowLp.leftMargin = dp(5);
        addView(rightIconView, arrowLp);
        addView(closeView, new LayoutParams(dp(20), dp(20)));
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setVisibility(GONE);
        Drawable left = null;
        boolean arrow = true;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BarTextView);
            titleView.setText(a.getString(R.styleable.BarTextView_barTitle));
            rightTextView.setText(a.getString(R.styleable.BarTextView_barValue));
            left = a.getDrawable(R.styleable.BarTextView_barIcon);
            // The arrow is on by default, so a row shows it unless barArrow is false, and a row
            // built without attrs shows it too.
            arrow = a.getBoolean(R.styleable.BarTextView_barArrow, true);
            Drawable label = a.getDrawable(R.styleable.BarTextView_barValueBackground);
            if (label != null) {
                // A labelled right text keeps to its own width at the row's end.
                rightTextView.setBackground(label);
                // The weight moves to the title, so the right text wraps its content and its
                // background covers only the text.
                titleView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                rightTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            // The TypedArray is returned to the pool only after every attribute has been read.
            a.recycle();
        }
        leftIconView.setImageDrawable(left);
        leftIconView.setVisibility(left == null ? GONE : VISIBLE);
        // setRightDrawable also sets visibility, so with no arrow the icon is GONE and takes no
        // space.
        setRightDrawable(arrow ? context.getResources().getDrawable(R.drawable.bar_arrow) : null);
        leftIconView.setOnClickListener(new BarLeftClick(this));
        titleView.setOnClickListener(new BarCenterClick(this));
        rightTextView.setOnClickListener(new BarRightClick(this));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no close listener set does nothing.
                if (closeListener != null) closeListener.onClose();
            }
        });
        // Parts pass taps to the row unless a bar listener is set.
        leftIconView.setClickable(false);
        titleView.setClickable(false);
        rightTextView.setClickable(false);
    }

    private int dp(float v) {
        // Rounds to the nearest pixel, for example 15dp at density 2.75 gives 41.25 + 0.5 = 41.75,
        // which becomes 41.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnBarClickListener(OnBarClickListener listener) {
        barClickListener = listener;
        // Passing null turns clickability off again, so taps fall through to the row as they did
        // at construction.
        leftIconView.setClickable(listener != null);
        titleView.setClickable(listener != null);
        rightTextView.setClickable(listener != null);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }

    public String getRightText() {
        return rightTextView.getText().toString();
    }

    /**
     * Same as setRightText.
     */
    public void setValue(String text) {
        setRightText(text);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public TextView getRightTV() {
        return rightTextView;
    }

    public void setLeftDrawable(Drawable drawable) {
        leftIconView.setImageDrawable(drawable);
        // A null drawable hides the icon with GONE, so the title moves to the row's start.
        leftIconView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setRightDrawable(Drawable drawable) {
        rightIconView.setImageDrawable(drawable);
        rightIconView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }
}
