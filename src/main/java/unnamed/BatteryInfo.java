package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable battery state that BatteryMonitor builds from the battery intent and the service
 * hands to its clients. state: 1 below 80, 2 from 80, 3 full but still charging, 4 done;
 * estimatedMinutes: charge minutes left.
 */
public class BatteryInfo implements Parcelable {
    /**
     * CREATOR is the field name Parcel looks up to rebuild instances.
     */
    public static Parcelable.Creator CREATOR = new BatteryDataCreator();
    public int status;
    public int level;
    public int temperature;
    public int plugged;
    public int state;
    public int estimatedMinutes;
    public int health;

    public BatteryInfo() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    public BatteryInfo(Parcel in) {
        this.status = in.readInt();
        this.level = in.readInt();
        this.temperature = in.readInt();
        this.plugged = in.readInt();
        this.state = in.readInt();
        this.estimatedMinutes = in.readInt();
        this.health = in.readInt();
    }

    /**
     * False for null; otherwise true when every field is equal.
     */
    public boolean isSameAs(BatteryInfo other) {
        return other != null
                && this.status == other.status
                && this.level == other.level
                && this.temperature == other.temperature
                && this.plugged == other.plugged
                && this.state == other.state
                && this.estimatedMinutes == other.estimatedMinutes
                && this.health == other.health;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeInt(this.level);
        dest.writeInt(this.temperature);
        dest.writeInt(this.plugged);
        dest.writeInt(this.state);
        dest.writeInt(this.estimatedMinutes);
        dest.writeInt(this.health);
    }

    @Override
    public String toString() {
        return "[BatteryInfo] status: " + this.status
                + ", level: " + this.level
                + ", temperature: " + this.temperature
                + ", plugged: " + this.plugged
                + ", state: " + this.state
                + ", estimated minutes: " + this.estimatedMinutes
                + ", health: " + this.health;
    }
}
