package com.dalbevex.app.area.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dalbevex.app.area.ui.base.RecyclerArea;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.ElementBean;

import app.adapter.FastEntryAdapter;

import java.util.List;

/**
 * 快速入口
 */
public class FastEntryArea extends RecyclerArea {
    public FastEntryArea(Context context) {
        super(context);
        init();
    }

    public FastEntryArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FastEntryArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void init() {

    }

    @Override
    public View createView(Context context, LayoutInflater inflater) {
        // The area itself is the view returned, so no layout is inflated here.
        return this;
    }

    @Override
    public void onShow(Context context) {

    }


    @Override
    public void onHide(Context context) {

    }


    @Override
    public void bindArea(AreaBean areaBean) throws Exception {

        List<ElementBean> elementBeans = areaBean.getElements();
        // Span count equals the element count, so all entries share one row: 4 elements give 4
        // columns. The span count is kept at 1 or more, because GridLayoutManager rejects a span
        // count below 1.
        setLayoutManager(new GridLayoutManager(getContext(),Math.max(1, elementBeans.size())));
        FastEntryAdapter adapter = new FastEntryAdapter(elementBeans);
        setAdapter(adapter);
    }


}
