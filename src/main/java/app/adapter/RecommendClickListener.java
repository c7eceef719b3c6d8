/*
 * On click, records a "products_click" analytics event through StatService, with the product title
 * as the label and a fixed "from" attribute, and then routes the element through RouteDispatcher.
 * The event uses the adapter's stored context, while routing uses the clicked view's context.
 */
package app.adapter;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.dalbevex.app.bean.ElementBean;

import app.router.auth.RouteDispatcher;

import java.util.HashMap;
import java.util.Map;

public class RecommendClickListener implements View.OnClickListener {

    public final RecommendAdapter adapter;
    public final ElementBean element;

    public RecommendClickListener(RecommendAdapter adapter, ElementBean element) {
        this.adapter = adapter;
        this.element = element;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        map.put("from", "首页推荐");
        StatService.onEvent(adapter.context, "products_click", element.getTitle(), 1, map);
        RouteDispatcher dispatcher = RouteDispatcher.getInstance(v.getContext());
        dispatcher.routeRequest(element);
    }
}
