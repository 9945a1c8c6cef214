/*
 * Page viewer that opens the URL passed as the "url" intent extra in a WebView. It shows the page
 * title in the header and a progress bar while loading, and closes when the back view is tapped.
 * Followed links are loaded inside the same WebView rather than handed to another app.
 */
package com.pelvevan.esports.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvevan.esports.R;
import com.pelvevan.esports.util.WebSettingsHelper;

public class WebViewActivity extends AppCompatActivity {

    private static String TAG = "WebViewActivity";

    @BindView(R.id.iv_back)
    LinearLayout back;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        initContent();

    }

    private void initContent() {
        // Clients and settings are set up before loadUrl so they apply from the first page.
        initWebView();
        //获取url
        url = getIntent().getStringExtra("url");
        // An empty extra leaves the WebView blank.
        if (!"".equals(url)) webView.loadUrl(url);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });

    }
    private void initWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
          @Override
          public void onReceivedTitle(WebView view, String title) {
              super.onReceivedTitle(view, title);
              mTitle.setText(title);

          }

          @Override
          public void onProgressChanged(WebView view, int newProgress) {
              super.onProgressChanged(view, newProgress);
              // The bar stays visible for any progress below 100 and hides once loading completes.
              if (newProgress == 100){
                  mProgressBar.setVisibility(View.GONE);
              }else {
                  mProgressBar.setVisibility(View.VISIBLE);
              }
          }
      });

        webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                return true;
            }

            // Newer Android calls this variant. From Lollipop on, every requested URL is loaded
            // here, and returning true keeps the WebView from also navigating by itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                }
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        WebSettingsHelper.apply(webSettings);

    }

}
