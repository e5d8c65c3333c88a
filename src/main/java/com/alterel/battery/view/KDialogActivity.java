/*
 * Shows a dialog-style screen whose title, message, optional detail text and button labels come
 * from intent extras, and closes itself after a button is tapped. readIntent fills the views on
 * creation and again for each new intent delivered to the running instance. The type extra picks
 * what a button does: type 1 makes button3 enable auto-kill on the battery service and open an app
 * details screen, and every other case only closes the screen.
 */
package com.alterel.battery.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.battery.R;

import unnamed.BaseBatteryActivity;
import unnamed.BatteryInfo;
import unnamed.DeviceInfo;

public class KDialogActivity extends BaseBatteryActivity implements
    View.OnClickListener {
  private String title;
  private String message;
  private String messageDetail;
  private String button1Text;
  private String button3Text;

  private int type = 0;

  private Button button1;
  private Button button3;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.k_dialog_activity);
    readIntent(getIntent());
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Only type 1, and only once batteryService is available: the service refreshes its link to
    // the accessibility killer, which the auto-kill switch of button3 acts through.
    if (type == 1 && batteryService != null) {
      try {
        batteryService.isAccessibilityConnected();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }

  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    readIntent(intent);
  }

  private void readIntent(Intent intent) {
    title = intent.getStringExtra("title");
    message = intent.getStringExtra("message");
    messageDetail = intent.getStringExtra("message_d");
    button1Text = intent.getStringExtra("button1");
    button3Text = intent.getStringExtra("button3");
    type = intent.getIntExtra("type", 0);
    // title, message and button3 are required; without any of them the activity logs an error and
    // closes without filling the views.
    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)
        || TextUtils.isEmpty(button3Text)) {
      Log.e("KDialogActivity", "Incorrect usage of KDialogActivity!");
      finish();
    } else {
      // set title
      ((TextView) findViewById(R.id.title_text)).setText(title);

      // set message
      ((TextView) findViewById(R.id.message)).setText(message);
      // The detail line and button1 appear only when their extras are present; otherwise they keep
      // the layout's own visibility.
      if (!TextUtils.isEmpty(messageDetail)) {
        TextView messageDetailTextView = (TextView) findViewById(R.id.message_detail);
        messageDetailTextView.setText(messageDetail);
        messageDetailTextView.setVisibility(View.VISIBLE);
      }

      // set button3Text
      button3 = (Button) findViewById(R.id.button3);
      button3.setText(button3Text);
      button3.setOnClickListener(this);

      // set button1Text
      if (!TextUtils.isEmpty(button1Text)) {
        button1 = (Button) findViewById(R.id.button1);
        button1.setText(button1Text);
        button1.setVisibility(View.VISIBLE);

        // setup click listener
        button1.setOnClickListener(this);
      }
    }
  }

  /**
   * Neither base-class hook needs any work on this screen, so both are left empty.
   */
  @Override
  public void onBindSuccess() {

  }

  @Override
  public void updateBatteryInfo(BatteryInfo data) {

  }

  @Override
  public void onClick(View v) {
    // The type is captured first; after the matching handler runs the screen closes on every click
    // routed here.
    int curType = type;
    if (v == button3) {
      handleButton3(curType);
    } else if (v == button1) {
      handleButton1(curType);
    }
    this.finish();
  }

  private void handleButton1(int type) {
    switch (type) {
    }
  }

  private void handleButton3(int type) {
    // Type 1 maps to one fixed package; any other type just closes the dialog.
    switch (type) {
      case 1:
        launchPackage("com.samsung.SMT");
        break;
      default:
        break;
    }
  }

  private void launchPackage(String pckg) {
    try {
      // The killer force-stops the app on its details screen, as HandleCommandReceiver does. A
      // failure to switch it on is ignored so the details screen still opens; a missing target
      // activity is ignored too.
      this.batteryService.setAutoKillEnabled(true);
    } catch (Exception ex) {
    }
    Intent intent = DeviceInfo
        .createAppDetailsIntent(pckg);
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
    }
  }
}
