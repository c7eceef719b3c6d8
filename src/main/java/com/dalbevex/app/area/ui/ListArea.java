/*
 * Shows a titled vertical product list with an optional "more" button, built from two child areas.
 * createView inflates the layout and gives the list a vertical LinearLayoutManager. bindArea then
 * reads child area 0 for the title and the more button, and child area 1 for the list items, which
 * go to a RecommendAdapter. Both parts need at least two child areas; with fewer, nothing is bound
 * and the views keep what they showed. createView must run before bindArea so that the view fields
 * are set.
 */
package com.dalbevex.app.area.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.base.BaseArea;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.ElementBean;

import app.adapter.ListDividerDecoration;
import app.adapter.RecommendAdapter;
import app.router.auth.RouteDispatcher;

import java.util.List;

public class ListArea extends BaseArea {

    /**
     * Set in createView from the inflated layout and null before it runs.
     */
    public TextView titleView;
    public RecyclerView productsList;
    public ImageView moreImage;


    public ListArea(Context context) {
        super(context);
    }

    public ListArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListArea(Context context, AttributeSet attrs, int defStyleAttr,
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
        View areaView = LayoutInflater.from(context).inflate(R.layout.area_list, this, true);
        productsList = areaView.findViewById(R.id.products_rcy);
        titleView = areaView.findViewById(R.id.title);
        moreImage = areaView.findViewById(R.id.more);
        // The layout manager is set once here, so bindArea only has to swap adapters.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        productsList.setLayoutManager(layoutManager);
        return areaView;
    }

    @Override
    public void bindArea(AreaBean areaBean) throws Exception {
        AreaBean areaBean1 = null;
        List<AreaBean> areaBeans = areaBean.getChildAreas();
        if (areaBeans != null && areaBeans.size() >= 2) {
            areaBean1 = areaBeans.get(0);
            if (areaBean1 != null) {
                List<ElementBean> elementBeans = areaBean1.getElements();
                // The element count of child area 0 picks the header form. One element gives a
                // title with the more button hidden. Two elements give a title plus a visible more
                // button that routes the second element. Any other count changes nothing.
                if (elementBeans.size() == 1) {
                    String content = elementBeans.get(0).getTitle();
                    // An empty title leaves the previous text in place.
                    if (!TextUtils.isEmpty(content)) {
                        titleView.setText(content);
                    }
                    moreImage.setVisibility(View.GONE);
                } else if (elementBeans.size() == 2) {
                    String content = elementBeans.get(0).getTitle();
                    if (!TextUtils.isEmpty(content)) {
                        titleView.setText(content);
                    }
                    // With exactly two elements, size() - 1 is index 1, the second element.
                    final ElementBean more = elementBeans.get(elementBeans.size() - 1);
                    moreImage.setVisibility(View.VISIBLE);
                    moreImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouteDispatcher.getInstance(view.getContext()).routeRequest(more);
                        }
                    });
                }
            }
        }

        if (areaBeans != null && areaBeans.size() >= 2) {
            AreaBean areaBean2 = areaBeans.get(1);
            if (areaBean2 != null) {
                List<ElementBean> elementBeans = areaBean2.getElements();

                //setRecycler
                RecommendAdapter recommendAdapter = new RecommendAdapter(elementBeans);
                // A new adapter is set on every bind and replaces the old list contents.
                productsList.setAdapter(recommendAdapter);
                // The divider decoration is added only once, so binding again does not stack
                // dividers.
                if (productsList.getItemDecorationCount() == 0) {
                    productsList.addItemDecoration(new ListDividerDecoration(getContext(), RecyclerView.VERTICAL));
                }
            }
        }

    }
}
