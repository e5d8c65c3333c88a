/*
 * Downloads a URL into a file once. If dirPath + filePath already exists, it returns 1 without
 * connecting. Otherwise it opens an HTTP connection with 30-second connect and read timeouts and
 * hands the stream to FileHelper.saveStream. It returns 0, and calls the optional callback, on
 * success, or -1 on failure.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    private URL url = null;
    DownloadCallback callback;


    private int connectTimeout = 30*1000;

    private int readTimeout = 30*1000;


    public int downloadFile(String urlString, String dirPath,
                            String filePath) {
        FileHelper helper = new FileHelper();
        InputStream inputStream = null;
        int result = 1;
        if (helper.exists2(dirPath + filePath)) {
            result = 1;
        }
        else{
	        try {
	            // A failed connection leaves inputStream null, which is then reported as -1
	            // instead of being thrown.
	            inputStream = openStream(urlString);
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        try {
	        if (inputStream != null && helper.saveStream(dirPath, filePath, inputStream) != null) {
	            //下载成功回调
	            if(callback != null){
	                // The callback runs on the calling thread, before the input stream is closed.
	                callback.onDownloaded();
	            }
	            result = 0;
	        } else {
	            result = -1;
	        }
	        } finally {
	            // The input stream is closed here because saveStream closes only its output.
	            if (inputStream != null) {
	                try {
	                    inputStream.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
        }
        return result;
    }

    /**
     * The returned stream belongs to the caller, who must close it.
     */
    public InputStream openStream(String urlString) throws IOException {
        url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return conn.getInputStream();
    }
}
