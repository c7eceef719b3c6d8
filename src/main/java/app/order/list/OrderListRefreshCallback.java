/*
 * Handles the response to a pull-down refresh of the order list, replacing the page's orders with
 * the first page and setting the empty view, the network-error view and the load-more switch to
 * match. The refresh listener turns load-more off before it sends the request, and only a
 * non-empty first page turns it back on. A null json only ends the refresh as failed, while a
 * failure code or a parse error also disables pull-to-refresh.
 */
package app.order.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.bean.OrderBean;
import com.dalbevex.app.bean.OrderListItemBean;
import com.dalbevex.app.page.order.OrderListPage;

import app.net.api.ResponseResult;
import app.net.api.ResponseCallback;

import java.util.List;

public class OrderListRefreshCallback implements ResponseCallback {
    public final OrderListPage page;

    public OrderListRefreshCallback(OrderListPage page) {
        this.page = page;
    }

    @Override
    public boolean onErrorCode(String code, String msg) {
        // Only code "-1" ends the refresh, shows the network error view and disables
        // pull-to-refresh; any other error code leaves the layout as it is in this method.
        if (code.equals("-1")) {
            page.refreshLayout.finishRefresh(false);
            page.networkErrorView.setVisibility(View.VISIBLE);
            page.refreshLayout.setEnableRefresh(false);
        }
        return false;
    }

    @Override
    public void onResponse(ResponseResult result) {
        JSONObject object = result.json;
        // A null json only ends the refresh as failed. A missing resultCode makes code null, so equals
        // throws and the catch block handles it like a failure code.
        if (object != null) {
            try {
                String code = object.getString("resultCode");
                if (code.equals("0")) {
                    String body = object.getString("body");
                    // A success with an empty body only ends the refresh.
                    if (!TextUtils.isEmpty(body)) {
                        OrderListItemBean listItemBean = JSON.parseObject(body, OrderListItemBean.class);
                        List<OrderBean> orders = listItemBean.getList();
                        // setGotData(true) is called for empty and non-empty results alike.
                        page.setGotData(true);
                        // An empty first page clears the rows left from before, shows the
                        // no-orders view and keeps load-more off, because there is no later page
                        // to load.
                        if (orders.size() <= 0) {
                            page.orders.clear();
                            page.adapter.notifyDataSetChanged();
                            page.refreshLayout.finishRefresh(true);
                            page.noOrderListView.setVisibility(View.VISIBLE);
                            page.refreshLayout.setEnableLoadMore(false);
                        } else {
                            // Clearing before addAll replaces the old rows, so rows loaded by
                            // earlier load-more calls are not kept next to the new first page.
                            page.orders.clear();
                            page.orders.addAll(orders);
                            page.adapter.notifyDataSetChanged();
                            // Load-more is switched back on only here, after the previous refresh
                            // listener call had turned it off.
                            page.refreshLayout.setEnableLoadMore(true);
                            page.refreshLayout.finishRefresh(true);
                            page.noOrderListView.setVisibility(View.GONE);
                        }
                    } else {
                        page.refreshLayout.finishRefresh(true);
                    }
                } else {
                    if (object.containsKey("message")) {
                        String message = object.getString("message");
                        Toast.makeText(page.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                    page.refreshLayout.finishRefresh(false);
                    // After a failure code, pull-to-refresh is disabled as well as the refresh
                    // being ended as failed.
                    page.refreshLayout.setEnableRefresh(false);
                }
            } catch (Exception e) {
                page.refreshLayout.finishRefresh(false);
                page.refreshLayout.setEnableRefresh(false);
            }
        } else {
            page.refreshLayout.finishRefresh(false);
        }
    }
}
