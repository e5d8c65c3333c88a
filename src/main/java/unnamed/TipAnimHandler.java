package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;

//类的功能描述：TipAnimHandler 
class TipAnimHandler extends Handler {
    /**
     * The window whose views this handler shows and hides. Every case checks its view for null
     * first, so a message that arrives after a view is cleared does nothing.
     */
    final TopAppCloseWindow host;

    /**
     * 引用打开的window
     * @param kTopAppCloseWindow
     */
	TipAnimHandler(TopAppCloseWindow kTopAppCloseWindow) {
        super();
        host = kTopAppCloseWindow;
    }

    @Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:{//显示一键关闭按钮
            if (host.closeView != null) {
                host.addViewSafely(host.closeView);
                host.pendingHide = true;
                // Schedules the matching hide after 4000 ms. pendingHide stays true until message
                // 2 runs.
                host.handler.sendEmptyMessageDelayed(2, 4000);
                StatisticsReporter.report(CMBatteryApp.getInstance().getApplicationContext(), (byte) 26);
            }
            break;
        }
        case 2:{//隐藏一键关闭按钮
            // Drops any show request still queued on this handler, so the button is not added back
            // right after it is hidden.
            removeMessages(1);
            if (host.closeView != null) {
                host.removeViewSafely(host.closeView);
                host.pendingHide = false;
            }
            break;
        }
        case 3:{//显示指引
            if (host.guideView != null) {
                host.addViewSafely(host.guideView);
            }
            break;
        }
        case 4://隐藏指引
            if (host.guideView != null) {
                host.removeViewSafely(host.guideView);
            }
            break;
        case 5:{//显示指引参考线
            if (host.guideLineView != null) {
                host.guideLineView.setVisibility(View.VISIBLE);
            }
            break;
        }
        case 6:{//显示指引指示手指图片
            if (host.guideFingerView != null) {
                host.guideFingerView.setVisibility(View.VISIBLE);
            }
            break;
        }
        case 7:{//显示最小化按钮
            if (host.minView != null) {
                host.addViewSafely(host.minView);
                // The finger animation starts 1500 ms after the minimize button appears.
                host.handler.sendEmptyMessageDelayed(9,1500);
            }
            break;
        }
        case 8:{//隐藏最小化按钮
            if (host.minView != null) {
                host.removeViewSafely(host.minView);
            }
            break;
        }
        case 9:{//显示指示最小化手指
            if (host.minFingerView != null) {
            	host.minFingerView.startAnimation(AnimationUtils.loadAnimation(host.context, R.anim.close_top_finger_anim));             
            }
            break;
        }
        case 16:{
            // Message 16 only switches remote off. It adds or removes no view.
            host.setRemoteEnabled(false);   
            break;
        }
        
        default:
            break;
        }
    }
}
