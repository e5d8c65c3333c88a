/*
 * Error listener tied to one crash file; when the upload request fails, it deletes that file.
 */
package unnamed;

import java.io.File;

final class UploadFailureCallback implements ErrorListener {
  final CrashHandler crashHandler;
  
  final File crashFile;
  
  UploadFailureCallback(CrashHandler crashHandler, File crashFile) {
    this.crashHandler = crashHandler;
    this.crashFile = crashFile;
  }
  
  @Override
  public final void onErrorResponse(VolleyError error) {
    this.crashFile.delete();
  }
}
