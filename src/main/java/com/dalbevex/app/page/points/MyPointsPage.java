/*
 * Builds the points page from a list of AreaBean configs. Each area's layoutType selects a slot:
 * the points summary, the earned-points line with its details route, the list of activities, or
 * the hot exchange block. initData renders a cached config with fromCache set, which skips the
 * summary. Each showing calls refreshPoints, which prepares the summary view and requests the page
 * config through PointsConfigCallback. exchangePoints joins an activity and, on success, calls
 * refreshPoints again.
 */
package com.dalbevex.app.page.points;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import common.util.CommonUtils;

import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.points.EarningPointItem;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.ElementBean;
import com.dalbevex.app.bean.PointActivityBean;
import com.dalbevex.app.bean.RewardPointSummaryBean;
import com.dalbevex.app.common.ui.CollectPointsView;
import com.dalbevex.app.common.ui.PointHotExchangeView;
import com.dalbevex.djcore.base.BasePage;
import com.zhy.al.AutoLinearLayout;

import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.points.EarningPointClickListener;
import app.points.PointBubbleCallback;
import app.points.PointsConfigCallback;
import app.router.auth.RouteDispatcher;
import app.todo.popup.UserTagPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分页面
 */
public class MyPointsPage extends BasePage {
    public AutoLinearLayout itemContainer;
    public CollectPointsView collectPointView;
    public ScrollView scrollView;

    public TextView earningPointsText;
    public PointHotExchangeView hotExchangeView;
    public TextView exchangeTitle;

    public TextView detailsButton;
    /**
     * Taken from the second element of the "t_2" area. The details button does nothing until it is
     * set.
     */
    public ElementBean routeElement;

    /**
     * onBackPressed closes this popup by clicking backView instead of leaving the page.
     */
    public UserTagPopup popup;
    public View backView;

