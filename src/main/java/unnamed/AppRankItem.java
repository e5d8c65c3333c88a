/*
 * Holds one ranked app's display and usage state: package name, optional power-usage record, icon,
 * label, a usage share, and the flags and status code that BatteryRankManager sets while it
 * rebuilds its rank list.
 */
package unnamed;

import android.graphics.Bitmap;

public class AppRankItem {
    private String packageName;
    private AppPowerUsage appInfo = null;
    private Bitmap icon = null;
    private String label = null;
    private boolean highUsage;
    /**
     * BatteryRankManager stores its isSystemPackage result here, and fetchRankList drops items
     * where it is true.
     */
    private boolean killed;
    private boolean skipped;
    /**
     * Both constructors reset this to -1. BatteryRankManager later sets 0 for packages its
     * isSystemPackage check accepts and 2 for the rest, and only status 2 items enter its suggest
     * list.
     */
    private int status = 0;
    private float percent24h;
    private float percent1h;
    private boolean flagged;
    private boolean autoKill;

    public void setAutoKill(boolean autoKill) {
        this.autoKill = autoKill;
    }

    /**
     * buildRankItems calls this with 0 as percent24h and the computed CPU share as percent1h.
     * appInfo, icon and label stay null until updateRankList matches the package to a loaded app.
     */
    public AppRankItem(String packageName, boolean highUsage,
            float percent24h, float percent1h) {
        this.packageName = packageName;
        this.highUsage = highUsage;
        this.percent24h = percent24h;
        this.percent1h = percent1h;
        this.killed = false;
        this.skipped = false;
        this.status = -1;
        this.flagged = false;
        this.autoKill = false;
    }

    /**
     * Used when no share data exists, so both percentages are zero and highUsage is false.
     */
    public AppRankItem(AppPowerUsage appInfo, Bitmap icon, String label, String packageName) {
        this.appInfo = appInfo;
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
        this.highUsage = false;
        this.killed = false;
        this.skipped = false;
        this.percent24h = 0.0F;
        this.percent1h = 0.0F;
        this.status = -1;
        this.flagged = false;
        this.autoKill = false;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public Bitmap getIcon() {
        return this.icon;
    }

    public void setAppInfo(AppPowerUsage appInfo) {
        this.appInfo = appInfo;
    }

    public AppPowerUsage getAppInfo() {
        return this.appInfo;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public boolean isKilled() {
        return this.killed;
    }

    public void setKilled(boolean killed) {
        this.killed = killed;
    }

    public boolean isHighUsage() {
        return this.highUsage;
    }

    public boolean isSkipped() {
        return this.skipped;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getPercent24h() {
        return this.percent24h;
    }

    public float getPercent1h() {
        return this.percent1h;
    }
}
