/*
 * Shows the privacy page in the layout's WebView, choosing the simplified-Chinese,
 * traditional-Chinese or default variant by device locale, and plays the close animation when
 * going back.
 */
package com.alterel.battery.settings;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.alterel.battery.R;

import unnamed.DeviceInfo;

public class PrivacyPolicyActivity extends Activity {
    
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        
        webView = (WebView) findViewById(R.id.webview);
        // isChineseChina is checked first, so it takes precedence over the broader isChinese test.
        if (DeviceInfo.isChineseChina()) {
        	webView.loadUrl("http://www.vendor.example/protocol/app/privacy-simplified.html");
        } else if (DeviceInfo.isChinese()) {
        	webView.loadUrl("http://www.vendor.example/protocol/app/privacy-traditional.html");
        } else {
        	webView.loadUrl("http://www.vendor.example/protocol/app/privacy.html");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super.onBackPressed, so it applies to this activity's
        // finish.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

}
