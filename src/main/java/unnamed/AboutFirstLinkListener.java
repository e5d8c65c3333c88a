/*
 * Click handler that opens AboutWebViewActivity from the held AboutActivity with the extra
 * WEB_TYPE set to 1. Before the launch it constructs an AboutStatsReporter with that activity and
 * 3.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.alterel.battery.settings.AboutActivity;
import com.alterel.battery.settings.AboutWebViewActivity;

//类的功能描述：提供对第一个选项点击后功能
public class AboutFirstLinkListener implements View.OnClickListener {
    final AboutActivity activity;
    
    /**
     * 保存对AboutActivity使用权
     */
    public AboutFirstLinkListener(AboutActivity aboutactivity)
    {
        activity = aboutactivity;
    }
    
    /**
     * 通过Intent打开WebView，浏览网页
     */
	@Override
	public void onClick(View v)
    {
        // The reporter is built and not kept, so anything it does happens inside its constructor,
        // before the web page starts.
        new AboutStatsReporter(activity, 3);
        Intent intent = new Intent(activity, AboutWebViewActivity.class);
        intent.putExtra("WEB_TYPE", 1);
        activity.startActivity(intent);
    }
}
