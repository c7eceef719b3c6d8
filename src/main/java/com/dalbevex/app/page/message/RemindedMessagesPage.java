/*
 * The reminder tab, which requests messages of type remind in pages of ten and shows them in text
 * mode. A pull refresh posts a REFRESH event and reloads page one through loadFirstPage. Load more
 * increments pageIndex and asks for the next page. Responses are handled by the two listener
 * classes that receive this page.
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
import app.page.message.listener.RemindedMessagesLoadListener;
import app.page.message.listener.RemindedMessagesLoadMoreListener;
import app.common.support.helper.StringResources;

import org.greenrobot.eventbus.EventBus;

public class RemindedMessagesPage extends BaseMessagesPage {

    /**
     * Clears the no-more-data state and restarts at page 1 as the string "1", so a new refresh can
     * page past a previously reached end.
     */
    public static void loadFirstPage(RemindedMessagesPage page) {
        page.refreshLayout.resetNoMoreData();
        page.pageIndex = 1;
        ApiClient.getInstance().queryMessageList(new RemindedMessagesLoadListener(page), "remind", StringResources.appendInt(new StringBuilder(), page.pageIndex, ""), "10");
    }

    public int pageIndex = 1;

    public RemindedMessagesPage(Activity fromActivity) {
        super(fromActivity);
    }

    @Override
    public void initData() {
        super.initData();

        messageAdapter = new MessageAdapter(messages, isTextMode());
        messageList.setAdapter(messageAdapter);

        // Unlike the activity tab, load more starts switched off here and stays off until
        // something enables it again.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load more is disabled during the first-page request, so both requests cannot
                // update the list at once.
                RemindedMessagesPage.this.refreshLayout.setEnableLoadMore(false);
                EventBus.getDefault().post(new EventBean("REFRESH", null));
                RemindedMessagesPage.loadFirstPage(RemindedMessagesPage.this);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex is incremented before the call, so page one is followed by a request
                // for page 2.
                pageIndex++;
                ApiClient.getInstance().queryMessageList(new RemindedMessagesLoadMoreListener(RemindedMessagesPage.this)
                        , "remind", StringResources.appendInt(new StringBuilder(), pageIndex, ""), "10");
            }
        });
    }

    @Override
    public void initView(View mContentView) {
        // Text mode and the remind type are set before the base initView, because initData uses
        // them for the adapter and the empty-state text.
        this.setTextOrMedia(true);
        this.messageType = "remind";
        super.initView(mContentView);
    }
}
