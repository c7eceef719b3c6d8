/*
 * Shows a points summary and a row of bubbles for points waiting to be collected. Tapping a bubble
 * asks the server to activate its points and, on success, makes the enclosing MyPointsPage reload.
 * setRewardPointSummaryBean fills the three number and label pairs, setBubbleBeans rebuilds the
 * bubble row and reset empties it. A single loading flag, shared by every bubble, allows one
 * collect request at a time and is cleared on both success and error. initView runs in each
 * constructor before any setter can use the views it looks up.
 */
package com.dalbevex.app.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.PointBubbleBean;
import com.dalbevex.app.bean.RewardPointSummaryBean;
import com.dalbevex.app.page.points.MyPointsPage;
import com.zhy.al.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.common.listeners.CollectPointsDetailsListener;
import app.common.listeners.ElementClickListener;
import app.common.listeners.ExchangeRuleClickListener;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

/**
 * 积分汇总与待领取积分气泡
 */
public class CollectPointsView extends AutoLinearLayout {

    public RewardPointSummaryBean pointInfo;
    /**
     * The bubble row. setBubbleBeans and clearBubbles cast it to LinearLayout, so the layout must
     * declare it as one.
     */
    public View pointsLayout;
    /**
     * Bubbles currently in pointsLayout, in display order; clearBubbles keeps this list in step
     * with the row's children.
     */
    public List<PointBubbleView> pointItems = new ArrayList<>();
    /**
     * True while an activateRewardPoint request is pending. collect returns early while it is set,
     * so rapid taps on any bubble send one request.
     */
    public boolean loading = false;

    public TextView drawPoints, drawPointsText, consumablePoints, consumablePointsText, receivablePoints, receivablePointsText;
    public TextView noDrawPoints;

    public CollectPointsView(Context context) {
        super(context);
        initView();
    }

    public CollectPointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // attachToRoot true makes the inflated views children of this view, so the findViewById
        // calls below can reach them at once.
        LayoutInflater.from(getContext()).inflate(R.layout.view_collect_points, this, true);
        pointsLayout = findViewById(R.id.pointsLayout);
        drawPoints = findViewById(R.id.tvDrawPoints);
        drawPointsText = findViewById(R.id.tvDrawPointsText);
        consumablePoints = findViewById(R.id.tvConsumablePoints);
        consumablePointsText = findViewById(R.id.tvConsumablePointsText);
        receivablePoints = findViewById(R.id.tvReceivablePoints);
        receivablePointsText = findViewById(R.id.tvReceivablePointsText);
        noDrawPoints = findViewById(R.id.tvNoDrawPoints);
        // Each listener receives this view so that it can call back into it.
        findViewById(R.id.tvExchangeRule).setOnClickListener(new ExchangeRuleClickListener(this));
        findViewById(R.id.tvPointsElement).setOnClickListener(new ElementClickListener(this));
        pointsLayout.setOnClickListener(new CollectPointsDetailsListener(this));
    }

    /**
     * Static entry point that lets outside listeners collect one bubble. It forwards to collect,
     * so the same loading guard applies.
     */
    public static void showDetails(CollectPointsView view, PointBubbleView item) {
        view.collect(item);
    }

    public void setRewardPointSummaryBean(RewardPointSummaryBean info) {
        // pointInfo is assigned before the views are filled, so a null info keeps the assignment
        // and then throws at the first getter.
        pointInfo = info;
        drawPoints.setText(String.valueOf(info.getDrawPoints()));
        drawPointsText.setText(info.getDrawPointsText());
        consumablePoints.setText(String.valueOf(info.getConsumablePoints()));
        consumablePointsText.setText(info.getConsumablePointsText());
        receivablePoints.setText(String.valueOf(info.getReceivablePoints()));
        receivablePointsText.setText(info.getReceivablePointsText());
    }

    /**
     * Stops every bubble's animation; clearBubbles calls it before the bubbles are dropped.
     */
    public void prepareRefresh() {
        for (PointBubbleView item : pointItems) {
            item.cancelAnimation();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setBubbleBeans(List<PointBubbleBean> beans) {
        // Old bubbles are removed first, so calling this twice does not duplicate the row.
        clearBubbles();
        LinearLayout layout = (LinearLayout) pointsLayout;
        for (int i = 0; i < beans.size(); i++) {
            // The item is final so that the click listener can capture it; each listener collects
            // its own bubble.
            final PointBubbleView item = new PointBubbleView(getContext());
            item.setPointBubbleBean(beans.get(i));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    collect(item);
                }
            });
            // Width 0 with weight 1 splits the row evenly; for example, three bubbles each take a
            // third.
            layout.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            pointItems.add(item);
            // Starts are staggered by 300 ms per position: index 0 starts at once and index 2
            // after 600 ms.
            item.startAnimationDelayed(i * 300L);
        }
        // An empty list shows the no-points text and hides the row; a non-empty list does the
        // opposite.
        noDrawPoints.setVisibility(beans.isEmpty() ? VISIBLE : GONE);
        pointsLayout.setVisibility(beans.isEmpty() ? GONE : VISIBLE);
    }

    public void showNoDrawPoints() {
        pointsLayout.setVisibility(GONE);
        noDrawPoints.setVisibility(VISIBLE);
    }

    public void reset() {
        clearBubbles();
        showNoDrawPoints();
    }

    private void clearBubbles() {
        // Order matters: animations are cancelled while pointItems still lists the bubbles, and
        // clearing the list first would skip every cancelAnimation call.
        prepareRefresh();
        pointItems.clear();
        ((LinearLayout) pointsLayout).removeAllViews();
    }

    /**
     * Collects one bubble; on success the page reloads its points.
     */
    public void collect(PointBubbleView item) {
        if (loading) {
            return;
        }
        loading = true;
        // The bubble's logId and logIdSign go to the request as its trailing arguments.
        PointBubbleBean bean = item.getPointBubbleBean();
        ApiClient.getInstance().activateRewardPoint(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult result) {
                // The flag is cleared before the reply is checked, so a failed or empty reply
                // still lets the user tap again.
                loading = false;
                JSONObject json = result.json;
                // Only resultCode "0" counts as success; a null json or any other code leaves the
                // view unchanged.
                if (json != null && "0".equals(json.getString("resultCode"))) {
                    MyPointsPage page = findPage();
                    // With no MyPointsPage above this view, nothing reloads.
                    if (page != null) {
                        MyPointsPage.refreshPoints(page);
                    }
                }
            }

            @Override
            public boolean onErrorCode(String code, String msg) {
                // The error path also clears the flag, so a failed request does not block later
                // taps.
                loading = false;
                return false;
            }
        }, bean.logId, bean.logIdSign);
    }

    /**
     * Walks up the parent chain until it meets a MyPointsPage or runs out of parents; in the
     * second case the cast of null returns null.
     */
    private MyPointsPage findPage() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof MyPointsPage)) {
            parent = parent.getParent();
        }
        return (MyPointsPage) parent;
    }
}
