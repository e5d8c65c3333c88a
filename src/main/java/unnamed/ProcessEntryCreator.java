/*
 * Parcelable creator for ProcessEntry. createFromParcel and newArray delegate to typed methods
 * that rebuild an entry from a Parcel and allocate an array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ProcessEntryCreator
    implements Parcelable.Creator {

    ProcessEntryCreator() {
    }

    public ProcessEntry createProcessEntry(Parcel parcel) {
        return new ProcessEntry(parcel);
    }

    public Object createFromParcel(Parcel parcel) {
        return createProcessEntry(parcel);
    }

    public ProcessEntry[] newProcessEntryArray(int i) {
        return new ProcessEntry[i];
    }

    public Object[] newArray(int i) {
        return newProcessEntryArray(i);
    }
}
