/*
 * Wraps one WebView with JavaScript and DOM storage turned on, built through a Builder and
 * optionally added to a parent view. Each get...() accessor returns this same object, so chained
 * calls such as getUrlLoader().loadUrl(url) act on the single instance. Pages load URLs, register
 * JavaScript interfaces, call page functions through quickCallJs, forward pause and resume, and
 * call destroy once when done.
 */
package com.dalbevex.djcore.agentweb.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The core module's web container: one WebView in a parent view, with the views onto it
 * (creator, life cycle, JS access, URL loader, JS interfaces) that the pages use.
 */
public class AgentWeb {

    private final WebView webView;

    /**
     * The constructor is package-private, so outside code goes through with(activity) and the
     * builder's go.
     */
    @SuppressLint("SetJavaScriptEnabled")
    AgentWeb(Activity activity, ViewGroup parent, ViewGroup.LayoutParams params) {
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to another app.
        webView.setWebViewClient(new WebViewClient());
        // A null parent leaves the view unattached, and the caller must place getWebView() itself.
        if (parent != null) {
            parent.addView(webView, params);
        }
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWeb getWebCreator() { return this; }
    public AgentWeb getWebLifeCycle() { return this; }
    public AgentWeb getJsAccessEntrace() { return this; }
    public AgentWeb getUrlLoader() { return this; }
    public AgentWeb getJsInterfaceHolder() { return this; }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * The argument order is the reverse of WebView.addJavascriptInterface, which takes the object
     * first.
     */
    public void addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
    }

    /** Calls fn(args): a JSON object/array or a literal already in single quotes goes in as is, any other text quoted. */
    public void quickCallJs(String fn, String... args) {
        // Example: quickCallJs("show", "{\"a\":1}", "hi \"x\"") evaluates show({"a":1},"hi
        // \"x\""), the object raw and the text quoted and escaped.
        StringBuilder js = new StringBuilder(fn).append('(');
        for (int i = 0; args != null && i < args.length; i++) {
            // A null argument becomes empty text, which is then written as "".
            String a = args[i] == null ? "" : args[i];
            String t = a.trim();
            // The raw test uses the trimmed text, but the untrimmed text is written, so
            // surrounding spaces stay.
            boolean raw = (t.startsWith("{") && t.endsWith("}")) || (t.startsWith("[") && t.endsWith("]"))
                    || (t.length() > 1 && t.startsWith("'") && t.endsWith("'"));
            // Backslashes are escaped before quotes so that the added backslashes are not doubled.
            // Line breaks and U+2028/U+2029 are escaped because they cannot appear inside a
            // JavaScript string literal.
            js.append(i > 0 ? "," : "").append(raw ? a : "\"" + a.replace("\\", "\\\\").replace("\"", "\\\"")
                    .replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029") + "\"");
        }
        // The null callback discards the script's result.
        webView.evaluateJavascript(js.append(')').toString(), null);
    }

    /** Goes back in the web history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    /**
     * Same as destroy; call only one of the two, and only once.
     */
    public void onDestroy() {
        destroy();
    }

    public void destroy() {
        // The view is detached from its parent and its loading stopped before it is destroyed; the
        // WebView must not be used afterwards.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private AgentWeb agentWeb;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        /**
         * Does nothing but return the builder, so it can sit in a call chain.
         */
        public Builder closeIndicator() {
            return this;
        }

        /**
         * Each call builds a new AgentWeb and adds another WebView to the parent, and the builder
         * then keeps only the latest one.
         */
        public Builder createAgentWeb() {
            agentWeb = new AgentWeb(activity, parent, params);
            return this;
        }

        public Builder ready() {
            return this;
        }

        /**
         * Creates the AgentWeb if createAgentWeb was not called, and loads url only when it is
         * non-empty; go(null) returns a WebView with nothing loaded.
         */
        public AgentWeb go(String url) {
            if (agentWeb == null) {
                createAgentWeb();
            }
            if (url != null && url.length() > 0) {
                agentWeb.loadUrl(url);
            }
            return agentWeb;
        }
    }
}
