package com.dalbevex.app.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.zhy.al.AutoLinearLayout;

import d.m.a.a.b.e_2;
import d.m.a.a.b.h;
import d.m.a.a.b.i;
import d.m.a.a.c.b_2;
import d.m.a.a.c.c_2;

/**
 * Load-more footer. Every constructor inflates dj_refresh_footer before returning, so messageView
 * is set before any callback reaches the view.
 */
public class DJRefreshFooter extends AutoLinearLayout implements e_2 {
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

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dj_refresh_footer, this);
        messageView = (TextView) findViewById(R.id.tvMessage);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public c_2 getSpinnerStyle() {
        // Same style value that both refresh headers return.
        return c_2.c;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }


    /**
     * The layout callbacks below are left empty. The footer changes only its text.
     */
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
     * Shows one fixed message for each case and always returns true.
     */
    @Override
    public boolean a(boolean noMoreData) {
        if (noMoreData) {
            messageView.setText("没有更多内容了");
        } else {
            messageView.setText("正在加载......");
        }
        return true;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public int a(i layout, boolean success) {
        return 0;
    }

}
