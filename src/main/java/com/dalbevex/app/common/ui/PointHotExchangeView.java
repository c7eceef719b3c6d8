/*
 * Fills a container with PointHotExchangeItemView rows built from a list of ElementBean, two items
 * per row. setData clears the old rows first, so each call replaces the whole list.
 */
package com.dalbevex.app.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.ElementBean;
import com.zhy.al.AutoLinearLayout;

import java.util.List;

public class PointHotExchangeView extends AutoLinearLayout {

    public AutoLinearLayout container;

    public PointHotExchangeView(Context context) {
        super(context);
        initView();
    }

    public PointHotExchangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PointHotExchangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PointHotExchangeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public final void initView() {
        LayoutInflater inflater =
                (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_point_exchange, this);
        container = findViewById(R.id.container);
    }

    /**
     * Items are taken in pairs. For 5 items the loop makes rows (0,1), (2,3) and (4,null), and the
     * null tells the last row to hide its second cell. An empty list leaves the container empty.
     */
    public void setData(List<ElementBean> list) {
        container.removeAllViews();
        // Any exception, including one from a null list or from bindData, stops the loop silently.
        // Rows added before it stay, and removeAllViews has already run outside the try.
        try {
            if (list.size() > 0) {
                int i = 0;
                while (i < list.size()) {
                    PointHotExchangeItemView pointHotExchangeItemView = new PointHotExchangeItemView(getContext());
                    ElementBean firstData = list.get(i++);
                    ElementBean secondData = null;
                    if (i < list.size()) {
                        secondData = list.get(i++);
                    }
                    pointHotExchangeItemView.bindData(firstData, secondData);
                    container.addView(pointHotExchangeItemView);
                }
            }
        } catch (Exception ignored) {}
    }

}
