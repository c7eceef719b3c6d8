/*
 * Shows the discovery screen: a pull-to-refresh layout around a banner and an info area, plus an
 * environment switch button. loadData first shows area definitions cached under
 * "DiscoveryPageView", then asks reportPage for "Discovery", feeds the "c_9" area's elements to
 * the banner and re-caches the list. The dataLoaded flag is set only after a successful parse, and
 * onShowing keeps starting an auto-refresh until it is true. The page registers with EventBus in
 * its constructor and unregisters in onDestroy. Sticky LOGIN and LOGOUT events reload both the
 * banner data and the info area.
 */
package com.dalbevex.app.page.main;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.discovery.DiscoveryBanner;
import com.dalbevex.app.area.ui.discovery.DiscoveryInfoArea;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.EventBean;
import com.dalbevex.app.common.ui.DJRefreshFooter;
import com.dalbevex.app.common.ui.DJRefreshHeader;
import com.dalbevex.app.custom.CustomScrollView;
import com.dalbevex.djcore.base.BasePage;

import app.page.main.listener.DiscoveryRefreshListener;
import app.page.main.listener.DiscoveryLoadMoreListener;
import app.ui.util.PrefsUtil;
import app.net.api.ResponseResult;
import app.net.api.ResponseCallback;
import app.net.api.ApiClient;
import app.todo.popup.UserTagPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class DiscoveryPage extends BasePage {
    public View discoveryMain;
    public DiscoveryBanner banner;
    public DiscoveryInfoArea infoArea;
    public RefreshLayout refreshLayout;
    public CustomScrollView scrollView;
    public TextView devTv;
    /**
     * 是否加载数据
     */
    public boolean dataLoaded = false;
    /**
     * initView reads this to show or hide devTv, so a change only has an effect if made before
     * initView runs.
     */
    public boolean showDevEntry = false;
    @Override
    public int getLayoutId() {
        return R.layout.page_discovery;
    }

    @Override
    public void initView(View rootView) {
        this.discoveryMain = findViewById(R.id.discoveryMain);
        this.banner = findViewById(R.id.discoveryBanner);
        this.infoArea = findViewById(R.id.discoveryInfoArea);
        this.refreshLayout = findViewById(R.id.refreshLayout);
        this.scrollView = findViewById(R.id.pageScrollView);
        this.devTv = findViewById(R.id.dev_tv);
        if(showDevEntry){
            this.devTv.setVisibility(View.VISIBLE);
        }else{
            this.devTv.setVisibility(View.GONE);
        }
        this.refreshLayout.setRefreshHeader(new DJRefreshHeader(getContext()));
        this.refreshLayout.setRefreshFooter(new DJRefreshFooter(getContext()));
        this.refreshLayout.setOnRefreshListener(new DiscoveryRefreshListener(this));
        this.refreshLayout.setOnLoadMoreListener(new DiscoveryLoadMoreListener(this));
    }

    public DiscoveryPage(Activity activity) {
        super(activity);
        init();
        // The subscriber is sticky, so a previously posted EventBean may be delivered as soon as
        // register is called; onEvent uses scrollView, refreshLayout and infoArea, so they need to
        // be set by then.
        EventBus.getDefault().register(this);
    }

    /**
     * Static forwarder to updateBanner, used by the response callback in loadData.
     */
    public static void applyAreas(DiscoveryPage page, List<AreaBean> areas) {
        page.updateBanner(areas);
    }
    @Override
    public void initData() {
        loadData();
    }

    public final void loadData() {

        // Shows cached areas before the request returns; getAsObject gives null when nothing is
        // cached, and the unchecked cast assumes only a List of AreaBean is stored under this key.
        List<AreaBean> areas = (List<AreaBean>) getCache().getAsObject("DiscoveryPageView");
        if (areas != null) {
            updateBanner(areas);
        }
        ApiClient.getInstance().reportPage(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult result) {
                JSONObject jsonObject = result.json;
                if(jsonObject != null){
                    try{
                        String resultCode = jsonObject.getString("resultCode");
                        // A missing resultCode throws NullPointerException here, and the catch
                        // below logs it like any parse failure.
                        if(resultCode.equals("0")){  //处理结果
                            String body = jsonObject.getString("body");
                            if(!TextUtils.isEmpty(body)){
                                // body is itself a JSON object whose "areas" field holds the array
                                // of area definitions.
                                String areasJson = JSON.parseObject(body).getString("areas");
                                List<AreaBean> areas = JSON.parseArray(areasJson,AreaBean.class);
                                applyAreas(DiscoveryPage.this,areas);
                                // Caching after the banner update lets the next loadData show this
                                // list before its own request finishes.
                                DiscoveryPage.this.getCache().put("DiscoveryPageView", (Serializable) areas);
                                // Reached only on resultCode "0" with a non-empty body, so error
                                // or empty responses leave onShowing retrying.
                                dataLoaded = true;
                            }
                        }
                    }catch (Exception e){
                        Log.e("DiscoveryPage", "failed to parse discovery response", e);
                    }
                }
            }

            @Override
            public boolean onErrorCode(String resultCode, String message) {
                return false;
            }
        }, "Discovery");
    }

    /**
     * Every area with layout type "c_9" is passed to the banner in list order, so if several
     * match, the last one's elements stay shown; a null list does nothing.
     */
    public final void updateBanner(final List<AreaBean> areas) {
        if(areas!=null){
            for(AreaBean area : areas){
                if(area.getLayoutType().equals("c_9")){
                    banner.setData(area.getElements());
                }
            }
        }
    }

    @Override
    public void initEvent() {
        // Maps the stored environment index 0, 1 or 2 to a label; any other value leaves devTv's
        // text unchanged.
        int dev = PrefsUtil.getInt("app","dev",0);
        if(dev==0){
            devTv.setText("DEV环境");
        }else if(dev==1){
            devTv.setText("DAT环境");
        }else if(dev==2){
            devTv.setText("PRD环境");
        }
        devTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final UserTagPopup popup = new UserTagPopup(v.getContext());
                // One listener serves all four popup buttons and dispatches on view id. Each
                // environment choice dismisses the popup, writes its index to the same "app"/"dev"
                // preference that initEvent reads, and only asks for a restart without reloading
                // anything.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int viewId = view.getId();
                        switch(viewId){
                            // This dev_tv is the popup's own view from pop_dev, which shares an id
                            // with the page's devTv. The listener is attached only to popup views,
                            // so tapping the page button never lands here.
                            case R.id.dev_tv:{
                                // 先隐藏
                                popup.dismiss();
                                PrefsUtil.putInt("app","dev",0);
                                Toast.makeText(getContext(),"切换至DEV环境,请重启",Toast.LENGTH_LONG).show();
                                break;
                            }
                            case R.id.dat_tv:{
                                // 先隐藏
                                popup.dismiss();
                                PrefsUtil.putInt("app","dev",1);
                                Toast.makeText(getContext(),"切换至DAT环境,请重启",Toast.LENGTH_LONG).show();
                                break;
                            }
                            case R.id.prd_tv:{
                                // 先隐藏
                                popup.dismiss();
                                PrefsUtil.putInt("app","dev",2);
                                Toast.makeText(getContext(),"切换至PRD环境,请重启",Toast.LENGTH_LONG).show();
                                break;
                            }
                            case R.id.cancel:{
                                // 先隐藏
                                popup.dismiss();
                                break;
                            }
                        }
                    }
                };
                View mRootView = LayoutInflater.from(popup.context).inflate(R.layout.pop_dev, null, false);
                TextView dev = mRootView.findViewById(R.id.dev_tv);
                TextView dat = mRootView.findViewById(R.id.dat_tv);
                TextView prd = mRootView.findViewById(R.id.prd_tv);
                TextView cancel = mRootView.findViewById(R.id.cancel);
                dev.setOnClickListener(listener);
                dat.setOnClickListener(listener);
                prd.setOnClickListener(listener);
                cancel.setOnClickListener(listener);
                // Full-width popup anchored to the bottom of the window that v belongs to.
                popup.popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.configurePopup();
                popup.popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    @Override
    public void onHiding() {

    }

    @Override
    public void onShowing() {
        // 如果并没有加载数据，则加载数据
        if (!dataLoaded) {
            // 拖回顶部
            scrollView.scrollTo(0, 0);
            // autoRefresh runs the header animation and fires the DiscoveryRefreshListener, which
            // receives this page.
            refreshLayout.autoRefresh();
        }
        // translationY springs from 150 px down to 0. Stiffness 800 with damping ratio 0.5 is
        // underdamped, so the content overshoots a little before settling.
        SpringAnimation p = new SpringAnimation(discoveryMain, DynamicAnimation.TRANSLATION_Y, 0);
        p.getSpring().setStiffness(800f);
        p.getSpring().setDampingRatio(0.5f);
        p.setStartValue(150);
        p.start();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // 拖回顶部
        scrollView.scrollTo(0, 0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery means the most recent LOGIN or LOGOUT posted before registration is also
     * handled once the page registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        if ("LOGIN".equals(event.getType()) || "LOGOUT".equals(event.getType())) {
            // 拖回顶部
            scrollView.scrollTo(0, 0);
            // Load-more is switched off before the reload, so paging cannot run against the list
            // that is being replaced.
            refreshLayout.setEnableLoadMore(false);
            loadData();
            this.infoArea.refresh(refreshLayout);
        }
    }

    /**
     * Same reload as the login or logout path but without scrolling to the top. It needs an
     * initialised page because it dereferences refreshLayout and infoArea.
     */
    public static void refreshData(DiscoveryPage page) {
        page.refreshLayout.setEnableLoadMore(false);
        page.loadData();// 加载数据
        page.infoArea.refresh(page.refreshLayout);
    }
}
