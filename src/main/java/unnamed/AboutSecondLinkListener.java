/*
 * Click handler that starts AboutWebViewActivity from the held AboutActivity, passing WEB_TYPE 2.
 * Unlike the first link listener, it constructs no stats reporter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.alterel.battery.settings.AboutActivity;
import com.alterel.battery.settings.AboutWebViewActivity;

//类的功能描述：提供点击第二个选项后的功能
public class AboutSecondLinkListener implements View.OnClickListener {
    /**
     * 获取在AboutActivity中的使用权
     */
    final AboutActivity activity;

    public AboutSecondLinkListener(AboutActivity aboutactivity)
    {
        activity = aboutactivity;
    }

	@Override
	public void onClick(View v)
    {
        // The held activity is the Context of the explicit Intent and also the one that starts it.
        Intent intent = new Intent(activity, AboutWebViewActivity.class);
        intent.putExtra("WEB_TYPE", 2);
        activity.startActivity(intent);
    }
}
