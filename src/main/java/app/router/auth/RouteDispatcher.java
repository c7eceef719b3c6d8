/*
 * Works out where an app page or a message should lead and walks the user through any
 * authorization steps the server returns before getting there. The entry points record the source
 * in shared fields, then navigate directly, send a guest to login, or ask ApiClient for route
 * info. Responses pass through handleResponse into handleRouteInfo, which either navigates or
 * stores the returned auth nodes. continueRoute consumes those nodes one per call, and once none
 * remain it replays the recorded request with tips off. All of this state lives on one shared
 * instance, so a new request overwrites the one in progress.
 */
package app.router.auth;

import android.view.Gravity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.bean.Attribute;
import com.dalbevex.app.bean.AuthNodeBean;
import com.dalbevex.app.bean.InfoBean;
import com.dalbevex.app.bean.RouteInfoBean;
import com.dalbevex.app.bean.RouteItemBean;
import com.dalbevex.djcore.base.BaseActivity;
import com.dalbevex.djcore.base.util.ActivityController;

import app.common.support.helper.StringResources;
import app.login.LoginRouter;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.log.Logger;
import app.ui.util.AppContext;
import app.ui.util.Router;
import app.ui.widget.MessageDialogFragment;

import java.util.List;

public class RouteDispatcher {

    /**
     * Created lazily by getInstance; volatile so the double-checked locking there never hands out
     * a partly built object.
     */
    public static volatile RouteDispatcher instance;
    public Context context;
    public String sourceType = "";
    /**
     * The last request dispatched from an app page; continueRoute replays it once all auth nodes
     * are consumed.
     */
    public RouteRequest pendingRequest;
    /**
     * Whether handleRouteInfo may show the head node's tips dialog; replays set it false so the
     * dialog appears at most once per flow.
     */
    public boolean showTips = true;
    /**
     * Key of the last message, kept with businessSign and routeParam so continueRoute can repeat
     * the same message lookup.
     */
    public String messageKey;
    /**
     * Auth steps from the latest route info, consumed from the head by handleAuthNode; null or
     * empty means nothing is left before the replay.
     */
    public List<AuthNodeBean> authNodes;
    public String businessSign;
    public String routeParam;

    public RouteDispatcher(Context context) {
        this.context = context;
    }

