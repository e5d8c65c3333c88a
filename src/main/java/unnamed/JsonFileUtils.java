/*
 * Reads and writes JSON objects as files. Reading joins all lines of the file and parses them, and
 * returns null instead of throwing for a null file, empty content, or any read or parse error.
 * Writing serialises the object to bytes and streams them into the destination through
 * copyStreamToFile, which reports success as a boolean.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class JsonFileUtils {
    public static JSONObject readJsonFile(File file) {
        JSONObject ret = null;
        if (file != null) {
            FileReader fr = null;
            BufferedReader br = null;
            try {
                StringBuffer buffer = new StringBuffer();
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                // readLine strips line endings, so lines are joined with nothing between them;
                // valid JSON still parses because newlines there are only whitespace.
                while (true) {
                    String str = br.readLine();
                    if (str == null) {
                        break;
                    }
                    buffer.append(str);
                }
                if (buffer != null && buffer.length() > 0) {
                    ret = new JSONObject(buffer.toString());
                }
                if (fr != null) {
                    try {
                        fr.close();
                    } catch (IOException e) {
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e1) {
                    }
                }
            } catch (Exception e) {
                if (fr != null) {
                    try {
                        fr.close();
                    } catch (IOException e2) {
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e3) {
                    }
                }
            } catch (Throwable th) {
                if (fr != null) {
                    try {
                        fr.close();
                    } catch (IOException e4) {
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e5) {
                    }
                }
                throw th;
            }
        }
        return ret;
    }

    /**
     * A null or empty path returns null without touching the file system.
     */
    public static JSONObject readJsonFileByPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return readJsonFile(new File(filePath));
    }

    public static boolean writeJsonFile(JSONObject data, File file) {
        // getBytes uses the platform default charset. A null data argument throws
        // NullPointerException here, before any file is touched.
        ByteArrayInputStream reader = new ByteArrayInputStream(data.toString().getBytes());
        try {
            boolean copyStreamToFile = copyStreamToFile(reader, file);
            return copyStreamToFile;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static boolean writeJsonFileByPath(JSONObject data, String path) {
        return writeJsonFile(data, new File(path));
    }

    /**
     * Any existing destination is deleted first, then the stream is copied in 4096-byte chunks.
     * The finally block flushes, asks the OS to sync to disk (ignoring sync failures) and closes,
     * so written data is flushed even when a read fails. Returns true only if no IOException
     * escaped.
     */
    public static boolean copyStreamToFile(InputStream inputStream, File destFile) {
        boolean z = false;
        try {
            if (destFile.exists()) {
                destFile.delete();
            }
            FileOutputStream outputStream = new FileOutputStream(destFile);
            try {
                byte[] b = new byte[4096];
                while (true) {
                    int len = inputStream.read(b);
                    if (len < 0) {
                        break;
                    }
                    outputStream.write(b, 0, len);
                }
            } finally {
                outputStream.flush();
                try {
                    outputStream.getFD().sync();
                } catch (IOException e) {
                }
                outputStream.close();
            }
            z = true;
        } catch (IOException e3) {
        }
        return z;
    }
}
