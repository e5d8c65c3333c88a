/*
 * Holds a process-wide mode number, 0 by default, that updateMode chooses from the ROM type, a
 * suppression flag and a boolean resource for API 16 and above. ModeHandler resets the mode to 0
 * when it receives message 1. The singleton keeps the context from its first getInstance call.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.alterel.battery.R;

public class ModeController {
    public static ModeController instance;
    /**
     * Package-private so that ModeHandler can write it directly.
     */
    int mode;
    private Context context;
    private boolean suppressed;
    private boolean above16;
    private Handler handler;
    static {
        ModeController.instance = null;
    }

    private ModeController(Context context) {
        super();
        this.mode = 0;
        this.suppressed = false;
        this.handler = new ModeHandler(this);
        this.context = context;
        this.above16 = context.getResources().getBoolean(R.bool.above_api_16);
    }

    public static synchronized ModeController getInstance(Context context) {
        ModeController controller;
        if(ModeController.instance == null) {
            controller = new ModeController(context);
            ModeController.instance = controller;
        }

        return ModeController.instance;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * A matching vendor ROM or suppression forces 0. Otherwise, when the API 16 resource is set,
     * checkCompat decides between 0 and 2. When that resource is not set, the current mode is left
     * unchanged.
     */
    public void updateMode(boolean flag) {
        if(RomUtils.isMiui()) {
            this.mode = 0;
        }
        else if(this.suppressed) {
            this.mode = 0;
        }
        else if(this.above16) {
            if(!this.checkCompat()) {
                this.mode = 2;
            }
            else {
                this.mode = 0;
            }
        }
    }

    private boolean checkCompat() {
        boolean compatible = false;
        return compatible;
    }

    public int getMode() {
        return this.mode;
    }
}
