/*
 * Click listener that routes its stored ElementBean through the RouteDispatcher obtained with the
 * clicked view's context.
 */
package app.adapter;

import android.view.View;

import com.dalbevex.app.bean.ElementBean;

import app.router.auth.RouteDispatcher;

/**
 * 事件监听
 */

public class ElementRouteClickListener implements View.OnClickListener {

    public final ElementBean element;


    public ElementRouteClickListener(QuestionAdapter questionAdapter, ElementBean element) {

        this.element = element;
    }


    @Override
    public void onClick(View v) {

        RouteDispatcher.getInstance(v.getContext()).routeRequest(element);
    }
}
