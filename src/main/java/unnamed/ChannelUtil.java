/*
 * Works out the app's channel string, a sub-channel and referrer parameters, using static fields
 * as process-wide caches. getChannel returns its cached value if set; otherwise it tries an
 * external-storage text file, then ChannelStore, then the bundled asset cl.txt. A value found in
 * the last two is copied to the channel file when the file read gives nothing. setChannel pushes a
 * new value to the file, ChannelStore and the cache while holding channelLock. On disk the value
 * sits between angle brackets, which writeChannelToSdcard adds and readChannelFromSdcard strips.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.HashMap;

public class ChannelUtil {
    private static final boolean debugLog = LogUtil.isDebug();

    /**
     * Only ever read by readAssetChannel, which checks it before opening the asset.
     */
    private static String cachedAssetChannel = null;
    private static String channel = null;
    /**
     * Set on the first readAssetSubChannel call and never null after it, so the cl2.txt asset is
     * read at most once.
     */
    private static String subChannel = null;
    /**
     * A zero-length array used only as a monitor object for setChannel.
     */
    public static final byte[] channelLock = new byte[0];
    /**
     * Collects every key/value pair that parseUtmSource sees, across all calls; a later pair with
     * the same key overwrites the earlier one.
     */
    public static HashMap utmParams = new HashMap();


    public static String getChannel(Context context) {
        // The static cache is filled on the first non-empty lookup, so later calls skip file and
        // asset I/O.
        if (TextUtils.isEmpty(channel)) {

            channel = readChannelFromSdcard();
            if (TextUtils.isEmpty(channel)) {
                channel = ChannelStore.getInstance(context).getChannel();
                if (TextUtils.isEmpty(channel)) {
                    channel = readAssetChannel(context);
                }

                // Backfills the file only when a read of it comes back empty, so an existing file
                // value is never overwritten here.
                if (!TextUtils.isEmpty(channel) && isSdcardChannelEmpty()) {
                    writeChannelToSdcard(channel);
                }
            }

            // The default is returned but not cached, so the next call tries every source again.
            if (TextUtils.isEmpty(channel)) {
                return "10010004";
            }
        }

        return channel;
    }

    public static boolean isSdcardChannelEmpty() {
        return TextUtils.isEmpty(readChannelFromSdcard());
    }

    public static boolean isAssetChannelEmpty(Context context) {
        return TextUtils.isEmpty(readAssetChannel(context));
    }

    public static boolean writeChannelToSdcard(String channel) {
        Log.i("ChannelUtil", "writeChannelToSdcard:" + channel);

        // Empty or null input writes nothing and reports false.
        if (TextUtils.isEmpty(channel))
            return false;

        FileOutputStream fos = null;
        boolean result = true;

        try {
            fos = new FileOutputStream(new File(getSdcardChannelPath()));
            // The value is wrapped in angle brackets, e.g. "abc" is written as "<abc>", which is
            // what readChannelFromSdcard looks for.
            fos
                    .write(("<" + channel + ">")
                            .getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    // A failed close also turns the result to false, even after a successful
                    // write.
                    result = false;
                }
            }
        }

        return result;
    }

    // sdcard频道文件
    public static String readChannelFromSdcard() {
        String channel = null;

        String cacheRootDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/cmbattery/";

        String filePath = cacheRootDir + "channel.txt";

        File fileDir = new File(cacheRootDir);
        // Creating the directory is a side effect of every read, including the reads done by
        // isSdcardChannelEmpty.
        fileDir.mkdirs();

        File file = new File(filePath);
        FileInputStream fin = null;
        byte[] buffer = null;
        try {
            fin = new FileInputStream(file);
            buffer = new byte[255];
            // One read of at most 255 bytes; the unused rest of the buffer stays zero, and only
            // the text between the first '<' and the first '>' is kept, so "<abc>" yields "abc".
            fin.read(buffer);
            String str = new String(buffer);
            int left = str.indexOf("<");
            int right = str.indexOf(">");
            // With no '<' or no '>' the result stays null; if '>' comes before '<', substring
            // throws and the catch below also leaves null.
            if (left != -1 && right != -1) {
                channel = str.substring(left + 1, right);
            }
        } catch (Exception e) {
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (Exception e) {
                }
            }
        }
        return channel;
    }

    public static String readAssetChannel(Context ctx) {
        String channel = null;

        // An empty cached value counts as unset, so the asset is read again.
        if (!TextUtils.isEmpty(cachedAssetChannel)) {
            channel = cachedAssetChannel;
        } else {
            BufferedReader br = null;

            try {
                br = new BufferedReader(new InputStreamReader(ctx
                        .getResources().getAssets().open("cl.txt")));
                String line = br.readLine();
                if (line != null) {
                    line = line.trim();
                    // A blank first line leaves the result null, as does a missing asset.
                    if (line.length() != 0)
                        channel = line;
                }
            } catch (IOException e) {
                LogUtil.warn("channel", "Channel not found");
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                    }
                }
            }

            if (debugLog)
                LogUtil.debug("ChannelUtil", "channel: " + channel);
        }

        return channel;
    }

    public static String readAssetSubChannel(Context ctx) {
        String channel = null;

        if (subChannel!= null) {
            channel = subChannel;
        } else {
            BufferedReader br = null;

            try {
                br = new BufferedReader(new InputStreamReader(ctx
                        .getResources().getAssets().open("cl2.txt")));
                String line = br.readLine();
                if (line != null) {
                    line = line.trim();
                    if (line.length() != 0)
                        channel = line;
                }
            } catch (Exception e) {
                LogUtil.warn("subChannel", "SubChannel not found");
                // A missing or unreadable asset yields an empty string, which is then cached.
                channel = "";
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                    }
                }
            }

            if (debugLog)
                LogUtil.debug("ChannelUtil", "subChannel: " + channel);
        }

        // Caches only on the first call; a null read is turned into "" for both the cache and the
        // return value, so callers never get null from this method.
        if (subChannel == null) {
            if (channel != null) {
                subChannel = channel;
            } else {
                subChannel = "";
                channel = "";
            }
        }

        return channel;
    }

    private static String getSdcardChannelPath() {
        return StorageUtils.getAppDir() + File.separator + "channel.txt";
    }

    /**
     * 通过url解析，获取utm_source
     *
     * @param referrer 需要解析的referrer
     * @return 解析到的utm_source, 失败时为空字符串
     */
    public static String parseUtmSource(String referrer) {
        // Stays empty when no pair has the key utm_source; if several match, the last one wins.
        String utmSource = "";
        String[] referrerParams = null;
        try {
            // The referrer is decoded as GBK before splitting; any failure, including in decoding,
            // ends in the catch and yields "".
            String decode = URLDecoder.decode(referrer, "GBK");
            if (!decode.isEmpty()) {
                referrerParams = decode.split("&");
                if (referrerParams.length > 0) {
                    for (int i = 0; i < referrerParams.length; ++i) {
                        String[] items = referrerParams[i].split("=");
                        // Only pairs with exactly one '=' count, so "a=b=c" and "flag" are
                        // skipped.
                        if (items == null || items.length != 2) continue;
                        utmParams.put(items[0], items[1]);
                        // The key is trimmed and lower-cased only for this comparison, e.g.
                        // "UTM_Source=xyz" yields "xyz", while utmParams keeps the key as written.
                        if ("utm_source".equals(items[0].trim().toLowerCase())) {
                            utmSource = items[1];
                        }
                    }
                }
            }
        } catch (Exception e) {
            utmSource = "";
            LogUtil.error("ChannelUtil", "getUtmSource() exception! reutrn empty string");
            e.printStackTrace();
        }
        return utmSource;
    }

    public static void setChannel(Context context, String channel) {
        synchronized (channelLock) {
            // Empty or null input changes nothing; otherwise the file, ChannelStore and the static
            // cache are all updated, so getChannel returns the new value at once.
            if (!TextUtils.isEmpty(channel)) {
                writeChannelToSdcard(channel);

                ChannelStore.getInstance(context).setChannel(channel);

                ChannelUtil.channel = channel;
            }
        }
    }
}
