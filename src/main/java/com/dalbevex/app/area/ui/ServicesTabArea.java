/*
 * Shows two swipeable service tabs under a tab indicator, which an EventBus event can switch to
 * the second tab. createView registers with the default EventBus, and the attach and detach
 * callbacks keep that registration in step with the window. bindArea builds one ServicesAreaPage
 * per child area and links the indicator to the pager. A posted TabChangeBean reaches
 * onSelectedChange on the main thread.
 */
package com.dalbevex.app.area.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.base.BaseArea;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.TabChangeBean;
import com.dalbevex.app.page.mine.ServicesAreaPage;
import com.dalbevex.djcore.base.BaseActivity;
import com.dalbevex.djcore.ui.ViewPagerIndicate;

import app.adapter.PagerPageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServicesTabArea extends BaseArea {
    public ViewPager viewPager;
    public ViewPagerIndicate tabIndicator;

    public ServicesTabArea(Context context) {
        super(context);
    }

    public ServicesTabArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServicesTabArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ServicesTabArea(Context context, AttributeSet attrs, int defStyle, int layoutId) {
        super(context, attrs, defStyle, layoutId);
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater) {
        // Registered here as well as on attach, so events arrive even before the view reaches a
        // window. onAttachedToWindow checks isRegistered first because EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);
        View tabView = LayoutInflater.from(context).inflate(R.layout.area_services_tab, this, true);
        viewPager = tabView.findViewById(R.id.viewpager);
        tabIndicator = tabView.findViewById(R.id.tabs);
        tabIndicator.setAverage(true);
        tabIndicator.setClickable(true);
        return tabView;
    }


    @Override
    public void onShow(Context context) {

    }

    @Override
    public void bindArea(AreaBean areaBean) throws Exception {
        // Requires at least two child areas. Their titles become the tab labels and their element
        // lists the page contents, in the same order, so tab i shows page i.
        AreaBean tab1Area = areaBean.getChildAreas().get(0);
        AreaBean tab2Area = areaBean.getChildAreas().get(1);

        List<String> titleList = new ArrayList<>();
        titleList.add(tab1Area.getAreaTitle());
        titleList.add(tab2Area.getAreaTitle());

        List pages = new ArrayList<>();
        ServicesAreaPage page1 = new ServicesAreaPage((BaseActivity) getContext(), tab1Area.getElements());
        ServicesAreaPage page2= new ServicesAreaPage((BaseActivity) getContext(),tab2Area.getElements());
        pages.add(page1);
        pages.add(page2);

        PagerPageAdapter tabAdapter = new PagerPageAdapter(pages);

        // The indicator gets its titles and the pager its adapter before the two are linked.
        tabIndicator.setTabIndicateData(titleList);
        viewPager.setAdapter(tabAdapter);
        tabIndicator.setViewPager(viewPager);
        // A limit of 1 with two pages keeps both pages alive while switching.
        viewPager.setOffscreenPageLimit(1);
        tabIndicator.setOnTabSelectListener(new ViewPagerIndicate.OnTabSelectListener() {
            @Override
            public void onTabSelected(int index) {
            }
        });

    }

    @Override
    public void onHide(Context context) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A recycled row is detached and attached again: register once more after the detach.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching always unregisters, so a detached area receives no tab-change events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switches to the second tab once the pager holds more than one child.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedChange(TabChangeBean changeBean) {
        // getChildCount counts page views currently attached to the pager, not adapter pages, so
        // the switch happens only once both pages exist as views.
        if (tabIndicator != null && viewPager.getChildCount() > 1) {
            tabIndicator.selectTab(1);
        }
    }
}
