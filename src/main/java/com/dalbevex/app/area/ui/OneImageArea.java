/*
 * Shows a title and one clickable image, each taken from its own child area. createView inflates
 * the layout and keeps the title and image views. bindArea reads the first element of child area 0
 * for the title, and the first element of child area 1 for the image URL and the click target.
 * Either part is skipped when its child area, element list or first element is missing, so one
 * child area is enough for a title alone.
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

public class OneImageArea extends BaseArea {

    /**
     * Both views are null until createView runs, and bindArea relies on them.
     */
    public TextView titleView;
    public ImageView imageView;

    public OneImageArea(Context context) {
        super(context);
    }

    public OneImageArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneImageArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OneImageArea(Context context, AttributeSet attrs, int defStyleAttr,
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
        View areaView = inflater.inflate(R.layout.area_one_image, this, true);
        titleView = areaView.findViewById(R.id.title);
        imageView = areaView.findViewById(R.id.image1);

        return areaView;
    }


    @Override
    public void bindArea(AreaBean areaBean) {
        /*绑定Title*/
        AreaBean areaBean1 = null;
        // The child area list may be null; the size checks below guard each index.
        List<AreaBean> areaBeans = areaBean.getChildAreas();
        if (areaBeans != null && areaBeans.size() > 0) {
            areaBean1 = areaBeans.get(0);
            if (areaBean1 != null) {
                // The element list must be non-null and non-empty before get(0).
                if (areaBean1.getElements() != null && !areaBean1.getElements().isEmpty()
                        && areaBean1.getElements().get(0) != null) {
                    String content = areaBean1.getElements().get(0).getTitle();
                    // An empty title leaves the previous text in place.
                    if (!TextUtils.isEmpty(content)) {
                        titleView.setText(content);
                    }
                }
            }
        }

        /*绑定image1*/
        if (areaBeans != null && areaBeans.size() > 1) {
            // Index 1 is read only when there are at least two child areas.
            AreaBean areaBean2 = areaBeans.get(1);
            if (areaBean2 != null) {
                if (areaBean2.getElements() != null && !areaBean2.getElements().isEmpty()
                        && areaBean2.getElements().get(0) != null) {
                    final ElementBean element = areaBean2.getElements().get(0);
                    String imageUrl = element.getImageUrl();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        ImageLoader.getInstance().load(getContext(), imageUrl, 0, 0, 10, imageView);
                    }
                    // The click listener is set even when the URL is empty, so the image still
                    // routes its element with no picture loaded.
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouteDispatcher.getInstance(view.getContext()).routeRequest(element);
                        }
                    });
                }
            }
        }
    }
}
