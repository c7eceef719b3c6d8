/*
 * Draws a ring chart of policy amounts with one coloured tag per element. bindArea clears the tag
 * container, then for each element inflates a tag that shows its title and number in the element's
 * colour, and adds the numbers up. If any number is nonzero, it sets a fixed title and passes each
 * element's share of the total, with its colour, to the AnnularRatioView. Every element needs an
 * attribute whose number parses as a float and whose colour string Color.parseColor accepts;
 * otherwise bindArea throws.
 */
package com.dalbevex.app.area.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.base.BaseArea;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.Attribute;
import com.dalbevex.app.bean.ElementBean;
import com.dalbevex.app.custom.AnnularRatioView;
import com.zhy.al.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PolicyRatiosArea extends BaseArea {

    public TextView titleView;
    public AnnularRatioView ratioView;
    public AutoLinearLayout tagsLayout;

    public PolicyRatiosArea(Context context) {
        super(context);
    }

    public PolicyRatiosArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PolicyRatiosArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PolicyRatiosArea(Context context, AttributeSet attrs, int defStyleAttr,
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
        View areaView = inflater.inflate(R.layout.area_policy_ratios, this, true);
        ratioView = areaView.findViewById(R.id.annular_ratio_view);
        titleView = areaView.findViewById(R.id.ratio_view_title);
        tagsLayout = areaView.findViewById(R.id.tags);

        return areaView;
    }

    @Override
    public void bindArea(AreaBean areaBean) throws Exception {
        List<ElementBean> elements = areaBean.getElements();
        // Clearing first keeps a rebind from adding a second set of tags.
        tagsLayout.removeAllViews();
        boolean isNoTitle = true;
        float sumAmt = 0;
        for (ElementBean element : elements) {
            /*动态绑定tag*/
            View tagView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_policy_number_tags, null, false);
            AutoLinearLayout.LayoutParams tagParams = new AutoLinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tagParams.bottomMargin = 29;
            TextView textView1 = tagView.findViewById(R.id.type1);
            TextView numView1 = tagView.findViewById(R.id.num1);
            tagsLayout.addView(tagView);
            // These params are applied after addView and replace the default params that addView
            // gave the tag.
            tagView.setLayoutParams(tagParams);
            Attribute attribute = element.getAttribute();
            /*设置文字*/
            textView1.setText(element.getTitle());
            textView1.setTextColor(Color.parseColor(attribute.getColorStr()));
            // mutate() gives this tag its own drawable state, so setting the stroke colour does
            // not change other tags that share the same background resource.
            GradientDrawable drawable = (GradientDrawable) textView1.getBackground().mutate();
            drawable.setStroke(2, Color.parseColor(attribute.getColorStr()));
            /*设置数字*/
            numView1.setText(attribute.getNumber());
            // Any text whose value is zero, such as "0" or "0.0", counts as zero.
            if (Float.parseFloat(attribute.getNumber()) != 0) {
                // A single nonzero number is enough to draw the chart.
                isNoTitle = false;
            }

            //求金额总和
            float num = Float.parseFloat(attribute.getNumber());
            // sumAmt is the total that serves below as the denominator of each share.
            sumAmt += num;
        }
        // An empty element list, or numbers that are all zero, shows the no-data title and leaves
        // the chart untouched.
        if (isNoTitle) {
            titleView.setText(getContext().getResources().getString(R.string.ratio_no_title));
        } else {
            titleView.setText(" 保单保障\n分布图");
            List<Float> ratios = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            for (ElementBean element : elements) {
                Attribute attribute = element.getAttribute();
                // Each share is the element's number divided by the total: numbers 100 and 300
                // give 0.25 and 0.75. The ratios and colors lists are filled in the same element
                // order, so index i of each list belongs to the same element.
                float ratio = Float.parseFloat(attribute.getNumber()) / sumAmt;
                ratios.add(ratio);
                int color = Color.parseColor(attribute.getColorStr());
                colors.add(color);
            }
            ratioView.setData(ratios, colors);
        }
    }

}
