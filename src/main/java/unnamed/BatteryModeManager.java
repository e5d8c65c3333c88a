/*
 * Singleton that keeps an integer mode and recomputes it in updateMode from build strings, the
 * disabled flag, the root shell's state and a boolean resource. The checks run in a fixed order
 * and the first one that applies decides the mode; some paths leave mode at its previous value.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;

import com.alterel.battery.R;

public final class BatteryModeManager {
  public int mode = 0;
  
  public boolean disabled = false;
  
  private Context context;
  
  private Handler handler = new ModeHandler(this);
  
  RootShell settings;
  
  private boolean aboveApi16;
  
  public static BatteryModeManager instance;
  
  private BatteryModeManager(Context context) {
    this.context = context;
    this.settings = RootShell.getInstance(this.context);
    Resources resources = this.context.getResources();
    BatteryProbeI batteryProbeI = unnamed.ProbeRegistry.batteryProbeI;
    this.aboveApi16 = resources.getBoolean(R.bool.above_api_16);
  }
  
  /**
   * Synchronized so that concurrent first calls build only one instance; the context argument is
   * used only on that first call.
   */
  public static synchronized BatteryModeManager getInstance(Context context) {
    if (instance == null)
      instance = new BatteryModeManager(context); 
    return instance;
  }
  
  public final void updateMode(boolean recheck) {
    boolean isMiui;
    // Any single match counts, for example the model "MI 2S" or a model starting with "MI-ONE".
    if (!Build.MANUFACTURER.contains("MIUI") && 
      !Build.ID.contains("MIUI") && 
      !Build.MODEL.contains("MIUI") && 
      !Build.MODEL.contains("MI 3") && 
      !Build.MODEL.contains("MI 2S") && 
      !Build.MODEL.startsWith("MI-ONE")) {
      isMiui = false;
    } else {
      isMiui = true;
    } 
    if (isMiui) {
      this.mode = 0;
      return;
    } 
    if (this.disabled) {
      this.mode = 0;
      return;
    } 
    if (this.settings.isRootAvailable()) {
      if (!this.settings.checkRootReady()) {
        // When recheck is false and root is not ready, mode keeps its previous value.
        if (recheck) {
          this.mode = 1;
          // Posts message 1 to ModeHandler after 1800 ms.
          this.handler
            .sendEmptyMessageDelayed(1, 1800L);
        }  
      } else {
        this.mode = 0;
      } 
      return;
    } 
    // With no root and the resource flag false, mode is left unchanged.
    if (this.aboveApi16) {
      boolean samsungSmt;
      if (DeviceInfo.isSamsungSmt(this.context)) {
        samsungSmt = true;
      } else {
        samsungSmt = false;
      } 
      if (!samsungSmt) {
        this.mode = 2;
        return;
      } 
      this.mode = 0;
    } 
  }
}
