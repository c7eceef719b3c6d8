/*
 * A single label/value row inflated from view_policy_line_bottom, which PolicyDetailBottomView
 * builds for each line of a section. setData copies the line's label and text as given and turns
 * the value red only when the style equals "RED".
 */
package com.dalbevex.app.area.ui.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.PolicyLineBean;
import com.zhy.al.AutoRelativeLayout;

public class PolicyBottomLine extends AutoRelativeLayout {

    public TextView labelView;
    public TextView valueView;

    public PolicyBottomLine(Context context) {
        super(context);
        initViews();
    }

    public PolicyBottomLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PolicyBottomLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater vi = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi.inflate(R.layout.view_policy_line_bottom, this, true);
        labelView = findViewById(R.id.tvInsureLabel);
        valueView = findViewById(R.id.tvInsuredValue);
    }

    public void setData(PolicyLineBean.LinesBean lineBean) {
        // A null line returns early, so the row stays blank instead of throwing.
        if (lineBean==null) return;
        labelView.setText(lineBean.getLabel());
        valueView.setText(lineBean.getText());
        // The color is never reset to the default, so a row already set red stays red if it is
        // later given a line with another style.
        if ("RED".equals(lineBean.getStyle())) {
            valueView.setTextColor(getResources().getColor(R.color.text_red));
        }
    }

}
