/*
 * Click handler that passes its bound knowledge item to the RouteDispatcher obtained from the
 * clicked view's context.
 */
package app.adapter;

import android.view.View;

import com.dalbevex.app.bean.AQBean;

import app.router.auth.RouteDispatcher;

public class KnowledgeClickListener implements View.OnClickListener {

    public final AQBean.KnowledgesBean knowledge;

    public KnowledgeClickListener(KnowledgeAdapter adapter, AQBean.KnowledgesBean knowledge) {
        this.knowledge = knowledge;
    }

    @Override
    public void onClick(View v) {
        RouteDispatcher dispatcher = RouteDispatcher.getInstance(v.getContext());
        dispatcher.routeRequest(knowledge);
    }
}
