// Stand-in for the parking operator's backend (HTTPS API) and its barrier controller (plain-HTTP /gatecontrol), for runs and tests.
package com.ralretor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The backend the app talks to: an HTTPS server (certificate for localhost / 127.0.0.1 from
 * stubs/server/localhost.p12) answering the API paths of CMRL_URL and the fixed paths in the code,
 * with state in memory seeded from stubs/server/seed.json; plus a plain-HTTP server whose
 * POST /gatecontrol records the barrier commands. Files are found under the directory given by the
 * system property "stubserver.dir", else stubs/server under the working directory or one above it.
 */
public final class StubServer {
    private static final String PASSWORD = "changeit";

    private final HttpsServer https;
    private final HttpServer gate;
    private final ExecutorService pool;
    private final Backend backend;
    private final List<String> gateCommands = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean log;

    private StubServer(Path dir, int httpsPort, int gatePort) throws Exception {
        backend = new Backend(dir);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        https = HttpsServer.create(new InetSocketAddress(httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(dir.resolve("localhost.p12"))));
        https.createContext("/", this::api);
        https.setExecutor(pool);
        gate = HttpServer.create(new InetSocketAddress(gatePort), 0);
        gate.createContext("/", this::gate);
        gate.setExecutor(pool);
        https.start();
        gate.start();
    }

    /** Starts both servers; 0 picks a free port. */
    public static StubServer start(int httpsPort, int gatePort) {
        try {
            return new StubServer(findDir(), httpsPort, gatePort);
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    public int gatePort() {
        return gate.getAddress().getPort();
    }

    public void stop() {
        https.stop(0);
        gate.stop(0);
        pool.shutdownNow();
    }

    /**
     * Ports from args, else from the system properties stubserver.httpsPort / stubserver.gatePort
     * (under mvn exec:java, -Dexec.args would also reach the build's own exec step), else 8443 and 8081.
     * Runs until the process is stopped.
     */
    public static void main(String[] args) throws InterruptedException {
        int httpsPort = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.httpsPort", "8443"));
        int gatePort = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("stubserver.gatePort", "8081"));
        StubServer s = start(httpsPort, gatePort);
        s.log = true;
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stub backend: https://localhost:" + s.httpsPort() + "  gate: http://localhost:" + s.gatePort()
                + "/gatecontrol  (sign in as operator1 / 1234)");
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------ accessors for tests

    /** The "command" of every POST /gatecontrol, in order. */
    public List<String> gateCommands() {
        synchronized (gateCommands) {
            return new ArrayList<>(gateCommands);
        }
    }

    /** Every stored stay: the uploaded fields (IDs decrypted) plus EntryID, Status ("IN"/"OUT") and IsPass. */
    public List<JsonObject> transactions() {
        return backend.transactions();
    }

    /** Every staff row: ID, StaffName, IsActive, ParkingZoneID, ParkingAreaID, OperatorUID. */
    /** Sets the last day of a seeded pass (tests of a lapsed pass). */
    public void setPassValidityEnd(String passIssueId, String lastDay) {
        backend.setPassValidityEnd(passIssueId, lastDay);
    }

    /** Removes every staff member (tests of the empty list). */
    public void clearStaff() {
        backend.clearStaff();
    }

    public List<JsonObject> staff() {
        return backend.staff();
    }

    /** The stored SettingFlagValue of a setting key for an operator, or null. */
    public Integer settingValue(String loginId, String settingKey) {
        return backend.settingValue(loginId, settingKey);
    }

    /** The last saved VehicleTypeIconMapping of an operator: {IconID, VehicleTypeID} rows. */
    public List<JsonObject> iconMapping(String loginId) {
        return backend.iconMapping(loginId);
    }

    public String pin(String loginId) {
        return backend.pin(loginId);
    }

    public void setPin(String loginId, String pin) {
        backend.setPin(loginId, pin);
    }

    /** The OTP last sent for this login ID by Device_ForgotPin, or null. */
    public String currentOtp(String loginId) {
        return backend.currentOtp(loginId);
    }

    /** Ends every session: the next API call answers 401 until the app refreshes its token. */
    public void invalidateAccessTokens() {
        backend.invalidateAccessTokens();
    }

    /** The serial numbers that acknowledged a plan through PlanUpdated. */
    public List<String> planUpdatedSerials() {
        return backend.planUpdatedSerials();
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void api(HttpExchange ex) throws IOException {
        Backend.Reply reply;
        try {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Backend.Request req = new Backend.Request(ex.getRequestMethod().toUpperCase(),
                    ex.getRequestURI().getRawPath() == null ? "/" : URLDecoder.decode(
                            ex.getRequestURI().getRawPath().replace("+", "%2B"), StandardCharsets.UTF_8),
                    parseQuery(ex.getRequestURI().getRawQuery()),
                    ex.getRequestHeaders().getFirst("Authorization"), body);
            reply = backend.handle(req);
        } catch (RuntimeException e) {
            JsonObject o = new JsonObject();
            o.addProperty("status", 1);
            o.addProperty("message", "Server error: " + e);
            reply = Backend.Reply.json(500, o);
        }
        if (log) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + " -> " + reply.status);
        }
        send(ex, reply.status, reply.contentType, reply.body);
    }

    private void gate(HttpExchange ex) throws IOException {
        byte[] in = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath();
        if (!"/gatecontrol".equals(path)) {
            send(ex, 404, "application/json", "{\"status\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            send(ex, 405, "application/json", "{\"status\":\"method not allowed\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String command;
        try {
            JsonElement e = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
            command = Backend.str(e.getAsJsonObject(), "command");
        } catch (RuntimeException e) {
            send(ex, 400, "application/json", "{\"status\":\"bad request\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        gateCommands.add(command);
        if (log) {
            System.out.println("GATE " + command);
        }
        send(ex, 200, "application/json", "{\"status\":\"OK\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }

    /** Query parameters, names matched without case, values URL-decoded once. */
    private static Map<String, String> parseQuery(String raw) {
        return Backend.parseForm(raw);
    }

    private static SSLContext sslContext(Path keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static Path findDir() {
        String prop = System.getProperty("stubserver.dir");
        if (prop != null && !prop.isEmpty()) {
            return Paths.get(prop);
        }
        Path cwd = Paths.get("").toAbsolutePath();
        for (Path p = cwd; p != null; p = p.getParent()) {
            Path candidate = p.resolve("stubs").resolve("server");
            if (Files.isRegularFile(candidate.resolve("seed.json"))) {
                return candidate;
            }
        }
        return cwd.resolve("stubs").resolve("server");
    }
}
