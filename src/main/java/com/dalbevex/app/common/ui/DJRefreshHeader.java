package com.dalbevex.app.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbevex.app.R;
import com.dalbevex.app.lottie.LottieView;
import com.zhy.al.AutoLinearLayout;

import d.m.a.a.b.f;
import d.m.a.a.b.h;
import d.m.a.a.b.i;
import d.m.a.a.c.b_2;
import d.m.a.a.c.c_2;

/**
 * Pull-down header that only inflates dj_refresh_header. Every callback below is empty, so
 * whatever it shows comes from that layout alone.
 */
public class DJRefreshHeader extends AutoLinearLayout implements f {
    public DJRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public DJRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DJRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from every constructor, so the layout exists once construction ends.
     */
    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dj_refresh_header, this);
        LottieView animView = (LottieView) this.findViewById(R.id.lottieView);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public c_2 getSpinnerStyle() {
        return c_2.c; //下拉的样式
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // 设置 主题颜色
    }

    @Override
    public void a(i layout, int height, int maxDragHeight) {

    }

    @Override
    public void b(i layout, int height, int maxDragHeight) {

    }

    @Override
    public void a(h kernel, int height, int maxDragHeight) {

    }

    @Override
    public void a(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void a(boolean dragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void a(i layout, b_2 oldState, b_2 newState) {

    }

    /**
     * Both value-returning callbacks give fixed results whatever the arguments: false here and 0
     * below.
     */
    @Override
    public boolean a() {
        return false;
    }

    @Override
    public int a(i layout, boolean success) {
        return 0;
    }

}
