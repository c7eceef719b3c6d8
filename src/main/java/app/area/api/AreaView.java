package app.area.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbevex.app.bean.AreaBean;

/**
 * This interface defines the behavior of an area item.
 */
public interface AreaView {
    /**
     * Creates a new instance of the area item view.
     * @param context Context.
     * @param inflater Layout inflater.
     * @return View.
     */
    View createView(Context context, LayoutInflater inflater);

    /**
     * Called when the area is shown.
     * @param context Context.
     */
    void onShow(Context context);

    /**
     * Called when the area is hidden.
     * @param context Context.
     */
    void onHide(Context context);

    /**
     * Bind area info to display.
     * @param areaBean Area data.
     */
    void bindArea(AreaBean areaBean) throws Exception;
}
