/*
 * Sets up in the order BaseActivity fixes: content view first, then the two views, then the title
 * and page from the launching intent.
 */
package com.app.xmmj.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.library.activity.BaseFragmentActivity;
import com.app.xmmj.R;
import com.app.xmmj.biz.HttpBiz;

/**
 * Shows the page "extra:url", a path on the server, under the title "extra:title".
 */
public class ShopServiceAgreementActivity extends BaseFragmentActivity {

    private TextView mTitleTv;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.shop_service_agreement_activity);
    }

    @Override
    protected void findView() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mWebView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void initialize() {
        mTitleTv.setText(getIntent().getStringExtra("extra:title"));
        // The extra is resolved against the configured server address, so it may hold a server
        // path or a full address.
        mWebView.loadUrl(HttpBiz.resolve(getIntent().getStringExtra("extra:url")));
    }
}
