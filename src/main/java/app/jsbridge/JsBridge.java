/*
 * Bridges a web page and the native app. Methods marked with JavascriptInterface are called by
 * page script on a WebView background thread, so the JSON handlers and the permission-grant path
 * post their work to deliver, a Handler on the main looper. jsCallNative reads an action field
 * from a JSON string and turns it into a route request, an EventBus post or a router navigation.
 * onAppNativeResponseNotice may close the top page and resume routing, and idcardScan starts a
 * scan activity only after runtime permissions are granted. nativeCallJs works in the other
 * direction and invokes the page's nativeCallJs function.
 */
package app.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.EventBean;
import com.dalbevex.app.bean.GetTokenEventBean;
import com.dalbevex.app.bean.RouteBusEventBean;
import com.dalbevex.app.bean.ShareBusEventBean;
import com.dalbevex.djcore.agentweb.core.AgentWeb;
import com.dalbevex.djcore.base.BaseActivity;

import app.router.auth.RouteAttribute;
import app.router.auth.RouteDispatcher;
import app.router.auth.RouteRequest;
import app.log.Logger;
import app.permission.PermissionCallback;
import app.permission.PermissionManager;
import app.ui.util.Router;

import org.greenrobot.eventbus.EventBus;

public class JsBridge {

  public Activity context;
  public AgentWeb agent;
  /**
   * Extras of the hosting page; onAppNativeResponseNotice reads authFlag from them.
   */
  public Bundle bundle;

  public boolean frontSide = true;

  /**
   * Request code under which the scan result comes back to the activity's onActivityResult.
   */
  public static final int REQUEST_CODE_SCAN_IDCARD = 666;

  public Handler deliver = new Handler(Looper.getMainLooper());

  public JsBridge(AgentWeb agent, Activity activity, Bundle bundle) {
    this.agent = agent;
    this.context = activity;
    this.bundle = bundle;
  }//end func

  /**
   * 调用js的nativeCallJs方法
   */

  public void nativeCallJs(final String result, final String status) {
    // The empty-string appends turn result into text, so a null result reaches the script as the
    // word null; status goes in as the second argument.
    agent.getJsAccessEntrace().quickCallJs("nativeCallJs", new StringBuilder().append("").append(result).append("").toString(), status);
  }

  /**
   * h5-->native的 证件识别 api，获得相机和存储权限后启动扫描页面
   */
  @JavascriptInterface
  public void idcardScan(final String jsonParameters) {
    // Camera plus storage access; 9 is the request code handed to the permission manager.
    String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    PermissionManager.getInstance().requestPermissions(context, context.getString(R.string.need_camera_and_storage), permissions, 9, new PermissionCallback() {
      @Override
      public void onPermissionGranted() {
        deliver.post(new Runnable() {
          @Override
          public void run() {
            // With empty parameters no scan starts, even though permission has already been
            // requested.
            if (!TextUtils.isEmpty(jsonParameters)) {
              startIDCARDScanActivity(context, jsonParameters);
            }//end if
          }//end run
        });//end deliver
      }//end func

      @Override
      public void onPermissionDenied() {
        Toast.makeText(context, context.getString(R.string.camera_storage_permissions_stop_hint), Toast.LENGTH_SHORT).show();
      }//end func
    });//end permissions
  }//end idcardScan

  /**
   * 通过h5给native传入的参数，判断调用原生方法
   */
  @JavascriptInterface
  public void jsCallNative(final String params) {
    deliver.post(new Runnable() {
      @Override
      public void run() {
        try {
          // A missing action leaves action null, so the switch throws and the catch below only
          // prints the trace; an unknown action matches no case and has no effect.
          JSONObject object = JSON.parseObject(params);
          String action = object.getString("action");
          switch (action) {  // action 表示需要做的动作
            case "callAuthAction": {  // auth
              String prodId = object.getString("prodId");
              String category = object.getString("category");
              String subCategory = object.getString("subCategory");
              String busCode = object.getString("businessCode");
              String bizSign = object.getString("businessSign");

              RouteAttribute attr = new RouteAttribute();
              attr.setCategory(category);
              attr.setSubCategory(subCategory);
              attr.setBusinessCode(busCode);
              attr.setBusinessSign(bizSign);

              RouteRequest request = new RouteRequest();
              request.setAttribute(attr);
              request.setProdId(prodId);
              // businessSign is set on both the attribute and the request.
              request.setBusinessSign(bizSign);

              RouteDispatcher.getInstance(context).routeRequest(request);

              break;
            }
            case "callRouterAction": { // 路由
              String routerUrl = object.getString("routerUrl");
              RouteBusEventBean bus = new RouteBusEventBean();
              bus.setRouteUrl(routerUrl);
              // The default EventBus delivers this to whichever subscriber handles route events.
              EventBus.getDefault().post(bus);
              break;
            }
            case "getToken": {
              GetTokenEventBean bus = new GetTokenEventBean();
              EventBus.getDefault().post(bus);
              break;
            }
            case "callShareAction": {
              ShareBusEventBean bus = new ShareBusEventBean();
              EventBus.getDefault().post(bus);
              break;
            }
            case "callAddressAction": {
              String routerUrl = object.getString("routerUrl");
              // This local Bundle shadows the field and carries only the action name to the target
              // page.
              Bundle bundle = new Bundle();
              bundle.putString("action", action);
              Router.getInstance().navigate(routerUrl, bundle);
              break;
            }//end case
          }//end switch
        } catch (Exception e) {
          e.printStackTrace();
        }//end try
      }//end run
    });//end deliver
  }//end func

  /**
   * h5-->native的 通用api 处理原生响应通知
   */
  @JavascriptInterface
  public void onAppNativeResponseNotice(String params) {
    deliver.post(new Runnable() {
      @Override
      public void run() {
        try {
          JSONObject object = JSON.parseObject(params);
          String onAppNativeResponseNotice = object.getString("onAppNativeResponseNotice");
          // Only an empty notice name is handled and any other name does nothing; a missing key
          // makes the switch throw, and the catch then logs the raw params.
          switch (onAppNativeResponseNotice) {
            case "": {
              // getBoolean returns a boxed value, so a missing result unboxes null and ends up in
              // the catch.
              boolean result = object.getBoolean("result");
              if (result) {
                EventBus.getDefault().post(new EventBean("", null));
                String authFlag = bundle.getString("authFlag", "");
                // Without an authFlag extra, the top page is closed and then continueRoute is
                // called; if the activity is not a BaseActivity, the failed cast is also caught.
                if (TextUtils.isEmpty(authFlag)) {
                  ((BaseActivity) context).getPageManager().getTopPage().CloseThisPage();
                  RouteDispatcher.getInstance(context).continueRoute();
                }//end if
              }//end if
              break;
            }//end case
          }//end switch
        } catch (Exception e) {
          Logger.debug("test", new StringBuilder().append("onAppNativeResponseNotice: ").append(params).toString());
        }//end try
      }//end run
    });//end deliver
  }//end func

  //启动证件扫描页面
  public static void startIDCARDScanActivity(Activity mAppContext, String jsonParameters) {
    if (null == mAppContext) {
      return;
    }
    // This is an implicit intent: an installed activity must declare this action and category, or
    // startActivityForResult throws.
    Intent intent = new Intent("IDCARD");
    intent.addCategory("IDScan_DJAPP");
    intent.putExtra("jsonParameters", jsonParameters);
    mAppContext.startActivityForResult(intent, REQUEST_CODE_SCAN_IDCARD);
  }//end func

}//end class
