/*
 * Handles a tap on an ElementBean row by either opening SimpleRealName or routing the element
 * through RouteDispatcher.
 */
package app.adapter;

import android.os.Bundle;
import android.view.View;

import com.dalbevex.app.bean.ElementBean;
import com.dalbevex.app.page.mine.SimpleRealName;

import app.router.auth.RouteDispatcher;

public class ElementClickListener implements View.OnClickListener {

    /**
     * The Adapter.
     */
    public final ElementAdapter adapter;
    /**
     * The Element.
     */
    public final ElementBean element;


    /**
     * Instantiates a new Element click listener.
     *
     * @param adapter the adapter
     * @param element the element
     */
    public ElementClickListener(ElementAdapter adapter, ElementBean element) {
        this.adapter = adapter;
        this.element = element;
    }

    @Override
    public void onClick(View v) {

        // Real-name elements whose cert flag is not "01" open SimpleRealName, with the bean under
        // "elementBean". All others are routed. A null title, attribute or flag throws here.
        if(element.getTitle().equals("实名认证")&&!element.getAttribute().getCertFlag().equals("01")){

            Bundle b = new Bundle();

            b.putSerializable("elementBean", element);

            adapter.activity.Goto(SimpleRealName.class, b);

        }else {
            RouteDispatcher.getInstance(v.getContext()).routeRequest(element);
        }

    }
}
