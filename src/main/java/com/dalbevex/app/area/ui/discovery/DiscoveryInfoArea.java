/*
 * Shows news items: the first item appears in a top card with an image, title and summary, and the
 * rest appear in a vertical list. initView shows any list cached by the hosting BaseActivity, then
 * requests page 1 with a page size of 5. Pull-to-refresh reloads page 1, and load-more appends
 * later pages, with page holding the next page number. showInfos splits a result list between the
 * top card and the list; showInfosFor exposes it to static callers.
 */
package com.dalbevex.app.area.ui.discovery;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.InfoBean;
import com.dalbevex.djcore.base.BaseActivity;
import com.zhy.al.AutoLinearLayout;

import app.adapter.InfoAdapter;
import app.area.listeners.InfoAreaActionListener;
import app.area.listeners.InfoAreaCallback;
import app.area.listeners.InfoAreaClickListener;
import app.area.listeners.InfoListCallback;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import lib.base.image.loader.ImageLoader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息版块
 */
public class DiscoveryInfoArea extends AutoLinearLayout {

    public ImageView topImage;
    public TextView infoTitleView;
    public TextView infoSummaryView;
    public AutoLinearLayout topInfoLayout;
    public InfoBean topInfo;
    public RecyclerView infoList;
    public List<InfoBean> infos;
    public InfoAdapter infoAdapter;
    public TextView messageTitle;
    /**
     * Next page for loadMore. It starts at 2 because initView and refresh already request page 1.
     */
    public int page = 2;
    public final void initView(Context context){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.area_discovery_info,this);
        topImage = findViewById(R.id.topImg);
        infoTitleView = findViewById(R.id.infoTitle);
        infoSummaryView = findViewById(R.id.infoSummary);
        topInfoLayout = findViewById(R.id.topInfo);
        messageTitle = findViewById(R.id.message_title);
        infos = new ArrayList<>();
        infoList =  (RecyclerView) findViewById(R.id.recyclerViewInfo);

        infoList.setHasFixedSize(true);
        infoList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        infoList.setLayoutManager(linearLayoutManager);
        infoAdapter = new InfoAdapter(getContext(),infos);
        infoList.setAdapter(infoAdapter);

        // The context must be a BaseActivity, or the cast fails. A cached list is shown at once,
        // and the page-1 request below can then replace it.
        List<InfoBean> infoBeanList = (List<InfoBean>) ((BaseActivity)getContext()).getCache().getAsObject("DiscoveryInfoArea");
        if(infoBeanList != null){
            showInfos(infoBeanList);
        }

        //请求获取
        ApiClient.getInstance().queryInfoPage(new InfoListCallback(this,null),"1","5");
         messageTitle.setOnClickListener(new InfoAreaClickListener(this));
         topInfoLayout.setOnClickListener(new InfoAreaActionListener(this));
         infoAdapter.listener = new InfoAreaCallback(this);
    }

    public DiscoveryInfoArea(Context context) {
        super(context);
        initView(context);
    }

    public DiscoveryInfoArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DiscoveryInfoArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DiscoveryInfoArea(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Clears the list on screen, resets the no-more-data state and requests page 1 again; page is
     * set back to 2 so that load-more continues after the new first page.
     */
    public void refresh(RefreshLayout refreshLayout){
        refreshLayout.resetNoMoreData();
        infos.clear();
        infoAdapter.notifyDataSetChanged();
        ApiClient.getInstance().queryInfoPage(new InfoListCallback(this,refreshLayout),"1","5");
        page = 2;
        // The refresh indicator is closed with a 300 ms delay, whether or not the request has
        // answered yet.
        refreshLayout.finishRefresh(300);
    }

    /**
     * Requests page number page with a size of 5 and appends the result to infos, without putting
     * any item in the top card. refreshLayout is always finished on a non-success result code or
     * an exception.
     */
    public void loadMore(RefreshLayout refreshLayout ){
        ApiClient.getInstance().queryInfoPage(new ResponseCallback() {
            @Override
            public boolean onErrorCode(String errCode, String msg) {
                refreshLayout.finishLoadMore(false);
                return false;
            }

            @Override
            public void onResponse(ResponseResult result) {
                JSONObject jsonObject = result.json;
                try {
                    if (jsonObject != null) {
                        // A resultCode of "0" is success. If resultCode is missing, equals throws,
                        // and the catch below ends the load as failed.
                        if (jsonObject.getString("resultCode").equals("0")) { // 获取信息列表
                            String body = jsonObject.getString("body");
                            if (!TextUtils.isEmpty(body)) {
                                JSONObject json = JSON.parseObject(body);
                                if (json.containsKey("informations")) {
                                    List<InfoBean> infoBeans = JSON.parseArray(json.getString("informations"), InfoBean.class);
                                    DiscoveryInfoArea.this.infos.addAll(infoBeans);
                                    DiscoveryInfoArea.this.infoAdapter.notifyDataSetChanged();
                                    page++;
                                    // A page shorter than the page size of 5 means the last page.
                                    // Example: page 3 returns 2 items, so page becomes 4 and
                                    // further load-more is turned off.
                                    if(infoBeans.size() < 5){
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }else {
                                        refreshLayout.finishLoadMore(300);
                                    }
                                }
                            }
                        } else {
                            refreshLayout.finishLoadMore(false);
                            if ( jsonObject.containsKey("message")) {
                                String msg = jsonObject.getString("message");
                                Toast.makeText(DiscoveryInfoArea.this.getContext(), msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }catch (Exception e){
                    // Ends the load as failed whatever the exception was, including a JSON parse
                    // failure, so the footer does not stay in the loading state.
                    refreshLayout.finishLoadMore(false);
                }
            }
        }, page+"","5");
    }

    /**
     * Static entry point that only calls showInfos on the given area.
     */
    public static void showInfosFor(DiscoveryInfoArea area,List<InfoBean> infoBeans){
        area.showInfos(infoBeans);
    }


    /**
     * An empty list changes nothing. Otherwise item 0 fills the top card and becomes topInfo.
     * Example: 5 items give 1 top card and 4 list rows.
     */
    public final void showInfos(List<InfoBean> infoBeans) {
        //置顶信息
        if(infoBeans.size() > 0) {
            ImageLoader.getInstance().load(getContext(), infoBeans.get(0).getInfoPicUrl(), 0, 0, 8,  topImage);

            infoTitleView.setText(infoBeans.get(0).getInfoTitle());
            infoSummaryView.setText(infoBeans.get(0).getInfoSummary());
            //信息编号infoId
            infoBeans.get(0).getInfoId();
            topInfo = infoBeans.get(0);
        }
        //展示其余信息
        if(infoBeans.size() > 1) {
            // The list is only replaced when there are at least 2 items; a one-item result updates
            // the top card and leaves the earlier rows in place.
            infos.clear();
            infos.addAll(infoBeans.subList(1,infoBeans.size()));
            infoAdapter.notifyDataSetChanged();
        }
    }
}
