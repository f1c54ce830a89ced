/*
 * Reads url, title and two flags from the arguments in initData, then in initView turns on
 * JavaScript and DOM storage and loads the url unless it is empty. Navigation stays in the same
 * WebView. The page is reloaded on backToTop, on a home double tap, and when the fragment is shown
 * again with reloadOnShow set. The WebView is destroyed with the fragment's view and the field set
 * to null, which the other methods check.
 */
package com.telrerio.forum.webviewlibrary;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qianfanyun.skinlibrary.bean.config.Module;
import com.telrerio.forum.R;

import app.base.BaseFragment2;

/**
 * A tab (video, shop, define ...) that shows a web page in the system WebView; links open in the
 * same view. Tapping the tab again reloads the page.
 */
public class SystemWebViewFragment extends BaseFragment2 {

    public WebView webView;
    public String url;
    public String title;
    /** Whether the page is a bottom tab of the main screen. */
    public boolean isHomeTab;
    /** Whether the page is reloaded each time it is shown again. */
    public boolean reloadOnShow;

    /**
     * initData reads these back, with an empty string and false as defaults.
     */
    public static SystemWebViewFragment newInstance(String url, String title, boolean isHomeTab, boolean reloadOnShow) {
        SystemWebViewFragment fragment = new SystemWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putBoolean("is_home_tab", isHomeTab);
        args.putBoolean("reload_on_show", reloadOnShow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_webview;
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            url = getArguments().getString("url", "");
            title = getArguments().getString("title", "");
            isHomeTab = getArguments().getBoolean("is_home_tab", false);
            reloadOnShow = getArguments().getBoolean("reload_on_show", false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        webView = getRootView().findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Loading the link here and returning true keeps navigation inside this view
                // rather than handing the link to another app.
                view.loadUrl(link);
                return true;
            }
        });
        // An empty or missing url leaves the view blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a change to shown reloads, and only when reloadOnShow was passed.
        if (!hidden && reloadOnShow && webView != null) {
            webView.reload();
        }
    }

    @Override
    public void applyModule(Module module) {
    }

    @Override
    public void clearCache() {
        if (webView != null) {
            // true also removes the cached files on disk.
            webView.clearCache(true);
        }
    }

    @Override
    public void backToTop() {
        if (webView != null) {
            // Scrolls up first, then reloads the same page.
            webView.scrollTo(0, 0);
            webView.reload();
        }
    }

    @Override
    public void onHomeDoubleTap() {
        backToTop();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The field is nulled so later calls to clearCache, backToTop or onHiddenChanged skip
            // the destroyed view.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
