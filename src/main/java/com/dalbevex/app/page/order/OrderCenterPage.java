/*
 * Hosts three order lists (all, pending, succeeded) as pages of a ViewPager and ties them to a tab
 * indicator. Each list loads when its tab is selected; the first list also loads as soon as the
 * pager is set up. The first onShowing is skipped through firstShowPending. Every later showing
 * clears each list's gotData flag and refreshes all of them, so orders are reloaded when the user
 * returns to this page.
 */
package com.dalbevex.app.page.order;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalbevex.app.R;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.ui.TopBarCommon;
import com.dalbevex.djcore.ui.ViewPagerIndicate;

import app.adapter.PagerPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderCenterPage extends BasePage {
    public ViewPagerIndicate tabIndicator;
    public ViewPager viewPager;
    public List<OrderListPage> orderListPages;
    /**
     * True until the first onShowing, which only clears it. Later showings reload every list.
     */
    public boolean firstShowPending = true;

    public OrderCenterPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_order_center;
    }

    @Override
    public void initData() {
        // The label order must match orderListPages: tab 0 is type 1 (all), tab 1 is type 2
        // (pending), tab 2 is type 3 (succeeded).
        List<String> typeList = new ArrayList<>();
        typeList.add("全部");
        typeList.add("待处理");
        typeList.add("投保成功");

        tabIndicator.setTabIndicateData(typeList);

        OrderListPage allList = new OrderListPage(getBaseActivity(), this, 1);
        OrderListPage pendingList = new OrderListPage(getBaseActivity(), this, 2);
        OrderListPage sucList = new OrderListPage(getBaseActivity(), this, 3);

        orderListPages = new ArrayList<>();
        orderListPages.add(allList);
        orderListPages.add(pendingList);
        orderListPages.add(sucList);

        PagerPageAdapter adapter = new PagerPageAdapter<>(orderListPages);

        viewPager.setAdapter(adapter);

        // The limit of 4 is above the three pages, so all three stay attached while swiping and
        // keep their loaded rows.
        viewPager.setOffscreenPageLimit(4);

        tabIndicator.setViewPager(viewPager);
        // Only the first tab loads up front; the others load the first time onPageSelected reaches
        // them.
        orderListPages.get(0).onRefresh();
    }

    @Override
    public void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes orderListPages directly. OrderListPage.onRefresh does
                // nothing while gotData is true, so selecting a tab again does not reload it.
                orderListPages.get(position).onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initView(View view) {
        tabIndicator = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager_order);
        tabIndicator.setAverage(true);

        TopBarCommon topBarCommon = findViewById(R.id.topTitle_container);
    }

    @Override
    public void onShowing() {
        if (!firstShowPending) {
            if (viewPager != null && orderListPages != null) {
                for (OrderListPage pager : orderListPages) {
                    // Clearing the flag first is what lets onRefresh's guard start a new load.
                    pager.setGotData(false);
                    pager.onRefresh();
                }
            }
        } else {
            firstShowPending = false;
        }
    }

    @Override
    public void onHiding() {

    }
}
