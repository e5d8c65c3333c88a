/*
 * Packs an array of files into one flat zip archive, each entry named by the file's base name.
 * Null, missing and non-regular entries are skipped. Any Exception turns into a false result, and
 * other Throwables propagate after the output is closed.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {
    public static boolean zipFiles(File[] files, File target) {
        ZipOutputStream zipOutputStream = null;
        try {
            byte[] buffer = new byte[1024];
            zipOutputStream = new ZipOutputStream(new FileOutputStream(target));
            // An empty array still yields an empty archive and true.
            for (File source : files) {
                if (source != null && source.exists()) {
                    if (source.isFile()) {
                        FileInputStream fileInputStream = new FileInputStream(source);
                        try {
                            // Only the base name is stored, so two sources with the same name make
                            // putNextEntry throw ZipException and the method returns false.
                            zipOutputStream.putNextEntry(new ZipEntry(source.getName()));
                            while (true) {
                                int read = fileInputStream.read(buffer, 0, 1024);
                                if (read <= 0) {
                                    break;
                                }
                                zipOutputStream.write(buffer, 0, read);
                            }
                        } finally {
                            // Closed in finally so that a failed read still releases the source
                            // file before the outer handler runs.
                            fileInputStream.close();
                        }
                    }
                }
            }
            zipOutputStream.flush();
            try {
                zipOutputStream.close();
            } catch (Exception e) {
            }
            return true;
        } catch (Exception e) {
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (Exception closeError) {
                }
            }
            return false;
        } catch (Throwable t) {
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (Exception closeError) {
                }
            }
            throw t;
        }
    }
}
