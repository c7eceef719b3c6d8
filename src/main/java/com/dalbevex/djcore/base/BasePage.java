/*
 * A page is a frame layout that inflates its layout into itself and is driven by its BaseActivity.
 * init inflates the layout, then calls initView, initData and initEvent in that order, and
 * onHiddenChanged turns show and hide notices into onShowing and onHiding calls paired with
 * statistics and keyboard-listener bookkeeping. Navigation goes through the activity's
 * PageManager, or the page's own SubPageManager for nested pages. Results pass through the
 * activity's shared map, and overlay calls go to the activity with this page as owner. destroy
 * runs onDestroy, detaches drawables and clears the activity reference, after which the methods
 * that check for a null activity do nothing.
 */
package com.dalbevex.djcore.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.dalbevex.djcore.R;
import com.dalbevex.djcore.base.ui.KeyboardChangeListener;
import com.dalbevex.djcore.base.util.ACache;
import com.dalbevex.djcore.base.util.SubPageManager;
import com.zhy.al.AutoFrameLayout;

import app.log.Logger;
import app.ui.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePage extends AutoFrameLayout {

    public SubPageManager subPageManager;
    public KeyboardChangeListener keyboardChangeListener;
    public List<Integer> requestCodes;
    public BaseActivity activity;

    public View thisView;
    public Bundle arguments = new Bundle();
    public boolean isShowing = false;

    public BasePage(Activity context) {
        super(context);
        // The context must be a BaseActivity, or the cast throws ClassCastException.
        this.activity = (BaseActivity) context;
    }

    /**
     * Failures are logged by message only and swallowed.
     */
    public void Goto(Class<? extends BasePage> page, Bundle bundle) {
        try {
            getBaseActivity().getPageManager().add(page, bundle);
            getBaseActivity().getPageManager().show(page);
        } catch (Exception e) {
            Logger.error("Goto",e.getMessage());
        }
    }

    public void Goto(String className, Bundle bundle) {
        try {
            // A class lookup failure is logged and swallowed, the same as a navigation failure.
            Class clasz = Class.forName(className);
            Goto(clasz,bundle);
        } catch (Exception e) {
            Logger.error("Goto",e.getMessage());
        }
    }

    /**
     * Nested pages go to this page's own SubPageManager, which is created on first use.
     */
    public void GotoSubPage(Class<? extends BasePage> page,Bundle bundle) {
        try {
            getSubPageManager().add(page, bundle);
            getSubPageManager().show(page);
        } catch (Exception e) {
            Logger.error("GotoSubPage",e.getMessage());
        }
    }

    public void Remove(Class<? extends BasePage> page){
        getBaseActivity().getPageManager().remove(page);
    }

    /**
     * Works depth-first: it clears each background drawable's callback, empties every ViewGroup
     * except AdapterViews, whose removeAllViews is unsupported on Android, and resets the
     * background of ViewGroups only. Any exception is ignored.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            if (!(view instanceof AdapterView)) {
                try {
                    ((ViewGroup) view).removeAllViews();
                } catch (Exception e) {

                }
            }
            try {
                view.setBackgroundResource(0);
            } catch (Exception e) {

            }
        }
    }

    public void CloseThisPage(){
        GoBack();
    }

    /**
     * Removal is requested by this page's class, not by the instance.
     */
    public void GoBack(){
        if (getBaseActivity()!=null){
            getBaseActivity().getPageManager().remove(this.getClass());
        }
    }

    /**
     * The subclass onDestroy runs first, while the views and activity are still set; drawables are
     * then unbound, the activity reference cleared and a garbage collection requested.
     */
    public synchronized void destroy() {
        onDestroy();
        unbindDrawables(thisView);
        activity = null;
        System.gc();
        Logger.debug(getClass().getSimpleName(), "onDestroy==> free: " + Runtime.getRuntime().freeMemory() + " total: " + Runtime.getRuntime().totalMemory() + " used: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
    }

    public Bundle getArguments() {
        return arguments;
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    /**
     * Once the activity reference is cleared, the cache is looked up from the view's own context.
     */
    public ACache getCache(){
        if (activity!=null){
            return activity.getCache();
        }else {
            return ACache.get(getContext());
        }
    }

    public abstract int getLayoutId();

    public ViewGroup getPageContainer(){
        return null;
    }

    public List<Integer> getRequestCodes() {
        return requestCodes;
    }

    /**
     * Read once: a non-null value is removed as it is read. After setResult("k", 5), the first
     * getResult("k") gives 5 and the second gives null.
     */
    public Object getResult(String key){
        final Object result = getBaseActivity().getResults().get(key);
        if (result != null) {
            getBaseActivity().getResults().remove(key);
        }
        return result;
    }

    public SubPageManager getSubPageManager() {
        if (subPageManager==null){
            subPageManager = new SubPageManager(this);
        }
        return subPageManager;
    }

    public View getView() {
        return thisView;
    }

    /**
     * Uses the decor view's window token; peekDecorView returns null when no decor exists yet, and
     * then nothing is done. Errors are ignored.
     */
    public synchronized void hideInput() {
        if (getBaseActivity() != null) {
            try {
                InputMethodManager imm = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getBaseActivity().getWindow().peekDecorView();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } catch (Exception e) {

            }
        }
    }

    public synchronized void hideProgressDialog() {
        if (activity != null) {
            activity.hideProgressDialog(this);
        }
    }

    public void init() {
        Logger.debug(getClass().getSimpleName(), "init==> free: " + Runtime.getRuntime().freeMemory() + " total: " + Runtime.getRuntime().totalMemory() + " used: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
        try {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with this page as the root attaches the layout to the page and returns the
            // page itself, so thisView refers to this page.
            thisView = layoutInflater.inflate(getLayoutId(), this);
            initView(thisView);
            StatusBarUtil.setLightStatusBar(true, activity);
            // The top bar is found by its tag string, and the isTopBarPaddingTop tag marks it, so
            // status-bar padding is added only once even if init runs again.
            View topbar = findViewWithTag(activity.getResources().getString(R.string.topbar_tag));
            if (topbar != null){
                if (topbar.getTag(R.id.isTopBarPaddingTop) == null){
                    StatusBarUtil.setStatusBarPadding(topbar);
                    topbar.setTag(R.id.isTopBarPaddingTop,true);
                }
            }
            // Created before initData and initEvent, so setKeyBoardListener works inside them;
            // before this point it does nothing.
            keyboardChangeListener = new KeyboardChangeListener(getBaseActivity());
            initData();
            initEvent();
        } catch (Exception e) {
            // Any exception is printed and logged, leaving the page only partly set up.
            e.printStackTrace();
            Logger.error("test",e.getMessage());
        }
    }


    public abstract void initData();

    public abstract void initEvent();

    public abstract void initView(View view);

    public synchronized boolean isShowing() {
        return this.isShowing;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Returning false tells the caller this page did not take the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {

    }

    public abstract void onHiding();

    public void onRefresh() {

    }

    public abstract void onShowing();

    /**
     * The isShowing guard keeps the statistics start and end calls and the observer add and remove
     * paired. A show notice while already showing only re-runs onShowing, since setArguments never
     * stores null.
     */
    public synchronized void onHiddenChanged(boolean isHidden) {
        if (isHidden) {
            if (isShowing()) {
                isShowing = false;
                onHiding();
                StatService.onPageEnd(getContext(), this.getClass().getSimpleName());
                Logger.debug(getClass().getSimpleName(), "page onHiding");
                if (keyboardChangeListener != null) {
                    keyboardChangeListener.removeContentTreeObserver();
                }
                hideInput();
            }
        } else {
            if (!isShowing()) {
                isShowing = true;
                onShowing();
                StatService.onPageStart(getContext(), this.getClass().getSimpleName());
                Logger.debug(getClass().getSimpleName(), "page onShowing");
                if (keyboardChangeListener != null) {
                    keyboardChangeListener.addContentTreeObserver();
                }
            } else {
                //已经显示时，arguments不为空则再次调用onShowing
                if (getArguments() != null) {
                    onShowing();
                }
            }
        }
    }

    public void performOnHiding() {
        onHiddenChanged(true);
    }

    public void performOnShowing() {
        onHiddenChanged(false);
    }

    public void setArguments(Bundle arguments) {
        // Null is replaced by an empty Bundle.
        if (arguments == null) {
            this.arguments = new Bundle();
        } else {
            this.arguments = arguments;
        }
    }

    public void setKeyBoardListener(KeyboardChangeListener.KeyBoardListener keyBoardListener) {
        if (keyboardChangeListener != null) {
            keyboardChangeListener.setKeyBoardListener(keyBoardListener);
        }
    }

    /**
     * Codes accumulate and duplicates are kept, so registering a code twice delivers each matching
     * result twice.
     */
    public void setRequestCode(int requestCode) {
        if (requestCodes == null){
            requestCodes = new ArrayList<>();
        }
        requestCodes.add(requestCode);
    }

    /**
     * Writes to the activity's shared map and overwrites any earlier value under the same key.
     */
    public void setResult(String key,Object result){
        getBaseActivity().getResults().put(key,result);
    }

    /**
     * showProgressDialog passes true as backDismiss and showProgressDialogNow passes false; both
     * do nothing once the activity reference is cleared.
     */
    public synchronized void showProgressDialog() {
        if (activity != null) {
            activity.showProgressDialog(this, true);
        }
    }

    public synchronized void showProgressDialogNow() {
        if (activity != null) {
            activity.showProgressDialog(this, false);
        }
    }

}
