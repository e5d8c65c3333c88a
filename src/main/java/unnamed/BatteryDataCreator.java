package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds BatteryInfo objects from a parcel and sizes their arrays.
 */
public final class BatteryDataCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new BatteryInfo[size];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel source) {
        return new BatteryInfo(source);
    }
}
