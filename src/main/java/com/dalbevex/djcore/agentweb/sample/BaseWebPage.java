/*
 * A page that places a subclass-chosen title bar above a web container, builds one AgentWeb in
 * that container and loads the subclass's URL. initView installs a WebViewClient that reports each
 * page start to showShare and each finish to pageNavigator, according to whether back history
 * exists. It also installs a WebChromeClient that uses the web title only when getLocalTitle gives
 * none. The other public methods act on the same WebView (reload, copy URL, open in a browser,
 * clear cache, load an error page), and most of them dereference agentWeb, so initView must have
 * run first.
 */
package com.dalbevex.djcore.agentweb.sample;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevex.djcore.R;
import com.dalbevex.djcore.agentweb.core.AgentWeb;
import com.dalbevex.djcore.base.BasePage;

/**
 * A page holding one AgentWeb under a title bar that the subclass names. Subclasses give the URL,
 * the title bar layout and the hooks; this page loads, titles and navigates the web view.
 */
public abstract class BaseWebPage extends BasePage {

    public AgentWeb agentWeb;
    public BaseWebPage agentWebFragment = this;
    public TextView titleView;

    public BaseWebPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_base_web;
    }

    @Override
    public void initView(View view) {
        ViewGroup titleContainer = view.findViewById(R.id.web_title_container);
        // inflate with attachToRoot true returns the container, so toolbar_title is looked up in
        // the container that now holds the title bar.
        View titleBar = LayoutInflater.from(getContext()).inflate(getTitleBarLayoutId(), titleContainer, true);
        titleView = titleBar.findViewById(R.id.toolbar_title);
        // go(null) builds the view without loading anything; the URL loads below, once the clients
        // and the title are set, so the first page start already reaches showShare.
        agentWeb = AgentWeb.with(getBaseActivity())
                .setAgentWebParent((ViewGroup) view.findViewById(R.id.web_container), new FrameLayout.LayoutParams(-1, -1))
                .closeIndicator()
                .createAgentWeb()
                .ready()
                .go(null);
        WebView webView = agentWeb.getWebCreator().getWebView();
        // Replaces the plain client that AgentWeb installed; the subclass keeps the default URL
        // handling, so navigation still stays in this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView v, String url, Bitmap favicon) {
                showShare(url);
            }

            @Override
            public void onPageFinished(WebView v, String url) {
                // Gets VISIBLE when back history exists and INVISIBLE otherwise; for example, the
                // first loaded page gets INVISIBLE.
                pageNavigator(v.canGoBack() ? View.VISIBLE : View.INVISIBLE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView v, String title) {
                // A non-empty local title wins, and the web title only fills in when the subclass
                // returns none.
                if (TextUtils.isEmpty(getLocalTitle())) {
                    setLocalTitle(title);
                }
            }
        });
        String url = getUrl();
        initTitleView(titleBar);
        // Shows the local title at once. A null one is ignored by setLocalTitle, which leaves the
        // bar for onReceivedTitle.
        setLocalTitle(getLocalTitle());
        // An empty URL leaves the view blank until a subclass loads something.
        if (!TextUtils.isEmpty(url)) {
            agentWeb.getUrlLoader().loadUrl(url);
        }
    }

    public AgentWeb getAgentWeb() {
        return agentWeb;
    }

    public void addJsInterface(String name, Object bridge) {
        // Calls made before initView are silently dropped, because agentWeb is still null then.
        if (agentWeb != null) {
            agentWeb.getJsInterfaceHolder().addJavaObject(name, bridge);
        }
    }

    public void setLocalTitle(String title) {
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }

    /** Web history back first; when there is none the page closes. */
    public void closeWebPage() {
        // Closes the page only when onBackPressed reports that it did not handle the press.
        if (!onBackPressed()) {
            CloseThisPage();
        }
    }

    public void refreshWeb() {
        agentWeb.getWebCreator().getWebView().reload();
    }

    public void copyWebUrl() {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, agentWeb.getWebCreator().getWebView().getUrl()));
        Toast.makeText(getContext(), R.string.web_copied, Toast.LENGTH_SHORT).show();
    }

    public void openDefaultBrowser() {
        String url = agentWeb.getWebCreator().getWebView().getUrl();
        // Does nothing while the view has no URL.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the intent start even when getContext() is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    public void toCleanWebCache() {
        // true also deletes the cache files on disk, not just the in-memory cache.
        agentWeb.getWebCreator().getWebView().clearCache(true);
        Toast.makeText(getContext(), R.string.web_cache_cleaned, Toast.LENGTH_SHORT).show();
    }

    public void loadErrorWebSite() {
        agentWeb.getUrlLoader().loadUrl(getContext().getString(R.string.web_error_url));
    }

    /**
     * Hook for subclasses to bind their title bar views; it runs after the WebView exists and
     * before the URL loads.
     */
    public void initTitleView(View titleBar) {
    }

    public abstract String getUrl();

    public abstract int getTitleBarLayoutId();

    /**
     * The default null lets the web page's own title appear.
     */
    public String getLocalTitle() {
        return null;
    }

    /**
     * Receives the URL of each page that starts loading.
     */
    public void showShare(String shareArgs) {
    }

    /**
     * Receives VISIBLE or INVISIBLE after each page finishes loading.
     */
    public void pageNavigator(int visibility) {
    }
}
