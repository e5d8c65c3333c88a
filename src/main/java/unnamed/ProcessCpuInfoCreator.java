/*
 * Parcelable creator for ProcessCpuInfo whose untyped interface methods delegate to typed helpers,
 * so the arrays it creates are ProcessCpuInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ProcessCpuInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createProcessCpuInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newProcessCpuInfoArray(size);
    }

    public ProcessCpuInfo createProcessCpuInfo(Parcel in) {
        return new ProcessCpuInfo(in);
    }

    public ProcessCpuInfo[] newProcessCpuInfoArray(int size) {
        return new ProcessCpuInfo[size];
    }
}
