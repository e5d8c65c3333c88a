/*
 * Uploads report data over HTTP. First a per-upload key is requested from the server using a
 * random 8-character id. The body is then zero-padded to a multiple of 8 bytes, DES-encrypted with
 * that key and gzipped. The result is prefixed with fixed header bytes, the server-supplied id and
 * an 8-digit length, then sent by POST. An upload returns true only on HTTP 200; any exception,
 * including a failed key request, gives false.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alterel.battery.CMBatteryApp;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public final class OfflineReportClient {
    /**
     * When true, requests go through a fixed proxy and errors and post data are logged.
     */
    private static boolean debug;
    private static String tag;

    static {
        OfflineReportClient.debug = false;
        OfflineReportClient.tag = "OffLineReportUtil";
    }

    public OfflineReportClient() {
        super();
    }

    /**
     * A random UUID string is 36 characters, so this always returns its first 8 characters.
     */
    private static String randomId() {
        String result = null;
        result = UUID.randomUUID().toString();
        if ((result != null) && (result.length() >= 8)) {
            result = result.substring(0, 8);
        }
        return result;
    }

    /**
     * Sends the hex-encoded id with the app version, a type of 1 and the device id. The Base64
     * response is expected to hold a header whose bytes 1 to 3 give a decimal payload length, with
     * the payload starting at byte 4. The payload is DES-decrypted using the id itself as the key
     * and split on "|"; fields 0 and 2 become the key and the secretId. Any failure or non-200
     * status returns null.
     */
    private static SecretObject fetchSecret(String secretId) {
        SecretObject object = null;
        try {
            Context context = CMBatteryApp.getInstance().getApplicationContext();
            String imei = DeviceInfo.getDeviceId2(context);

            String hexId;
            if (secretId == null) {
                hexId = null;
            } else {
                // each char of the id as hex
                StringBuilder hexBuilder = new StringBuilder();
                // For example, the id "ab" becomes "6162". An 8-character id of hex digits
                // therefore becomes 16 characters.
                char[] chars = secretId.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    hexBuilder.append(Integer.toHexString(chars[i]));
                }
                hexId = hexBuilder.toString();
            }
            StringBuilder builder = new StringBuilder();
            builder.append("http://stats.example/start/?");
            builder.append("s=").append(hexId);
            builder.append("&ver=").append(DeviceInfo.getAppVersionName(context));
            builder.append("&type=" + 1);
            builder.append("&imei=").append(imei);
            HttpGet get = new HttpGet(builder.toString());
            if (OfflineReportClient.debug) {
                HttpHost proxy = new HttpHost("10.33.20.15", 80);
                HttpParams params = new BasicHttpParams();
                params.setParameter("http.route.default-proxy", proxy);
                get.setParams(params);
            }
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() == 200) {
                ByteArrayOutputStream outst = null;
                InputStream in = response.getEntity().getContent();
                outst = new ByteArrayOutputStream();
                int count = -1;
                byte[] buffer = new byte[2048];
                while ((count = in.read(buffer)) > 0) {
                    outst.write(buffer, 0, count);
                }
                in.close();
                client.getConnectionManager().shutdown();

                byte[] out = outst.toByteArray();
                out = Base64.decode(out, 0);
                int originLength = parseHeaderLength(out);
                if (originLength >= out.length - 4) {
                    byte[] enData = new byte[originLength];
                    System.arraycopy(out, 4, enData, 0, originLength);
                    DESKeySpec ks = new DESKeySpec(secretId.getBytes());
                    SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
                    SecretKey key = factory.generateSecret(ks);
                    Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
                    // Mode 2 is Cipher.DECRYPT_MODE. With NoPadding, the payload length must be a
                    // multiple of 8 bytes.
                    cipher.init(2, key);
                    byte[] deData = cipher.doFinal(enData);
                    String dataString = new String(deData);
                    String[] datas = dataString.split("\\|");
                    // Fewer than three fields leaves object null, so the caller gets null.
                    if (datas.length >= 3) {
                        SecretObject obj = new SecretObject();
                        obj.key = datas[0];
                        obj.secretId = datas[2];
                        return obj;
                    }
                }
            }
        } catch (Throwable e) {
            if (OfflineReportClient.debug) {
                LogUtil.error(OfflineReportClient.tag, e.getMessage());
            }
        }

        return object;
    }

    /**
     * Reads the whole file into memory before encrypting it.
     */
    public static boolean uploadFile(File sendFile) {
        boolean result = false;
        ByteArrayOutputStream byteStream = null;
        FileInputStream fileStream = null;
        DataOutputStream outputStream = null;
        try {
            byte[] buf = new byte[8192];
            int count = -1;
            byteStream = new ByteArrayOutputStream();
            fileStream = new FileInputStream(sendFile);
            while ((count = fileStream.read(buf, 0, buf.length)) > 0) {
                byteStream.write(buf, 0, count);
            }

            byte[] byteArray = byteStream.toByteArray();
            // If the key request fails, obj is null and obj.key throws below. The catch then turns
            // that into a false result.
            SecretObject obj = OfflineReportClient.fetchSecret(OfflineReportClient.randomId());
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://stats.example/data");
            urlBuilder.append("/?");
            String query = UrlParams.buildQueryString(ReportSender.buildParams());
            if (!TextUtils.isEmpty(query)) {
                urlBuilder.append(query);
            }

            // The pad is always between 1 and 8 bytes. For example, 20 bytes get 4 zeros (24
            // total), and 16 bytes get a full extra block of 8 (24 total), as NoPadding DES needs
            // whole 8-byte blocks.
            int padSize = 8 - (byteArray.length % 8);
            byte[] padded = new byte[byteArray.length + padSize];
            System.arraycopy(byteArray, 0, padded, 0, byteArray.length);
            byteArray = OfflineReportClient.encryptDes(obj.key, padded);

            ByteArrayOutputStream gzippedStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipStream = new GZIPOutputStream(gzippedStream);
            gzipStream.write(byteArray);
            gzipStream.flush();
            gzipStream.close();
            byteArray = gzippedStream.toByteArray();

            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
            outputStream = new DataOutputStream(bodyStream);
            // protocol header magic
            outputStream.write(0x4b);
            outputStream.write(0x53);
            outputStream.write(0x49);
            outputStream.write(0x44);
            outputStream.write(49);
            outputStream.write(0x2e);
            outputStream.write(48);
            outputStream.write(48);
            // After the fixed bytes come the id returned by the key request, the gzipped length as
            // 8 zero-padded digits and then the gzipped data.
            outputStream.write(obj.secretId.getBytes());
            outputStream.write(OfflineReportClient.padLength(String.valueOf(byteArray.length)).getBytes());
            outputStream.write(byteArray);


            ByteArrayEntity entity = new ByteArrayEntity(bodyStream.toByteArray());

            HttpPost httpPost = new HttpPost(urlBuilder.toString());
            if (OfflineReportClient.debug) {
                String postUrl = httpPost.getURI().toString();
                LogUtil.debug(OfflineReportClient.tag, "postUrl:" + postUrl);
                LogUtil.debug(OfflineReportClient.tag, "postData:" + bodyStream.toByteArray());
            }
            if (OfflineReportClient.debug) {
                HttpHost proxy = new HttpHost("10.33.20.15", 80);
                HttpParams params = new BasicHttpParams();
                params.setParameter("http.route.default-proxy", proxy);
                httpPost.setParams(params);
            }
            httpPost.setEntity(entity);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpPost);
            // Only status 200 counts as success; any other status leaves result false, so the
            // caller keeps the data for a retry.
            if (response.getStatusLine().getStatusCode() == 200) {
                result = true;
            }
            httpClient.getConnectionManager().shutdown();
            return result;
        } catch (Exception e) {
            if (OfflineReportClient.debug) {
                LogUtil.debug(OfflineReportClient.tag, e.getMessage());
            }
        } finally {
            try {
                if (byteStream != null) {
                    byteStream.close();
                }

                if (fileStream != null) {
                    fileStream.close();
                }
            } catch (Exception ex) {

            }

        }
        return result;
    }

    /**
     * Works the same way as uploadFile, but takes its bytes from a string using the platform
     * default charset. Any exception is swallowed and gives false.
     */
    public static boolean uploadText(String srcText) {
        boolean result = false;
        DataOutputStream outputStream = null;
        try {
            byte[] byteArray = srcText.getBytes();
            SecretObject obj = OfflineReportClient.fetchSecret(OfflineReportClient.randomId());
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://stats.example/data");
            urlBuilder.append("/?");
            String query = UrlParams.buildQueryString(ReportSender.buildParams());
            if (!TextUtils.isEmpty(query)) {
                urlBuilder.append(query);
            }

            byte[] padded = new byte[byteArray.length + (8 - (byteArray.length % 8))];
            System.arraycopy(byteArray, 0, padded, 0, byteArray.length);
            byteArray = OfflineReportClient.encryptDes(obj.key, padded);

            ByteArrayOutputStream gzippedStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipStream = new GZIPOutputStream(gzippedStream);
            gzipStream.write(byteArray);
            gzipStream.flush();
            gzipStream.close();
            byteArray = gzippedStream.toByteArray();

            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
            outputStream = new DataOutputStream(bodyStream);
            // protocol header magic
            outputStream.write(0x4b);
            outputStream.write(0x53);
            outputStream.write(0x49);
            outputStream.write(0x44);
            outputStream.write(49);
            outputStream.write(0x2e);
            outputStream.write(48);
            outputStream.write(48);
            outputStream.write(obj.secretId.getBytes());
            outputStream.write(OfflineReportClient.padLength(String.valueOf(byteArray.length)).getBytes());
            outputStream.write(byteArray);


            ByteArrayEntity entity = new ByteArrayEntity(bodyStream.toByteArray());

            HttpPost httpPost = new HttpPost(urlBuilder.toString());
            if (OfflineReportClient.debug) {
                String postUrl = httpPost.getURI().toString();
                LogUtil.debug(OfflineReportClient.tag, "postUrl:" + postUrl);
                LogUtil.debug(OfflineReportClient.tag, "postData:" + bodyStream.toByteArray());
            }
            if (OfflineReportClient.debug) {
                HttpHost proxy = new HttpHost("10.33.20.15", 80);
                HttpParams params = new BasicHttpParams();
                params.setParameter("http.route.default-proxy", proxy);
                httpPost.setParams(params);
            }
            httpPost.setEntity(entity);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = true;
            }
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) {

        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }

            } catch (Exception ex) {

            }
        }
        return result;
    }

    /**
     * Builds a format with the value embedded after a zero field of width 8 minus its length. For
     * example, "1234" gives the pattern %041234 with 0 formatted into it, producing "00001234".
     */
    private static String padLength(String value) {
        String result = null;
        if (value != null) {
            int padZero = 8 - value.length();
            result = String.format("%0" + padZero + "d" + value, 0);
        }
        return result;
    }

    /**
     * Returns -1 for null or arrays of 4 bytes or fewer. Otherwise, byte 0 is skipped and bytes 1
     * to 3 are read as ASCII decimal digits; for example, a response starting "X128" gives 128.
     * Non-digits throw NumberFormatException, which reaches the caller's catch.
     */
    private static int parseHeaderLength(byte[] bytes) {
        int result = -1;
        if (bytes != null) {
            if (4 < bytes.length) {
                StringBuilder builder = new StringBuilder();
                int index = 0;
                while (index < 3) {
                    builder.append(((char) bytes[index + 1]));
                    ++index;
                }
                String lengthString = builder.toString();
                int length = Integer.parseInt(lengthString);
                result = length;
            }
        }
        return result;
    }

    /**
     * Mode 1 is Cipher.ENCRYPT_MODE. DESKeySpec uses the first 8 bytes of the key string. The data
     * must already be a multiple of 8 bytes because no padding is added here.
     */
    private static byte[] encryptDes(String key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        DESKeySpec desks = new DESKeySpec(key.getBytes());
        SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
        SecretKey sk = skf.generateSecret(desks);
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(1, sk);
        byte[] encryptData = cipher.doFinal(data);
        return encryptData;
    }
}
