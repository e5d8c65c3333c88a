package standin;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stands in for the crash servers: the "online solution" query (S1: checks the request's calc),
 * the old dump upload (S2) and the SDK's dump upload (S3): both parse the multipart body, read
 * the zip and keep each crash text; S3 also checks that every key of its dks list names an entry.
 */
public final class CrashEndpoints {
    /** Endpoint names for {@link StandInServer#accepted}. */
    public static final String QUERY = "crash query";
    public static final String DUMP = "dump upload";
    public static final String SDK_DUMP = "sdk dump upload";

    private CrashEndpoints() {
    }

    static void register(StandInServer server) {
        StandInServer.Endpoint query = CrashEndpoints::query;
        server.register("help.dumpquery.example", "/dump/publicnet/querydumpkey.php", query);
        server.register("us.stats.example", "/Api/index", query);
        server.register("dump.upload.example", "/common_dump.php", request -> upload(request, false));
        server.register("dumps.example", "/common_dump.php", request -> upload(request, true));
    }

    /**
     * calc is the decimal CRC32 of the URL up to "&amp;calc=", followed by "&amp;calc=examplevendor":
     * 200 when it matches, 400 otherwise.
     */
    private static StandInServer.Answer query(StandInServer.Request request) {
        String raw = request.rawQuery == null ? "" : request.rawQuery;
        int at = raw.lastIndexOf("&calc=");
        if (at < 0) {
            return StandInServer.Answer.refuse(400, "no calc", new StandInServer.Record(QUERY, request.query));
        }
        CRC32 crc = new CRC32();
        crc.update(("http://" + request.host + request.path + "?" + raw.substring(0, at) + "&calc=examplevendor")
                .getBytes(StandardCharsets.UTF_8));
        if (!Long.toString(crc.getValue()).equals(raw.substring(at + "&calc=".length()))) {
            return StandInServer.Answer.refuse(400, "wrong calc", new StandInServer.Record(QUERY, request.query));
        }
        return StandInServer.Answer.accept("ok", new StandInServer.Record(QUERY, request.query));
    }

    /**
     * The zip of the multipart part "filename": refused ({"code":"1"}) when it is no zip, holds no
     * entry, or a crash_ entry is no complete crash file (its dumpkey line missing); for the SDK
     * upload ({"code":"2"}) when a dks key matches no entry's last _-part. Accepted: "0", one row
     * per entry (name, text).
     */
    private static StandInServer.Answer upload(StandInServer.Request request, boolean sdk) throws Exception {
        String type = request.headers.get("content-type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        byte[] zip = at < 0 ? null : part(request.body, type.substring(at + "boundary=".length()), "filename");
        StandInServer.Record record = new StandInServer.Record(sdk ? SDK_DUMP : DUMP, request.query);
        if (zip == null || zip.length == 0) {
            return StandInServer.Answer.refuse(200, "{\"code\":\"1\"}", record);
        }
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("name", entry.getName());
                row.put("text", new String(StandInServer.readAll(in), StandardCharsets.UTF_8));
                if (entry.getName().startsWith("crash_") && !row.get("text").contains("\ndumpkey=")) {
                    return StandInServer.Answer.refuse(200, "{\"code\":\"1\"}", record);
                }
                record.rows.add(row);
            }
        } catch (java.io.IOException notZip) {
            return StandInServer.Answer.refuse(200, "{\"code\":\"1\"}", record);
        }
        if (record.rows.isEmpty()) {
            return StandInServer.Answer.refuse(200, "{\"code\":\"1\"}", record);
        }
        if (sdk) {
            for (String key : request.query.getOrDefault("dks", "").split("-")) {
                boolean found = false;
                for (Map<String, String> row : record.rows) {
                    String name = row.get("name");
                    int dot = name.lastIndexOf('.');
                    found |= name.substring(name.lastIndexOf('_') + 1, dot < 0 ? name.length() : dot).equals(key);
                }
                if (!found) {
                    return StandInServer.Answer.refuse(200, "{\"code\":\"2\"}", record);
                }
            }
        }
        return StandInServer.Answer.accept("0", record);
    }

    /** The content of the multipart/form-data part with the given name; null when there is none. */
    private static byte[] part(byte[] body, String boundary, String name) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.US_ASCII);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.US_ASCII), start + delimiter.length);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                return Arrays.copyOfRange(body, headersEnd + 4, next);
            }
            start = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
