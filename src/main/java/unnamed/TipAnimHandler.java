/*
 * Drives the tip views of the TopAppCloseWindow host by message code. Codes add and remove the
 * close, guide and minimize views through the host's addViewSafely and removeViewSafely, make the
 * guide line and finger views visible, start the minimize finger animation, or turn remote mode
 * off. Some codes chain through host.handler; for example, 7 schedules 9 after 1500 ms. Each view
 * is null-checked first, so a code whose view does not exist does nothing, and unknown codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.alterel.battery.CMBatteryApp;
import com.alterel.battery.R;

//类的功能描述：TipAnimHandler 
class TipAnimHandler extends Handler {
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
            if (host.mCloseView != null) {
                host.addViewSafely(host.mCloseView);
                host.needHide = true;
                // Schedules the matching hide after 4000 ms. needHide stays true until message
                // 2 runs.
                host.handler.sendEmptyMessageDelayed(2, 4000);
                // Reports event code 26 each time the close view is actually added.
                StatisticsReporter.report(CMBatteryApp.getInstance().getApplicationContext(), (byte) 26);
            }
            break;
        }
        case 2:{//隐藏一键关闭按钮
            // Dropping any pending code 1 keeps a queued show from re-adding the close view right
            // after it was hidden.
            removeMessages(1);
            if (host.mCloseView != null) {
                host.removeViewSafely(host.mCloseView);
                host.needHide = false;
            }
            break;
        }
        case 3:{//显示指引
            if (host.mGuideView != null) {
                host.addViewSafely(host.mGuideView);
            }
            break;
        }
        case 4://隐藏指引
            if (host.mGuideView != null) {
                host.removeViewSafely(host.mGuideView);
            }
            break;
        case 5:{//显示指引参考线
            if (host.mGuideLineView != null) {
                host.mGuideLineView.setVisibility(View.VISIBLE);
            }
            break;
        }
        case 6:{//显示指引指示手指图片
            if (host.mGuideFingerView != null) {
                host.mGuideFingerView.setVisibility(View.VISIBLE);
            }
            break;
        }
        case 7:{//显示最小化按钮
            if (host.mMinView != null) {
                host.addViewSafely(host.mMinView);
                host.handler.sendEmptyMessageDelayed(9,1500);
            }
            break;
        }
        case 8:{//隐藏最小化按钮
            if (host.mMinView != null) {
                host.removeViewSafely(host.mMinView);
            }
            break;
        }
        case 9:{//显示指示最小化手指
            if (host.mMinFingerView != null) {
            	host.mMinFingerView.startAnimation(AnimationUtils.loadAnimation(host.mContext, R.anim.close_top_finger_anim));             
            }
            break;
        }
        case 16:{
            host.setRemoteEnabled(false);   
            break;
        }
        
        default:
            break;
        }
    }
}
