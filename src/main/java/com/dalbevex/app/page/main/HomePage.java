/*
 * Drives the home screen: a vertical RecyclerView of areas inside a scroll view with a refresh
 * header, a fading top bar, a message badge, and customer-service and "noted" popups. initData
 * shows areas cached under "home", then auto-refreshes. HomeRefreshListener and
 * HomeAreaLoadListener receive the page and request the "Home" areas. initView also starts an
 * upgrade check, whose result shows either an upgrade dialog or a popup advert. A title AreaBean
 * arriving over EventBus fills titleArea and servicePhone, which the message and service buttons
 * then route through. onShowing and onHiding hand the status bar style back and forth via
 * StatusBarUtil.
 */
package com.dalbevex.app.page.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import common.util.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.EventBean;
import com.dalbevex.app.bean.PopAdvertInfoBean;
import com.dalbevex.app.bean.SystemVersionBean;
import com.dalbevex.app.bean.UserProfileResultBean;
import com.dalbevex.app.common.ui.HomeRefreshHeader;
import com.dalbevex.app.custom.CustomScrollView;
import com.dalbevex.app.page.message.MessageCenterPage;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.common.UserInfo;
import com.dalbevex.djcore.ui.ImageCirclePoint;
import com.zhy.al.AutoFrameLayout;
import com.zhy.al.AutoRelativeLayout;

import app.adapter.AreaAdapter;
import app.todo.popup.UserTagPopup;
import app.dialog.UpgradeDialog;
import app.dialog.PopAdvertDialog;
import app.page.main.listener.HomeScrollListener;
import app.page.main.listener.HomeRefreshListener;
import app.page.main.listener.HomeAreaLoadListener;
import app.router.auth.RouteDispatcher;
import app.login.SplashInfoHolder;
import app.login.LoginRouter;
import app.log.Logger;
import app.ui.util.PrefsUtil;
import app.ui.util.AppContext;
import app.ui.util.StatusBarUtil;
import app.net.api.ResponseResult;
import app.net.api.ResponseCallback;
import app.net.api.ApiClient;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/*
 * 首页信息页——数据交互类
 */
public class HomePage extends BasePage {
    /**
     * Passed to setLightStatusBar in onShowing; nothing in this class writes it.
     */
    public boolean barHidden = false;
    public int pageIndex = 0;
    public RecyclerView areaList;
    public RefreshLayout refreshLayout;
    public AreaAdapter adapter;
    public UserTagPopup servicePopup;
    public CustomScrollView scrollView;
    public AutoRelativeLayout topBar;// 导航变色
    public ImageView customerService;
    public ImageCirclePoint messagePoint;
    public ImageView logo;
    public TextView noted;
    public UserTagPopup notedPopup;
    public View notedView;
    /**
     * Set by onTitle. Routing indexes into it by position: child 2, element 0 for messages; child
     * 1, element 1 for online service; child 1, element 0 for the phone.
     */
    public AreaBean titleArea;
    /**
     * Stays empty until onTitle receives a "g_9" area; while empty, the phone item shows a toast
     * instead of dialling.
     */
    public String servicePhone;
    public Drawable notedDrawable;
    public Drawable notedDrawableWhite;

    public HomePage(Activity activity) {
        super(activity);
        init();
    }

    public static void openPopupAdvert(HomePage page) {
        page.showPopupAdvert();
    }

    public static void saveUpgradeVersion(HomePage page, SystemVersionBean systemVersionBean) {
        page.recordUpgradeVersion(systemVersionBean);
    }

    public static void applyAreas(HomePage page, List<AreaBean> areas) {
        page.updateAreas(areas);
    }

    public static void refreshAreas(HomePage page) {
        page.refreshHome();
    }

