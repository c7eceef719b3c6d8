/*
 * Shows the first-start guide: a ViewPager of four blank pages whose swipe position drives two
 * Lottie animations. A skip link shows on the first three pages and a start button on the last.
 * Both controls set the "firstStartUp" preference to false before opening MainPage and closing
 * this page.
 */
package com.dalbevex.app.page.splash;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalbevex.app.R;
import com.dalbevex.app.lottie.LottieView;
import com.dalbevex.app.page.MainPage;
import com.dalbevex.djcore.base.BasePage;

import app.adapter.PagerPageAdapter;
import app.ui.util.PrefsUtil;

import java.util.ArrayList;

public class GuidePage extends BasePage {

    public LottieView imageAnimation;

    public LottieView textAnimation;

    public ViewPager guidePager;

    public Button startButton;
    public ArrayList<BasePage> pages;
    public TextView skipView;

    public GuidePage(Activity activity) {
        super(activity);
    }

    @Override
    public void onHiding() {

    }

    @Override
    public void onShowing() {

    }

    @Override
    public int getLayoutId() {
        return  R.layout.page_guide;
    }

    @Override
    public void initView(View parentView) {
        imageAnimation = findViewById(R.id.guide_images);
        textAnimation = findViewById(R.id.guide_text);
        guidePager = findViewById(R.id.guide_vp);
        startButton = findViewById(R.id.btnGo);
        skipView = findViewById(R.id.tv_skip);
    }

    @Override
    public void initEvent() {
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is written before navigating, so closing the page does not lose it.
                // These steps match the start button's.
                PrefsUtil.putBoolean("History_User", "firstStartUp", false);
                Goto(MainPage.class, null);
                CloseThisPage();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrefsUtil.putBoolean("History_User", "firstStartUp", false);
                Goto(MainPage.class, null);
                CloseThisPage();
            }
        });
    }

    @Override
    public void initData() {

        // Image assets for the animation are loaded from the "images" assets folder.
        imageAnimation.setImageAssetsFolder("images");

        pages = new ArrayList<>();

        BasePage page;
        // Four placeholder pages with layout id 0 and empty hooks give the pager something to
        // swipe; the visible content comes from the two animations.
        for (int i = 0; i < 4; i++) {
            page = new BasePage(getBaseActivity()) {
                @Override
                public void onHiding() {

                }

                @Override
                public void onShowing() {

                }

                @Override
                public int getLayoutId() {
                    return 0;
                }

                @Override
                public void initView(View parentView) {

                }

                @Override
                public void initEvent() {

                }

                @Override
                public void initData() {

                }

            };
            pages.add(page);
        }

        PagerPageAdapter tabContentAdapter = new PagerPageAdapter(pages);
        guidePager.setAdapter(tabContentAdapter);
        // An offscreen limit of 1 keeps one neighbour page on each side attached.
        guidePager.setOffscreenPageLimit(1);

        guidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Progress is 0.2 plus 0.2 times (position plus offset). Page 0 at rest gives 0.2,
                // halfway to page 1 gives 0.3, and page 3 gives 0.8. The four pages therefore span
                // 0.2 to 0.8 of both animations.
                imageAnimation.setProgress((float) (0.2 + (0.2 * position) + (0.2 * positionOffset)));
                textAnimation.setProgress((float) (0.2 + (0.2 * position) + (0.2 * positionOffset)));
                // position is the leftmost visible page, so the start button shows only once page
                // 3 is fully reached. Dragging back from it makes position 2 and brings the skip
                // link back.
                if (position == 3) {
                    startButton.setVisibility(View.VISIBLE);
                    skipView.setVisibility(View.INVISIBLE);
                } else {
                    startButton.setVisibility(View.INVISIBLE);
                    skipView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int state) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
