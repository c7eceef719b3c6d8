package app.adapter;

import com.dalbevex.app.bean.ElementBean;

import java.util.List;

/**
 * The service grid of ServiceArea: the same cells as the quick entries.
 */
public class ServiceAdapter extends FastEntryAdapter {

    public ServiceAdapter(List<ElementBean> items) {
        super(items);
    }
}
