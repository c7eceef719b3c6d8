/*
 * Shows one banner image and makes the whole area open the element behind it. createView inflates
 * the layout into this view and keeps the banner ImageView. bindArea then loads the first
 * element's image URL into the banner and sets a click listener on the area that passes that
 * element to RouteDispatcher. createView must run before bindArea, because bannerImage stays null
 * until it does.
 */
package com.dalbevex.app.area.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.base.BaseArea;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.ElementBean;

import app.router.auth.RouteDispatcher;
import lib.base.image.loader.ImageLoader;

public class FeelingsProductArea extends BaseArea {
    public ImageView bannerImage;

    public FeelingsProductArea(Context context) {
        super(context);
    }

    public FeelingsProductArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeelingsProductArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onShow(Context context) {

    }

    @Override
    public void onHide(Context context) {

    }

    @Override
    public View createView(Context context, LayoutInflater inflater) {
        // Inflating with this as root and attachToRoot true adds the layout to this area, so
        // areaView is the area itself.
        View areaView = inflater.inflate(R.layout.area_feeling_product, this, true);
        bannerImage = areaView.findViewById(R.id.topBanner);
        return areaView;
    }


    @Override
    public void bindArea(AreaBean areaBean) throws Exception {
        if (areaBean.getElements() != null && !areaBean.getElements().isEmpty()) {
            // Only the first element is used. An empty list is skipped.
            if (areaBean.getElements().get(0) != null) {
                final ElementBean element = areaBean.getElements().get(0);
                if (element != null) {
                    if (!TextUtils.isEmpty(element.getImageUrl())) {
                        // An empty URL makes no image request, but the click listener below is
                        // still set, so a banner with no picture still routes.
                        ImageLoader.getInstance().load(getContext(), element.getImageUrl(), 0, 0, bannerImage);
                    }
                }
                // The listener sits on the whole area, not only the image, so a tap anywhere in it
                // routes the element.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RouteDispatcher.getInstance(view.getContext()).routeRequest(element);
                    }
                });
            }
        }
    }
}
