/*
 * Holds one package's CPU time, memory, network traffic and system time read from a
 * process-monitor cursor row, plus a CPU share that the loader fills in later. Rows for the same
 * package are folded together with merge.
 */
package unnamed;

import android.database.Cursor;

public class AppPowerUsage{
    public String packageName;
    public int memUsage;
    public long cpuTime;
    public long rxBytes;
    public long txBytes;
    public long sysTime;
    public float percentage1Hr;//占比
    double cpuPercentage;

    int check = 1;
    /**
     * Adds the other record's CPU time and sent and received bytes into this one and returns this;
     * memUsage, sysTime and percentage1Hr keep this record's values. A different package name
     * throws IllegalArgumentException before anything changes.
     */
    public AppPowerUsage merge(AppPowerUsage newOne){
        if(!packageName.equals(newOne.packageName)){
            throw new IllegalArgumentException("target package name is not the same with original one.");
        }
        cpuTime+=newOne.cpuTime;
        txBytes += newOne.txBytes;
        rxBytes += newOne.rxBytes;
        return this;
    }
    public double getCpuPercentage(){
        return cpuPercentage;
    }
    public void loadFromCursor(Cursor cursor){
        packageName = cursor.getString(cursor.getColumnIndex("pro_name"));
        cpuTime =  cursor.getLong(cursor.getColumnIndex("cpu_time"));
        memUsage = cursor.getInt(cursor.getColumnIndex("mem_usage"));
        rxBytes = cursor.getLong(cursor.getColumnIndex("net_rec_size"));
        txBytes = cursor.getLong(cursor.getColumnIndex("net_send_size"));
        sysTime = cursor.getLong(cursor.getColumnIndex("sys_time"));


    }

    @Override
    public String toString(){
        return "pkg = " + packageName +
                " check = " + check +
                " cpuTime = " + cpuTime +
                " memUsage = " + memUsage +
                " rxBytes = " + rxBytes +
                " txBytes = " + txBytes +
                " sysTime = " + sysTime +
                " percentage1Hr = " + percentage1Hr;
    }
}
