/*
 * Shows the "notice" message list with pull-to-refresh and page-by-page loading. initView sets
 * text mode and the message type before the base setup runs, and initData then wraps the base
 * class's messages in an adapter. A refresh resets paging to page 1 and queries 10 items through a
 * load listener. A load-more first bumps pageNumber and then queries the next 10 through a
 * load-more listener. Both paths share pageNumber.
 */
package com.dalbevex.app.page.message;

import android.app.Activity;
import android.view.View;

import com.dalbevex.app.bean.EventBean;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import app.adapter.MessageAdapter;
import app.page.message.listener.ServiceMessagesLoadListener;
import app.page.message.listener.ServiceMessagesLoadMoreListener;
import app.net.api.ApiClient;

public class ServiceMessagesPage extends BaseMessagesPage {

    /**
     * One-based page index, sent to the server as a string. refreshNotices resets it to 1, and
     * each load-more adds one before its request, so the second load-more after a refresh asks for
     * page 3.
     */
    public int pageNumber = 1;

    public ServiceMessagesPage(Activity activity) {
        super(activity);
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
            public void onRefresh(RefreshLayout layout) {
                // Load-more is switched off while a refresh runs, so that no load-more request,
                // which also uses pageNumber, starts during the refresh.
                ServiceMessagesPage.this.refreshLayout.setEnableLoadMore(false);
                EventBus.getDefault().post(new EventBean("REFRESH", null));
                refreshNotices();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                pageNumber += 1;
                ApiClient.getInstance().queryMessageList(new ServiceMessagesLoadMoreListener(ServiceMessagesPage.this), "notice", pageNumber + "", "10");
            }
        });
    }

    @Override
    public void initView(View view) {
        // Both values are set before super.initView, so the base setup already sees text mode and
        // the "notice" type.
        setTextOrMedia(true);
        messageType = "notice";
        super.initView(view);
    }

    public void refreshNotices() {
        // Clears the layout's no-more-data state, so that load-more works again after an earlier
        // list ran out.
        refreshLayout.resetNoMoreData();
        pageNumber = 1;
        ApiClient.getInstance().queryMessageList(new ServiceMessagesLoadListener(ServiceMessagesPage.this), "notice", pageNumber + "", "10");
    }
}
