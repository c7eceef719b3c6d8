/*
 * Shows a titled grid of services: createView caches the title and list views, and bindArea fills
 * them from the first two child areas of the bound area.
 */
package com.dalbevex.app.area.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.base.BaseArea;
import com.dalbevex.app.bean.AreaBean;

import app.adapter.ServiceAdapter;

import java.util.List;

public class ServiceArea extends BaseArea {
    public TextView title;
    public RecyclerView servicesList;

    public ServiceArea(Context context) {
        super(context);
    }

    public ServiceArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ServiceArea(Context context, AttributeSet attrs, int defStyle, int layoutId) {
        super(context, attrs, defStyle, layoutId);
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater) {
        // attachToRoot true makes the returned view this area itself.
        View serviceView = layoutInflater.inflate(R.layout.area_service, this, true);
        title = serviceView.findViewById(R.id.title);
        servicesList = serviceView.findViewById(R.id.services);
        return serviceView;
    }


    @Override
    public void onShow(Context context) {

    }

    @Override
    public void bindArea(AreaBean areaBean) throws Exception {
        // Expects at least two children, with child 0 holding at least one element; otherwise
        // get(0) or get(1) throws out of bindArea. Child 0 provides only the heading text and
        // child 1 the grid items.
        List<AreaBean> childAreas = areaBean.getChildAreas();
        AreaBean areaBean1 = childAreas.get(0);
        AreaBean areaBean2 = childAreas.get(1);
        title.setText(areaBean1.getElements().get(0).getTitle());
        // Four columns, so for example 10 services fill rows of 4, 4 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        servicesList.setLayoutManager(gridLayoutManager);
        ServiceAdapter adapter = new ServiceAdapter(areaBean2.getElements());
        servicesList.setAdapter(adapter);
    }

    @Override
    public void onHide(Context context) {
    }
}