    /**
     * A pending splash route takes priority. It is dispatched and then cleared so it is handled
     * only once, and no advert is requested in that case.
     */
    public final void showPopupAdvert(){
        if(SplashInfoHolder.getInstance().splashInfo != null){ // 存储的参数不为空，
            RouteDispatcher.getInstance(getContext()).routeFromHolder(SplashInfoHolder.getInstance().splashInfo);
            SplashInfoHolder.getInstance().splashInfo = null;
            return;
        }
        ApiClient.getInstance().requestAdvertPop(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult result) {
                JSONObject jsonObject = result.json;
                if(jsonObject != null){
                    try{
                        String resultCode = jsonObject.getString("resultCode");
                        if(resultCode.equals("0")){  //处理结果
                            String body = jsonObject.getString("body");  //返回广告的集合
                            if(!TextUtils.isEmpty(body)){
                                List<PopAdvertInfoBean> popAdvertInfos = JSON.parseArray(body, PopAdvertInfoBean.class);
                                // An empty list shows nothing. One advert is shown as is, and with
                                // several, the index comes from CommonUtils.randomIndexes.
                                if(popAdvertInfos.size()>0){
                                    PopAdvertInfoBean popAdvertInfo = popAdvertInfos.get(0);
                                    if(popAdvertInfos.size()>1){
                                        popAdvertInfo = popAdvertInfos.get(CommonUtils.randomIndexes(popAdvertInfos.size())[0]);
                                    }
                                    new PopAdvertDialog(HomePage.this.getContext(),popAdvertInfo).show();
                                }
                            }
                        }
                    }catch (Exception e){
                    }
                }
            }

            @Override
            public boolean onErrorCode(String resultCode, String message) {
                return true;
            }
        });
    }

    /**
     * 刷新首页所有区域
     */
    public final void refreshHome() {
        // 更新数据
        ApiClient.getInstance().reportPage(new HomeAreaLoadListener(this, true), "Home");
        getMessageCount();
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_home;
    }

    @Override
    public void initView(View rootView) {
        // The upgrade request starts before any view is looked up; its callback may later show a
        // dialog or an advert.
        checkUpgrade();
        // Registering here means a sticky EventBean posted earlier is replayed now, triggering an
        // area reload.
        EventBus.getDefault().register(this);
        AutoFrameLayout root = findViewById(R.id.root);
        topBar = findViewById(R.id.topBar);
        messagePoint = findViewById(R.id.message);
        customerService = findViewById(R.id.customer_service);
        areaList = findViewById(R.id.all_parent);
        refreshLayout = findViewById(R.id.refreshLayout);
        scrollView = findViewById(R.id.pageScrollView);
        noted=findViewById(R.id.noted);
        logo = findViewById(R.id.logo);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // 1 is LinearLayoutManager.VERTICAL.
        manager.setOrientation(1);
        areaList.setLayoutManager(manager);
        refreshLayout.setRefreshHeader(new HomeRefreshHeader(getContext()));
        refreshLayout.setOnRefreshListener(new HomeRefreshListener(this));

        // Local variable that shadows the field. It is looked up by the same id, so it is the same
        // view the field refers to.
        CustomScrollView scrollView = findViewById(R.id.pageScrollView);
        // Alpha 0 makes the top bar's background fully transparent to start with; drawable alpha
        // ranges from 0 to 255.
        setViewAlpha(topBar, 0);
        scrollView.setOnScrollChangedListener(new HomeScrollListener(this));
        scrollView.scrollTo(0, 0);

        //加载Drawable引用
        notedDrawable = getResources().getDrawable(R.drawable.noted_selector);
        // A Drawable's bounds default to an empty rectangle and it draws nothing until they are
        // set, so each one gets its minimum size.
        notedDrawable.setBounds(0, 0, notedDrawable.getMinimumWidth(), notedDrawable.getMinimumHeight());
        notedDrawableWhite = getResources().getDrawable(R.drawable.noted_selector_white);
        notedDrawableWhite.setBounds(0, 0, notedDrawableWhite.getMinimumWidth(), notedDrawableWhite.getMinimumHeight());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        // Sticky, so the last matching event posted before registration is also handled once,
        // right after register in initView.
        if ("LOGIN".equals(event.getType()) || "LOGOUT".equals(event.getType()) || "REFRESH".equals(event.getType())) {
            // 更新数据
            ApiClient.getInstance().reportPage(new HomeAreaLoadListener(this, true), "Home");
            getMessageCount();
        }
    }
    @Override
    public void initData() {
        // Top bar and logo stay hidden until updateAreas runs, so they appear only once there are
        // areas from the cache or the network.
        topBar.setVisibility(View.GONE);
        logo.setVisibility(View.GONE);
        // 优先从缓存读取
        Object result = getCache().getAsObject("home");
        if (result != null) {
            List<AreaBean> data = (List<AreaBean>) result;
            updateAreas(data);
        }
        // Shows the refresh header and fires HomeRefreshListener even when cached areas were just
        // shown.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initEvent() {
        messagePoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消息
               if (titleArea != null) {
                   // Assumes the title area has at least three child areas and that child 2 has an
                   // element; otherwise get throws inside the click handler.
                   RouteDispatcher.getInstance(getContext()).routeRequest(titleArea.getChildAreas().get(2).getElements().get(0));
               } else {
                   // Without a title area, the button either opens login or goes straight to
                   // MessageCenterPage.
                   if(app.common.util.helper.AppUtils.needLogin()){
                       LoginRouter.getInstance().loginFromPage(HomePage.this, null);
                   }else{
                       HomePage.this.Goto(MessageCenterPage.class,null);
                   }
               }
            }
        });
        customerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A new popup is built on every tap and kept in the field so onBackPressed can
                // dismiss it.
                servicePopup = new UserTagPopup(v.getContext());
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int viewId = view.getId();
                        switch(viewId){
                            case R.id.item1:{
                                // Returning here skips the dismiss below, so the popup stays open
                                // while the toast is shown.
                                if (TextUtils.isEmpty(servicePhone)) {
                                    Toast.makeText(getContext(), "请刷新首页，电话客服暂无", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // ACTION_DIAL only opens the dialer with the number filled in; it
                                // does not place the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseActivity().startActivity(intent);
                                break;
                            }
                            // Both branches break and then reach the dismiss below; without a
                            // title area the only effect is a possible redirect to login.
                            case R.id.item2:{
                                if (titleArea != null) {
                                    RouteDispatcher.getInstance(getContext()).routeRequest(titleArea.getChildAreas().get(1).getElements().get(1));
                                } else {
                                    if (app.common.util.helper.AppUtils.needLogin()) {
                                        LoginRouter.getInstance().loginFromPage(HomePage.this, null);
                                        break;
                                    }
                                    break;
                                }
                                break;
                            }
                            // Any other id returns without dismissing the popup.
                            default:
                                return;
                        }
                        servicePopup.dismiss();
                    }
                };
                View mRootView = LayoutInflater.from(servicePopup.context).inflate(R.layout.pop_message, null, false);
                TextView item1 = mRootView.findViewById(R.id.item1);
                TextView item2 = mRootView.findViewById(R.id.item2);
                item1.setText("电话客服");
                item2.setText("在线客服");
                item1.setOnClickListener(listener);
                item2.setOnClickListener(listener);
                servicePopup.popupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                servicePopup.configurePopup();

                // 在点击的按钮处居中显示弹窗
                int[] position = servicePopup.calculatePopupPosition(v, mRootView);
                // Subtracting half of mRootView's measured width centres the popup horizontally on
                // position[0]: for example, x 540 and width 300 give a left edge of 390.
                servicePopup.popupWindow.showAtLocation(mRootView, Gravity.TOP | Gravity.LEFT,
                        position[0] - mRootView.getMeasuredWidth() / 2, position[1]);
            }
        });

        noted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Ignores taps that come too quickly after the previous one, so duplicate requests
                // and popups are not started.
                if(AppContext.isRapidClick()){
                    return;
                }
                if(!app.common.util.helper.AppUtils.needLogin()){
                    // Both callbacks hide the progress dialog first, so it closes on success and
                    // on error.
                    HomePage.this.showProgressDialog();
                    ApiClient.getInstance().getCustomerHabitConfig(new ResponseCallback() {
                        @Override
                        public boolean onErrorCode(String resultCode, String message) {
                            HomePage.this.hideProgressDialog();
                            if (!TextUtils.isEmpty(message)) {
                                Toast.makeText(noted.getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            return false;
                        }

                        @Override
                        public void onResponse(ResponseResult result) {
                            HomePage.this.hideProgressDialog();
                            JSONObject jsonObject = result.json;
                            if(jsonObject != null) {
                                jsonObject.getString("message");
                                String resultStr = jsonObject.getString("body");
                                if(!TextUtils.isEmpty(resultStr)){
                                    // The popup is created once and reused. notedView is the view
                                    // showTagPopup returns, which onBackPressed clicks to close
                                    // the popup.
                                    UserProfileResultBean resultBean = new Gson().fromJson(resultStr, UserProfileResultBean.class);
                                    if(notedPopup==null){
                                        notedPopup=new UserTagPopup(HomePage.this.getContext());
                                    }
                                    notedView = notedPopup.showTagPopup(v,resultBean);
                                }
                            }
                        }
                    });
                }else{
                    LoginRouter.getInstance().loginFromPage(HomePage.this, null);
                }
            }
        });
    }

    /**
     * Changes only the background drawable's alpha (0 to 255); a null view or a view without a
     * background is ignored.
     */
    public void setViewAlpha(View view, int alpha) {
        if (view == null) return;
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    /**
     * Does nothing while login is needed. Otherwise it caps the badge text at "99+": 120 shows
     * "99+", 7 shows "7", and 0 clears the text and hides the corner dot.
     */
    private void getMessageCount() {
        // 是否登录
        if (app.common.util.helper.AppUtils.needLogin()) {
            return;
        }
        ApiClient.getInstance().requestMsgSummary(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                JSONObject jsonObject = responseResult.json;
                if (jsonObject != null) {
                    String resultCode = jsonObject.getString("resultCode");
                    if (resultCode.equals("0")) {
                        String body = jsonObject.getString("body");
                        if (!TextUtils.isEmpty(body)) {
                            JSONObject resultJson = JSON.parseObject(body);
                            int count = resultJson.getIntValue("numTotal");
                            if (count > 0) {
                                if (count >= 100) {
                                    messagePoint.setPointFigure("99+");
                                } else {
                                    messagePoint.setPointFigure(count + "");
                                }
                                messagePoint.setRightCornerCircleVisible(true);
                            } else {
                                messagePoint.setPointFigure("");
                                messagePoint.setRightCornerCircleVisible(false);
                            }

                        }
                    }
                }
            }

            @Override
            public boolean onErrorCode(String resultCode, String message) {
                return true;
            }
        });
    }


    @Override
    public void onHiding() {
        // Restores enabled and the light style that onShowing switched away from before handing
        // the status bar back.
        StatusBarUtil.enabled = true;
        StatusBarUtil.setLightStatusBar(true, getBaseActivity());
    }

    @Override
    public void onShowing() {
        StatusBarUtil.setLightStatusBar(barHidden, getBaseActivity());
        // Applies this page's own style first and only then sets enabled to false.
        StatusBarUtil.enabled = false;
        AutoRelativeLayout v = topBar;
        // The top bar springs from 300 design pixels above its place down to 0, converted to real
        // pixels; stiffness 1000 with damping 0.5 gives a slight bounce.
        final float distance =CommonUtils.designPxToPx(getContext(), -300);
        DynamicAnimation.ViewProperty flingAnimation = DynamicAnimation.TRANSLATION_Y;
        SpringAnimation p = new SpringAnimation(v, flingAnimation, 0);
        p.getSpring().setStiffness(1000f);
        p.getSpring().setDampingRatio(0.5f);
        p.setStartValue(distance);
        p.start();

        // Clears the badge at once when there is no token; getMessageCount then fills it in when
        // login is not needed.
        if (TextUtils.isEmpty(UserInfo.getInstance().getToken())) {
            if (messagePoint != null) {
                messagePoint.setPointFigure("");
                messagePoint.setRightCornerCircleVisible(false);
            }
        }
        getMessageCount();
    }

    /**
     * 记录升级版本信息，以备版本升级弹窗时使用
     */
    public final void recordUpgradeVersion(SystemVersionBean systemVersionBean) {
        // The counter resets only when a stored md5 exists and differs from the new one. With no
        // stored md5 the counter is kept. The new md5 is always saved.
        String md5 = PrefsUtil.getString("system", "upgradeFileMd5", "");
        // 如果两次升级信息不同，则计数归零
        if (!TextUtils.isEmpty(md5) && !md5.equals(systemVersionBean.getMd5Sign())) {
            PrefsUtil.putInt("system", "showUnforcedUpgradeTimes", 0);
        }
        PrefsUtil.putString("system", "upgradeFileMd5", systemVersionBean.getMd5Sign());
    }

    /**
     * @param areas 显示所有区域
     */
    public final synchronized void updateAreas(final List<AreaBean> areas) {
        if (adapter == null) {
            adapter = new AreaAdapter(areas);
            areaList.setAdapter(adapter);
        } else {
            // This is the adapter assigned at creation, the same object as the adapter field.
            AreaAdapter areaAdapter = (AreaAdapter) areaList.getAdapter();
            areaAdapter.updateAreas(areas);
            areaAdapter.notifyDataSetChanged();
            Logger.log("updateUI","-----------updateUI----------");
        }
        logo.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
        scrollView.scrollTo(0, 0);
    }

    public void checkUpgrade() {
        ApiClient.getInstance().requestSystemVersion(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult result) {
                JSONObject jsonObject = result.json;
                if (jsonObject != null) {
                    try {
                        String resultCode = jsonObject.getString("resultCode");
                        if (resultCode.equals("0")) {  //处理结果
                            String body = jsonObject.getString("body");
                            if (!TextUtils.isEmpty(body)) {
                                SystemVersionBean systemVersionBean = JSON.parseObject(body, SystemVersionBean.class);
                                // Forced updates show the dialog every time. For an unforced
                                // update, the stored count is incremented, and once the new value
                                // exceeds 3 the advert is shown instead and the count is not
                                // saved. Stored counts 0, 1 and 2 become 1, 2 and 3 and show the
                                // dialog, while a stored 3 gives 4 and shows the advert, so the
                                // dialog appears at most three times per md5. No update needed
                                // leads straight to the advert; a non-zero code or an empty body
                                // shows nothing.
                                if (systemVersionBean.isNeedUpdate()) {
                                    if (!systemVersionBean.isForce()) {// 如果不是强制更新
                                        HomePage.this.recordUpgradeVersion(systemVersionBean);
                                        int upgradeVersionTimes = PrefsUtil.getInt("system", "showUnforcedUpgradeTimes", 0);
                                        upgradeVersionTimes++;
                                        if (upgradeVersionTimes > 3) {// 如果升级提示超过3次。则提示广告
                                            showPopupAdvert();
                                            return;
                                        } else {
                                            PrefsUtil.putInt("system", "showUnforcedUpgradeTimes", upgradeVersionTimes);
                                        }
                                    }
                                    UpgradeDialog upgradeDialog = new UpgradeDialog(HomePage.this.getContext(), systemVersionBean);
                                    upgradeDialog.show();
                                } else {
                                    showPopupAdvert();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public boolean onErrorCode(String resultCode, String message) {
                return false;
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public boolean onBackPressed() {
        // The service popup is dismissed directly, while the noted popup is closed by clicking
        // notedView; both cases consume the back press.
        if (servicePopup != null && servicePopup.isShowing()) {
            servicePopup.dismiss();
            return true;

        }
        if(notedPopup != null && notedPopup.isShowing()){
            notedView.performClick();
            return true;
        }
        return super.onBackPressed();
    }
    @Override
    public void onRefresh() {
        super.onRefresh();
        // 拖回顶部
        scrollView.scrollTo(0, 0);
        // Restarts the header refresh from the top, which fires HomeRefreshListener again.
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTitle(AreaBean area) {
        if (area != null) {
            try {
                this.titleArea = area;
                if (titleArea.getLayoutType().equals("g_9")) { //客服的编号
                    servicePhone = titleArea.getChildAreas().get(1).getElements().get(0).getAttribute().getPHONE();
                }
            } catch (Exception e) {
            }
        }
    }

}
