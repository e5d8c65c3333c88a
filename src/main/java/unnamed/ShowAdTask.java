/*
 * Marks the dialog timed out so later load callbacks do nothing, posts message 3 to the dialog's
 * handler for the fallback switch, and cancels the timer so the task runs once.
 */
package unnamed;

import android.os.Message;

import java.util.TimerTask;

class ShowAdTask extends TimerTask {

    final AdDialog dialog;
    
    ShowAdTask(AdDialog parent) {
        this.dialog = parent;
    }
    
    @Override
    public void run() {
        dialog.timedOut = true;
        
        Message msg = new Message();
        msg.what = 3;
        dialog.handler.sendMessage(msg);
        if(dialog.timer != null){
            dialog.timer.cancel();
        }
    }
}
