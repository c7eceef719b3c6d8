/*
 * Hosts three tab pages (home, discovery, user) in one container and switches among them when one
 * of three Lottie indicators is tapped. initView builds the pages and indicators in matching list
 * order and selects the first tab. Each select method animates the old and new indicator, swaps
 * the shown page through switchPage, then records the new indicator. currentPage is the shared
 * state: switchPage sets it, and showing, hiding and back presses are forwarded to it.
 */
package com.dalbevex.app.page;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.dalbevex.app.R;
import com.dalbevex.app.lottie.LottieView;
import com.dalbevex.app.page.login.LoginPage;
import com.dalbevex.app.page.main.DiscoveryPage;
import com.dalbevex.app.page.main.HomePage;
import com.dalbevex.app.page.main.UserPage;
import com.dalbevex.djcore.base.BasePage;

import app.page.listener.MainPageFirstClickListener;
import app.page.listener.MainPageSecondClickListener;
import app.page.listener.MainPageThirdClickListener;
import app.common.util.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面，包含首页、发现和我的三个标签
 */
public class MainPage extends BasePage {

    public BasePage homePage;//home page
    public BasePage discoveryPage;//discovery page
    public BasePage userPage;//user page
    /**
     * Null until the first switchPage call, which initView makes through selectFirstTab.
     */
    public BasePage currentPage;//current page

    public List<LottieView> indicators; //动画指示
    /**
     * Null before the first selection, so that first animateIndicatorView call returns without
     * animating.
     */
    public LottieView selectedIndicator;   //选择的动画
    public LottieView indicatorOne, indicatorTwo, indicatorThree; //动画实体
    /**
     * Index i in pages matches index i in indicators: 0 home, 1 discovery, 2 user.
     */
    public List<BasePage> pages; //所有的页面

    public ViewGroup container;//显示页面的容器

    public MainPage(Activity activity) {
        super(activity);
    }

    public static void showFirstTab(MainPage page) {
        page.selectFirstTab();
    }

    public static void showSecondTab(MainPage page) {
        page.selectSecondTab();
    }

    public static void showThirdTab(MainPage page) {
        page.selectThirdTab();
    }

    @Override
    public void initView(View view) {
        pages = new ArrayList<>();
        indicators = new ArrayList<>();
        container = view.findViewById(R.id.mainPageContainer);

        //将页面创建为对象，并进行缓存
        //homePage
        homePage = new HomePage(getBaseActivity());
        pages.add(homePage);
        //discoveryPage
        discoveryPage = new DiscoveryPage(getBaseActivity());
        pages.add(discoveryPage);
        //userPage
        userPage = new UserPage(getBaseActivity());
        pages.add(userPage);

        //动画
        indicatorOne = findViewById(R.id.id_indicator_one);
        indicatorTwo = findViewById(R.id.id_indicator_two);
        indicatorThree = findViewById(R.id.id_indicator_three);

        indicators.add(indicatorOne);
        indicators.add(indicatorTwo);
        indicators.add(indicatorThree);

        indicatorOne.setOnClickListener(new MainPageFirstClickListener(this));
        indicatorTwo.setOnClickListener(new MainPageSecondClickListener(this));
        indicatorThree.setOnClickListener(new MainPageThirdClickListener(this));

        //将第一个指示动画显示为完成状态
        indicatorOne.setProgress(1.0F);
        // Runs after both lists are filled, since selectFirstTab reads index 0 of each.
        selectFirstTab();

    }

    /**
     * Plays the second half of an indicator's animation, progress 0.5 to 1.0 over 500 ms, on the
     * indicator being left.
     */
    public final void animateIndicatorView(final LottieAnimationView indicator) {
        if (indicator == null) return;
        ValueAnimator animator = ValueAnimator.ofFloat(0.5f, 1.0f).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                indicator.setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Plays the first half, progress 0 to 0.5 over 500 ms, on indicators.get(index), so index must
     * be 0 to 2. Going from tab 0 to tab 1 takes indicatorOne from 0.5 to 1.0 while indicatorTwo
     * goes from 0 to 0.5.
     */
    public final void animateIndicatorAt(final int index) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 0.5f).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                indicators.get(index).setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }


    public final void selectFirstTab() {
        animateIndicatorView(selectedIndicator);
        animateIndicatorAt(0);
        switchPage(pages.get(0));
        // Set last so that animateIndicatorView above still receives the previously selected
        // indicator.
        selectedIndicator = indicatorOne;
    }


    public final void selectSecondTab() {
        animateIndicatorView(selectedIndicator);
        animateIndicatorAt(1);
        switchPage(pages.get(1));
        selectedIndicator = indicatorTwo;
    }

    public final void selectThirdTab() {
        // When login is needed, the login page opens and the current page and selectedIndicator
        // stay as they were.
        if (!AppUtils.needLogin()) {
            animateIndicatorView(selectedIndicator);
            animateIndicatorAt(2);
            switchPage(pages.get(2));
            selectedIndicator = indicatorThree;
        } else {
            Goto(LoginPage.class, null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_main;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onShowing() {
        Intent intent = getBaseActivity().getIntent();
        if (intent != null) {
            String bd = intent.getStringExtra("msg");
            TextUtils.isEmpty(bd);
        }

        // A tabIndex of 0, 1 or 2 selects that tab; a missing value (-1) or any other number keeps
        // the current tab.
        int tabIndex = getArguments().getInt("tabIndex", -1);
        if (tabIndex >= 0) {
            switch (tabIndex) {
                case 0:
                    selectFirstTab();
                    break;
                case 1:
                    selectSecondTab();
                    break;
                case 2:
                    selectThirdTab();
                    break;
            }
        }
        setArguments(null);
        // Forwarded after any tab switch, so the child that is now current gets the showing event.
        if (currentPage != null) {
            currentPage.performOnShowing();
        }
    }

    @Override
    public void onHiding() {
        if (currentPage != null) {
            currentPage.performOnHiding();
        }
    }

    @Override
    public boolean onBackPressed() {
        return currentPage.onBackPressed();
    }


    /**
     * Puts page into the container at full size, replacing what was there, then tells the old page
     * it is hidden and the new one it is visible. Passing the page that is already current does
     * not reattach it and calls onRefresh instead, so selecting the active tab refreshes it.
     */
    public final void switchPage(BasePage page) {
        if (page != currentPage) {

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            //先删除所有的view
            container.removeAllViews();
            container.addView(page, lp);
            if (currentPage != null) {
                currentPage.onHiddenChanged(true);
            }
            page.onHiddenChanged(false);

            //设置当前显示的页面
            currentPage = page;
        } else {
            page.onRefresh();
        }
    }

}
