/*
 * Success listener for a crash upload. It deletes the uploaded file and every file the handler
 * lists, then stores the current time under "prev" and writes the properties back to their file.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

final class UploadSuccessCallback implements Listener {
  final CrashHandler crashHandler;
  
  final File crashFile;
  
  final Properties properties;
  
  final File propertiesFile;
  
  UploadSuccessCallback(CrashHandler crashHandler, File crashFile, Properties properties, File propertiesFile) {
    this.crashHandler = crashHandler;
    this.crashFile = crashFile;
    this.properties = properties;
    this.propertiesFile = propertiesFile;
  }
  
  @Override
  public final void onResponse(Object response) {
    try {
      this.crashFile.delete();
      File[] files = this.crashHandler.getCrashFiles();
      // A null array from getCrashFiles would throw here and be swallowed by the outer catch,
      // which skips the timestamp write.
      for (int i = 0; i < files.length; i++)
      {
        (files[i]).delete();
      }
      this.properties.put("prev", Long.toString(System.currentTimeMillis()));
      FileOutputStream fileOutputStream = new FileOutputStream(this.propertiesFile);
      try {
        this.properties.store(fileOutputStream, "");
        fileOutputStream.flush();
      } finally {
        fileOutputStream.close();
      }
    } catch (Exception exception) {}
  }
}
