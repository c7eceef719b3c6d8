/*
 * Hosts a web page in an AgentWeb view under a title bar with back, finish and more controls, and
 * passes data between native code and the page through JsBridge. The web side calls showShare to
 * store a share id and type and to clear any cached ShareData. A tap on the more container, or a
 * ShareBusEventBean, then either fetches share settings from the server (whose callback shows the
 * dialog) or shows the dialog from the cache. Guests are sent to login with this page's arguments
 * instead. The page subscribes to EventBus in the constructor and unsubscribes in destroy. getUrl
 * sets urlRequested so that later setArguments calls reload the page.
 */
package com.dalbevex.app.page.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import common.util.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.App;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.AddressResultBean;
import com.dalbevex.app.bean.GetTokenEventBean;
import com.dalbevex.app.bean.RouteBusEventBean;
import com.dalbevex.app.bean.ShareBusEventBean;
import com.dalbevex.app.page.MainPage;
import com.dalbevex.djcore.agentweb.sample.BaseWebPage;
import com.dalbevex.djcore.common.UserInfo;
import com.dalbevex.djcore.share.data.ShareData;
import com.zhy.al.AutoFrameLayout;

import app.common.support.helper.StringResources;
import app.share.ShareConfig;
import app.share.callback.ShareDialogContract;
import app.share.dialog.ShareDialog;
import app.ui.util.KeyboardHeightListener;
import app.ui.util.Router;
import app.net.api.ResponseResult;
import app.net.api.ResponseCallback;
import app.net.api.ApiClient;
import app.login.LoginRouter;
import app.jsbridge.JsBridge;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DemoWebPage extends BaseWebPage {

    public ImageView backIcon;
    public ImageView finishIcon;
    public ImageView moreIcon;

    public PopupMenu popupMenu;

    public JsBridge jsBridge;
    public String shareId;
    public String shareType;
    public ShareData shareData;
    public KeyboardHeightListener busRegistrar;
    /**
     * Read only in initTitleView and in the more-icon click branch. Because it defaults to false,
     * the popup menu stays hidden and the more icon gets no click listener unless this is set
     * before initTitleView runs.
     */
    public boolean moreEnabled = false;  //是否显示更多菜单
    /**
     * Set by getUrl. setArguments reloads only once this is true, so arguments supplied before the
     * first load do not cause a second load.
     */
    public boolean urlRequested = false; //页面生命周期中，URL是否被请求过
    public String routeTitle;
    /**
     * Checked first in onBackPressed. While true, back destroys the web view and returns false
     * instead of stepping through web history.
     */
    public boolean finishing = false; //完成当前页面标记，如果为true，直接关闭当前页面，不再考虑是否返回上级页面
    public AutoFrameLayout moreContainer;

    /**
     * One listener is shared by the back, finish, more-container and more views, and it branches
     * on the clicked view's id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                closeWebPage();
            } else if (id == R.id.iv_more_container) {
                // Guests cannot share. They go to login with jumpSrc set to this class name and
                // the current arguments nested under "bundle".
                boolean isGuest = StringResources.isGuestMode();
                if (!isGuest) {
                    // A null shareData means nothing has been fetched since the last showShare.
                    // The fetch's own callback opens the dialog, so this branch does not open it
                    // here.
                    if (shareData == null) {
                        requestShareData(shareId, shareType);
                    } else {
                        showShareDialog();
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("jumpSrc",DemoWebPage.class.getName());
                    bundle.putBundle("bundle", getArguments());
                    LoginRouter.getInstance().loginFromPage(DemoWebPage.this, bundle);

                }

            } else if (id == R.id.iv_finish) {
                // Raised only for this one call. Any onBackPressed run during it closes the page
                // outright, while later back presses go back to stepping through web history.
                finishing = true;
                closeWebPage();
                finishing = false;
            } else if (id == R.id.more) {
                // The listener is attached only when moreEnabled is true, but the flag is checked
                // again here before the menu opens.
                if (moreEnabled) {
                    showPopupMenu(v);
                }

            }

        }
    };

    public DemoWebPage(Activity activity) {
        super(activity);
        EventBus.getDefault().register(this);
        busRegistrar = new KeyboardHeightListener(this);
    }


    @Override
    public void initData() {
        // Sets the page's request code to the same scan constant that onActivityResult matches
        // against.
        setRequestCode(JsBridge.REQUEST_CODE_SCAN_IDCARD);
    }

    @Override
    public void initEvent() {

    }

    /**
     * Must run before showShare, pageNavigator and sendTokenToWeb, because they use moreContainer,
     * finishIcon and jsBridge, which are assigned here.
     */
    @Override
    public void initTitleView(View rootView) {
        backIcon = rootView.findViewById(R.id.iv_back);
        finishIcon = rootView.findViewById(R.id.iv_finish);
        moreIcon = rootView.findViewById(R.id.more);

        if (moreEnabled) {
            moreIcon.setVisibility(View.VISIBLE);
            moreIcon.setOnClickListener(clickListener);
        } else {
            // INVISIBLE rather than GONE, so the icon keeps its space in the title bar layout.
            moreIcon.setVisibility(View.INVISIBLE);
        }
        backIcon.setOnClickListener(clickListener);
        finishIcon.setOnClickListener(clickListener);
        moreContainer = findViewById(R.id.iv_more_container);
        moreContainer.setOnClickListener(clickListener);
        // The finish icon starts hidden. pageNavigator is the only place in this class that
        // changes its visibility.
        pageNavigator(View.INVISIBLE);
        // The jsBridge field is what native code uses to push data into the page. The instance
        // registered under the name "app" is a separate JsBridge built from the same arguments.
        jsBridge = new JsBridge(getAgentWeb(), getBaseActivity(), getArguments());
        addJsInterface("app", new JsBridge(getAgentWeb(), getBaseActivity(), getArguments()));
    }

    /**
     * The menu is created once, anchored to the view from the first call, and reused afterwards.
     * Later calls only show it again.
     */
    public void showPopupMenu(View view) {
        // 这里的view代表popupMenu需要依附的view
        if (popupMenu == null) {
            popupMenu = new PopupMenu(getContext(), view);
            // 获取布局文件
            popupMenu.inflate(R.menu.toolbar_menu);
            popupMenu.setOnMenuItemClickListener(menuItemListener);
        }
        popupMenu.show();
    }

    /**
     * Each known item id runs its action and returns true to consume the click. Any other id
     * returns false.
     */
    public PopupMenu.OnMenuItemClickListener menuItemListener = new PopupMenu.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            int id = menuItem.getItemId();
            if (id == R.id.refresh) {
                refreshWeb();
                return true;
            } else if (id == R.id.copy) {
                copyWebUrl();
                return true;
            } else if (id == R.id.default_browser) {
                openDefaultBrowser();
                return true;
            } else if (id == R.id.default_clean) {
                toCleanWebCache();
                return true;
            } else if (id == R.id.error_website) {
                loadErrorWebSite();
                return true;
            }
            return false;
        }
    };

    //发送获取的token到WEB
    public final void sendTokenToWeb() {
        // Sends {"token": current token} to the page function receiveToken as a JSON string.
        // jsBridge must already be set by initTitleView.
        JSONObject object = new JSONObject();
        object.put("token", UserInfo.getInstance().getToken());
        jsBridge.nativeCallJs("receiveToken", object.toJSONString());
    }

    /**
     * Does nothing if either value is empty. The server is queried with type first, then id. On
     * resultCode "0" with a non-empty body, the ShareData is cached and the dialog shown. Any
     * other code shows the server's message.
     */
    public void requestShareData(final String shareId, final String shareType) {
        if (CommonUtils.isEmpty(shareId) || CommonUtils.isEmpty(shareType))
            return;
        showProgressDialog();
        ApiClient.getInstance().querySettings(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                // The progress dialog is hidden first in both the success and error callbacks, so
                // it never stays on screen after a reply.
                hideProgressDialog();
                if (!TextUtils.isEmpty(responseResult.dataStr)) {
                    try {
                        // Parse failures and a missing resultCode throw into the catch below, so
                        // the dialog simply does not appear.
                        JSONObject jsonObject = JSON.parseObject(responseResult.dataStr);
                        if (jsonObject.getString("resultCode").equals("0")) {
                            String body = jsonObject.getString("body");
                            if (!TextUtils.isEmpty(body)) {
                                shareData = JSON.parseObject(body, ShareData.class);
                                showShareDialog();
                            }

                        } else {
                            Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // 返回数据无法解析时忽略
                    }


                }
            }

            @Override
            public boolean onErrorCode(String s, String s1) {
                hideProgressDialog();
                return false;
            }
        }, shareType, shareId);

    }

    /**
     * The argument is split by CommonUtils.parseQuery into shareId, shareType and hidden. For
     * example, with both shareId and shareType present and hidden "y", the ids are stored but the
     * container stays invisible. With hidden absent it becomes visible.
     */
    @Override
    public void showShare(String shareArgs) {
        if (CommonUtils.isEmpty(shareArgs))
            return;
        // Clearing the cache makes the next share tap fetch settings again for the new id and
        // type.
        shareData = null;
        String shareId = CommonUtils.parseQuery(shareArgs).get("shareId");
        String shareType = CommonUtils.parseQuery(shareArgs).get("shareType");
        String hidden = CommonUtils.parseQuery(shareArgs).get("hidden");
        if (CommonUtils.isEmpty(shareId) || CommonUtils.isEmpty(shareType)) {
            moreContainer.setVisibility(View.INVISIBLE);
        } else {
            moreContainer.setVisibility(View.VISIBLE);
        }

        // Only the exact lowercase value "y" hides the container. This overrides the visibility
        // chosen just above.
        if (!CommonUtils.isEmpty(hidden) && hidden.equals("y")) {
            moreContainer.setVisibility(View.INVISIBLE);
        }
        // Empty values are stored too. requestShareData then returns early for them.
        this.shareId = shareId;
        this.shareType = shareType;
    }

    public final void showShareDialog() {
        //未安装微信客户端，直接提示安装
        if (!App.wxApi.isWXAppInstalled()) {
            Toast.makeText(getContext(), "您还未安装微信客户端哦", Toast.LENGTH_LONG).show();
            return;
        }

        ShareConfig.Builder builder = new ShareConfig.Builder();
        builder.context = getContext();
        builder.shareData = shareData;

        ShareConfig shareEngine = new ShareConfig(builder);
        // This throws rather than returning, so a missing context fails loudly instead of showing
        // nothing.
        if (shareEngine.context == null) {
            throw new IllegalStateException("ShareEngine:context null");
        }
        // A dialog already held by the config is reused. Otherwise a new ShareDialog is built with
        // the default share theme. Both paths fill in default platforms, attach a fresh
        // ConfigListener on the config, and show the dialog.
        ShareDialogContract dialog = shareEngine.shareDialog;
        if (dialog == null) {
            ShareConfig.ConfigListener listener = new ShareConfig.ConfigListener(shareEngine);
            ShareDialog shareDialog = new ShareDialog(shareEngine.context,
                    com.dalbevex.djcore.R.style.shareDialogDefaultTheme);
            List<String> platforms = shareEngine.platforms;
            // When the config supplies no platforms, WeChat chat and moments are added directly to
            // the config's own list.
            if (platforms.isEmpty()) {
                platforms.add("platform_wechat");
                platforms.add("platform_wechatmoments");
            }
            shareDialog.setPlatforms(platforms);
            shareDialog.listener = listener;
            shareDialog.show();
        } else {
            List<String> platforms = shareEngine.platforms;
            if (platforms.isEmpty()) {
                platforms.add("platform_wechat");
                platforms.add("platform_wechatmoments");
            }
            ((ShareDialog) dialog).setPlatforms(platforms);
            ShareDialogContract currentDialog = shareEngine.shareDialog;
            ShareConfig.ConfigListener listener = new ShareConfig.ConfigListener(shareEngine);
            ((ShareDialog) currentDialog).listener = listener;
            ((ShareDialog) shareEngine.shareDialog).show();
        }
    }

    @Override
    public void pageNavigator(int position) {
        // The argument is a View visibility constant and is applied to the finish icon as given.
        finishIcon.setVisibility(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches require the scan request code and non-null data. Result code 667 restarts
        // the scan activity with the jsonParameters extra. Any other result code treats the data
        // as a finished scan.
        if (requestCode == JsBridge.REQUEST_CODE_SCAN_IDCARD && resultCode == 667 && data != null) {
            JsBridge.startIDCARDScanActivity(getBaseActivity(), data.getStringExtra("jsonParameters"));
        } else if (requestCode == JsBridge.REQUEST_CODE_SCAN_IDCARD && data != null) {
            String idCardBase64 = data.getStringExtra("IDCARD_BASE64");
            boolean isAutoCut = data.getBooleanExtra("IsAutoCut", false);
            boolean side = data.getBooleanExtra("Side", true);
            if (!TextUtils.isEmpty(idCardBase64)) {
                JSONObject object = new JSONObject();
                object.put("IDCARD_BASE64", idCardBase64);
                object.put("IsAutoCut", isAutoCut);
                // Side defaults to true when the extra is absent, which maps to "0". An explicit
                // false maps to "1".
                object.put("Side", side ? "0" : "1");
                if (getAgentWeb() != null) {
                    // The JSON is wrapped in single quotes so the page function receives it as one
                    // JS string argument.
                    getAgentWeb().getJsAccessEntrace()
                            .quickCallJs("ABOCRCallback", "'" + object.toJSONString() + "'");
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // While finishing is set, web history is skipped: the web view is destroyed and false is
        // returned.
        if (finishing) {
            if (getAgentWeb() != null) {
                getAgentWeb().destroy();
            }
            return false;
        }

        // True means the web view went back a page and consumed the press. Otherwise the web view
        // is destroyed and false is returned for the host to handle.
        if (getAgentWeb() != null && getAgentWeb().back()) {
            return true;
        } else {
            if (getAgentWeb() != null) {
                getAgentWeb().destroy();
            }
            return false;
        }
    }

    @Override
    public void onHiding() {
        if (getAgentWeb() != null) {
            // Pauses the web view while the page is hidden. onShowing resumes it.
            getAgentWeb().getWebLifeCycle().onPause();
        }
    }

    @Override
    public void onShowing() {
        if (getAgentWeb() != null) {
            getAgentWeb().getWebLifeCycle().onResume();
        }

        //从登录页面返回后，解析是否需要回调Web客户端
        Bundle bundle = getArguments();
        // The "getToken" marker is removed before sending, so the token goes to the page once per
        // marker and not on every later show.
        if (bundle != null) {
            String action = bundle.getString("action", "");
            switch (action) {
                case "getToken":
                    bundle.remove("action");
                    sendTokenToWeb();
                    break;
            }
        }

    }

    /**
     * Forwards the picked address, contact name and number to the page function
     * receiveAddressFromNative.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(AddressResultBean addressResultBean) {
        JSONObject object = new JSONObject();
        object.put("address", addressResultBean.getFullAddr());
        object.put("name", addressResultBean.getContactName());
        object.put("phoneNum", addressResultBean.getContactNumberText());
        jsBridge.nativeCallJs("receiveAddressFromNative", object.toJSONString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGetTokenEvent(GetTokenEventBean getTokenEventBean) {
        // Guests are sent to login. Logged-in users get the token sent to the page at once.
        boolean isGuest = StringResources.isGuestMode();
        if (isGuest) {
            Bundle bundle = new Bundle();
            bundle.putString("jumpSrc",DemoWebPage.class.getName());
            Bundle loadBundle = getArguments();
            loadBundle = loadBundle == null ? new Bundle() : loadBundle;
            // Sets the marker that onShowing looks for to send the token after the page shows
            // again.
            loadBundle.putString("action", "getToken");
            bundle.putBundle("bundle", getArguments());
            LoginRouter.getInstance().loginFromPage(DemoWebPage.this, bundle);
        } else {
            sendTokenToWeb();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRouteEvent(RouteBusEventBean routeBusEventBean) {

        switch (routeBusEventBean.getRouteUrl()) {
            case "N://HOME":
                Bundle inParam = new Bundle();
                inParam.putInt("tabIndex", 0);
                Goto(MainPage.class,inParam);
                break;
            default:
                Router.getInstance().navigate(routeBusEventBean.getRouteUrl(),null);
                CloseThisPage();
                break;
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShareEvent(ShareBusEventBean shareBusEventBean) {

        // Same share flow as tapping the more container, but without the guest check.
        if (shareData == null) {
            requestShareData(shareId, shareType);
        } else {
            showShareDialog();
        }
    }

    @Override
    public void destroy() {
        // After the base cleanup, the keyboard listener is detached and dropped, the EventBus
        // subscription ends, and the web view is destroyed if it still exists.
        super.destroy();
        busRegistrar.detach();
        busRegistrar=null;
        EventBus.getDefault().unregister(this);
        if (getAgentWeb() != null) {
            getAgentWeb().destroy();
        }

    }

    //返回路由传入的标题
    @Override
    public String getLocalTitle() {
        // Null until getUrl has run, since only getUrl assigns it.
        return routeTitle;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        //URL已请求过时，按新参数重新加载
        if (urlRequested) {
            bundle = getArguments();
            if (bundle != null) {
                String url = bundle.getString("url");
                String title = bundle.getString("routeTitle");
                if (!TextUtils.isEmpty(url) && getAgentWeb() != null) {
                    getAgentWeb().getUrlLoader().loadUrl(url);
                    if(agentWebFragment != null && !TextUtils.isEmpty(title)){
                        agentWebFragment.setLocalTitle(title);
                    }

                }
            }
        }

    }

    //网页加载地址
    @Override
    public String getUrl() {
        // Marks the URL as requested, and caches routeTitle for getLocalTitle. Expects arguments
        // to be present.
        urlRequested = true; //标记页面生命周期中url已经被请求过
        Bundle bundle = getArguments();
        String url = bundle.getString("url");
        String title = bundle.getString("routeTitle");
        this.routeTitle = title;
        return url;
    }

    //指定页面的layout
    @Override
    public int getTitleBarLayoutId() {
        return R.layout.agentweb_title_bar;
    }
}
