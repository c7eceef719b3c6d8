/*
 * Shows the list of service areas in a vertical RecyclerView. initData first displays any list
 * cached under "ServiceCenterPage", then requests fresh data through reportPage with
 * "MoreServices" and a ServiceCenterCallback bound to this page. The state page's reload action
 * repeats that request through requestServices. showServices builds the adapter on first use and
 * afterwards feeds new lists into the same adapter.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.ui.StatePage;
import com.dalbevex.djcore.ui.anim.AnimFrameLayout;

import app.adapter.AreaAdapter;
import app.mine.callback.ServiceCenterCallback;
import app.net.api.ApiClient;

import java.util.List;

public class ServiceCenterPage extends BasePage {

    public StatePage statePage;
    public RecyclerView servicesList;
    public AreaAdapter adapter;

    /**
     * Static, so the reload listener can run the same progress-plus-request sequence that initData
     * uses for any page instance passed in.
     */
    public static void requestServices(ServiceCenterPage page) {        

        page.showProgressDialog();

        ApiClient.getInstance().reportPage(
            new ServiceCenterCallback(page), "MoreServices"
        );
    }

    public void initData() {

        List<AreaBean> dataList = (List<AreaBean>) getCache().getAsObject("ServiceCenterPage");

        // A cache hit is shown immediately; the request below runs either way.
        if (dataList != null) {

            showServices(dataList);
        }

        showProgressDialog();
        
        ApiClient.getInstance().reportPage(
            new ServiceCenterCallback(this), "MoreServices"
        );
    }
    
    public ServiceCenterPage(Activity activity) {
        super(activity);
    }

    public void showServices(List<AreaBean> areaLst) {

        // A null list is ignored and the current rows stay as they are.
        if (areaLst != null) {

            if (adapter == null) {
                
                adapter = new AreaAdapter(areaLst);

                servicesList.setAdapter(adapter);
                
            } else {

                // The adapter is read back from the RecyclerView rather than from the field, but
                // both refer to the one created above. notifyDataSetChanged then redraws every row
                // after updateAreas.
                AreaAdapter adp  = (AreaAdapter)servicesList.getAdapter();
                
                adp.updateAreas(areaLst);

                adp.notifyDataSetChanged();
            }
        } 
    }

    @Override
    public int getLayoutId() {

        return R.layout.page_service_center;
    }

    @Override
    public void initEvent() {

        statePage.setReload(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestServices(ServiceCenterPage.this);
            }
        });
    }

    @Override
    public void initView(View root) {

        servicesList = root.findViewById(R.id.rv_services);

        statePage = root.findViewById(R.id.state_page);

        AnimFrameLayout frameLay = findViewById(R.id.animFrameLayout);

        LinearLayoutManager layMgr = new LinearLayoutManager(getContext());

        // The layout manager is set here so the list can lay out rows once showServices attaches
        // the adapter.
        layMgr.setOrientation(LinearLayoutManager.VERTICAL);

        servicesList.setLayoutManager(layMgr);
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }
}
