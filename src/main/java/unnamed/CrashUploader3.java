/*
 * Posts one file as a multipart form upload and reports whether the server accepted it. uploadFile
 * writes a single form-data part with the given file name, streams the file body in 1024-byte
 * chunks, closes the boundary, then reads one response line. Either a bare 0 or a JSON object
 * whose code is the string 0 counts as success. Any exception closes the streams, disconnects,
 * and, if not already flagged, marks the failure in CrashReportService and calls
 * startUploadFailed.
 */
package unnamed;

import android.util.Log;

import com.alterel.base.crash.CrashReportService;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class CrashUploader3 {
	public  static boolean uploadFile(String fileName,String strUrl, File file){
		boolean bSuccess = false;
		
		String end = "\r\n";

		String twoHyphens = "--";
		// Each delimiter line is -- plus this boundary, and the closing one adds a trailing --,
		// matching the boundary declared in the Content-Type header.
		String boundary = "7d51e5840296";

		int bufferSize = 1024;
		byte[] buffer = new byte[1024];
		int length = 0;
		
		Log.v("crash_sdk", "crash up");
		FileInputStream fis = null;
		DataOutputStream dos = null;
		DataInputStream dis = null;
		HttpURLConnection httpUrlConnection = null;
		try {
			URL url2 = new URL(strUrl);
			
			httpUrlConnection = (HttpURLConnection) url2.openConnection();
			// Both connecting and reading give up after 10 seconds, which lands in the catch
			// block.
			httpUrlConnection.setConnectTimeout(10000);
			httpUrlConnection.setReadTimeout(10000);
			
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setUseCaches(false);
			httpUrlConnection.setRequestMethod("POST"); // 设置为POST情 
			
			httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
			httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			httpUrlConnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322;");
			// Opening the output stream starts the request, so every setting above must come
			// before this call.
			dos = new DataOutputStream(httpUrlConnection.getOutputStream());
			dos.writeBytes(twoHyphens + boundary + end);
			dos.writeBytes("Content-Disposition: form-data; " + "name=\"filename\"; filename=\"" +
			fileName+ "\"" + end);
			dos.writeBytes(end);
			dos.flush();
			
			fis = new FileInputStream(file);
			
			// read returns -1 at end of file, which ends the loop; an empty file produces an empty
			// part.
			while((length = fis.read(buffer, 0, bufferSize))> 0){
				dos.write(buffer, 0, length);
			}
			
			fis.close();

			dos.writeBytes(end);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
			dos.flush();
			dos.close();
			
			dis = new DataInputStream(httpUrlConnection.getInputStream());
			String return_code = dis.readLine();
			if(return_code != null)
			{
				return_code = return_code.trim();
				// A bare 0 succeeds without JSON parsing. Any other reply must parse as a JSON
				// object with a code field, or the catch block runs.
				if(return_code.equals("0")){
					bSuccess = true;
				}
				else{
					JSONObject json_ret = new JSONObject(return_code);
					Object result = json_ret.get("code");
					// Succeeds only when the code field holds the string 0.
					if ("0".equals(result)){
						bSuccess = true;
					}else{
						bSuccess = false;
					}
				}
			}
			else
			{
				bSuccess = false;
			}

			dis.close();
			// Reached after any complete response, accepted or not, so a later exception will call
			// startUploadFailed again.
			CrashReportService.setUploadFailed(false);
			Log.v("crash_sdk", "crash finish");
		} catch (Exception e) {
			FileUtils.closeQuietly(fis);
			FileUtils.closeQuietly(dos);
			FileUtils.closeQuietly(dis);
			if (httpUrlConnection != null) {
				httpUrlConnection.disconnect();
			}
			// The flag stops repeated failures from calling startUploadFailed more than once until
			// an upload completes.
			if (!CrashReportService.isUploadFailed()){
				Log.v("crash_sdk", "crash failed \n");
				CrashReportService.setUploadFailed(true);
				CrashReportService.startUploadFailed();
			}
			Log.v("crash_sdk", "crash failed \n" + Log.getStackTraceString(e));
		}
		return bSuccess;
	}
	
}
