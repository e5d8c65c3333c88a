/*
 * Collects ProcessEntry records for running processes and picks the source by API level and by
 * what that source can see. Below API 21 it copies ActivityManager's running-process list. From 21
 * on it uses that list only if it contains a process of another uid. Otherwise it tries the client
 * connection and then scans /proc through ProcScanner. The /proc path keeps zygote children, maps
 * each uid to its packages, narrows the packages to the one matching the process name, and derives
 * importance from oom_adj.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.cmcm.rtstub.RTApiClient;
import com.cmcm.rtstub.RTRunningAppProcessInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessLister {
    /**
     * Stays null unless assigned from outside; while it is null or disconnected, the /proc scan is
     * the last source.
     */
    RTApiClient client = null;

    @SuppressWarnings("deprecation")
    public List getRunningProcesses(Context context) {
        List list = new ArrayList();
        // Below API 21 the ActivityManager list is copied as is, with no check that it covers
        // other apps.
        if (Build.VERSION.SDK_INT < 21) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                List lst = manager.getRunningAppProcesses();
                if ((lst != null) && (lst.size() != 0)) {
                    for (Iterator iterator2 = lst.iterator();iterator2.hasNext();) {
                        RunningAppProcessInfo processInfo = (RunningAppProcessInfo) iterator2.next();
                        ProcessEntry entry = new ProcessEntry();
                        entry.processName = processInfo.processName;
                        entry.pid = processInfo.pid;
                        entry.uid = processInfo.uid;
                        entry.importance = processInfo.importance;
                        entry.pkgList = processInfo.pkgList;

                        // lastTrimLevel exists only from API 16, so older devices record 0.
                        if (Build.VERSION.SDK_INT < 16) {
                            entry.lastTrimLevel = 0;
                        }
                        else {
                            entry.lastTrimLevel = processInfo.lastTrimLevel;
                        }
                        entry.lru = processInfo.lru;
                        entry.importanceReasonCode = processInfo.importanceReasonCode;
                        entry.importanceReasonComponent = processInfo.importanceReasonComponent;
                        entry.importanceReasonPid = processInfo.importanceReasonPid;
                        // processState is read by reflection. When the field is absent or
                        // unreadable, -1 is stored; when it is present but null, the entry's
                        // processState is left untouched.
                        try {
                            Field f2 = processInfo.getClass().getDeclaredField("processState");
                            f2.setAccessible(true);
                            Integer integer = (Integer)f2.get(processInfo);
                            if (integer != null) {
                                entry.processState = integer;
                            }
                        } catch (NoSuchFieldException e) {
                            entry.processState = -1;
                        } catch (IllegalAccessException e) {
                            entry.processState = -1;
                        } catch (IllegalArgumentException e) {
                            entry.processState = -1;
                        }
                        list.add( entry );
                    }
                }
            }
        } else {
            // The app's own uid; it is used below to test whether the list reaches beyond this
            // app.
            int i = Process.myUid();
            List lst = null;
            boolean flag = false;
            ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                lst = manager.getRunningAppProcesses();
                if ((lst == null) || lst.size() == 0) {
                    flag = false;
                } else {
                    List lstClone = lst;
                    // The list is only usable when it also shows processes of other uids
                    for (Iterator iterator1 = lstClone.iterator(); iterator1.hasNext();) {
                        if (((RunningAppProcessInfo) iterator1.next()).uid != i) {
                            flag = true;
                            break;
                        }
                    }
                }
            } else {
                flag = false;
            }
            // Same copy as in the pre-21 branch, reached only when another uid was seen.
            if (flag) {
                for (Iterator iterator = lst.iterator(); iterator.hasNext();) {
                    RunningAppProcessInfo processInfo = (RunningAppProcessInfo) iterator.next();
                    ProcessEntry entry = new ProcessEntry();
                    entry.processName = processInfo.processName;
                    entry.pid = processInfo.pid;
                    entry.uid = processInfo.uid;
                    entry.importance = processInfo.importance;
                    entry.pkgList = processInfo.pkgList;
                    if (Build.VERSION.SDK_INT < 16) {
                        entry.lastTrimLevel = 0;
                    }
                    else {
                        entry.lastTrimLevel = processInfo.lastTrimLevel;
                    }
                    entry.lru = processInfo.lru;
                    entry.importanceReasonCode = processInfo.importanceReasonCode;
                    entry.importanceReasonComponent = processInfo.importanceReasonComponent;
                    entry.importanceReasonPid = processInfo.importanceReasonPid;
                    try {
                        Field f2 = processInfo.getClass().getDeclaredField("processState");
                        f2.setAccessible(true);
                        Integer integer = (Integer)f2.get(processInfo);
                        if (integer != null) {
                            entry.processState = integer;
                        }
                    } catch (NoSuchFieldException e) {
                        entry.processState = -1;
                    } catch (IllegalAccessException e) {
                        entry.processState = -1;
                    } catch (IllegalArgumentException e) {
                        entry.processState = -1;
                    }
                    list.add( entry );
                }
            } else {
                // If the connection is up and the returned list is nonempty, its entries are
                // copied the same way and returned at once, which skips /proc. A null or empty
                // list falls through to the /proc scan.
                if ((client != null) && (client.isConnected())) {
                    List lst2 = RTApiClient.getInst().getRunningAppProcesses();
                    if ((lst2 != null) && (lst2.size() != 0)) {
                        for (Iterator iterator = lst2.iterator(); iterator.hasNext();) {
                            RTRunningAppProcessInfo info = (RTRunningAppProcessInfo) iterator.next();
                            ProcessEntry entry = new ProcessEntry();

                            entry.processName = info.get().processName;
                            entry.pid = info.get().pid;
                            entry.uid = info.get().uid;
                            entry.importance = info.get().importance;
                            entry.pkgList = info.get().pkgList;
                            if (Build.VERSION.SDK_INT < 16) {
                                entry.lastTrimLevel = 0;
                            }
                            else {
                                entry.lastTrimLevel = info.get().lastTrimLevel;
                            }
                            entry.lru = info.get().lru;
                            entry.importanceReasonCode = info.get().importanceReasonCode;
                            entry.importanceReasonComponent = info.get().importanceReasonComponent;
                            entry.importanceReasonPid = info.get().importanceReasonPid;
                            try {
                                // Same reflective read as above, applied to the object that
                                // info.get() returns.
                                Field f3 = info.get().getClass().getDeclaredField("processState");
                                f3.setAccessible(true);
                                Integer integer = (Integer)f3.get(info.get());
                                if (integer != null) {
                                    entry.processState = integer;
                                }
                            } catch (NoSuchFieldException e) {
                                entry.processState = -1;
                            } catch (IllegalAccessException e) {
                                entry.processState = -1;
                            } catch (IllegalArgumentException e) {
                                entry.processState = -1;
                            }
                            list.add( entry );
                        }
                        return list;
                    }
                }
                // zygotePid and zygote64Pid stay -1 when no zygote is found or /proc cannot be
                // listed. Then every process is kept instead of only zygote children.
                int zygotePid = -1;
                int zygote64Pid = -1;
                // Singleton rooted at /proc/. Each listProcesses call rereads the directory, so
                // the two passes below can see different process sets.
                ProcScanner procScanner = ProcScanner.getInstance();
                try {
                    // Find the zygotes started by init; app processes are their children
                    for (Iterator iterator = procScanner.listProcesses().iterator(); iterator.hasNext();) {
                        ProcEntry entry = (ProcEntry) iterator.next();
                        String name = entry.getName();
                        int pid = entry.getPid();
                        int parentPid = entry.getParentPid();
                        // Only a process named exactly zygote or zygote64 whose parent is pid 1
                        // counts, and a later match overwrites an earlier one.
                        if (name.equals("zygote") && parentPid == 1 ) {
                            zygotePid = pid;
                        } else if (name.equals("zygote64") && parentPid == 1) {
                            zygote64Pid = pid;
                        }
                    }
                } catch (IOException e) {
                    zygotePid = -1;
                    zygote64Pid = -1;
                }
                try {
                    // Second pass over a fresh listing; each matching process becomes one
                    // ProcessEntry.
                    Iterator iterator1 = procScanner.listProcesses().iterator();
                    while (iterator1.hasNext()) {
                        ProcEntry entry = (ProcEntry)iterator1.next();
                        // Example: zygote 400 and zygote64 401 keep a process whose parent is 401
                        // and drop one whose parent is 1. When only one zygote was found, the
                        // other stays -1 and matches nothing.
                        if (((zygotePid == -1) && (zygote64Pid == -1)) || (entry.getParentPid() == zygotePid) || (entry.getParentPid() == zygote64Pid)) {
                            ProcessEntry entry1 = new ProcessEntry();
                            // If a process vanished after the listing, its files read as empty
                            // text, so its uid is 0, its name is empty and its parent is 1. Such a
                            // process is dropped below.
                            entry1.uid = entry.getUid();
                            entry1.pid = entry.getPid();
                            entry1.processName = entry.getName();
                            // system_server is reported under the name system.
                            if (entry1.processName.equals("system_server")) {
                                entry1.processName = "system";
                            }
                            // Packages sharing the uid. An empty array is turned into null, so
                            // later checks only need to test for null.
                            entry1.pkgList = context.getPackageManager().getPackagesForUid(entry1.uid);
                            if ((entry1.pkgList != null) && (entry1.pkgList.length == 0)) {
                                entry1.pkgList = null;
                            }
                            // First rule: a package named exactly like the process becomes its
                            // only package. Example: process a.b with packages [c.d, a.b] gives
                            // [a.b].
                            boolean flag8 = false;
                            if ((entry1.processName != null) && (!entry1.processName.isEmpty()) && (entry1.pkgList != null)) {
                                int i2 = 0;
                                while (true) {
                                    if (i2 >= entry1.pkgList.length) {
                                        break;
                                    }
                                    if (entry1.processName.equals(entry1.pkgList[i2])) {
                                        flag8 = true;
                                        break;
                                    }
                                    i2++;
                                }
                            }
                            if (flag8) {
                                entry1.pkgList = new String[1];
                                entry1.pkgList[0] = entry1.processName;
                            }
                            else {
                                // Second rule: the first package whose name occurs in the process
                                // name, ignoring case, becomes the only package. Example: process
                                // a.b:remote with packages [x.y, a.b] gives [a.b]. With no match
                                // the full list stays.
                                int n1 = 0;
                                boolean flag9 = false;
                                if ((entry1.processName != null) && (!entry1.processName.isEmpty()) && (entry1.pkgList != null)) {
                                    n1 = 0;
                                    for ( n1 = 0; n1 < entry1.pkgList.length; n1++) {
                                        if (entry1.processName.toLowerCase().contains(entry1.pkgList[n1].toLowerCase())) {
                                            flag9 = true;
                                            break;
                                        }
                                    }
                                }
                                if (flag9) {
                                    String strTemp = entry1.pkgList[n1];
                                    entry1.pkgList = new String[1];
                                    entry1.pkgList[0] = strTemp;
                                }
                            }
                            // A process without a readable name takes the first remaining package
                            // name.
                            if (((entry1.processName == null) || (entry1.processName.isEmpty())) && (entry1.pkgList != null)) {
                                entry1.processName = entry1.pkgList[0];
                            }
                            // An unreadable oom_adj arrives as -32. processState has no /proc
                            // source here, so it is set to -1.
                            entry1.importance = ProcessEntry.importanceFromOomAdj(entry.getOomAdj());
                            entry1.processState = -1;
                            // uid 0 covers root processes and those whose status file could not be
                            // parsed, so both are left out.
                            if (entry1.uid != 0) {
                                list.add(entry1);
                            }
                        }
                    }
                } catch (IOException e) {
                }
            }
        }
        return list;
    }
}
