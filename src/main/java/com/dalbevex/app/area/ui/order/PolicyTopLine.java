/*
 * A single label/value row inflated from view_policy_line_top, used by OrderPayCard and
 * RepurchaseView for top-section lines. Unlike PolicyBottomLine, it appends a full-width colon "："
 * to the label.
 */
package com.dalbevex.app.area.ui.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.PolicyLineBean;
import com.zhy.al.AutoRelativeLayout;

public class PolicyTopLine extends AutoRelativeLayout {

    public TextView labelView;
    public TextView valueView;

    public PolicyTopLine(Context context) {
        super(context);
        initViews();
    }

    public PolicyTopLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PolicyTopLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater vi = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi.inflate(R.layout.view_policy_line_top, this, true);
        labelView = findViewById(R.id.tvInsureLabel);
        valueView = findViewById(R.id.tvInsuredValue);
    }

    public void setData(PolicyLineBean.LinesBean lineBean) {
        // A null line returns early and leaves the row's texts unset.
        if (lineBean==null) return;
        // A null label becomes "null：" rather than failing. A label of "Amount" shows as
        // "Amount：".
        labelView.setText(lineBean.getLabel()+"：");
        valueView.setText(lineBean.getText());
        // Only "RED" recolors, and a null style is left as is. A reused row stays red once set.
        if ("RED".equals(lineBean.getStyle())) {
            valueView.setTextColor(getResources().getColor(R.color.text_red));
        }
    }

}
