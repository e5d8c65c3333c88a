package standin;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the power-database servers. S6: the update check (getnewpc.php) builds the
 * database of today's version (yyyyMMdd) with tools/soft_power_db.py, a real SQLite file with the
 * fpc table, and offers it (url, md5, size) when it is newer than the request's date_version;
 * /db/&lt;version&gt; serves its bytes. S7: the soft list's version check (getnew: isup when
 * today's list version is newer than v) and getInfo, which recomputes the form's qk signature and
 * answers one entry per package of pk.
 */
public final class PowerDbEndpoints {
    /** Endpoint names for {@link StandInServer#accepted}. */
    public static final String DB_CHECK = "power db check";
    public static final String DB_FILE = "power db file";
    public static final String SOFT_CHECK = "soft list check";
    public static final String SOFT_INFO = "soft info";
    /** The apps the server has power data for. */
    public static final String[] PACKAGES = {"com.example.mail", "com.example.game", "com.example.radio"};
    /** Set by a test: the next file arrives with one byte changed, as a broken transfer would. */
    public static final AtomicBoolean DAMAGE_NEXT = new AtomicBoolean();

    private static final Map<String, byte[]> BUILT = new ConcurrentHashMap<String, byte[]>();
    private static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"");

    private PowerDbEndpoints() {
    }

    static void register(StandInServer server) {
        try {
            build(Long.toString(today())); // ready before the first check, as a server's file is
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.register("update.example", "/api/getnewpc.php", PowerDbEndpoints::check);
        server.register("update.example", "/db/", PowerDbEndpoints::file);
        server.register("info.power.example", "/getnew", request -> {
            long version = number(request.query.get("v"));
            return StandInServer.Answer.accept("{\"errno\":0,\"data\":{\"isup\":" + (today() > version ? 1 : 0)
                    + ",\"v\":" + today() + "}}", new StandInServer.Record(SOFT_CHECK, request.query));
        });
        server.register("info.power.example", "/getInfo", PowerDbEndpoints::info);
    }

    private static long today() {
        return Long.parseLong(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** The database of that version: its rows' reasons follow from the package and the version. */
    public static synchronized byte[] build(String version) throws Exception {
        byte[] built = BUILT.get(version);
        if (built == null) {
            Path dir = Files.createTempDirectory("power-db");
            List<String> command = new ArrayList<String>(List.of("python3", "tools/soft_power_db.py", dir.toString(), version));
            for (String pkg : PACKAGES) {
                command.add(pkg + "=" + Math.floorMod((pkg + version).hashCode(), 6) + ":1");
            }
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            if (process.waitFor() != 0) {
                throw new IllegalStateException("tools/soft_power_db.py failed");
            }
            built = Files.readAllBytes(dir.resolve("soft_power.db"));
            for (File file : dir.toFile().listFiles()) {
                file.delete();
            }
            dir.toFile().delete();
            BUILT.put(version, built);
        }
        return built;
    }

    private static StandInServer.Answer check(StandInServer.Request request) throws Exception {
        String version = Long.toString(today());
        byte[] db = build(version);
        String data = "{\"version\":\"" + version + "\",\"url\":\"http://update.example/db/" + version + "\",\"md5\":\""
                + md5(db) + "\",\"size\":\"" + db.length + "\"}";
        boolean newer = today() > number(request.query.get("date_version"));
        return StandInServer.Answer.accept("{\"errno\":" + (newer ? 0 : 1) + ",\"data\":" + data + "}",
                new StandInServer.Record(DB_CHECK, request.query));
    }

    private static StandInServer.Answer file(StandInServer.Request request) {
        byte[] db = BUILT.get(request.path.substring("/db/".length()));
        if (db == null) {
            return StandInServer.Answer.of(404, "no such version");
        }
        if (DAMAGE_NEXT.getAndSet(false)) {
            db = db.clone();
            db[db.length / 2] ^= 1;
        }
        return StandInServer.Answer.accept(db, new StandInServer.Record(DB_FILE, request.query));
    }

    /**
     * qk must be the md5 of aid, av, dm, dv, lan, pk, sv (in that order, as k=v joined by &amp;)
     * and the key; else {"errno":1}. Each package's check, ttl (a day from now), dangerous, crate
     * and srate follow from its name.
     */
    private static StandInServer.Answer info(StandInServer.Request request) throws Exception {
        Map<String, String> form = StandInServer.parseForm(new String(request.body, StandardCharsets.UTF_8));
        StandInServer.Record record = new StandInServer.Record(SOFT_INFO, form);
        StringBuilder signed = new StringBuilder();
        for (String key : new String[] {"aid", "av", "dm", "dv", "lan", "pk", "sv"}) {
            signed.append(signed.length() == 0 ? "" : "&").append(key).append('=').append(form.get(key));
        }
        signed.append("&key=SIGN_KEY_PLACEHOLDER");
        if (!md5(signed.toString().getBytes(StandardCharsets.UTF_8)).equals(form.get("qk"))) {
            return StandInServer.Answer.refuse(200, "{\"errno\":1}", record);
        }
        StringBuilder data = new StringBuilder();
        Matcher packages = QUOTED.matcher(form.getOrDefault("pk", ""));
        while (packages.find()) {
            String pkg = packages.group(1);
            int hash = pkg.hashCode() & 0x7fffffff;
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("pkname", pkg);
            row.put("dangerous", Integer.toString(hash % 2));
            row.put("crate", String.format(Locale.ROOT, "%.1f", hash % 100 / 10.0));
            row.put("srate", String.format(Locale.ROOT, "%.1f", hash % 50 / 10.0));
            record.rows.add(row);
            data.append(data.length() == 0 ? "" : ",").append("{\"pkname\":\"").append(pkg).append("\",\"check\":1,\"ttl\":")
                    .append(System.currentTimeMillis() / 1000 + 86400).append(",\"dangerous\":").append(row.get("dangerous"))
                    .append(",\"crate\":").append(row.get("crate")).append(",\"srate\":").append(row.get("srate")).append('}');
        }
        return StandInServer.Answer.accept("{\"errno\":0,\"data\":[" + data + "]}", record);
    }

    /** Lower-case hex md5. */
    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }
}
