package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the store's servers (update.example, service.vendor.example, app.store.example,
 * apps.cdn.example, tyrantdb.xd.com): an HTTP server the code reaches as its http proxy. It serves
 * files ${store.data}/host/path and ${store.apks}/host/path (404 when absent), byte ranges, and a
 * "<path>.des" data file as the DES-encrypted promotion answer; it records every request. For https it is
 * also the JVM's https proxy: it answers CONNECT on ${store.https.port} and relays the tunnel to an HTTPS
 * server whose certificate (made by keytool for update.example and service.vendor.example) the JVM trusts.
 */
public final class StoreStandIn {

    private static final String RECORD = "store.requests";

    private StoreStandIn() {
    }

    /** Starts the server once per JVM (the record lives in the system properties, seen by every class loader). */
    public static synchronized void start() throws IOException {
        if (System.getProperties().get(RECORD) != null) {
            return;
        }
        List<String> record = new CopyOnWriteArrayList<String>();
        int port = Integer.parseInt(System.getProperty("store.port", "18080"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "store-stand-in");
            t.setDaemon(true);
            return t;
        });
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        ServerSocket tunnels = new ServerSocket(Integer.parseInt(System.getProperty("store.https.port", "18443")), 50,
                InetAddress.getByName("127.0.0.1"));
        for (HttpServer each : new HttpServer[] { server, https }) {
            each.createContext("/", exchange -> {
                try {
                    handle(exchange, record);
                } finally {
                    exchange.close();
                }
            });
            each.setExecutor(executor);
            each.start();
        }
        executor.execute(() -> {
            try {
                for (;;) {
                    Socket client = tunnels.accept();
                    executor.execute(() -> tunnel(client, https.getAddress().getPort(), executor));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        System.getProperties().put(RECORD, record);
    }

    /** A certificate for the https hosts, made by keytool; the JVM's https connections trust it. */
    private static SSLContext tls() throws IOException {
        try {
            File keys = File.createTempFile("store", ".p12");
            keys.delete();
            char[] password = "stand-in".toCharArray();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keyalg", "EC", "-alias", "store", "-dname", "CN=store stand-in",
                    "-ext", "SAN=dns:update.example,dns:service.vendor.example", "-keystore", keys.getPath(),
                    "-storetype", "PKCS12", "-storepass", new String(password)).redirectErrorStream(true).start();
            String said = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + said);
            }
            KeyStore own = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                own.load(in, password);
            }
            keys.delete();
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("store", own.getCertificate("store"));
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(own, password);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(trusted);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            return tls;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Answers a CONNECT request, then relays the tunnel's bytes both ways to the HTTPS server on that port. */
    private static void tunnel(Socket client, int port, ExecutorService executor) {
        try (Socket c = client; Socket server = new Socket("127.0.0.1", port)) {
            InputStream in = client.getInputStream();
            for (int last = 0, b; last != 0x0d0a0d0a; last = last << 8 | b) {
                if ((b = in.read()) < 0) {
                    return;
                }
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            executor.execute(() -> {
                try {
                    in.transferTo(server.getOutputStream());
                    server.shutdownOutput();
                } catch (IOException e) {
                    // the tunnel closed
                }
            });
            server.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException e) {
            // the tunnel closed
        }
    }

    /** Every request so far, as "METHOD absolute-url request-body". */
    @SuppressWarnings("unchecked")
    public static List<String> requests() {
        return (List<String>) System.getProperties().get(RECORD);
    }

    private static void handle(HttpExchange exchange, List<String> record) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
        String path = uri.getPath();
        String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        record.add(exchange.getRequestMethod() + (exchange instanceof HttpsExchange ? " https://" : " http://") + host + path + query + " " + body);

        File data = new File(System.getProperty("store.data", "stubs/data"), host + path);
        File apk = new File(System.getProperty("store.apks", "target/store"), host + path);
        File file = data.isFile() ? data : apk.isFile() ? apk : new File(data.getPath() + ".des");
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
        } else if (file.getName().endsWith(".des")) {
            byte[] answer = ("{\"success\":true,\"data\":\"" + encrypt(Files.readString(file.toPath())) + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
        } else {
            sendFile(exchange, file);
        }
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        long length = file.length();
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only the start of a "bytes=from-to" range is read, so the body always runs to the end of
        // the file; a standard HTTP server also honours the end. Any Range header gets 206, even
        // one not starting "bytes=", which is sent whole with no Content-Range; a standard server
        // would answer such a request with 200.
        if (range != null && range.startsWith("bytes=")) {
            from = Long.parseLong(range.substring(6, range.indexOf('-')));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        // -1 (not 0, which means chunked) gives an empty body with Content-Length 0
        exchange.sendResponseHeaders(range != null ? 206 : 200, length == from ? -1 : length - from);
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            OutputStream out = exchange.getResponseBody();
            byte[] buffer = new byte[16384];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** The promotion protocol's encoding: DES/CBC/PKCS5Padding, base64. */
    private static String encrypt(String text) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes())),
                    new IvParameterSpec("12345678".getBytes()));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("store stand-in on 127.0.0.1:" + System.getProperty("store.port", "18080"));
        Thread.currentThread().join();
    }
}
