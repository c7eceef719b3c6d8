/*
 * Shows one reward bubble: a title and a points label inflated from view_point_bubble and filled
 * from a PointBubbleBean, plus the reward amount kept as an int for callers. Callers bind a bean
 * with setPointBubbleBean, may then call startAnimationDelayed to make the bubble bob up and down
 * without end, and call cancelAnimation to stop it. The animation field links those two calls, and
 * it is set only once the delayed runnable has run.
 */
package com.dalbevex.app.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import common.util.CommonUtils;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.PointBubbleBean;
import com.zhy.al.AutoLinearLayout;

/**
 * 积分气泡view
 */
public class PointBubbleView extends AutoLinearLayout {

    /**
     * Last bean bound through setPointBubbleBean; null until then.
     */
    public PointBubbleBean bubbleBean;

    public TextView titleView;

    public TextView pointTextView;

    /**
     * Reward amount copied from the bean's getRewardPoints; stays 0 until a bean or setPoint
     * supplies one.
     */
    public int point = 0;

    public Animation animation;

    public PointBubbleView(Context context) {
        super(context);
        initView();
    }

    public PointBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PointBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The animation is built inside the posted runnable, so nothing is created or running until
     * delay milliseconds have passed on the view's handler.
     */
    public void startAnimationDelayed(long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Moves from y offset 0 to CommonUtils.designPxToPx(getContext(), 50f). With REVERSE and 2000 ms, one
                // full down-and-back cycle takes 4000 ms.
                animation = new TranslateAnimation(0f, 0f, 0, CommonUtils.designPxToPx(getContext(), 50f));
                animation.setRepeatCount(Animation.INFINITE);
                animation.setFillAfter(true);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setDuration(2000);
                PointBubbleView.this.startAnimation(animation);
            }
        }, delay);
    }

    public final void initView() {
        LayoutInflater inflater =
                (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_point_bubble, this);
        titleView = findViewById(R.id.bubbleTitle);
        pointTextView = findViewById(R.id.pointText);
    }

    public void cancelAnimation() {
        // Does nothing if the delayed start has not run yet, because animation is still null; a
        // runnable already posted will then still start the bobbing later.
        if (animation != null) {
            animation.cancel();
            PointBubbleView.this.clearAnimation();
        }
    }

    public int getPoint() {
        return point;
    }

    public PointBubbleBean getPointBubbleBean() {
        return bubbleBean;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    /**
     * Copies three values from the bean into the title, the points text and point; the bean must
     * not be null, since its getters are called directly.
     */
    public void setPointBubbleBean(PointBubbleBean bubbleBean) {
        this.bubbleBean = bubbleBean;
        setTitle(bubbleBean.getActName());
        setPointText(bubbleBean.getRewardPointsText());
        setPoint(bubbleBean.getRewardPoints());
    }

    public void setPointText(String text) {
        pointTextView.setText(text);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
