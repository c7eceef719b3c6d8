/*
 * Shows a title, an optional ad image and three picked items, each with an image, a caption and a
 * click route. bindArea reads the title from child area 0, then decides by the child area count.
 * With two, the ad image is hidden and child area 1 holds the three items. With three, child area
 * 1 feeds the ad image and child area 2 holds the items. bindElements then fills the three image
 * and text pairs and sets their click routes. Any other count leaves areaBean2 null, so the items
 * are not bound.
 */
package com.dalbevex.app.area.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.base.BaseArea;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.ElementBean;

import app.router.auth.RouteDispatcher;
import lib.base.image.loader.ImageLoader;

import java.util.List;

public class ProprietaryArea extends BaseArea {

    /**
     * These fields are filled by createView; bindArea and bindElements need it to run first.
     */
    public TextView titleView;
    public TextView textView2;
    public TextView textView3;
    public TextView textView4;
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;
    public ImageView imageView4;

    public ProprietaryArea(Context context) {
        super(context);
    }

    public ProprietaryArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProprietaryArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProprietaryArea(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onShow(Context context) {

    }

    @Override
    public void onHide(Context context) {

    }


    @Override
    public View createView(Context context, LayoutInflater inflater) {
        View areaView = inflater.inflate(R.layout.area_proprietary, this, true);
        titleView = areaView.findViewById(R.id.title);
        imageView1 = areaView.findViewById(R.id.image1);
        imageView2 = areaView.findViewById(R.id.image2);
        imageView3 = areaView.findViewById(R.id.image3);
        imageView4= areaView.findViewById(R.id.image4);
        textView2 = areaView.findViewById(R.id.tv2);
        textView3 = areaView.findViewById(R.id.tv3);
        textView4 = areaView.findViewById(R.id.tv4);
        return areaView;
    }

    @Override
    public void bindArea(AreaBean areaBean) throws Exception {
        /*获取标题*/
        AreaBean areaBean1 = null;
        // The child area list may be null; each index below is guarded by a size check.
        List<AreaBean> areaBeans = areaBean.getChildAreas();
        if (areaBeans != null && areaBeans.size() > 0) {
            areaBean1 = areaBeans.get(0);
            if (areaBean1 != null) {
                if (areaBean1.getElements() != null && !areaBean1.getElements().isEmpty()
                        && areaBean1.getElements().get(0) != null) {
                    String content = areaBean1.getElements().get(0).getTitle();
                    if (!TextUtils.isEmpty(content)) {
                        titleView.setText(content);
                    }
                }
            }
        }
        /*获取图片*/
        AreaBean areaBean2 = null;
        if (areaBeans != null && areaBeans.size() == 2) {
            // This case has no ad child area, so the ad slot is hidden.
            imageView1.setVisibility(View.GONE);
            areaBean2 = areaBeans.get(1);
        } else if (areaBeans != null && areaBeans.size() == 3) {
            areaBean2 = areaBeans.get(1);
            if (areaBean2 != null) {
                if (areaBean2.getElements() != null && !areaBean2.getElements().isEmpty()
                        && areaBean2.getElements().get(0) != null) {
                    String imageUrl = areaBean2.getElements().get(0).getImageUrl();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // VISIBLE is set only when there is a URL. With an empty URL, imageView1
                        // keeps its earlier visibility but still gets the click route below.
                        imageView1.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().load(getContext(), imageUrl, 0, 0, 10, imageView1);
                    }
                    final ElementBean ad = areaBean2.getElements().get(0);
                    //设置广告跳转
                    imageView1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouteDispatcher.getInstance(view.getContext()).routeRequest(ad);
                        }
                    });
                }
            }
            // Reassigned after the ad is handled, so bindElements gets the last child area in both
            // the two-area and the three-area case.
            areaBean2 = areaBeans.get(2);
        }

        /*获取3张独家优选*/
        bindElements(areaBean2);

    }

    /**
     * Fills the three pick slots from the first three elements of the given area and routes each
     * image tap to its element. It reads indices 0, 1 and 2 without checking the size, so it
     * expects a list of at least three. A null area or a null list returns with nothing changed.
     */
    public final void bindElements(AreaBean areaBean) {
        if (areaBean == null) {
            return;
        }
        if (areaBean.getElements() == null) {
            return;
        }
        // Index 0 goes to imageView2 and textView2, index 1 to the third pair and index 2 to the
        // fourth, so element i shows in view i + 2.
        if (areaBean.getElements().get(0) != null) {
            //独家优选图片
            ImageLoader.getInstance().load(getContext(), areaBean.getElements().get(0).getImageUrl(), 0, 0, 10,
                    imageView2);
            textView2.setText(areaBean.getElements().get(0).getTitle());
        }
        if (areaBean.getElements().get(1) != null) {
            //独家优选图片
            ImageLoader.getInstance().load(getContext(), areaBean.getElements().get(1).getImageUrl(), 0, 0, 10,
                    imageView3);
            textView3.setText(areaBean.getElements().get(1).getTitle());
        }
        if (areaBean.getElements().get(2) != null) {
            //独家优选图片
            ImageLoader.getInstance().load(getContext(), areaBean.getElements().get(2).getImageUrl(), 0, 0, 10,
                    imageView4);
            textView4.setText(areaBean.getElements().get(2).getTitle());
        }


        // The elements are held in final locals so that the anonymous listeners can capture them.
        final ElementBean element1 = areaBean.getElements().get(0);
        final ElementBean element2 = areaBean.getElements().get(1);
        final ElementBean element3 = areaBean.getElements().get(2);
        //跳转页
        imageView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteDispatcher.getInstance(view.getContext()).routeRequest(element1);
            }
        });
        imageView3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteDispatcher.getInstance(view.getContext()).routeRequest(element2);
            }
        });
        imageView4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteDispatcher.getInstance(view.getContext()).routeRequest(element3);
            }
        });

    }


}
