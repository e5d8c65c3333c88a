/*
 * Parcelable record of one app's package, name, two usage percentages and running flag, as
 * fetchRankList builds them for RankCallback.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ProcessCpuInfo implements Parcelable {
    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static Parcelable.Creator CREATOR = new ProcessCpuInfoCreator();
    public String packageName;
    public String appName;
    public float percent24h;
    public float percent1h;
    /**
     * 1 when a process matching the package was found, 0 otherwise, as fetchRankList sets it.
     */
    public int running;

    /**
     * Reads the fields in the same order that writeToParcel writes them; changing one order
     * without the other scrambles the values.
     */
    public ProcessCpuInfo(Parcel in) {
        this.packageName = in.readString();
        this.appName = in.readString();
        this.percent24h = in.readFloat();
        this.percent1h = in.readFloat();
        this.running = in.readInt();
    }

    public ProcessCpuInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.appName);
        dest.writeFloat(this.percent24h);
        dest.writeFloat(this.percent1h);
        dest.writeInt(this.running);
    }

    @Override
    public String toString() {
        return "[ProcessCpuInfo] package name: "
                + this.packageName
                + ", app name: " + this.appName
                + ", percent for 24hr: " + this.percent24h
                + ", percent for 1hr: " + this.percent1h
                + ", is running: " + this.running;
    }
}
