/*
 * Shows the detail of one policy order: it reads the OrderBean passed under "orderBean", requests
 * that order's detail by its application id, and renders the reply. The reply is parsed as a JSON
 * envelope, and only a resultCode of "0" with a non-empty body becomes an OrderDetailBean for
 * setView. setView fills a top card chosen from the order's status text, then appends one row per
 * bottom section. The callback writes into the views bound in initView, and onDestroy stops the
 * pay tip's timer, so initView must have run before either.
 */
package com.dalbevex.app.page.order;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.order.OrderPayCard;
import com.dalbevex.app.area.ui.order.PayTipView;
import com.dalbevex.app.area.ui.order.PolicyDetailBottomView;
import com.dalbevex.app.area.ui.order.RenewTipView;
import com.dalbevex.app.area.ui.order.RepurchaseView;
import com.dalbevex.app.bean.OrderBean;
import com.dalbevex.app.bean.OrderDetailBean;
import com.dalbevex.app.bean.PolicyLineBean;
import com.dalbevex.djcore.base.BasePage;
import com.zhy.al.AutoLinearLayout;

import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import java.util.List;

public class InsureDetailPage extends BasePage {

    /**
     * Shown, together with orderPayCard, only for the status mapped to 3 in setTop. onDestroy
     * calls cancelTimer on it without a null check, so it has to be bound in initView.
     */
    public PayTipView payTipView;

    /**
     * Receives one PolicyDetailBottomView per bottom section and becomes visible only when there
     * is at least one section.
     */
    public AutoLinearLayout bottomContainer;

    public RepurchaseView repurchaseView;
    public OrderPayCard orderPayCard;

    public InsureDetailPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_insure_datail;
    }

    @Override
    public void initData() {


        // The detail is fetched on each initData call; nothing is rendered until the asynchronous
        // reply arrives.
        getOrderDetails();

    }
    private  void getOrderDetails(){
        try {
            // OrderListPage puts the tapped list item in this bundle key. Its application id is
            // the only value sent with the detail request.
            OrderBean orderBean = (OrderBean) getArguments().getSerializable("orderBean");

            showProgressDialog();
            ApiClient.getInstance().getPolicyOrderDetail(new ResponseCallback() {
                @Override
                public void onResponse(ResponseResult result) {

                    // The dialog is closed before any parsing, so it goes away whether or not the
                    // payload can be shown.
                    hideProgressDialog();
                    if (!TextUtils.isEmpty(result.dataStr)) {
                        try {
                            JSONObject json = JSON.parseObject(result.dataStr);
                            // A missing resultCode makes equals throw on null; the catch below
                            // logs it and the page stays empty.
                            String resultCode = json.getString("resultCode");
                            // Only code "0" renders. Any other code leaves every card in its
                            // layout default state without telling the user.
                            if (resultCode.equals("0")) {
                                String body = json.getString("body");
                                if (!TextUtils.isEmpty(body)) {
                                    OrderDetailBean bean = JSON.parseObject(body, OrderDetailBean.class);
                                    InsureDetailPage.this.setView(bean);
                                }

                            }

                        } catch (Exception e) {
                            Log.e("InsureDetailPage", "order detail response could not be shown", e);
                        }
                    }
                }

                @Override
                public boolean onErrorCode(String code, String msg) {
                    // A failed request only closes the progress dialog; no view is changed.
                    hideProgressDialog();
                    return false;
                }
            }, orderBean.getApplicationId());
        } catch (Exception e) {

        }
    }

    @Override
    public void initView(View view) {
        payTipView = findViewById(R.id.payTipView);
        RenewTipView RenewTipView = findViewById(R.id.RenewTipView);
        repurchaseView = findViewById(R.id.RepurchaseView);
         orderPayCard = findViewById(R.id.orderPayCard);
         bottomContainer=findViewById(R.id.detail_bottom_container);
         AutoLinearLayout actionsLayout=findViewById(R.id.detail_actions);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }
    /**
     * Maps the status text to an int code first, then the code to a card. For example "未支付" gives
     * 3, which fills and shows orderPayCard and payTipView. "已签单", "支付失败" and "已过期" give 0, 1 and
     * 2, which all show repurchaseView. Views are only ever made visible here, never hidden.
     */
    private void setTop(OrderDetailBean data){

        // Any status text not listed stays -1. Like "待续保" (4), it has no case in the second
        // switch, so no top card is shown. A null status is handled like an unlisted one.
        int status=-1;
        String statusText =data.getApplicationStatus() ;
        switch (statusText == null ? "" : statusText){
            case "已签单":
                status=0;
                break;
            case "支付失败":
                status=1;
                break;
            case "已过期":
                status=2;
                break;
            case "待续保":
                status=4;
                break;
            case "未支付":
                status=3;
                break;
        }

        switch (status){
            //支付失败 || 已签单 || 已过期
            case 1:
            case 0:
            case 2:
                repurchaseView.setData(data);
                repurchaseView.setVisibility(View.VISIBLE);
                break;
            //未支付
            case 3:
                orderPayCard.setVisibility(View.VISIBLE);
                orderPayCard.setData(data);
                payTipView.setVisibility(View.VISIBLE);
                payTipView.setData(data);
                break;


        }

    }
    /**
     * Adds one view per section on top of whatever the container already holds; it does not clear
     * it first. For example, three sections give three rows. A null or empty list leaves the
     * container in its layout default state.
     */
    private  void setBottom(OrderDetailBean data){

        List<PolicyLineBean> lines=data.getBottomSections();
        if(lines==null || lines.size()==0){
            return;
        }
        for (PolicyLineBean item:lines){

            PolicyDetailBottomView view=new PolicyDetailBottomView(getContext());
            view.setData(item);
            bottomContainer.addView(view);
        }
        bottomContainer.setVisibility(View.VISIBLE);
    }


    /**
     * The top card and the bottom sections are filled independently, so a status without a card
     * still gets its bottom sections.
     */
    private void setView(OrderDetailBean data){


        setTop(data);


        //描述区
        setBottom(data);

        // 读取操作列表，结果未使用
        if (data.getActions() != null) {
            data.getActions().size();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
      // Stops the pay tip countdown so it does not keep running after the page is gone.
      payTipView.cancelTimer();
    }
}
