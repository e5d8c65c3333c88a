package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stands in for the app's servers (crash ping and dump upload hosts, stats server, ...): one HTTP
 * (port 80) and HTTPS (port 443) server on a loopback address of its own, 127.x.y.z, picked at
 * random so that test JVMs running at the same time do not collide. Before it serves, it writes
 * the hosts file that the JVM reads (-Djdk.net.hosts.file=...), naming every host of its
 * endpoints to that address: that is what points the app's host names at this machine. Each
 * endpoint computes its answer from the request; what an endpoint accepted or refused is kept
 * (see {@link #accepted}, {@link #refused}) so a test can show it.
 */
public final class StandInServer {

    /** One endpoint: computes the answer from the request. */
    public interface Endpoint {
        Answer handle(Request request) throws Exception;
    }

    /** What the app sent. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        /** The query as sent (not decoded), null when there is none. */
        public final String rawQuery;
        public final Map<String, String> query;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();
        public final byte[] body;

        Request(String method, String host, String path, String rawQuery, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.rawQuery = rawQuery;
            this.query = parseForm(rawQuery);
            this.body = body;
        }
    }

    /** The status and body sent back, and the record kept of the request (none when null). */
    public static final class Answer {
        final int status;
        final byte[] body;
        final Record record;

        Answer(int status, String body, Record record) {
            this(status, body.getBytes(StandardCharsets.UTF_8), record);
        }

        Answer(int status, byte[] body, Record record) {
            this.status = status;
            this.body = body;
            this.record = record;
        }

        /** 200 with the bytes (a file); the record is kept as accepted. */
        public static Answer accept(byte[] body, Record record) {
            return new Answer(200, body, record);
        }

        /** 200 with the body; the record is kept as accepted. */
        public static Answer accept(String body, Record record) {
            return new Answer(200, body, record);
        }

        /** A refusal (the status and body the app sees); the record is kept as refused. */
        public static Answer refuse(int status, String body, Record record) {
            record.accepted = false;
            return new Answer(status, body, record);
        }

        /** An answer that keeps nothing (a request that leaves no trace, or an unknown endpoint). */
        public static Answer of(int status, String body) {
            return new Answer(status, body, null);
        }
    }

    /**
     * A request an endpoint accepted or refused: the endpoint's name, the request's decoded query,
     * and the rows it carried, decoded (one map per stats line, per zip entry...).
     */
    public static final class Record {
        public final String endpoint;
        public final Map<String, String> query;
        public final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        public boolean accepted = true;

        public Record(String endpoint, Map<String, String> query) {
            this.endpoint = endpoint;
            this.query = query;
        }

        @Override
        public String toString() {
            return (accepted ? "accepted " : "refused ") + endpoint + " " + query + " " + rows;
        }
    }

    private static StandInServer instance;

    private final Map<String, Endpoint> endpoints = new LinkedHashMap<String, Endpoint>();
    private final List<Record> records = new ArrayList<Record>();
    private InetAddress address;

    private StandInServer() {
        // Each part's endpoints, one line each.
        CrashEndpoints.register(this);
        StatsEndpoints.register(this);
        PowerDbEndpoints.register(this);
    }

    /**
     * Starts the server once per JVM (later calls return it) and writes the hosts file named by
     * the system property jdk.net.hosts.file: call it before the app's first host lookup.
     */
    public static synchronized StandInServer start() {
        if (instance == null) {
            String hostsFile = System.getProperty("jdk.net.hosts.file");
            if (hostsFile == null) {
                throw new IllegalStateException("run the JVM with -Djdk.net.hosts.file=<file>");
            }
            StandInServer server = new StandInServer();
            try {
                server.listen(new File(hostsFile));
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            instance = server;
        }
        return instance;
    }

    /** Runs the server on its own; the app's JVM is then given the same hosts file. */
    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty("jdk.net.hosts.file", args[0]);
        }
        StandInServer server = start();
        System.out.println("stand-in server on " + server.address.getHostAddress() + ", hosts file "
                + System.getProperty("jdk.net.hosts.file"));
        Thread.currentThread().join();
    }

    /**
     * Adds an endpoint for http(s)://host/path (path without its query); a path ending in / also
     * takes the files under it.
     */
    public void register(String host, String path, Endpoint endpoint) {
        endpoints.put(host + path, endpoint);
    }

    /** What the named endpoint accepted so far, oldest first. */
    public List<Record> accepted(String endpoint) {
        return records(endpoint, true);
    }

    /** What the named endpoint refused so far, oldest first. */
    public List<Record> refused(String endpoint) {
        return records(endpoint, false);
    }

    /** Waits until the named endpoint has accepted at least count requests, or the time is up. */
    public List<Record> await(String endpoint, int count, long timeoutMillis) throws InterruptedException {
        return await(endpoint, true, count, timeoutMillis);
    }

    /** Waits until the named endpoint has refused at least count requests, or the time is up. */
    public List<Record> awaitRefused(String endpoint, int count, long timeoutMillis) throws InterruptedException {
        return await(endpoint, false, count, timeoutMillis);
    }

    private synchronized List<Record> records(String endpoint, boolean accepted) {
        List<Record> result = new ArrayList<Record>();
        for (Record item : records) {
            if (item.endpoint.equals(endpoint) && item.accepted == accepted) {
                result.add(item);
            }
        }
        return result;
    }

    private synchronized List<Record> await(String endpoint, boolean accepted, int count, long timeoutMillis)
            throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        List<Record> result = records(endpoint, accepted);
        while (result.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
            result = records(endpoint, accepted);
        }
        return result;
    }

    /** Forgets the requests kept so far (a test calls it first). */
    public synchronized void clear() {
        records.clear();
    }

    private synchronized void keep(Record item) {
        records.add(item);
        notifyAll();
    }

    private void listen(File hostsFile) throws Exception {
        SSLContext tls = tlsContext();
        Random random = new Random();
        HttpServer http = null;
        HttpsServer https = null;
        while (https == null) {
            address = InetAddress.getByAddress(new byte[] {127, (byte) (1 + random.nextInt(254)),
                    (byte) (1 + random.nextInt(254)), (byte) (1 + random.nextInt(254))});
            try {
                http = HttpServer.create(new InetSocketAddress(address, 80), 50);
                https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
            } catch (BindException taken) {
                if (http != null) {
                    http.stop(0);
                    http = null;
                }
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", this::serve);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "stand-in server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        // The app's https connections trust the stand-in's certificate.
        SSLContext.setDefault(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        StringBuilder hosts = new StringBuilder("127.0.0.1 localhost\n");
        for (String key : endpoints.keySet()) {
            String host = key.substring(0, key.indexOf('/'));
            String line = address.getHostAddress() + " " + host + "\n";
            if (hosts.indexOf(line) < 0) {
                hosts.append(line);
            }
        }
        hostsFile.getAbsoluteFile().getParentFile().mkdirs();
        Path temporary = Files.createTempFile(hostsFile.getAbsoluteFile().getParentFile().toPath(), "hosts", ".tmp");
        Files.write(temporary, hosts.toString().getBytes(StandardCharsets.US_ASCII));
        Files.move(temporary, hostsFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /**
     * A self-signed certificate for every host, made by the JDK's keytool; the same key store
     * serves as the trust store of the app's connections.
     */
    private SSLContext tlsContext() throws Exception {
        StringBuilder names = new StringBuilder();
        for (String key : endpoints.keySet()) {
            names.append(names.length() == 0 ? "dns:" : ",dns:").append(key, 0, key.indexOf('/'));
        }
        Path dir = Files.createTempDirectory("stand-in");
        File store = new File(dir.toFile(), "server.p12");
        char[] password = "stand-in".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stand-in", "-ext", "SAN=" + names, "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "stand-in", "-keypass", "stand-in")
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        store.delete();
        dir.toFile().delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            Request request = new Request(exchange.getRequestMethod(), host, exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestBody().readAllBytes());
            for (String name : exchange.getRequestHeaders().keySet()) {
                request.headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
            }
            Endpoint endpoint = endpoints.get(host + request.path);
            if (endpoint == null) { // a file under a registered directory (path ending in /)
                endpoint = endpoints.get(host + request.path.substring(0, request.path.lastIndexOf('/') + 1));
            }
            answer = endpoint == null ? Answer.of(404, "no such endpoint") : endpoint.handle(request);
        } catch (Exception e) {
            answer = Answer.of(400, String.valueOf(e));
        }
        if (answer.record != null) {
            keep(answer.record);
        }
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    /** Decodes k=v&amp;... (URL-encoded, UTF-8) in order; empty for null. */
    public static Map<String, String> parseForm(String form) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                result.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    /** Reads a stream to its end. */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
