package standin;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Clock;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for every server the app calls: the content REST API, the old JSON API, the
 * feature-flag proxy, the live player's config/stream/EPG/time-zone/restriction servers, the ad
 * server, the VK post endpoint, the old subscription server and the media hosts. It is one local
 * HTTP proxy that answers each request itself, by host and path, from the JSON files in
 * stubs/server/data. The JVM's proxy settings send every host to it; for "CONNECT host:443" it
 * ends TLS with a certificate for that host signed by its own CA, which the truststore it writes
 * holds.
 */
public final class StandInServer {

    public static final String TRUSTSTORE_PASSWORD = "standin";
    public static final String TRUSTSTORE_TYPE = "PKCS12";
    /** localhost stays direct: the P2P SDK runs a local WebSocket server. */
    public static final String NON_PROXY_HOSTS = "localhost|127.*|[::1]";
    public static final int DEFAULT_PORT = 8899;

    private static StandInServer shared;

    private final int port;
    private final Path truststore;
    /** Null for a view of the server that the system class loader's copy of this class runs. */
    private final ServerSocket serverSocket;
    private final HeldCertificate ca;
    private final Map<String, SSLSocketFactory> tlsByHost = new ConcurrentHashMap<>();
    private final Map<String, Handler> hosts = new LinkedHashMap<>();
    private final Handler otherHosts;
    private final ExecutorService workers;

    private StandInServer(int port, Path truststore) {
        this.port = port;
        this.truststore = truststore;
        this.serverSocket = null;
        this.ca = null;
        this.otherHosts = null;
        this.workers = null;
    }

