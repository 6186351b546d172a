package subscription;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the subscription server: HTTPS on loopback with a self-signed certificate made at
 * run time by the JDK's keytool. GET /api/v1/sub/TOKEN answers the profile file (with ${port}
 * replaced by this server's port) and the profile-update-interval header; POST .../applied
 * answers 204; a revoked token answers the JSON 404 {"detail":"Not Found"}; a failing token
 * answers its status with a plain-text body.
 */
public final class SubscriptionServer {
    private static final Pattern PATH = Pattern.compile("/api/v1/sub/([A-Za-z0-9_-]+)(/applied)?/?");
    private static final String PASSWORD = "stand-in";

    public final HttpsServer server;
    /** Trusts this server's certificate only; clients use it as their SSL context. */
    public final SSLContext clientContext;
    public final Set<String> revoked = ConcurrentHashMap.newKeySet();
    /** Token to the status its requests answer. */
    public final Map<String, Integer> failing = new ConcurrentHashMap<>();
    public volatile File profile;
    public volatile String intervalHours = "12";
    /** Receives one line per request served; may be null. */
    public volatile Consumer<String> log;

    public SubscriptionServer(File profile) throws Exception {
        this.profile = profile;
        File store = File.createTempFile("subscription", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", PASSWORD,
                "-keypass", PASSWORD).redirectErrorStream(true).start();
        byte[] output = keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + new String(output, StandardCharsets.UTF_8));
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        store.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS", "SunJSSE");
        serverContext.init(kmf.getKeyManagers(), null, null);

        Certificate certificate = keys.getCertificate("server");
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("server", certificate);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(trusted);
        clientContext = SSLContext.getInstance("TLS", "SunJSSE");
        clientContext.init(null, tmf.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The origin clients use, e.g. https://127.0.0.1:43121 */
    public String baseUrl() {
        return "https://127.0.0.1:" + port();
    }

    /** The profile as served: the file's text with ${port} replaced. */
    public String profileText() throws Exception {
        return new String(Files.readAllBytes(profile.toPath()), StandardCharsets.UTF_8)
                .replace("${port}", String.valueOf(port()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int status;
        try {
            byte[] request = exchange.getRequestBody().readAllBytes();
            Matcher matcher = PATH.matcher(path);
            boolean applied = matcher.matches() && matcher.group(2) != null;
            String contentType = "text/plain";
            byte[] body = new byte[0];
            if (!matcher.matches()) {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            } else if (revoked.contains(matcher.group(1))) {
                status = 404;
                contentType = "application/json";
                body = "{\"detail\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8);
            } else if (failing.containsKey(matcher.group(1))) {
                status = failing.get(matcher.group(1));
                body = ("status " + status).getBytes(StandardCharsets.UTF_8);
            } else if (applied ? !method.equals("POST") : !method.equals("GET")) {
                status = 405;
            } else if (applied) {
                status = 204;
                path += " " + new String(request, StandardCharsets.UTF_8);
            } else {
                status = 200;
                contentType = "application/json";
                body = profileText().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("profile-update-interval", intervalHours);
            }
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, status == 204 ? -1 : body.length);
            if (status != 204) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } catch (Exception e) {
            status = -1;
            path += " " + e;
        } finally {
            exchange.close();
        }
        Consumer<String> sink = log;
        if (sink != null) {
            sink.accept(method + " " + path + " -> " + status + " (User-Agent: "
                    + exchange.getRequestHeaders().getFirst("User-Agent") + ", X-ZTCP-Install: "
                    + exchange.getRequestHeaders().getFirst("X-ZTCP-Install") + ", X-ZTCP-Capabilities: "
                    + exchange.getRequestHeaders().getFirst("X-ZTCP-Capabilities") + ")");
        }
    }
}