    public MyPointsPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_my_points;
    }

    @Override
    public void initData() {

        // Unchecked cast of the cached config. If nothing is cached, the page stays empty until a
        // refresh renders it.
        List<AreaBean> areaBeanList = (List<AreaBean>) getCache().getAsObject("pointsMallConfig");
        if (areaBeanList != null) {
            renderAreas(areaBeanList, true);
        }
    }

    @Override
    public void initEvent() {
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(routeElement!=null){
                    RouteDispatcher.getInstance(getContext()).routeRequest(routeElement);
                }
            }
        });

    }

    @Override
    public void initView(View view) {
        itemContainer = findViewById(R.id.itemContainer);
        collectPointView = findViewById(R.id.collectPointView);

        scrollView = findViewById(R.id.scrollView);
        earningPointsText = findViewById(R.id.tvEarningPoints);
        exchangeTitle = findViewById(R.id.exchangeTitle);
        hotExchangeView = findViewById(R.id.pointHotExchangeView);

        detailsButton = findViewById(R.id.btnToDetails);
        Drawable drawable = getResources().getDrawable(R.mipmap.right_arrow);
        //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, CommonUtils.designPxToPx(getContext(), 12.0F), CommonUtils.designPxToPx(getContext(), 12.0F));

        detailsButton.setCompoundDrawables(null, null, drawable, null);
        // Called here to attach the details listener; calling it again only replaces that
        // listener.
        initEvent();
    }

    /**
     * Maps each area's layoutType to a slot number, then fills that slot; an unlisted type stays
     * -1 and is skipped. The areas are handled in list order.
     */
    public final void renderAreas(List<AreaBean> areaBeanList, boolean fromCache) {
        List<PointActivityBean> activityList = null;
        for (AreaBean areaBean : areaBeanList) {
            List<ElementBean> elementBeanList = areaBean.getElements();

            String layout = areaBean.getLayoutType();
            int layoutId = -1;
            switch (layout) {
                case "p_h"://我的积分
                    layoutId = 0;
                    break;
                case "g_7"://热门兑换
                    layoutId = 3;
                    break;
                case "p_l"://参与活动
                    layoutId = 2;
                    break;
                case "t_2"://累计积分
                    layoutId = 1;
                    break;
            }

            switch (layoutId) {
                case 0:
                    // With cached data the summary card is left untouched; only a call with
                    // fromCache false fills it.
                    if (fromCache) {
                        break;
                    }
                    if (elementBeanList != null && elementBeanList.size() > 0) {
                        try {
                            RewardPointSummaryBean summaryBean = new RewardPointSummaryBean();
                            // The point counts arrive as strings. A non-numeric or null value
                            // throws, and the catch below shows the no-draw-points state. For
                            // example, drawPoints "15" gives 15, which is above 0, so the draw
                            // logs are fetched; "0" shows the empty state.
                            summaryBean.setDrawPoints(Integer.valueOf(elementBeanList.get(0).getAttribute().getDrawPoints()));
                            summaryBean.setConsumablePoints(Integer.valueOf(elementBeanList.get(0).getAttribute().getConsumablePoints()));
                            summaryBean.setDrawPointsText(elementBeanList.get(0).getAttribute().getDrawPointsText());
                            summaryBean.setConsumablePointsText(elementBeanList.get(0).getAttribute().getConsumablePointsText());
                            summaryBean.setReceivablePoints(Integer.valueOf(elementBeanList.get(0).getAttribute().getReceivablePoints()));
                            summaryBean.setReceivablePointsText(elementBeanList.get(0).getAttribute().getReceivablePointsText());
                            summaryBean.setExchangeRuleUrl(elementBeanList.get(0).getAttribute().getExchangeRuleUrl());
                            summaryBean.setElements(elementBeanList);

                            collectPointView.setRewardPointSummaryBean(summaryBean);
                            if (summaryBean.getDrawPoints() > 0) {
                                ApiClient.getInstance().getRewardDrawPointLogs(new PointBubbleCallback(MyPointsPage.this));
                            } else {
                                scrollView.scrollTo(0, 0);
                                collectPointView.showNoDrawPoints();
                            }
                        } catch (Exception e) {
                            Log.w("MyPointsPage", "Invalid points summary", e);
                            scrollView.scrollTo(0, 0);
                            collectPointView.showNoDrawPoints();
                        }
                    }

                    break;
                case 1:
                    // Needs at least two elements: the first gives the earned-points text and the
                    // second becomes the details route. With fewer, both are left unchanged.
                    if (elementBeanList.size() >= 2) {
                        earningPointsText.setText(elementBeanList.get(0).getTitle());
                        routeElement = elementBeanList.get(1);
                    }
                    break;
                case 2:
                    // Each element becomes a PointActivityBean. The button text is stored as the
                    // route name, and the element itself is kept for exchangePoints.
                    if (elementBeanList.size() > 0) {
                        activityList = new ArrayList<>();

                        for (ElementBean elementBean : elementBeanList) {
                            PointActivityBean config = new PointActivityBean();
                            config.setActCode(elementBean.getAttribute().getActCode());
                            config.setActIdSign(elementBean.getAttribute().getActIdSign());
                            config.setRouteName(elementBean.getAttribute().getButtonText());
                            config.setActName(elementBean.getTitle());
                            config.setActDesc(elementBean.getSubTitle());
                            config.setActRouteUrl(elementBean.getRouteUrl());
                            config.setIconPathUrl(elementBean.getImageUrl());
                            config.setElementBean(elementBean);
                            activityList.add(config);
                        }

                        // One LayoutParams, full width and wrapped height, is shared by every
                        // item.
                        AutoLinearLayout.LayoutParams lp = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.MATCH_PARENT, AutoLinearLayout.LayoutParams.WRAP_CONTENT);
                        // Old items are removed first, so a repeated render replaces the list
                        // instead of appending to it.
                        itemContainer.removeAllViews();

                        for (PointActivityBean config : activityList) {

                            EarningPointItem item = new EarningPointItem(getContext());
                            item.setPointActivityConfig(config);
                            item.setOnItemClickListener(new EarningPointClickListener(MyPointsPage.this));
                            itemContainer.addView(item, lp);
                        }
                    }
                    break;
                case 3:
                    List<AreaBean> areas = areaBean.getChildAreas();
                    // Child area 0 supplies the title from its first element, and child area 1
                    // supplies the items. If the items are empty, the title is cleared but the
                    // empty list is still passed to hotExchangeView.
                    if (areas.size() >= 2) {
                        List<ElementBean> list = areas.get(1).getElements();

                        if (list.size() > 0) {
                            List<ElementBean> elements = areas.get(0).getElements();
                            exchangeTitle.setText(elements.get(0).getTitle());
                        } else {
                            exchangeTitle.setText("");
                        }
                        hotExchangeView.setData(list);
                    }
                    break;
            }
        }
    }

    /**
     * 兑换积分点击事件
     */
    public final void exchangePoints(PointActivityBean bean) {
        // Sends the activity element's prodId and the activity's id sign. Only resultCode "0" or
        // "60" with a non-empty body triggers a refresh; any other outcome changes nothing on
        // screen.
        ApiClient.getInstance().joinActivity(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult result) {

                if (result.json != null) {
                    try {
                        String resultCode = result.json.getString("resultCode");
                        if (resultCode.equals("0") || resultCode.equals("60")) {
                            String body = result.json.getString("body");
                            if (!TextUtils.isEmpty(body)) {
                                refreshPoints(MyPointsPage.this);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public boolean onErrorCode(String code, String msg) {

                return false;
            }
        }, bean.getElementBean().getProdId(), bean.getActIdSign());
    }


    /**
     * Static and passed the page, so callers outside this class can use it. prepareRefresh runs
     * before the request is sent.
     */
    public static void refreshPoints(MyPointsPage page) {
        PointsConfigCallback callback = new PointsConfigCallback(page);

        page.collectPointView.prepareRefresh();
        ApiClient.getInstance().reportPage(callback, "Points");
    }

    @Override
    public void onShowing() {
        // The page config is reloaded on every showing, not only the first.
        refreshPoints(this);
    }

    @Override
    public void onHiding() {

    }

    @Override
    public boolean onBackPressed() {
        // A showing popup takes the back press; the page stays open.
        if (null != popup && popup.isShowing()) {
            backView.performClick();
            return true;
        }

        return super.onBackPressed();
    }
}
