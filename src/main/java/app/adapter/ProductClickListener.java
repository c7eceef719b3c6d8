/*
 * Click handler that routes the ProductAdapter's insures entry at the captured position through
 * RouteDispatcher. The entry is read at click time, so it reflects the list's contents at that
 * moment.
 */
package app.adapter;

import android.view.View;

import app.router.auth.RouteDispatcher;

public class ProductClickListener implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final int position;

    public ProductClickListener(ProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        RouteDispatcher dispatcher = RouteDispatcher.getInstance(v.getContext());
        dispatcher.routeRequest(adapter.insures.get(position));
    }
}
