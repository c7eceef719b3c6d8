/*
 * Displays a fixed list of elements, handed in through the constructor, as a four-column grid.
 * Nothing is loaded or handled after setup; initView alone builds the grid.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.ElementBean;
import com.dalbevex.djcore.base.BasePage;

import app.adapter.ElementAdapter;

import java.util.List;

public class ServicesAreaPage extends BasePage {

    public RecyclerView servicesRecycler;

    public List<ElementBean> elements;

    public ServicesAreaPage(Activity activity, List<ElementBean> elements) {
        super(activity);
        
        // The list is stored before init() is called, so whatever init runs can already read it.
        this.elements = elements;
        
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_services_area;
    }


    @Override
    public void initData() {
        
    }

    @Override
    public void initEvent() {
        
    }

    @Override
    public void initView(View root) {

        servicesRecycler = root.findViewById(R.id.recyclerView);

        // A null or empty list leaves the RecyclerView with no layout manager or adapter, so
        // nothing is shown.
        if(elements != null && elements.size() > 0){
            
            servicesRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));

            //创建适配器，并将数据传递给适配器
            ElementAdapter adapter = new ElementAdapter(elements);
            //设置适配器
            servicesRecycler.setAdapter(adapter);
        }
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }
}
