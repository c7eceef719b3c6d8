/*
 * Shared base for one tab of the message centre: a pull-to-refresh RecyclerView of MsgBean items
 * with a network error view and an empty-state view. Subclasses set messageType and textMode in
 * initView. After the base initData creates the messages list, they build the adapter over it and
 * register their refresh and load-more listeners. The base wires item clicks to mark single
 * messages read, the error view's reload to a fresh refresh, and markAllRead to a bulk update for
 * the tab's type. onRefresh is what the message centre calls when a tab is selected.
 */
package com.dalbevex.app.page.message;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.MsgBean;
import com.dalbevex.app.common.ui.DJRefreshFooter;
import com.dalbevex.app.common.ui.DJRefreshHeader;
import com.dalbevex.app.common.ui.NetworkErrorView;
import com.dalbevex.djcore.base.BasePage;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import app.adapter.MessageAdapter;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import java.util.ArrayList;
import java.util.List;

public class BaseMessagesPage extends BasePage {
    public RecyclerView messageList;
    public MessageAdapter messageAdapter;
    public NetworkErrorView networkErrorView;
    public NoMessageView noMessageView;
    public ScrollView scrollView;

    /**
     * Created empty in initData. Subclasses pass it to their adapter, and markAllRead iterates it.
     */
    public List<MsgBean> messages;
    public RefreshLayout refreshLayout;
    public boolean textMode;
    /**
     * While false, each call to onRefresh starts a load.
     */
    public boolean loaded = false;

    public String messageType = "";

    public BaseMessagesPage(Activity fromActivity) {
        super(fromActivity);
        init();
    }

    public boolean isTextMode() {
        return textMode;
    }

    public void setTextOrMedia(boolean isText) {
        textMode = isText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_messages_base;
    }

    @Override
    public void initData() {
        messages = new ArrayList<>();
        // Values other than the three cases, including the empty default, fall through and keep
        // the text from the layout.
        switch (messageType) {
            case "remind": {
                noMessageView.setNoMessageText("暂时没有提醒消息");
                break;
            }
            case "notice": {
                noMessageView.setNoMessageText("暂时没有服务通知");
                break;
            }
            case "prompt": {
                noMessageView.setNoMessageText("暂时没有活动消息");
                break;
            }
        }
    }

    @Override
    public void initEvent() {
        // Subclasses create messageAdapter in their initData, so the click listener is attached
        // only if that has already happened. Otherwise item clicks get no handler here.
        if (messageAdapter != null) {
            messageAdapter.listener = new MessageAdapter.MessageItemListener() {
                @Override
                public void onItemClick(View view, MsgBean node, int index) {
                    // Only messages whose status reads unread, in any letter case, send a request.
                    // Items that are already read are ignored.
                    if ("unread".equals(node.getStatus().toLowerCase())) {
                        ApiClient.getInstance().updateMessageStatus(new ResponseCallback() {
                            @Override
                            public boolean onErrorCode(String code, String msg) {
                                return true;
                            }

                            @Override
                            public void onResponse(ResponseResult result) {
                                if (TextUtils.isEmpty(result.dataStr)) {
                                    return;
                                }
                                JSONObject obj = JSON.parseObject(result.dataStr);
                                // The local status flips to read only after the server answers
                                // resultCode "0", and the whole list is redrawn rather than the
                                // single row.
                                if (obj.getString("resultCode").equals("0")) {
                                    node.setStatus("read");
                                    messageAdapter.notifyDataSetChanged();
                                }
                            }
                        }, "single", node.getMsgId(), node.getMessageType(), node.getTime());
                    }
                }
            };
        }
        networkErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                // Posting defers the check until the view's message queue runs. The reload is
                // skipped while the layout is already refreshing or loading, so repeated taps do
                // not start overlapping refreshes.
                networkErrorView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout.getState() == RefreshState.None) {
                            networkErrorView.setVisibility(View.GONE);
                            // Refresh is re-enabled before autoRefresh, which runs the subclass
                            // refresh listener that loads page one.
                            refreshLayout.setEnableRefresh(true);
                            refreshLayout.autoRefresh();
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Once loaded is true, selecting the tab again leaves the list as it is.
        if (!loaded) {
            refreshLayout.autoRefresh();
            // When the layout is idle, any leftover error or empty view is hidden and the scroll
            // position is reset to the top before refreshing.
            if (refreshLayout.getState() == RefreshState.None) {
                if (networkErrorView.getVisibility() == View.VISIBLE) {
                    networkErrorView.setVisibility(View.GONE);
                    refreshLayout.setEnableRefresh(true);
                }
                if (noMessageView.getVisibility() == View.VISIBLE) {
                    noMessageView.setVisibility(View.GONE);
                }
                scrollView.scrollTo(0, 0);
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onShowing() {

    }

    public void markAllRead() {
        // An empty list sends no request. Otherwise the first loaded message's time is sent with
        // the tab's type, and on resultCode "0" every loaded message is set to read locally.
        if (messages.size() > 0) {
            ApiClient.getInstance().updateMessageStatus(new ResponseCallback() {
                @Override
                public boolean onErrorCode(String code, String msg) {
                    return false;
                }

                @Override
                public void onResponse(ResponseResult result) {
                    if (TextUtils.isEmpty(result.dataStr)) {
                        return;
                    }
                    JSONObject obj = JSON.parseObject(result.dataStr);
                    if (obj.getString("resultCode").equals("0")) {
                        for (MsgBean msg : messages) {
                            msg.setStatus("read");
                        }
                        messageAdapter.notifyDataSetChanged();
                    }
                }
            }, "user", "", messageType, messages.get(0).getTime());
        }
    }

    @Override
    public void onHiding() {

    }

    @Override
    public void initView(View mContentView) {
        refreshLayout = findViewById(R.id.refreshLayout);
        messageList = findViewById(R.id.messages_rcy);
        networkErrorView = findViewById(R.id.networkErrorView);
        noMessageView = findViewById(R.id.noMessageView);
        scrollView = findViewById(R.id.pageScrollView);
        // The list scrolls vertically inside the page ScrollView, and the custom header and footer
        // provide the pull-to-refresh and load-more indicators.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageList.setLayoutManager(layoutManager);
        messageList.setItemAnimator(new DefaultItemAnimator());

        refreshLayout.setRefreshHeader(new DJRefreshHeader(getContext()));
        refreshLayout.setRefreshFooter(new DJRefreshFooter(getContext()));
    }
}
