/*
 * Handles the reply to a load-more request for reminder messages. It appends the parsed MsgBean
 * items to the page's list and ends the layout's load-more state. Fewer than 10 items, or none,
 * ends with the no-more-data footer. A full page or an empty body ends as successful. An error
 * resultCode toasts the server message and fails the load, as do unparsable replies and empty
 * response strings.
 */
package app.page.message.listener;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbevex.app.bean.MsgBean;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import com.dalbevex.app.page.message.RemindedMessagesPage;

import java.util.List;

public class RemindedMessagesLoadMoreListener implements ResponseCallback {

    public final RemindedMessagesPage page;

    public RemindedMessagesLoadMoreListener(RemindedMessagesPage page) {
        this.page = page;
    }

    @Override
    public boolean onErrorCode(String code, String msg) {
        // A failed request moves pageIndex back by one, never below 1: 4 becomes 3, while 1 stays
        // 1.
        if (page.pageIndex > 1) {
            page.pageIndex--;
        }
        page.refreshLayout.finishLoadMore(false);
        return false;
    }

    @Override
    public void onResponse(ResponseResult responseResult) {
        if (!TextUtils.isEmpty(responseResult.dataStr)) {
            try {
                com.alibaba.fastjson.JSONObject job = JSON.parseObject(responseResult.dataStr);
                if (job.getString("resultCode").equals("0")) {
                    String body = job.getString("body");
                    if (!TextUtils.isEmpty(body)) {
                        List<MsgBean> messages = JSON.parseArray(body, MsgBean.class);
                        if (messages.size() > 0) {
                            // Inserting at messages.size() appends after the items already shown.
                            page.messages.addAll(page.messages.size(), messages);
                            page.messageAdapter.notifyDataSetChanged();
                            // 服务器每页数据的条数为10,当前返回数据条数<10,则说明当前以及是最后一页了,显示 没有更多数据...
                            if (messages.size() < 10) {
                                page.refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                // A reply of exactly 10 is treated as a full page even when it is
                                // the last; the following request comes back empty and reaches the
                                // no-more-data branch.
                                page.refreshLayout.finishLoadMore(true);
                            }
                        } else { // 已经全部加载完毕
                            page.refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        page.refreshLayout.finishLoadMore(true);
                    }
                } else {// 请成功,提示后台的错误信息
                    if (job.containsKey("message")) {
                        String message = job.getString("message");
                        Toast.makeText(page.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                    page.refreshLayout.finishLoadMore(false);
                }
            } catch (Exception e) {
                // Only onErrorCode changes pageIndex; this and the other failure branches in
                // onResponse leave it unchanged.
                page.refreshLayout.finishLoadMore(false);
            }
        } else {
            page.refreshLayout.finishLoadMore(false);
        }
    }
}
