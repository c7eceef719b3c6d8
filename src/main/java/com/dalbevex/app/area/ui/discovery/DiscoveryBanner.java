/*
 * Wraps the auto-scrolling banner bar together with a page indicator. initView inflates the
 * layout, sizes and colours the indicator, and gives the bar a listener that holds this view, so
 * the bar can reach indicatorView through it. setData passes non-empty lists on to the bar.
 */
package com.dalbevex.app.area.ui.discovery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import common.util.CommonUtils;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.ElementBean;
import com.dalbevex.djcore.ui.sliderfigure.IndicatorView;
import com.zhy.al.AutoLinearLayout;

import java.util.List;

public class DiscoveryBanner extends AutoLinearLayout {

    public DiscoveryAutoBannerBar autoBannerBar;
    public IndicatorView indicatorView;

    public final void initView(Context context){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.area_discovery_banner,this);

        indicatorView  = findViewById(R.id.indicatorView);
        // The static and moving marks get the same design-px size, 31.7 by 7.2, with 11.5 between
        // marks; the sizes are converted to pixels for the device. The colours are passed as
        // resource ids.
        indicatorView.setAlignType(0);
        int overallHeight = CommonUtils.designPxToPx(context, 7.2f);
        int overallWidth = CommonUtils.designPxToPx(context, 31.7f);
        int padding = CommonUtils.designPxToPx(context, 11.5f);
        indicatorView.setStaticHeight(overallHeight);
        indicatorView.setStaticWidth(overallWidth);
        indicatorView.setMoveHeight(overallHeight);
        indicatorView.setMoveWidth(overallWidth);
        indicatorView.setDivide(padding);
        indicatorView.setStaticColor(R.color.login_input_hint);
        indicatorView.setMoveColor(R.color.login_maincolor);

        autoBannerBar = findViewById(R.id.picBannerBar);
        // indicatorView is assigned above, before the listener is handed over, so the bar's
        // setItems and page changes can read owner.indicatorView without finding it unset.
        autoBannerBar.setIndiatorListener(new BannerIndicatorListener(this));
    }

    public DiscoveryBanner(Context context) {
        super(context);
        initView(context);
    }

    public DiscoveryBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DiscoveryBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DiscoveryBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void setData(List<ElementBean> bannerList ) {
       if(autoBannerBar != null) {
           // bannerList must not be null. An empty list is ignored, so the bar keeps its previous
           // items and timer.
           if(bannerList.size() > 0){
               autoBannerBar.setItems(bannerList);
           }
       }
    }


   /**
    * Holds only its owner; the banner bar casts its IndicatorListener to this type to reach
    * owner.indicatorView.
    */
   class BannerIndicatorListener implements DiscoveryAutoBannerBar.IndicatorListener {
        final DiscoveryBanner owner;

       BannerIndicatorListener(DiscoveryBanner owner) {
            this.owner = owner;
        }
    }

}
