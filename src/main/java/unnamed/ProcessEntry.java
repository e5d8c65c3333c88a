package unnamed;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One running process, as ProcessLister reads it from the ActivityManager, the root tool or
 * /proc. The fields mirror RunningAppProcessInfo; processState is -1 when unknown.
 */
public class ProcessEntry implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ProcessEntryCreator();

    public String processName;
    public int pid;
    public int uid;
    public String[] pkgList;
    public int lastTrimLevel;
    public int importance;
    public int lru;
    public int importanceReasonCode;
    public int importanceReasonPid;
    public ComponentName importanceReasonComponent;
    public int processState = -1;

    public ProcessEntry() {
    }

    public ProcessEntry(Parcel in) {
        processName = in.readString();
        pid = in.readInt();
        uid = in.readInt();
        pkgList = in.createStringArray();
        lastTrimLevel = in.readInt();
        importance = in.readInt();
        lru = in.readInt();
        importanceReasonCode = in.readInt();
        importanceReasonPid = in.readInt();
        importanceReasonComponent = ComponentName.readFromParcel(in);
        processState = in.readInt();
    }

    /**
     * Maps a /proc oom_adj value to the RunningAppProcessInfo importance the ActivityManager gives
     * for it: 0 foreground, 1 visible, 2 perceptible, 3-4 can't save state, 5 service, 6-7 (home,
     * previous) background, 8 service B, 9 and above cached, so background. Negative values are
     * system processes, counted as foreground.
     */
    public static int importanceFromOomAdj(int oomAdj) {
        if (oomAdj >= 9) {
            return RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        } else if (oomAdj == 8 || oomAdj == 5) {
            return RunningAppProcessInfo.IMPORTANCE_SERVICE;
        } else if (oomAdj >= 6) {
            return RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        } else if (oomAdj >= 3) {
            return RunningAppProcessInfo.IMPORTANCE_CANT_SAVE_STATE;
        } else if (oomAdj == 2) {
            return RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE;
        } else if (oomAdj == 1) {
            return RunningAppProcessInfo.IMPORTANCE_VISIBLE;
        }
        return RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(processName);
        dest.writeInt(pid);
        dest.writeInt(uid);
        dest.writeStringArray(pkgList);
        dest.writeInt(lastTrimLevel);
        dest.writeInt(importance);
        dest.writeInt(lru);
        dest.writeInt(importanceReasonCode);
        dest.writeInt(importanceReasonPid);
        ComponentName.writeToParcel(importanceReasonComponent, dest);
        dest.writeInt(processState);
    }
}
