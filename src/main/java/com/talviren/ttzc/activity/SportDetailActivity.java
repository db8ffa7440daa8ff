/*
 * Calls the same article detail request as the news screen, but instead of rendering the content
 * it takes the first link in the article HTML and opens that page in a WebView. The WebView runs
 * with JavaScript and DOM storage on and with file and content access off. Only http and https
 * links are loaded. The client cancels on any SSL error and lets the WebView follow other links
 * itself. A request error shows an empty view that retries when clicked.
 */
package com.talviren.ttzc.activity;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.talviren.ttzc.R;
import com.talviren.ttzc.base.BaseActivity;
import com.talviren.ttzc.bean.NewsDeBean;
import com.talviren.ttzc.http.HttpCallback;
import com.talviren.ttzc.http.HttpClient;
import com.talviren.ttzc.util.JsonParser;

public class SportDetailActivity extends BaseActivity {

    WebView webView;
    String newsId = "";
    LinearLayout emptyView;

    @Override
    public void initView() {

        newsId = getIntent().getStringExtra("id");

//        initWebView
        webView = findViewById(R.id.wb_webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are turned on for the external page, while file and content
        // URL access are turned off below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A wide viewport combined with overview mode lays the page out at its declared width and
        // zooms it out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        // setMixedContentMode exists only from API 21; compatibility mode lets some insecure
        // subresources, such as images, load on an https page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

//        emptyView
        emptyView = findViewById(R.id.ll_empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
    }

    @Override
    public void initData() {
        // Cleared before each attempt, so a retry from the empty view hides it.
        emptyView.setVisibility(View.GONE);
        HttpClient.request(this, "http://newsfeed.example/?c=news&a=api_detail_new&articleId=" + newsId + "&is_new=1", new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object t) {
                NewsDeBean bean = JsonParser.parse(t.toString(), NewsDeBean.class);
                String content = bean.getData().getContent();
                // Uses only the first single-quoted href. For content like ...<a href='P'>more...,
                // the first split gives P'>more..., and splitting that at the next quote gives P.
                // Double-quoted hrefs are not matched, and content with no match leaves the
                // WebView empty.
                if (content.contains("href='")) {
                    String s = content.split("href='")[1];
                    System.out.println("s---------" + s);
                    if (s.contains("'")) {
                        String url = s.split("'")[0];
                        System.out.println("url---------" + url);
                        // A link whose scheme is not http or https loads nothing, and the empty
                        // view stays hidden.
                        if (!isWebUrl(url)) {
                            return;
                        }
                        webView.loadUrl(url);
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                System.out.println("onReceivedSslError");
                                // Cancelling aborts the load instead of proceeding past the
                                // certificate error.
                                handler.cancel();
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                System.out.println("shouldOverrideUrlLoading");
                                // The default implementation returns false, so the WebView loads
                                // the link itself.
                                return super.shouldOverrideUrlLoading(view, request);
                            }
                        });
                    }

                }
            }

            @Override
            public void onError(String msg) {
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public String getTitleText() {
        return "详情";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sport_detail;
    }

    /**
     * Trims the link before parsing it; a relative link has no scheme, so getScheme returns null
     * and both comparisons fail.
     */
    private boolean isWebUrl(String url) {
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
