/*
 * Address list page. getAddressList fetches the user's resident addresses and copies them into the
 * list that backs AddressAdapter. Remove actions delete on the server and then reload the whole
 * list. Set-default actions and pick actions both go through the static setDefaultAddress, with a
 * different callback for each. The page registers with EventBus in initView and unregisters in
 * onDestroy; any AddressListRefreshMessage posted in between triggers a reload. The add button
 * opens EditAddressPage, and the StatePage reload button repeats the fetch.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.AddressListRefreshMessage;
import com.dalbevex.app.bean.AddressResultBean;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.ui.StatePage;
import com.dalbevex.djcore.ui.anim.AnimFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.adapter.AddressAdapter;
import app.mine.callback.UserAddressDefaultCallback;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 地址列表
 */
public class UserAddressPage extends BasePage {

    public UserAddressPage(Activity hostActivity) {
        super(hostActivity);
    }

    public Button addButton;
    public AddressAdapter adapter;
    public StatePage statePage;
    public RecyclerView addressList;
    /**
     * The adapter is built on this same list instance, and it is only ever cleared and refilled,
     * never reassigned. Assigning a new list here would leave the adapter showing stale data.
     */
    public List<AddressResultBean> addresses;

    /**
     * Shows the progress dialog on the given page before starting the request; nothing in this
     * method dismisses it. The position and caller's callback are handed to
     * UserAddressDefaultCallback, so the result can be tied back to the row that asked.
     */
    public static void setDefaultAddress(UserAddressPage page, String sign, String id, int position, AddressCallback callback){
        page.showProgressDialog();
        ApiClient.getInstance().setDefaultResidentAddress(new UserAddressDefaultCallback(page, position, callback), id, sign);
    }


    @Override
    public void initView(View rootView) {
        // Registration is paired with the unregister in onDestroy. EventBus rejects registering
        // the same subscriber twice, so initView must run once per instance.
        EventBus.getDefault().register(this);
        addButton = findViewById(R.id.btn_add);
        addressList = findViewById(R.id.address_list);
        statePage = findViewById(R.id.state_page);
        AnimFrameLayout animFrameLayout = findViewById(R.id.animFrameLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addressList.setLayoutManager(layoutManager);
        addressList.setItemAnimator(new DefaultItemAnimator());

        addresses = new ArrayList<>();
        adapter = new AddressAdapter(addresses, getBaseActivity().getFragmentManager());
        adapter.actionListener = new AddressAdapter.AddressActionListener() {
            @Override
            public void onChange(int position) {

            }

            @Override
            public void onRemove(int position) {
                // The adapter's positions index directly into addresses, because both share the
                // same list.
                AddressResultBean resultBean = addresses.get(position);
                removeAddress(resultBean.getAddrIdSign(), String.valueOf(resultBean.getAddrId()));
            }

            @Override
            public void onSetDefault(int position, AddressCallback callback) {
                AddressResultBean resultBean = addresses.get(position);
                setDefaultAddress(UserAddressPage.this, resultBean.getAddrIdSign(), String.valueOf(resultBean.getAddrId()), position, callback);

            }
        };
        // In pick mode, tapping a row goes through AddressSaveHelper rather than the action
        // listener.
        adapter.pickListener = new AddressSaveHelper(this);
        addressList.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_receive_address;
    }

    @Override
    public void initData() {
        getAddressList();
    }

    @Override
    public void initEvent() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Goto(EditAddressPage.class, null);
            }
        });
        statePage.setReload(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAddressList();
            }
        });
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

    private void getAddressList() {
        ApiClient.getInstance().getResidentAddresses(new ResponseCallback() {

            @Override
            public void onResponse(ResponseResult response) {
                // The data state is set before parsing, so an empty dataStr still shows the list
                // as it was before.
                statePage.setState(StatePage.PageState.DATA);
                if (!TextUtils.isEmpty(response.dataStr)) {
                    JSONObject jsonObject = JSON.parseObject(response.dataStr);
                    String result = jsonObject.getString("resultCode");
                    String body = jsonObject.getString("body");
                    // A missing body, or one of 4 characters or fewer (such as "[]"), is treated
                    // as having no addresses, so the list is cleared rather than parsed.
                    if(TextUtils.isEmpty(body) || body.length() <=4){
                        addresses.clear();
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    Gson gson = new Gson();
                    // A null parse result is ignored by showAddresses, so the old list stays.
                    List<AddressResultBean> addressBeans = gson.fromJson(body, new TypeToken<List<AddressResultBean>>() {
                    }.getType());
                    showAddresses(addressBeans);
                }
            }

            @Override
            public boolean onErrorCode(String resultCode, String desc) {
                // The error state shows the StatePage, whose reload button calls getAddressList
                // again.
                statePage.setState(StatePage.PageState.ERROR);
                return false;
            }
        });
    }

    public final void removeAddress(String sign, String id) {
        ApiClient.getInstance().deleteResidentAddress(new ResponseCallback() {

            @Override
            public void onResponse(ResponseResult response) {
                // On success the full list is fetched again rather than the row being removed
                // locally, so positions stay in line with the server's order.
                getAddressList();
            }

            @Override
            public boolean onErrorCode(String resultCode, String desc) {
                // A server description is shown as a toast only when one is given; the list is
                // left as it was.
                if (!TextUtils.isEmpty(desc))
                    Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
                return false;
            }
        }, id, sign);
    }

    public final void showAddresses(List<AddressResultBean> addressBeans) {
        if(addressBeans != null) {
            addresses.clear();
            addresses.addAll(addressBeans);
            adapter.notifyDataSetChanged();
        }
    }

    // 收到刷新消息后重新加载地址列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(AddressListRefreshMessage message){
        // ThreadMode.MAIN delivers this on the main thread, so the request starts there just as it
        // does from a click.
        getAddressList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty type. The page only passes it from the adapter through to the set-default callbacks.
     */
    public interface AddressCallback{

    }

    /** Pick mode: the tapped address becomes the default, then is posted back and the page closes. */
    public static class AddressSaveHelper implements AddressAdapter.AddressPickListener {
        /**
         * The page on which setDefaultAddress shows its progress dialog.
         */
        public final UserAddressPage page;

        public AddressSaveHelper(UserAddressPage page) {
            this.page = page;
        }

        @Override
        public void onAddressPick(AddressResultBean a, int position) {
            // The picked bean and this helper are given to AddressSaveCallback, so the result can
            // refer back to the exact address chosen.
            setDefaultAddress(page, a.getAddrIdSign(), String.valueOf(a.getAddrId()), position, new app.mine.callback.AddressSaveCallback(this, a));
        }
    }
}
