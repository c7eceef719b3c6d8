/*
 * The activity-message tab, which requests messages of type prompt in pages of ten. A pull refresh
 * posts a REFRESH event and reloads page one through loadFirstPage. Load more increments pageIndex
 * and requests the next page. Results are handled by the two listener classes that receive this
 * page, and items are shown in media mode rather than text mode.
 */
package com.dalbevex.app.page.message;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalbevex.app.bean.EventBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.adapter.MessageAdapter;
import app.net.api.ApiClient;
import app.page.message.listener.OperatingMessagesLoadListener;
import app.page.message.listener.OperatingMessagesLoadMoreListener;
import app.common.support.helper.StringResources;

import org.greenrobot.eventbus.EventBus;

public class OperatingMessagesPage extends BaseMessagesPage {

    /**
     * Resets the layout's no-more-data state and sets pageIndex to 1 before the request, so a
     * refresh after reaching the end can load more again. The page number is sent as a string, so
     * 1 becomes "1".
     */
    public static void loadFirstPage(OperatingMessagesPage page) {
        page.refreshLayout.resetNoMoreData();
        page.pageIndex = 1;
        ApiClient.getInstance().queryMessageList(new OperatingMessagesLoadListener(page), "prompt", StringResources.appendInt(new StringBuilder(), page.pageIndex, ""), "10");
    }

    public int pageIndex = 1;

    public OperatingMessagesPage(Activity fromActivity) {
        super(fromActivity);
    }

    @Override
    public void initData() {
        super.initData();
        messageAdapter = new MessageAdapter(messages, isTextMode());
        messageList.setAdapter(messageAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load more is switched off while page one is loading, so a load-more request
                // cannot run alongside the refresh.
                OperatingMessagesPage.this.refreshLayout.setEnableLoadMore(false);
                EventBus.getDefault().post(new EventBean("REFRESH", null));
                OperatingMessagesPage.loadFirstPage(OperatingMessagesPage.this);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex is incremented before the request, so after page one the first load
                // more asks for page 2.
                pageIndex++;
                ApiClient.getInstance().queryMessageList(new OperatingMessagesLoadMoreListener(OperatingMessagesPage.this)
                        , "prompt", StringResources.appendInt(new StringBuilder(), pageIndex, ""), "10");
            }
        });
    }

    @Override
    public void initView(View mContentView) {
        // textMode and messageType are set before the base initView. The base initData reads
        // messageType to pick the empty-state text, and initData here passes textMode to the
        // adapter.
        this.setTextOrMedia(false);
        this.messageType = "prompt";
        super.initView(mContentView);
    }
}
