/*
 * Picks working directories on external storage or internal files storage, and copies a bundled
 * raw resource to a file. getDir uses the app folder under external storage when that storage is
 * mounted and otherwise the context's files directory. copyRawIfChanged compares sizes first and
 * rewrites the target only when they differ.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.os.Environment;

import com.alterel.battery.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StorageUtils
{
    public static String getAppDir()
    {
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cmbattery";
        try
        {
            // mkdirs signals failure by returning false, not by throwing, so the returned path may
            // not exist.
            new File(folder + "/").mkdirs();
        }
        catch (Exception e)
        {
        }
        return folder;
    }

    public static String getDir(Context context, String subDir)
    {
        String path;
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if ("mounted".equals(Environment.getExternalStorageState()))
            path = getAppDir() + File.separator + subDir;
        else
            path = context.getFilesDir().getAbsolutePath() + File.separator + subDir;
        try
        {
            new File(path + "/").mkdirs();
            return path;
        }
        catch (Exception e)
        {
        }
        return path;
    }

    // Copies the raw resource to target unless a file of the same length is already there.
    public static boolean copyRawIfChanged(File target, Context context)
    {
        if (target.exists())
        {
            long fileLength = target.length();
            Resources resources = context.getResources();
            AssetFileDescriptor rawFd = resources.openRawResourceFd(R.raw.ap);
            long rawLength = rawFd.getLength();
            try
            {
                rawFd.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
            // Equal length alone counts as unchanged, so content edited without a size change is
            // not copied again.
            if (fileLength == rawLength)
                return false;
        }

        InputStream source = null;
        FileOutputStream destStream = null;
        try
        {
            // Append false truncates the old file, so a shorter resource leaves no stale tail.
            destStream = new FileOutputStream(target, false);
            source = context.getResources().openRawResource(R.raw.ap);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = source.read(buffer)) > 0)
                destStream.write(buffer, 0, read);

            return true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                if (destStream != null)
                    destStream.close();
                if (source != null)
                    source.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
        // Reached only after an exception while copying, when the target may be partly written.
        return false;
    }
}
