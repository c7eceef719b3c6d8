/*
 * Shows a sticky banner: createView caches the AutoBannerBar from the inflated layout, and
 * bindArea passes it the area's elements.
 */
package com.dalbevex.app.area.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.base.BaseArea;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.ElementBean;
import com.dalbevex.app.lottie.AutoBannerBar;

import java.util.List;

public class StickyBannerArea extends BaseArea {
    public AutoBannerBar bannerBar;

    public StickyBannerArea(Context context) {
        super(context);
    }

    public StickyBannerArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyBannerArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StickyBannerArea(Context context, AttributeSet attrs, int defStyle, int layoutId) {
        super(context, attrs, defStyle, layoutId);
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater) {
        // Inflated into this area with attachToRoot true, so the returned view is the area itself.
        View stickyBannerView = LayoutInflater.from(context).inflate(R.layout.area_sticky_banner, this, true);
        bannerBar = stickyBannerView.findViewById(R.id.bannerBar);
        return stickyBannerView;
    }

    @Override
    public void onShow(Context context) {

    }

    @Override
    public void bindArea(AreaBean areaBean) throws Exception {
        List<ElementBean> elements = areaBean.getElements();
        // A null or empty element list leaves the banner untouched, so it keeps whatever items an
        // earlier bind gave it. setItems is only called with at least one element.
        if (elements != null && elements.size() > 0) {
            bannerBar.setItems(elements);
        }
    }

    @Override
    public void onHide(Context context) {

    }
}