    /**
     * The context is replaced on every call that passes a non-null one, so toasts use the latest
     * caller's context. A first call with null leaves context null until a later call supplies
     * one.
     */
    public static RouteDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (RouteDispatcher.class) {
                if (instance == null) {
                    instance = new RouteDispatcher(context);
                }
            }
        }
        if (context != null) instance.context = context;
        return instance;
    }

    /**
     * Any failure, including a current activity that is not a BaseActivity, is swallowed, so
     * hiding progress never breaks a response callback.
     */
    public final void hideProgress() {
        try {
            BaseActivity currentActivity = (BaseActivity) ActivityController.getInstance().getCurrentActivity();
            if (currentActivity != null) {
                currentActivity.hideProgressDialog(currentActivity.getShowingPage());
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Expects node to be the head of authNodes, as continueRoute passes it. Each handled kind
     * drops index 0, so the next continueRoute call sees the following step. A name that matches
     * none of the known kinds only shows a toast and stays at the head.
     */
    public void handleAuthNode(AuthNodeBean node) {
        if (node != null) {
            String nodeName = node.getAuthNode();
            Bundle bundle;
            if (nodeName.equals("")) {
                authNodes.remove(0);
                Router.getInstance().navigate(node.getEntranceUrl(), null);
            } else if (nodeName.equals("POLICY")) {
                authNodes.remove(0);
                bundle = new Bundle();
                bundle.putString("indicator", node.getAttributes().getIndicator());
                Router.getInstance().navigate("", bundle);
            } else if (nodeName.equals("FACE-AUTH")) {
                authNodes.remove(0);
                bundle = new Bundle();
                bundle.putString("authPersonalInfo", node.getAttributes().getAuthPersonalInfo());
                bundle.putString("pointCode", node.getAttributes().getPointCode());
                Router.getInstance().navigate("", bundle);
            } else if (nodeName.equals("THIRD-PARTY-AUTH")) {
                authNodes.remove(0);
                bundle = new Bundle();
                bundle.putString("pointCode", node.getAttributes().getPointCode());
                Router.getInstance().navigate("", bundle);
            } else if (!nodeName.equals("NEW_REGISTRY") && !nodeName.equals("NOT_OPEN")) {
                Toast.makeText(this.context, "", Toast.LENGTH_SHORT).show();
            } else {
                authNodes.remove(0);
                String tips = node.getAttributes().getTips();
                if (!TextUtils.isEmpty(tips)) {
                    Toast.makeText(this.context, tips, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Wraps the holder's Attribute in a fresh RouteRequest with tips on; any exception, such as
     * one from a null holder, is swallowed and nothing happens.
     */
    public void routeFromHolder(RouteAttributeHolder holder) {
        try {
            RouteRequest request = new RouteRequest();
            request.setAttribute(holder.getAttribute());
            this.dispatchRoute(request, true);
        } catch (Exception ignored) {
        }

    }

    /**
     * Goes through RouteRequest.setAttribute(RouteAttribute), which copies the fields into a new
     * Attribute; a null attribute throws there and is silently ignored.
     */
    public void routeFromAttribute(RouteAttribute attribute) {
        try {
            RouteRequest request = new RouteRequest();
            request.setAttribute(attribute);
            this.dispatchRoute(request, true);
        } catch (Exception ignored) {
        }

    }

    /**
     * Same as the two above, for a request the caller built; exceptions from dispatchRoute are
     * swallowed.
     */
    public void routeRequest(RouteRequest request) {
        try {
            this.dispatchRoute(request, true);
        } catch (Exception ignored) {
        }

    }

    /**
     * Ignored during rapid repeated taps. Otherwise it records the message as the current source
     * before the lookup, so continueRoute can replay it after the auth steps.
     */
    public void handleMessage(MessageRequest request) {
        if (!AppContext.isRapidClick()) {
            try {
                this.sourceType = "message";
                // For example, clientCode A1 and pointCode P2 give the key A1-P2.
                this.messageKey = request.getClientCode() + "-" + request.getPointCode();
                this.businessSign = request.getBusinessSign();
                this.routeParam = request.getRouteParam();
                this.requestMessageRoute(this.messageKey, this.businessSign, this.routeParam, true);
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Stores the returned auth nodes in every case, replacing any earlier list, then branches on
     * the auth flag. One value navigates straight to the route URL, and any other value starts the
     * auth-node flow.
     */
    public void handleRouteInfo(RouteInfoBean routeInfo, String shareInfo) {
        RouteItemBean route = routeInfo.getRoute();
        this.authNodes = routeInfo.getAuthNodes();
        if (routeInfo.getAuthFlag().equals("")) {
            String routeTitle = route.getRouteTitle();
            Bundle bundle = null;
            if (!TextUtils.isEmpty(routeTitle)) {
                bundle = new Bundle();
                bundle.putString("routeTitle", routeTitle);
            }

            // These steps always end with a non-null bundle: routeTitle is added when present,
            // shareFlag when shareInfo is non-empty, and authFlag always. For example, an empty
            // title with shareInfo S yields shareFlag S plus authFlag.
            boolean shareEmpty = TextUtils.isEmpty(shareInfo);
            if (bundle == null) {
                if (!shareEmpty) {
                    bundle = new Bundle();
                    bundle.putString("shareFlag", shareInfo);
                }
            } else if (!shareEmpty) {
                bundle.putString("shareFlag", shareInfo);
            }

            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("authFlag", routeInfo.getAuthFlag());
            Router.getInstance().navigate(route.getRouteUrl(), bundle);
        } else {
            // The tips dialog appears only while showTips is true and the head node has tips;
            // otherwise the flow continues at once.
            if (this.showTips && this.authNodes != null && this.authNodes.size() > 0) {
                AuthNodeBean firstNode = this.authNodes.get(0);
                String tips = firstNode.getTips();
                if (!TextUtils.isEmpty(tips)) {
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    dialog.message = tips;
                    dialog.messageGravity = Gravity.LEFT;
                    dialog.positiveText = "";
                    dialog.dismissOnNegative = true;
                    // The negative button carries on with the auth steps; no positive listener is
                    // set here, and authNodes is left untouched until continueRoute runs.
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouteDispatcher.this.continueRoute();
                        }
                    };
                    dialog.negativeText = "";
                    dialog.negativeListener = listener;
                    dialog.dismissOnPositive = true;
                    dialog.withCancelable(false);
                    // Assumes the current activity is a BaseActivity; a failure here propagates to
                    // handleResponse, which prints it. The return leaves the flow waiting for the
                    // user's tap.
                    dialog.show(((BaseActivity) ActivityController.getInstance().getCurrentActivity()).getFragmentManager(), "auths_ensure");
                    return;
                }
            }

            this.continueRoute();
        }
    }

    /**
     * pointCode receives the combined messageKey from handleMessage or continueRoute. Progress is
     * shown before the request and hidden in both callback paths, and responses reach
     * handleResponse with no share flag.
     */
    public final void requestMessageRoute(String pointCode, String businessSign, String routeParam, boolean showTips) {
        this.showTips = showTips;

        try {
            BaseActivity currentActivity = (BaseActivity) ActivityController.getInstance().getCurrentActivity();
            if (currentActivity != null) {
                currentActivity.showProgressDialog(currentActivity.getShowingPage());
            }
        } catch (Exception ignored) {
        }

        ApiClient.getInstance().requestRouteWithParam(new ResponseCallback() {
            @Override
            public boolean onErrorCode(String code, String message) {
                RouteDispatcher.this.hideProgress();
                return false;
            }

            @Override
            public void onResponse(ResponseResult responseResult) {
                RouteDispatcher.this.hideProgress();
                RouteDispatcher.this.handleResponse(responseResult, null);
            }
        }, "message", "clientAndPointCode", pointCode, routeParam, businessSign);
    }

    /**
     * Advances the auth flow by one step per call. With nodes left, it handles the head node. With
     * none, it replays the original source with tips off, so the server is asked again without
     * repeating the dialog. A sourceType other than appPage or message does nothing, and
     * exceptions are swallowed.
     */
    public void continueRoute() {
        try {
            if (this.authNodes != null && this.authNodes.size() > 0) {
                AuthNodeBean firstNode = this.authNodes.get(0);
                this.handleAuthNode(firstNode);
            } else {
                switch (this.sourceType) {
                    case "appPage":
                        this.dispatchRoute(this.pendingRequest, false);
                        break;
                    case "message":
                        this.requestMessageRoute(this.messageKey, this.businessSign, this.routeParam, false);
                        break;
                }
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Records showTips, sourceType and the request before any branch, so a later continueRoute
     * replays exactly this request. In order: a guest who needs authority goes to login; a request
     * without that requirement and with a route URL navigates directly; otherwise a product id or
     * a full attribute triggers a server lookup, and a request with neither does nothing.
     */
    public final void dispatchRoute(RouteRequest routeRequest, boolean showTips) {
        String routeType = routeRequest.getRouteType();
        if (TextUtils.isEmpty(routeType) || !routeType.equals("")) {
            if (!AppContext.isRapidClick()) {
                this.showTips = showTips;
                this.sourceType = "appPage";
                this.pendingRequest = routeRequest;
                // true when the authority check ran without a login redirect; the route url is then not used
                boolean authorityChecked = false;
                String authority = routeRequest.getAuthority();
                // An empty authority or 1 means login is required and the route must come from the
                // server. For example, authority 1 with a logged-in user skips the URL and looks
                // up by product or attribute, while authority 2 with a route URL navigates
                // directly.
                if (TextUtils.isEmpty(authority) || !TextUtils.isEmpty(authority) && authority.equals("1")) {
                    if (StringResources.isGuestMode()) {
                        Bundle loginBundle = new Bundle();
                        loginBundle.putString("jumpSrc", "router");
                        // The whole request is passed under routerBean, which requires
                        // RouteRequest to be Serializable.
                        loginBundle.putSerializable("routerBean", routeRequest);
                        BaseActivity currentActivity = (BaseActivity) ActivityController.getInstance().getCurrentActivity();
                        // With no current activity, srcPage is left out and login is started with
                        // a null activity.
                        if (currentActivity != null) {
                            String srcPage = currentActivity.getPageManager().getTopPage().getClass().getName();
                            loginBundle.putString("srcPage", srcPage);
                        }

                        LoginRouter.getInstance().loginFromActivity(currentActivity, loginBundle);
                        return;
                    }
                    authorityChecked = true;
                }

                String shareFlag = routeRequest.getShareFlag();
                if (!authorityChecked) {
                    String routeUrl = routeRequest.getRouteUrl();
                    // An empty URL falls through to the server lookup below, even when authority
                    // did not require one.
                    if (!TextUtils.isEmpty(routeUrl)) {
                        // shareFlag is added when set, and routeTitle is added for InfoBean
                        // requests that have info type text; the bundle stays null when neither
                        // applies.
                        Bundle routeBundle = null;
                        if (!TextUtils.isEmpty(shareFlag)) {
                            routeBundle = new Bundle();
                            routeBundle.putString("shareFlag", shareFlag);
                        }

                        if (routeRequest instanceof InfoBean) {
                            InfoBean infoBean = (InfoBean) routeRequest;
                            if (!TextUtils.isEmpty(infoBean.getInfoTypeText())) {
                                if (routeBundle == null) {
                                    routeBundle = new Bundle();
                                }
                                routeBundle.putString("routeTitle", infoBean.getInfoTypeText());
                            }
                        }

                        Router.getInstance().navigate(routeUrl, routeBundle);
                        return;
                    }
                }

                // A product id takes precedence over the attribute. Only this path shows progress,
                // which ProgressRouteCallback hides.
                String prodId = routeRequest.getProdId();
                if (!TextUtils.isEmpty(prodId)) {
                    String prodBusinessSign = routeRequest.getBusinessSign();
                    this.showProgress();
                    ApiClient.getInstance().requestRouteWithParam(new ProgressRouteCallback(this, shareFlag), "appPage", "productId", prodId, null, prodBusinessSign);
                } else {
                    Attribute attribute = routeRequest.getAttribute();
                    if (attribute != null) {
                        String category = attribute.getCategory();
                        String subCategory = attribute.getSubCategory();
                        String businessCode = attribute.getBusinessCode();
                        String attributeBusinessSign = attribute.getBusinessSign();
                        // All three of category, subCategory and businessCode must be non-empty,
                        // while businessSign may be empty. If any of the three is missing, no
                        // request is made and the tap does nothing.
                        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(subCategory) && !TextUtils.isEmpty(businessCode)) {
                            ApiClient.getInstance().requestRoute(new RouteResponseCallback(this, shareFlag), "appPage", category, subCategory, businessCode, attributeBusinessSign);
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors hideProgress: it shows the current BaseActivity's progress dialog and swallows any
     * failure.
     */
    public final void showProgress() {
        try {
            BaseActivity currentActivity = (BaseActivity) ActivityController.getInstance().getCurrentActivity();
            if (currentActivity != null) {
                currentActivity.showProgressDialog(currentActivity.getShowingPage());
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Parses the body only when resultCode is 0; any other code shows the server message as a long
     * toast. A null json does nothing. Any exception, including one thrown while navigating or
     * showing the dialog in handleRouteInfo, is printed and dropped.
     */
    public final void handleResponse(ResponseResult responseResult, String shareFlag) {
        JSONObject json = responseResult.json;
        if (json != null) {
            try {
                if (json.getString("resultCode").equals("0")) {
                    String body = json.getString("body");
                    if (!TextUtils.isEmpty(body)) {
                        RouteInfoBean routeInfo = JSON.parseObject(body, RouteInfoBean.class);
                        // Logging comes after handling, so it is skipped when handleRouteInfo
                        // throws.
                        this.handleRouteInfo(routeInfo, shareFlag);
                        Logger.log("test", routeInfo.getAuthFlag());
                    }
                } else {
                    String message = json.getString("message");
                    Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
