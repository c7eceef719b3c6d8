/*
 * A titled section that lists policy lines as PolicyBottomLine rows inside linesContainer. setData
 * sets the title first. It then hides the policy_lines group when there are no lines, and
 * otherwise adds one row per line, skipping separator markers.
 */
package com.dalbevex.app.area.ui.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.PolicyLineBean;
import com.zhy.al.AutoLinearLayout;

import java.util.List;

public class PolicyDetailBottomView extends AutoLinearLayout {

    public TextView titleView;
    public AutoLinearLayout linesContainer;
    public AutoLinearLayout policyLines;
    public int layoutId;

    public PolicyDetailBottomView(Context context) {
        super(context);
        initViews();
    }

    public PolicyDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PolicyDetailBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void initViews() {
        LayoutInflater vi = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi.inflate(R.layout.view_policy_bottom, this, true);
        titleView = findViewById(R.id.tvLinesTitle);
        linesContainer = findViewById(R.id.lines_container);
        policyLines = findViewById(R.id.policy_lines);
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setData(PolicyLineBean policyLineBean) {
        // The title is written before the empty check, so it is set even when the lines group is
        // then hidden.
        titleView.setText(policyLineBean.getTitle());
        List<PolicyLineBean.LinesBean> lines = policyLineBean.getLines();
        // Null and empty lists take the same path. On neither path are rows from earlier calls
        // removed.
        if (null == lines || lines.size() == 0) {
            policyLines.setVisibility(GONE);
            return;
        }
        for (PolicyLineBean.LinesBean lineBean : lines) {
            String label = lineBean.getLabel();
            // Lower-casing makes the match ignore case, so "<HR/>" is skipped too. A null label
            // throws a NullPointerException here.
            if (label.toLowerCase().equals("<hr/>") || label.toLowerCase().equals("<br/>")) {
                continue;
            }
            PolicyBottomLine line = new PolicyBottomLine(getContext());
            line.setData(lineBean);
            linesContainer.addView(line);
        }
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

}
