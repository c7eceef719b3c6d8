/*
 * Pull-to-refresh header for SmartRefreshLayout that behaves like DJRefreshHeader but inflates
 * home_refresh_header, so its look can differ while its behaviour stays the same. Every
 * constructor ends in initView, which puts the layout in place however the view is created. Drag,
 * release, animation and state callbacks do nothing, so the shown content stays the same through
 * the whole pull. The header stays fixed behind the content, reports no horizontal drag and
 * returns false from autoOpen.
 */
package com.dalbevex.app.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbevex.app.R;
import com.dalbevex.app.lottie.LottieView;
import com.zhy.al.AutoLinearLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class HomeRefreshHeader extends AutoLinearLayout implements RefreshHeader {
    public HomeRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public HomeRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children to the header itself, so
        // getView can return this.
        inflater.inflate(R.layout.home_refresh_header, this);
        LottieView animView = this.findViewById(R.id.lottieView);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedBehind keeps the header in place behind the content while the content moves down
        // over it.
        return SpinnerStyle.FixedBehind; //下拉的样式
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // 设置 主题颜色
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
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Zero requests no extra delay before the layout closes the header after refreshing ends.
        return 0;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

}
