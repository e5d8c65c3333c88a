/*
 * Keeps a process-wide cache of the soft database table. getInstance creates it once, and the
 * first getRecords or getRecordsToSync call fills it from the content provider. getRecordsToSync
 * chooses the records to send to the server and appends a new SoftRecord for each installed
 * non-system package not yet in the list; these new records keep id -1 until RecordSaver inserts
 * them. Lookups by package scan the list under lock, while loading also synchronizes on the
 * instance.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.alterel.battery.powerdb.SoftDbProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SoftRecordRepository
{
    /**
     * Built with the context of the first getInstance call; contexts passed later are ignored.
     */
    private static SoftRecordRepository instance;
    PackageManager packageManager; // 包管理类
    ContentResolver resolver;
    Uri uri;
    /**
     * Set only after a non-null cursor has been read, so a null cursor leaves it false and the
     * next call tries to load again.
     */
    private boolean loaded = false;
    private Object lock = new Object();
    ArrayList records = new ArrayList(); // 软件库表中的记录

    private SoftRecordRepository(Context context)
    {
        packageManager = context.getPackageManager(); // 包管理器 
        resolver = context.getContentResolver();
        uri = SoftDbProvider.getContentUri();
    }

    public static synchronized SoftRecordRepository getInstance(Context context)
    {
        if (instance == null) {
            instance = new SoftRecordRepository(context);
        }

        return instance;
    }

    // 记录的chk不为1时返回true,找不到记录时返回false
    public final boolean isNotChecked(String pkg)
    {
        synchronized (lock)
        {
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) 
            {
                SoftRecord record = (SoftRecord)iterator.next();
                if(record.pkg .equals( pkg)){
                    return record.check != 1;
                }
            }
        }
        return false;
    }

    /**
     * 返回包名对应记录的crate值,找不到时返回-1
     */
    public final double getCrate(String pkg)
    {
        synchronized (lock)
        {
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) 
            {
                SoftRecord record = (SoftRecord)iterator.next();
                if(record.pkg .equals( pkg)){
                    return record.crate;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the shared list itself rather than a copy, so callers see records added later by
     * getRecordsToSync.
     */
    public final synchronized ArrayList getRecords() 
    {
        // 需要加载？
        if (!loaded) {
            loadRecords();
        }

        return records;
    }

    /** 获取需要向服务器提交信息的记录 */
    public final ArrayList getRecordsToSync(int updateFlag)
    {
        if(!loaded )
            loadRecords();
        // 时间
        long now = System.currentTimeMillis()/1000; 
        ArrayList updateRecord = new ArrayList();
        
        // 超时数据库中表的记录个数
        int size = records.size(); 
        // With flag 1, every loaded record is selected whatever its ttl.
        if(updateFlag == 1) // 都更新
            updateRecord.addAll(records);
        else
        {
            // Walking backward puts expired records into the result in reverse table order.
            for (int index = size-1; index >=0 ; index--)
            {
                SoftRecord record = (SoftRecord)records.get(index);
                if (record.ttl < now)  {
                    updateRecord.add(record);
                }
            }
        }

        // 为尚未在记录中的用户应用新建记录
        ArrayList packageNames = getUserPackageNames();
        synchronized (lock)
        {
            Iterator iterator = packageNames.iterator();
            while(iterator.hasNext())
            {
                String userAppPkgName = (String)iterator.next();
                boolean found = false;
                // 超时数据库中符合的pkg 
                Iterator recordIt = records.iterator();
                while(recordIt.hasNext())
                {
                    SoftRecord record = (SoftRecord)recordIt.next();
                    if (record.pkg.equals(userAppPkgName)) 
                    {
                        found = true;
                        break;
                    }
                }

                // If packages a and b are installed but only a has a record, one SoftRecord for b
                // is added to both the cache and the result. A later call then finds b and does
                // not create it again.
                if (!found) 
                {
                    SoftRecord newRecord = new SoftRecord(userAppPkgName);
                    records.add(newRecord);
                    updateRecord.add(newRecord);
                }
            }
        }

        return updateRecord;
    }

    // 加载数据库中的所有记录
    private synchronized void loadRecords() 
    {
        // The check is repeated inside the synchronized method, so two callers that both saw
        // loaded as false load the table only once.
        if (!loaded) 
        {
            // 查询超时数据库中的表,SoftDbProvider软件库的代理封装
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null) {
                synchronized (lock) {
                    while (cursor.moveToNext()) 
                    {
                        SoftRecord record = new SoftRecord();
                        record.recordId = cursor.getLong(cursor.getColumnIndex("_id"));
                        record.pkg = cursor.getString(cursor.getColumnIndex("pkg"));
                        record.check = cursor.getInt(cursor.getColumnIndex("chk"));
                        record.dangerous = cursor.getInt(cursor.getColumnIndex("dangerous"));
                        record.ttl = cursor.getInt(cursor.getColumnIndex("ttl"));
                        record.crate = cursor.getDouble(cursor.getColumnIndex("crate"));
                        record.srate = cursor.getDouble(cursor.getColumnIndex("srate"));
                        records.add(record);
                    }
                    loaded = true;
                }
                cursor.close();
            }
        }
    }

     /**
      * If getInstalledPackages throws, the list stays empty and no new records are created. A
      * package whose ApplicationInfo lookup throws is skipped.
      */
     private ArrayList getUserPackageNames()
    {
        ArrayList packageNames = new ArrayList();
        List packageInfos = new ArrayList();
        
        // 手机中的所有的包
        try {
            packageInfos = packageManager.getInstalledPackages(0);
        } catch (Exception e) {}
        
        // 只保留非系统应用
        Iterator iterator = packageInfos.iterator();
        while (iterator.hasNext()) {
            PackageInfo packageInfos2 = (PackageInfo)iterator.next();
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageInfos2.packageName, 0);
                int flags = applicationInfo.flags;
                if ((flags & 1) == 0) {
                    packageNames.add(packageInfos2.packageName);
                }
            }
            catch (Exception e) {
            }
        }
        
        return packageNames;
    }
}
