/*
 * Shows the about screen with social links, policy and license links, and a version line. The
 * version line is built from the app version name plus the last six characters of the Android ID.
 * From the third logo tap on, the line also shows the version code and channel. More than nine
 * taps on the reserved text open a test screen and reset that counter. An AboutStatsReporter is
 * constructed with code 0 on open, and with 1 or 2 on the two social-link taps.
 */
package com.alterel.battery.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.battery.R;
import com.alterel.battery.test.TestActivity;
import com.alterel.battery.view.KTitle;

import unnamed.AboutFirstLinkListener;
import unnamed.AboutSecondLinkListener;
import unnamed.AboutStatsReporter;
import unnamed.ChannelUtil;
import unnamed.DeviceInfo;
import unnamed.DeviceUtils;
import unnamed.FeedbackHelper;
import unnamed.GooglePlusHelper;

public class AboutActivity extends Activity implements View.OnClickListener {

    private KTitle titleView;
    private ImageView logoView;
    private TextView versionView;
    private TextView reservedView;
    /**
     * Counts logo taps and is never reset. Every tap from the third onward rebuilds the same
     * extended text.
     */
    private int logoClickCount = 0;
    private String versionText;
    /**
     * Counts taps on the reserved text. It goes back to 0 each time the test screen is opened.
     */
    private int reservedClickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The reporter is constructed only for its side effects; the instance is not kept.
        new AboutStatsReporter(this, 0);
        
        initViews();
    }

    private void initViews() {
        findViewById(R.id.ll_facebook).setOnClickListener(this);
        findViewById(R.id.ll_google).setOnClickListener(this);
        
        titleView = (KTitle) findViewById(R.id.k_title);
        titleView.setTitleShadow(4.0f, 0.0f, 6.0f, R.color.title_Shadow);
        
        logoView = (ImageView) findViewById(R.id.about_logo);
        logoView.setOnClickListener(this);

        reservedView = (TextView) findViewById(R.id.about_reserved);
        reservedView.setOnClickListener(this);

        TextView policyText = (TextView) findViewById(R.id.about_policy);
        policyText.setOnClickListener(new AboutFirstLinkListener(this));

        TextView licenseText = (TextView) findViewById(R.id.about_license);
        licenseText.setOnClickListener(new AboutSecondLinkListener(this));

        versionView = (TextView) findViewById(R.id.about_version);
        String versionName = DeviceInfo.getAppVersionName(getApplicationContext());
        String id = DeviceUtils.getAndroidId(AboutActivity.this);
        // This needs an ID of at least six characters, otherwise substring throws. For example,
        // name "1.2.0" with an ID ending "a1b2c3" gives "1.2.0(a1b2c3)".
        String clientId = id.substring(id.length() - 6, id.length());
        String fullVersionName = versionName + "(" + clientId + ")";
        String version = fullVersionName;
        versionView.setText(getString(R.string.about_version, version));
        
        // The base text is kept so the logo handler can append to it without reading the device ID
        // again.
        versionText = fullVersionName;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_facebook) {
            new AboutStatsReporter(this, 1);
            FeedbackHelper.openFacebookPage((Context) this);

        } else if (i == R.id.ll_google) {
            new AboutStatsReporter(this, 2);
            GooglePlusHelper.openGooglePlus(this);

        } else if (i == R.id.about_logo) {
            logoClickCount++;
            if (logoClickCount >= 3) {
                String versionCode = String.valueOf(DeviceInfo.getAppVersionCode(getApplicationContext()));
                String channelName = ChannelUtil.getChannel(getApplicationContext());
                // Continuing the example, code 45 and channel "beta" give "1.2.0(a1b2c3),45,
                // beta". Note there is no space after the first comma but there is one after the
                // second.
                String version = versionText + "," + versionCode + ", " + channelName;
                versionView.setText(getString(R.string.about_version, version));
            }

        } else if (i == R.id.about_reserved) {
            reservedClickCount++;
            // The counter must exceed 9, so the test screen opens on the tenth tap, then on every
            // further ten.
            if (reservedClickCount > 9) {
                Intent intent = new Intent(this, TestActivity.class);
                startActivity(intent);
                reservedClickCount = 0;
            }

        }
    }

}
