/*
 * Small file utilities. saveStream makes the directory, creates the target file and copies an
 * input stream into it in 1 KB chunks, deleting the partial file if anything throws.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {

    /**
     * createNewFile returns false for an existing file, and that file is still returned; only an
     * I/O error throws.
     */
    public File createFile(String filePath) throws IOException {
        File file = new File(filePath);
        // 创建一个新文件（如文件已存在，则仍然使用原文件）
        file.createNewFile();
        return file;
    }

    /**
     * mkdir creates only the last path element and returns false when the directory already
     * exists. The result is therefore only logged, and callers check exists() on the returned
     * File.
     */
    public File createDir(String filePath) {
        File file = new File(filePath);
        boolean result = file.mkdir();
        Log.e("devlog", "path" + filePath + " result " + result);
        return file;
    }

    public boolean exists2(String filePath) {
        File f = new File(filePath);
        return f.exists();
    }

    /**
     * filePath is appended directly to dirPath, so a separator must come from one of them. null
     * means the directory or file could not be made, or the copy failed part way.
     */
    public File saveStream(String dirPath, String filePath, InputStream inStream) {
        BufferedInputStream bis = null;
        OutputStream outputStream = null;
        File file = null;
        try {
            // This passes whether the directory was just made or was already there. If the
            // directory does not exist, nothing is written and null is returned.
            if (createDir(dirPath).exists()) {
                file = createFile(dirPath + filePath);
                bis = new BufferedInputStream(inStream);
                outputStream = new FileOutputStream(file);
                int len = 1024;
                byte[] buf = new byte[len];
                int read;
                while ((read = bis.read(buf)) != -1) {
                    outputStream.write(buf, 0, read);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting the half-written file stops a later exists2 check in FileDownloader from
            // taking it for a finished download.
            if (file != null) {
                file.delete();
            }
            file = null;
        } finally {
            // Only the output is closed; the input stream and the buffer wrapping it stay open for
            // the caller to close.
            if (outputStream != null)
               try {
                    outputStream.close();
               } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return file;
    }
}
