/*
 * Renders a three-tab recommended-products block. createView inflates the layout and caches its
 * tab containers, labels and pager. bindArea fills the labels from the area's child areas and,
 * when children one to three all exist, gives the pager one RecommendProductsPage per child.
 * highlightTab keeps at most one tab container selected, driven both by tab clicks in onClick and
 * by page selection in the pager listener. Those listeners are attached in onHide, so createView
 * must have set the fields before bindArea or onHide runs.
 */
package com.dalbevex.app.area.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.base.BaseArea;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.custom.WrapViewPager;
import com.dalbevex.app.page.home.RecommendProductsPage;
import com.dalbevex.djcore.base.BaseActivity;
import com.zhy.al.AutoRelativeLayout;

import app.adapter.PagerPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecommendProductArea extends BaseArea implements View.OnClickListener {
    /**
     * Pager whose page i belongs to tab i, for i from 0 to 2, once bindArea has set the adapter.
     */
    public WrapViewPager productsViewPager;
    public AutoRelativeLayout firstTab;
    public AutoRelativeLayout secondTab;
    public AutoRelativeLayout thirdTab;
    /**
     * Each label is filled from a child-area title in bindArea; which view a field holds follows
     * the id mapping in createView.
     */
    public TextView firstTitle;
    public TextView firstSmallTitle;
    public TextView secondTitle;
    public TextView secondSmallTitle;
    public TextView thirdTitle;
    public TextView thirdSmallTitle;
    public TextView thirdSmallTitleView;

    public RecommendProductArea(Context context) {
        super(context);
    }

    public RecommendProductArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendProductArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RecommendProductArea(Context context, AttributeSet attrs, int defStyle, int layoutId) {
        super(context, attrs, defStyle, layoutId);
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater) {
        // Inflates with attachToRoot true, so the returned view is this area itself and the
        // lookups below search its whole tree.
        View recommendArea = LayoutInflater.from(context).inflate(R.layout.area_recommend_product, this, true);
        productsViewPager = recommendArea.findViewById(R.id.viewpager_products);
        firstTitle = recommendArea.findViewById(R.id.title);
        firstSmallTitle = recommendArea.findViewById(R.id.title1);
        secondTitle = recommendArea.findViewById(R.id.small_title1);
        secondSmallTitle = recommendArea.findViewById(R.id.title2);
        thirdTitle = recommendArea.findViewById(R.id.small_title2);
        thirdSmallTitle = recommendArea.findViewById(R.id.title3);
        thirdSmallTitleView = recommendArea.findViewById(R.id.small_title3);
        firstTab = recommendArea.findViewById(R.id.tab1);
        secondTab = recommendArea.findViewById(R.id.tab2);
        thirdTab = recommendArea.findViewById(R.id.tab3);
        return recommendArea;
    }

    @Override
    public void onShow(Context context) {
    }

    @Override
    public void bindArea(AreaBean areaBean) throws Exception {
        // Marks the first tab selected before any data is bound, matching the pager's starting
        // page 0.
        highlightTab(0);
        List<AreaBean> childAreas = areaBean.getChildAreas();
        if (childAreas != null && childAreas.size() > 0) {
            AreaBean firstChild = childAreas.get(0);
            // Child 0 feeds only firstTitle, from the title of its first element; it gets no pager
            // page.
            if (firstChild != null && firstChild.getElements() != null && firstChild.getElements().get(0) != null) {
                String firstTitleText = firstChild.getElements().get(0).getTitle();
                firstTitle.setText(firstTitleText);
            }
        }
        // Area titles carry the title and the small title separated by a literal "/n".
        AreaBean three = null, secondarea = null, firstarea = null;
        // Child 1 feeds tab 1's labels. The title is split on the two characters "/n", so
        // "Hot/nNew" gives ["Hot", "New"], setting firstSmallTitle to Hot and secondTitle to New.
        // A single part sets only firstSmallTitle, and three or more parts set nothing.
        if (childAreas != null && childAreas.size() > 1) {
            three = childAreas.get(1);
            if(!TextUtils.isEmpty(three.getAreaTitle())){
                String[] titles = three.getAreaTitle().split("/n");
                if(titles.length == 1) {
                    String secondValue = titles[0];
                    firstSmallTitle.setText(secondValue);
                } else
                if(titles.length == 2){
                    String temp = titles[0];
                    firstSmallTitle.setText(temp);
                    temp = titles[1];
                    secondTitle.setText(temp);
                }

            }
        }
        // Child 2 follows the same split rule, writing into secondSmallTitle and thirdTitle.
        if (childAreas != null && childAreas.size() > 2) {
            secondarea = childAreas.get(2);
            if(!TextUtils.isEmpty(secondarea.getAreaTitle())){
                String[] titles = secondarea.getAreaTitle().split("/n");
                if(titles.length == 1) {
                    String secondValue = titles[0];
                    secondSmallTitle.setText(secondValue);
                } else
                if(titles.length == 2){
                    String temp = titles[0];
                    secondSmallTitle.setText(temp);
                    temp = titles[1];
                    thirdTitle.setText(temp);
                }
            }
        }
        // Child 3 likewise writes into thirdSmallTitle and thirdSmallTitleView.
        if (childAreas != null && childAreas.size() > 3) {
            firstarea = childAreas.get(3);
            if(!TextUtils.isEmpty(firstarea.getAreaTitle())){
                String[] titles = firstarea.getAreaTitle().split("/n");
                if(titles.length == 1) {
                    String secondValue = titles[0];
                    thirdSmallTitle.setText(secondValue);
                } else
                if(titles.length == 2){
                    String temp = titles[0];
                    thirdSmallTitle.setText(temp);
                    temp = titles[1];
                    thirdSmallTitleView.setText(temp);
                }
            }
        }


        // The pager is built only when children 1, 2 and 3 all exist; with fewer, some labels may
        // be set but no adapter is attached. Page order is child 1, 2, 3, matching tab indices 0,
        // 1, 2. The context must be a BaseActivity or the cast throws.
        if (three != null && secondarea != null && firstarea != null) {
            RecommendProductsPage threeFragment = new RecommendProductsPage((BaseActivity) getContext(), three);
            RecommendProductsPage secondFragment = new RecommendProductsPage((BaseActivity) getContext(), secondarea);
            RecommendProductsPage firstFragment = new RecommendProductsPage((BaseActivity) getContext(), firstarea);
            List pages = new ArrayList();
            pages.add(threeFragment);
            pages.add(secondFragment);
            pages.add(firstFragment);
            PagerPageAdapter tabAdapter = new PagerPageAdapter(pages);
            productsViewPager.setAdapter(tabAdapter);
            productsViewPager.setMaxHeightChild(false);
            // ViewPager treats an offscreen limit below 1 as 1, so the neighbouring pages are
            // still kept.
            productsViewPager.setOffscreenPageLimit(0);
        }

    }

    @Override
    public void onHide(Context context) {
        // Each call replaces the three click listeners but adds one more page-change listener.
        // Swiping to a page then re-highlights the matching tab.
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        productsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }
        });

    }

    /**
     * Clears the selected state on all three tabs, then selects the one for index. For example,
     * highlightTab(1) leaves only secondTab selected, and any index outside 0 to 2 leaves none
     * selected.
     */
    public final void highlightTab(int index) {
        if (firstTab.isSelected()) {
            firstTab.setSelected(false);
        }
        if (secondTab.isSelected()) {
            secondTab.setSelected(false);
        }
        if (thirdTab.isSelected()) {
            thirdTab.setSelected(false);
        }
        if (index == 0) {
            firstTab.setSelected(true);
        } else if (index == 1) {
            secondTab.setSelected(true);
        } else if (index == 2) {
            thirdTab.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps tab1, tab2 and tab3 to pages 0, 1 and 2, highlights that tab and smooth-scrolls the
        // pager to it; a click from any other view does nothing. The tab2 branch does the same
        // work and returns early.
        int index = 0;
        if (v.getId() == R.id.tab1) {
            index = 0;
        } else if (v.getId() == R.id.tab2) {
            highlightTab(1);
            index = 1;
            productsViewPager.setCurrentItem(index,true);
            return;
        } else if (v.getId() == R.id.tab3) {
            index = 2;
        } else {
            return;
        }
        highlightTab(index);
        productsViewPager.setCurrentItem(index,true);
    }
}
