/*
 * Shows one news article. The id from the starting intent is appended to the article detail
 * request, and the JSON response is parsed into NewsDeBean. The article HTML has its inline style
 * attributes removed and gains a rule that scales images to the page width, then is loaded into a
 * WebView. A request error shows an empty view, and clicking it repeats the request.
 */
package com.talviren.ttzc.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.talviren.ttzc.R;
import com.talviren.ttzc.base.BaseActivity;
import com.talviren.ttzc.bean.NewsDeBean;
import com.talviren.ttzc.http.HttpCallback;
import com.talviren.ttzc.http.HttpClient;
import com.talviren.ttzc.util.JsonParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsDetailActivity extends BaseActivity {

    WebView webView;
    String newsId = "";
    LinearLayout emptyView;

    @Override
    public void initView() {

        // A missing extra gives null, which string concatenation turns into the text null in the
        // request URL.
        newsId = getIntent().getStringExtra("id");

//        initWebView
        webView = findViewById(R.id.wb_webview);
        webView.getSettings();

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
        // Hidden at the start of each attempt, so a retry from the empty view clears it.
        emptyView.setVisibility(View.GONE);
        HttpClient.request(this, "http://newsfeed.example/?c=news&a=api_detail_new&articleId=" + newsId + "&is_new=1", new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object t) {
                NewsDeBean bean = JsonParser.parse(t.toString(), NewsDeBean.class);
                String content = bean.getData().getContent();
                // The prepended CSS keeps images within the WebView's width while keeping their
                // aspect ratio.
                String data = "<style> img{ max-width:100%; height:auto;} </style>";
                data += content.isEmpty() ? "" : stripInlineStyles(content);
                webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Links clicked in the article open in this same WebView instead of an
                        // external app.
                        view.loadUrl(url);
                        return true;
                    }
                });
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
        return R.layout.activity_news_detail;
    }

    /**
     * Removes every double-quoted style attribute; for example, <p style="color:red">x</p> becomes
     * <p >x</p>. An empty style="" or a single-quoted style is left in place, because the pattern
     * needs one or more non-quote characters inside double quotes.
     */
    private String stripInlineStyles(String html) {
        String regex = "style=\"([^\"]+)\"";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(html);
        return matcher.replaceAll("");
    }
}
