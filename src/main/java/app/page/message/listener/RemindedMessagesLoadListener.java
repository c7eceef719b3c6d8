/*
 * Handles the refresh reply for reminder messages on RemindedMessagesPage. An error code shows the
 * network error view, fails the refresh and turns pull-to-refresh off. A reply with resultCode "0"
 * and a non-empty body is parsed with fastjson into MsgBean items that replace the page's list.
 * The page is marked loaded, and load-more and the empty view are set by whether anything came
 * back. Every other outcome fails the refresh. All but an empty response string also disable
 * pull-to-refresh.
 */
package app.page.message.listener;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbevex.app.bean.MsgBean;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import com.dalbevex.app.page.message.RemindedMessagesPage;

import java.util.List;

public class RemindedMessagesLoadListener implements ResponseCallback {


    public final RemindedMessagesPage page;

    public RemindedMessagesLoadListener(RemindedMessagesPage page) {
        this.page = page;
    }

    @Override
    public boolean onErrorCode(String code, String msg) {
        page.networkErrorView.setVisibility(View.VISIBLE);
        page.refreshLayout.finishRefresh(false);
        page.refreshLayout.setEnableRefresh(false);
        // Returns true, while the load-more listeners here return false from onErrorCode.
        return true;
    }

    @Override
    public void onResponse(ResponseResult responseResult) {
        // An empty response string finishes the refresh as failed.
        if (!TextUtils.isEmpty(responseResult.dataStr)) {
            try {
                com.alibaba.fastjson.JSONObject job = JSON.parseObject(responseResult.dataStr);
                if (job.getString("resultCode").equals("0")) {
                    String body = job.getString("body");
                    if (!TextUtils.isEmpty(body)) {
                        List<MsgBean> messages = JSON.parseArray(body, MsgBean.class);
                        // loaded is set before the size check, so an empty reply still marks the
                        // page as loaded.
                        page.loaded = true;
                        if (messages.size() > 0) {
                            page.messages.clear();
                            page.messages.addAll(messages);
                            page.messageAdapter.notifyDataSetChanged();
                            page.refreshLayout.setEnableLoadMore(true);
                            page.refreshLayout.finishRefresh(true);
                            page.noMessageView.setVisibility(View.GONE);
                            // Returning here skips the setEnableRefresh(false) further down, so
                            // pull-to-refresh stays on after a good load.
                            return;
                        } else {// 当前没有消息
                            page.refreshLayout.finishRefresh(true);
                            page.noMessageView.setVisibility(View.VISIBLE);
                            // An empty first page disables load-more until a later refresh brings
                            // items back.
                            page.refreshLayout.setEnableLoadMore(false);
                            return;
                        }
                    } else {
                        // An empty body falls through to the finishRefresh(false) call below, the same way a
                        // server error does.
                        page.refreshLayout.finishRefresh(false);
                    }
                } else {// 请成功,提示后台的错误信息
                    if (job.containsKey("message")) {
                        String message = job.getString("message");
                        Toast.makeText(page.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                    page.refreshLayout.finishRefresh(false);
                }
                // Reached after an empty body or a non-"0" resultCode; both leave pull-to-refresh
                // disabled.
                page.refreshLayout.setEnableRefresh(false);
            } catch (Exception e) {
                // Malformed JSON or a missing resultCode ends up here and fails the refresh the
                // same way.
                page.refreshLayout.finishRefresh(false);
                page.refreshLayout.setEnableRefresh(false);
            }
        } else {
            // The only failure path that leaves pull-to-refresh enabled.
            page.refreshLayout.finishRefresh(false);
        }
    }
}
