/*
 * Fills the whole screen with a WebView that loads one of two documents chosen by the integer
 * "WEB_TYPE" extra: 1 for the privacy page and 2 for the license agreement. Each document comes in
 * a simplified-Chinese, traditional-Chinese or default variant chosen by device locale. Any other
 * value, including the -1 used when the extra is absent, leaves the view blank.
 */
package com.alterel.battery.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import unnamed.DeviceInfo;

public class AboutWebViewActivity extends Activity {
    
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        webView = new WebView(this);
        setContentView(webView);
        loadPageForType();
    }
    
    private void loadPageForType() {
        Intent intent = getIntent();
        int type = intent.getIntExtra("WEB_TYPE", -1);
        switch (type) {
        case 1:
            // isChineseChina is tested before isChinese, so the simplified page wins whenever the
            // first check passes. Type 2 uses the same order.
            if (DeviceInfo.isChineseChina()) {
                webView.loadUrl("http://www.vendor.example/protocol/app/privacy-simplified.html");
            } else if (DeviceInfo.isChinese()) {
                webView.loadUrl("http://www.vendor.example/protocol/app/privacy-traditional.html");
            } else {
                webView.loadUrl("http://www.vendor.example/protocol/app/privacy.html");
            }
            break;
        case 2:
            if (DeviceInfo.isChineseChina()) {
                webView.loadUrl("http://www.vendor.example/protocol/app/eula-simplified.html");
            } else if (DeviceInfo.isChinese()) {
                webView.loadUrl("http://www.vendor.example/protocol/app/eula-traditional.html");
            } else {
                webView.loadUrl("http://www.vendor.example/protocol/app/eula.html");
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
