/*
 * Handles the response to a load-more request for the order list, appending the next page of
 * orders to the page's shared list and closing the refresh layout's load-more state. The load-more
 * listener advances page.pageNo before sending the request, and onErrorCode steps it back so the
 * next pull-up asks for the same page again. Every path through onResponse ends the load-more,
 * either as success, as failure or as no more data.
 */
package app.order.list;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.bean.OrderBean;
import com.dalbevex.app.bean.OrderListItemBean;
import com.dalbevex.app.page.order.OrderListPage;

import app.net.api.ResponseResult;
import app.net.api.ResponseCallback;

import java.util.List;

public class OrderListLoadMoreCallback implements ResponseCallback {
    public final OrderListPage page;

    public OrderListLoadMoreCallback(OrderListPage page) {
        this.page = page;
    }

    @Override
    public boolean onErrorCode(String code, String msg) {
        // Undoes the load-more listener's increment, and the guard keeps pageNo at 1 or above;
        // e.g. a failed request for page 3 sets it back to 2.
        if (page.pageNo > 1) {
            page.pageNo--;
        }
        page.refreshLayout.finishLoadMore(false);
        return false;
    }

    @Override
    public void onResponse(ResponseResult result) {
        JSONObject object = result.json;
        if (object != null) {
            try {
                String code = object.getString("resultCode");
                // A missing resultCode leaves code null, so equals throws and the catch below ends
                // load-more as failed.
                if (code.equals("0")) {
                    String body = object.getString("body");
                    if (!TextUtils.isEmpty(body)) {
                        OrderListItemBean listItemBean = JSON.parseObject(body, OrderListItemBean.class);
                        List<OrderBean> orders = listItemBean.getList();
                        // An empty page appends nothing and ends with no more data.
                        if (orders.size() <= 0) {
                            page.refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        // New rows go after the ones already shown, so pages build up in request
                        // order before the adapter is told the data changed.
                        page.orders.addAll(orders);
                        page.adapter.notifyDataSetChanged();
                        // A page shorter than the 10 requested, e.g. 7 rows, is appended and then
                        // ends with no more data rather than finishLoadMore(true).
                        if (orders.size() < 10) {
                            page.refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                    }
                    // Reached by a full page of 10 rows, or by a success with an empty body, which
                    // ends load-more as successful with nothing appended.
                    page.refreshLayout.finishLoadMore(true);
                } else {
                    // A failure code shows the server's message when there is one and ends
                    // load-more as failed; pageNo is not stepped back on this path.
                    if (object.containsKey("message")) {
                        String message = object.getString("message");
                        Toast.makeText(page.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                    page.refreshLayout.finishLoadMore(false);
                }
            } catch (Exception e) {
                page.refreshLayout.finishLoadMore(false);
            }
        } else {
            page.refreshLayout.finishLoadMore(false);
        }
    }
}