    private StandInServer(int port, Path truststore, Path dataDir) throws Exception {
        this.ca = new HeldCertificate.Builder()
                .certificateAuthority(0)
                .commonName("Stand-in servers CA")
                .duration(3650, TimeUnit.DAYS)
                .build();
        this.truststore = truststore.toAbsolutePath();
        writeTruststore(this.truststore, ca);

        Data data = new Data(dataDir, Clock.systemUTC());
        Accounts accounts = new Accounts(data);
        Catalog catalog = new Catalog(data);
        Comments comments = new Comments(data, catalog);
        FeatureFlags flags = new FeatureFlags(data);
        hosts.put("api.broadcaster.example", new ContentApi(data, accounts, catalog, comments));
        hosts.put("www.syvovio.ru", new Portal(data, catalog, comments, accounts));
        hosts.put("www.newsportal.example", new VkPosts(data));
        hosts.put("api.service.example", flags);
        hosts.put("d1-api.service.example", flags);
        hosts.put("player.broadcaster.example", new LivePlayer(data, catalog, accounts));
        hosts.put("ads.broadcaster.example", new AdServer(data));
        hosts.put("mail.standin.example", accounts.mailbox());
        Media media = new Media(data);
        this.otherHosts = media;

        this.serverSocket = new ServerSocket(port, 100, InetAddress.getLoopbackAddress());
        this.port = serverSocket.getLocalPort();
        this.workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in " + this.port);
            t.setDaemon(true);
            return t;
        });
        workers.execute(this::acceptLoop);
    }

    /**
     * Starts the stand-in once per JVM on a free port with the data in stubs/server/data (relative
     * to the working directory), writes the truststore to target/ and points the JVM's proxy and
     * trust settings at it. Under Robolectric the sandbox's copy of this class hands over to the
     * system class loader's copy, so one server (outside the sandbox, on the real clock) serves all.
     */
    public static synchronized StandInServer shared() {
        if (shared != null) return shared;
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StandInServer.class.getClassLoader() != system) {
            try {
                Class<?> outer = Class.forName(StandInServer.class.getName(), true, system);
                if (outer != StandInServer.class) {
                    Object server = outer.getMethod("shared").invoke(null);
                    int port = (Integer) outer.getMethod("port").invoke(server);
                    Path truststore = (Path) outer.getMethod("truststore").invoke(server);
                    shared = new StandInServer(port, truststore);
                    return shared;
                }
            } catch (ClassNotFoundException e) {
                // Not on the system class path: run the server from this class loader.
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            StandInServer server = new StandInServer(0, Paths.get("target", "standin-truststore.p12"),
                    Paths.get("stubs", "server", "data"));
            server.settings().forEach(System::setProperty);
            shared = server;
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
    }

    /** Arguments: [port (default 8899)] [truststore path (default target/standin-truststore.p12)] [data dir]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path truststore = Paths.get(args.length > 1 ? args[1] : "target/standin-truststore.p12");
        Path data = Paths.get(args.length > 2 ? args[2] : "stubs/server/data");
        StandInServer server = new StandInServer(port, truststore, data);
        StringBuilder line = new StringBuilder();
        server.settings().forEach((k, v) -> line.append(" '-D").append(k).append('=').append(v).append('\''));
        System.out.println("Stand-in servers on 127.0.0.1:" + server.port() + " with the data in " + data.toAbsolutePath());
        System.out.println("A JVM reaches them with these settings:");
        System.out.println(line.toString().trim());
        Thread.currentThread().join();
    }

    public int port() {
        return port;
    }

    public Path truststore() {
        return truststore;
    }

    /** The system properties that point a JVM's HTTP clients at this stand-in. */
    public Map<String, String> settings() {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("http.proxyHost", "127.0.0.1");
        settings.put("http.proxyPort", String.valueOf(port));
        settings.put("https.proxyHost", "127.0.0.1");
        settings.put("https.proxyPort", String.valueOf(port));
        settings.put("http.nonProxyHosts", NON_PROXY_HOSTS);
        settings.put("javax.net.ssl.trustStore", truststore.toString());
        settings.put("javax.net.ssl.trustStorePassword", TRUSTSTORE_PASSWORD);
        settings.put("javax.net.ssl.trustStoreType", TRUSTSTORE_TYPE);
        return settings;
    }

    private static void writeTruststore(Path path, HeldCertificate ca) throws Exception {
        KeyStore store = KeyStore.getInstance(TRUSTSTORE_TYPE);
        store.load(null, null);
        store.setCertificateEntry("stand-in-ca", ca.certificate());
        if (path.getParent() != null) Files.createDirectories(path.getParent());
        Path tmp = Files.createTempFile(path.getParent() == null ? Paths.get(".") : path.getParent(), "truststore", ".tmp");
        try (OutputStream out = Files.newOutputStream(tmp)) {
            store.store(out, TRUSTSTORE_PASSWORD.toCharArray());
        }
        Files.move(tmp, path, java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE);
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                workers.execute(() -> serve(socket));
            } catch (IOException e) {
                if (!serverSocket.isClosed()) System.err.println("stand-in: accept failed: " + e);
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(120_000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            Http.Request request;
            while ((request = Http.read(in, "http", null)) != null) {
                if (request.method.equals("CONNECT")) {
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    tunnel(s, request.host, request.target);
                    return;
                }
                if (!exchange(request, out)) return;
            }
        } catch (IOException | RuntimeException e) {
            // The client went away, or sent what is no HTTP request.
        }
    }

    /** TLS towards the client with a certificate for the host it asked for, then plain exchanges inside. */
    private void tunnel(Socket socket, String host, String target) throws IOException {
        int port = Integer.parseInt(target.substring(target.lastIndexOf(':') + 1));
        SSLSocket tls = (SSLSocket) tlsFor(host).createSocket(socket, host, port, true);
        tls.setUseClientMode(false);
        tls.startHandshake();
        InputStream in = new BufferedInputStream(tls.getInputStream());
        OutputStream out = tls.getOutputStream();
        Http.Request request;
        while ((request = Http.read(in, "https", host)) != null) {
            if (!exchange(request, out)) break;
        }
        tls.close();
    }

    private SSLSocketFactory tlsFor(String host) {
        return tlsByHost.computeIfAbsent(host, h -> {
            HeldCertificate leaf = new HeldCertificate.Builder()
                    .commonName(h)
                    .addSubjectAlternativeName(h)
                    .duration(3650, TimeUnit.DAYS)
                    .signedBy(ca)
                    .build();
            return new HandshakeCertificates.Builder()
                    .heldCertificate(leaf, ca.certificate())
                    .build()
                    .sslSocketFactory();
        });
    }

    /** Answers one request; false when the connection is to be closed. */
    private boolean exchange(Http.Request request, OutputStream out) throws IOException {
        Http.Response response;
        try {
            Handler handler = hosts.getOrDefault(request.host, otherHosts);
            response = handler.handle(request);
            if (response == null) {
                response = Http.Response.text(404, "no such path on the stand-in for " + request.host + ": " + request.path);
            }
        } catch (Exception e) {
            System.err.println("stand-in: " + request.method + " " + request.url() + " failed");
            e.printStackTrace();
            response = Http.Response.text(500, String.valueOf(e));
        }
        response.write(out, request.method.equals("HEAD"));
        return request.keepAlive();
    }
}
