/*
 * Full-screen viewer for the paths passed under ImagePaths, opening at imagePositon and titling
 * itself position/count. The right top-bar button deletes the current image from the adapter's
 * list. The left button, the back key and deleting the last image each post the remaining list as
 * an ImagesBean over EventBus, which FeedbackPage.onUpdateUI uses to rebuild its grid. Pages are
 * recreated after every change because getItemPosition returns POSITION_NONE.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.ImagesBean;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.ui.TopBarCommon;

import app.ui.util.ImageCompressor;
import app.ui.util.StatusBarUtil;

import lib.util.ScreenMetrics;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

/**
 * 图片浏览并删除图页面
 */

public class ImagesPage extends BasePage {

    public ViewPager viewPager;
    public TopBarCommon topBar;
    public ImagePagerAdapter pagerAdapter;
    /**
     * Follows the selected page through onPageSelected; the delete handler removes the image at
     * this index.
     */
    public int currentPosition = 0;
    /**
     * Count shown after the slash in the title; decremented on every deletion.
     */
    public int imageCount = 0;

    public ImagesPage(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_images;
    }

    @Override
    public void initView(View view) {
        topBar = view.findViewById(R.id.topTitle_container);
        viewPager = view.findViewById(R.id.viewpager);
        Bundle bundle = getArguments();
        List<String> imagePaths = null;
        if (bundle != null) {
            imagePaths = bundle.getStringArrayList("ImagePaths");
            imageCount = imagePaths.size();
            currentPosition = bundle.getInt("imagePositon");
        }

        if (imagePaths != null && imagePaths.size() > 0) {
            // Deletions edit the adapter's imagePaths, and that list is what sendImagePaths posts.
            pagerAdapter = new ImagePagerAdapter(imagePaths);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPosition);
        }
        topBar.setTitle((currentPosition + 1) + "/" + imageCount);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                topBar.setTitle((position + 1) + "/" + imageCount);
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        topBar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePagerAdapter adapter = pagerAdapter;
                List<String> imagePaths = adapter.imagePaths;
                if (imagePaths.isEmpty()) {
                    return;
                }
                // Removal shifts later images down, and notifyDataSetChanged rebuilds every page.
                // If the last image was removed the title shows the previous position: with 3
                // images at position 2, size drops to 2, 3 > 2 holds, and the title becomes 2/2.
                imagePaths.remove(currentPosition);
                imageCount--;
                adapter.notifyDataSetChanged();
                if (currentPosition + 1 > pagerAdapter.imagePaths.size()) {

                    topBar.setTitle((currentPosition + 1 - 1) + "/" + imagePaths.size());
                } else {
                    topBar.setTitle((currentPosition + 1) + "/" + imagePaths.size());
                }
                // Posting the empty list right away lets the feedback grid fall back to just its
                // add cell.
                if (imagePaths.size() == 0) {
                    sendImagePaths();
                }
            }
        });
        topBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendImagePaths();
                CloseThisPage();
            }
        });
    }


    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    public class ImagePagerAdapter extends PagerAdapter {

        public List<String> imagePaths;

        public ImagePagerAdapter(List<String> imagePaths) {
            this.imagePaths = imagePaths;
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes ViewPager destroy and recreate each page on notifyDataSetChanged,
         * which is how a deletion moves later images into place.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Decodes the file scaled to fit the screen width and the screen height minus the status
         * bar. A missing file shows a toast and a placeholder background, and an empty path leaves
         * a blank view. The ImageView itself is returned as the page key, matching
         * isViewFromObject.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setTag(position);

            String imgUrl = imagePaths.get(position);
            if (!TextUtils.isEmpty(imgUrl)) {
                File file = new File(imgUrl);
                if (file.exists()) {

                    Context context = container.getContext();
                    ImageCompressor compressor = new ImageCompressor(context, null);
                    Bitmap bitmap = null;
                    int[] screenSize = ScreenMetrics.getScreenSize(container.getContext(), false);

                    int statusBarHeight = StatusBarUtil.getStatusBarHeight(topBar.getContext());
                    // The status bar height is passed through dp2px before subtraction; for
                    // example 24 at density 3 becomes 72.
                    int maxHeight = screenSize[1] - dp2px(container.getContext(), statusBarHeight);
                    compressor.maxWidth = screenSize[0];
                    compressor.maxHeight = maxHeight;

                    bitmap = compressor.compressImage(file);

                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                } else {
                    Toast.makeText(getContext(), "加载原图失败", Toast.LENGTH_SHORT).show();
                    imageView.setImageDrawable(null);
                    imageView.setBackgroundResource(R.mipmap.image_no_exist);
                }
            }
            container.addView(imageView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5, which truncates to 28.
     */
    public int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Reads the list from the ViewPager's adapter and posts it.
     */
    public final void sendImagePaths() {
        ImagesBean imagesBean = new ImagesBean();
        imagesBean.setImagePaths(((ImagePagerAdapter) viewPager.getAdapter()).imagePaths);
        EventBus.getDefault().post(imagesBean);
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onBackPressed() {
        // Posts before the default back handling, so the feedback page receives the edited list.
        sendImagePaths();
        return super.onBackPressed();
    }

    @Override
    public void onHiding() {

    }

    @Override
    public void onShowing() {

    }
}
