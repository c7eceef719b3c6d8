/*
 * Shows a vertical list of elements and a hint bar whose visibility depends on a stored flag and
 * on the first element's attribute. bindArea sets a vertical LinearLayoutManager and an
 * ElementAdapter, then shows or hides the bar. onHide wires the bar's close button, which hides
 * the bar and stores false under "user"/"showRealNameHintBar". bindArea reads that same preference
 * with a default of true, so once the bar is closed, later binds keep it hidden.
 */
package com.dalbevex.app.area.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.base.BaseArea;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.Attribute;
import com.dalbevex.app.bean.ElementBean;
import com.dalbevex.djcore.ui.BarTextView;

import app.adapter.ElementAdapter;
import app.ui.util.PrefsUtil;

import java.util.List;

public class MineItemListArea extends BaseArea {

    public RecyclerView recyclerView;


    //实名制提示条
    public BarTextView realNameHintBar;
    public MineItemListArea(Context context) {
        super(context);
    }

    public MineItemListArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineItemListArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onShow(Context context) {

    }


    @Override
    public void onHide(Context context) {
        //实名制提示条
        realNameHintBar.setCloseVisible(true);
        // The close button is made visible and given this listener only when onHide runs, so this
        // class sets no close behaviour before the area has been hidden once.
        realNameHintBar.setOnCloseListener(new BarTextView.OnCloseListener() {
            @Override
            public void onClose() {
                realNameHintBar.setVisibility(View.GONE);
                // Saving false makes every later bindArea take the else branch and hide the bar.
                PrefsUtil.putBoolean("user", "showRealNameHintBar", false);
            }
        });
    }

    @Override
    public View createView(Context context, LayoutInflater inflater) {
        View areaView = inflater.inflate(R.layout.area_mine_item_list, this, true);
        recyclerView = areaView.findViewById(R.id.recyclerView);

        realNameHintBar = areaView.findViewById(R.id.real_name_hint_bar);
        return areaView;
    }


    @Override
    public void bindArea(AreaBean areaBean) throws Exception {
        List<ElementBean> elementBeans = areaBean.getElements();
        // A fresh adapter and layout manager are created on each bind.
        ElementAdapter mineItemListAdapter = new ElementAdapter(elementBeans, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mineItemListAdapter);


        if (PrefsUtil.getBoolean("user", "showRealNameHintBar", true)) {
            // An empty element list and the early returns leave the bar's visibility
            // unchanged.
            if (elementBeans.isEmpty() || elementBeans.get(0) ==null) return;
            Attribute attribute = elementBeans.get(0).getAttribute();
            if (attribute ==null) return;
            if (!TextUtils.isEmpty(attribute.getCertFlag())){
                // A certFlag of "01" or "02" shows the bar and "03" or "04" hides it. Any other
                // value, or an empty one, leaves its visibility as it was.
                if (attribute.getCertFlag().equals("01") || attribute.getCertFlag().equals("02")){
                    realNameHintBar.setVisibility(View.VISIBLE);
                }else if (attribute.getCertFlag().equals("03") || attribute.getCertFlag().equals("04")){
                    realNameHintBar.setVisibility(View.GONE);
                }
            }
        }else{
            realNameHintBar.setVisibility(View.GONE);
        }
    }
}
