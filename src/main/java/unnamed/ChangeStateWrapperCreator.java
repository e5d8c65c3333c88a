/*
 * Rebuilds ChangeComponmentStateWrapper objects from a Parcel and allocates typed arrays of them,
 * so lists of wrappers can be read back after crossing a binder call.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.alterel.battery.rootjar.ChangeComponmentStateWrapper;

public final class ChangeStateWrapperCreator implements
		Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new ChangeComponmentStateWrapper(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ChangeComponmentStateWrapper[size];
	}
}
