package standin;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stands in for the stats servers. S5: the session handshake (/start/ hands out a session key and
 * id, DES-encrypted with the client's id) and the data upload (/data/: finds the session, gunzips,
 * decrypts and keeps each k=v&amp;... line as a row). S4: the cloud fetch beacon, echoing status.
 */
public final class StatsEndpoints {
    /** Endpoint names for {@link StandInServer#accepted}. */
    public static final String DATA = "stats data";
    public static final String BEACON = "cloud beacon";

    private static final Pattern LINE = Pattern.compile("[^=&]+=[^&]*(&[^=&]+=[^&]*)*");
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Session id to session key. */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<String, String>();

    private StatsEndpoints() {
    }

    static void register(StandInServer server) {
        server.register("stats.example", "/start/", StatsEndpoints::start);
        server.register("stats.example", "/data/", StatsEndpoints::data);
        server.register("report.example", "/GetCloudMsgAdv.gif", request -> request.query.containsKey("status")
                ? StandInServer.Answer.accept("status=" + request.query.get("status"),
                        new StandInServer.Record(BEACON, request.query))
                : StandInServer.Answer.refuse(400, "no status", new StandInServer.Record(BEACON, request.query)));
    }

    /**
     * s is the client's 8-character id, each character in hex. Answers Base64('0' + 3-digit length
     * + DES(id, "key|DES|sid|" zero-padded)).
     */
    private static StandInServer.Answer start(StandInServer.Request request) throws Exception {
        String hex = request.query.getOrDefault("s", "");
        StringBuilder id = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            id.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        if (id.length() != 8 || hex.length() != 16) {
            return StandInServer.Answer.of(400, "bad id");
        }
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            key.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        }
        String sid = Long.toHexString(RANDOM.nextLong() | Long.MIN_VALUE);
        SESSIONS.put(sid, key.toString());
        byte[] plain = (key + "|DES|" + sid + "|").getBytes(StandardCharsets.US_ASCII);
        byte[] encrypted = des(Cipher.ENCRYPT_MODE, id.toString(), Arrays.copyOf(plain, (plain.length + 7) / 8 * 8));
        byte[] answer = new byte[4 + encrypted.length];
        System.arraycopy(String.format("0%03d", encrypted.length).getBytes(StandardCharsets.US_ASCII), 0, answer, 0, 4);
        System.arraycopy(encrypted, 0, answer, 4, encrypted.length);
        return StandInServer.Answer.of(200, Base64.getEncoder().encodeToString(answer));
    }

    /**
     * Body: "KSID1.00", the session id, the 8-digit length, gzip(DES(session key, data + 1..8
     * zero bytes)). The data must be UTF-8 lines of k=v&amp;...: 200 and one row per line, else 400.
     */
    private static StandInServer.Answer data(StandInServer.Request request) throws Exception {
        String head = new String(request.body, 0, Math.min(request.body.length, 64), StandardCharsets.ISO_8859_1);
        if (!head.startsWith("KSID1.00")) {
            return StandInServer.Answer.refuse(400, "no KSID header", new StandInServer.Record(DATA, request.query));
        }
        String sid = null;
        for (String known : SESSIONS.keySet()) {
            if (head.startsWith(known, 8)) {
                sid = known;
            }
        }
        if (sid == null) {
            return StandInServer.Answer.refuse(400, "unknown session", new StandInServer.Record(DATA, request.query));
        }
        int offset = 8 + sid.length();
        int length = Integer.parseInt(head.substring(offset, offset + 8));
        byte[] gzipped = Arrays.copyOfRange(request.body, offset + 8, offset + 8 + length);
        byte[] padded = des(Cipher.DECRYPT_MODE, SESSIONS.get(sid),
                StandInServer.readAll(new GZIPInputStream(new ByteArrayInputStream(gzipped))));
        int end = padded.length;
        while (end > 0 && padded[end - 1] == 0) {
            end--;
        }
        if (padded.length - end < 1 || padded.length - end > 8) {
            return StandInServer.Answer.refuse(400, "bad padding", new StandInServer.Record(DATA, request.query));
        }
        String text = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(padded, 0, end)).toString();
        StandInServer.Record record = new StandInServer.Record(DATA, request.query);
        for (String line : text.split("\r?\n")) {
            if (!line.isEmpty()) {
                if (!LINE.matcher(line).matches()) {
                    return StandInServer.Answer.refuse(400, "not k=v lines", new StandInServer.Record(DATA, request.query));
                }
                record.rows.add(StandInServer.parseForm(line));
            }
        }
        if (record.rows.isEmpty()) {
            return StandInServer.Answer.refuse(400, "no rows", new StandInServer.Record(DATA, request.query));
        }
        return StandInServer.Answer.accept("ok", record);
    }

    private static byte[] des(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.US_ASCII))));
        return cipher.doFinal(data);
    }
}
