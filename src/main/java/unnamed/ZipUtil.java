/*
 * Zips the given files into one archive, each entry named by the bare file name, and returns true
 * only if every step finished without an IO error and the archive was closed.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    public static boolean zipFiles(File[] upList, File zipFileName) {
        boolean success = false;
        ZipOutputStream out = null;
        FileInputStream in = null;
        try {
            byte buf[] = new byte[1024];

            out = new ZipOutputStream(new FileOutputStream(zipFileName));

            for (int i = 0; i < upList.length; i++) {
                // Files removed since they were listed are skipped rather than failing the whole
                // archive.
                if(!upList[i].exists())
                    continue;
                in = new FileInputStream(upList[i]);

                out.putNextEntry(new ZipEntry(upList[i].getName()));

                int len;
                // Copies through a 1 KB buffer until read returns -1 at end of file.
                while ((len = in.read(buf, 0, 1024)) > 0) {
                    out.write(buf, 0, len);
                }

                in.close();
            }

            out.flush();
            out.close();
            success = true;
        } catch (FileNotFoundException e) {
            Log.v("crash_sdk", "crash zip file not found");
        } catch (IOException e) {
            Log.v("crash_sdk", "crash zip file io err");
        } finally {
            // Closes streams left open by an error; after success the output stream is already
            // closed.
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }
        
        return success;
    }
}
