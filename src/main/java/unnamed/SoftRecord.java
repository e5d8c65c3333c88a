/*
 * Holds one row of the soft database table. It converts a server JSON entry into fields (fromJson)
 * and fields into ContentValues for insert or update (toValues). A recordId of -1 marks a record
 * not yet inserted; RecordSaver sets the real id after the insert.
 */
package unnamed;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用途:软件库表中的记录
 */
public final class SoftRecord
{
    // 表中记录的_id,-1表示尚未插入
    public long recordId = -1;

    // 包名
    public String pkg;

    // chk字段
    int check = 1; 

    // 该包名应用是否为危险应用
    public int dangerous = 0; 

    // 该包名应用的失效时间
    long ttl; 

    // crate字段
    double crate; 

    // srate字段
    double srate; 

    public SoftRecord()
    {
    }

    public SoftRecord(String pkg)
    {
        this.pkg = pkg;
    }

    /**
     * Fields are read in the order check, ttl, dangerous, crate, srate. A missing or bad key stops
     * there, leaving earlier fields updated and later ones unchanged, and returns false. pkg and
     * recordId are never taken from the JSON.
     */
    public final boolean fromJson(JSONObject json)
    {
        try
        {
            check = json.getInt("check");
            ttl = json.getLong("ttl");
            dangerous = json.getInt("dangerous");
            crate = json.getDouble("crate");
            srate = json.getDouble("srate");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * check is stored under the column "chk". recordId is not put, so the id column is left to the
     * provider on insert.
     */
    public final void toValues(ContentValues values)
    {
        values.put("pkg", pkg);
        values.put("ttl", ttl);
        values.put("chk", check);
        values.put("dangerous", dangerous);
        values.put("crate", crate);
        values.put("srate", srate);
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        // Only id, pkg and check are shown, followed by a trailing ", ".
        sb.append("id:" + recordId).append(", pkg:" + pkg).append(", check:" + check).append(", ");
        return sb.toString();
    }
}
