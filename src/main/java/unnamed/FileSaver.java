package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileSaver {

	/**
	 * Creates path + name and copies the stream into it. Name is appended without a separator, so
	 * path must end with one. Returns null only when the directory or file step throws or the
	 * directory is absent.
	 */
	public static File saveStream(String path, String name, InputStream inputstream) {
		OutputStream outputstream = null; 
		File file = null;
		try {
			File dir = new File(path);
			// mkdir also returns false for an existing directory, so the exists check below
			// decides.
			boolean p = dir.mkdir();
			Log.e("FileSaver", "path" + path + " result " + p);
			if (!dir.exists()) {
				return null;
			}
			file = new File(path + name);
			file.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// a failure while copying still returns the created file
		try {
			BufferedInputStream bis = new BufferedInputStream(inputstream);
			outputstream = new FileOutputStream(file);
			byte[] data = new byte[1024];
			int count = -1;
			while ((count = bis.read(data)) != -1) {
				outputstream.write(data, 0, count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputstream != null) {
				try {
					outputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
}
