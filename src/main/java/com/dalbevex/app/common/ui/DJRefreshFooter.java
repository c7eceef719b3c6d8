/*
 * Load-more footer for SmartRefreshLayout built from the dj_refresh_footer layout, whose only
 * changing part is a message TextView. Every constructor runs initView, so messageView is found
 * before the layout calls any callback. The footer stays fixed behind the content and has empty
 * colour, drag, release and animation callbacks. setNoMoreData is the only callback that changes
 * it, switching the message between a no-more-content text and a loading text.
 */
package com.dalbevex.app.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.zhy.al.AutoLinearLayout;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class DJRefreshFooter extends AutoLinearLayout implements RefreshFooter {
    public TextView messageView;

    public DJRefreshFooter(Context context) {
        super(context);
        initView();
    }


    public DJRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DJRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view and only then looks up tvMessage; the lookup must follow
     * inflation, or messageView stays null and setNoMoreData would throw.
     */
    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dj_refresh_footer, this);
        messageView = findViewById(R.id.tvMessage);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.FixedBehind;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }


    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onMoving(boolean dragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // true shows the no-more-content message and false shows the loading message; the method
        // returns true in both cases.
        if (noMoreData) {
            messageView.setText("没有更多内容了");
        } else {
            messageView.setText("正在加载......");
        }
        return true;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * Zero asks the layout for no extra delay before it closes the footer.
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

}
