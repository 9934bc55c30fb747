package webserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's web server (answers.example, app-server.example and app.example, paths
 * under /checkAnswer/), which can't be had here. It keeps users, pictures and the rows waiting for
 * their receivers while it runs; the newest version code is given at its start.
 *
 * The app reaches it as its HTTP proxy (see useAsProxy): plain requests come with an absolute URI,
 * and an https request first sends CONNECT, which is answered with 200 and then served over TLS
 * with a self-signed certificate for the three host names, made at the first start by the JDK's
 * keytool. useAsProxy also makes this JVM trust that certificate, as a phone would once it is
 * installed there; the app's own certificate and host name checks stay as they are.
 *
 * Run alone: java -cp target/classes webserver.AnswerServer [port] [newest version code]
 */
public class AnswerServer implements AutoCloseable {
    private static final char[] PASSWORD = "answerserver".toCharArray();
    private static KeyStore keys;
    private final ServerSocket server;
    private final SSLContext tls;
    private final int version;
    private final Map<Integer, String> users = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final List<Row> rows = new ArrayList<>();
    private int nextId = 1001;

    /** A row held for its receiver: offered by a listing, then marked received by the acknowledgement. */
    private static class Row {
        final int receiver;
        final String text;
        boolean offered;
        boolean received;

        Row(int receiver, String text) {
            this.receiver = receiver;
            this.text = text;
        }
    }

    /** Starts serving on the port (0 for a free one) of this machine's loopback address. */
    public AnswerServer(int port, int version) throws IOException {
        this.tls = context();
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.version = version;
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "AnswerServer");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Points this JVM's http and https requests at the stand-in, and trusts its certificate. */
    public void useAsProxy() {
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(getPort()));
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    /** TLS with the stand-in's key, trusting its certificate alone. */
    private static SSLContext context() throws IOException {
        try {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry("server", keys().getCertificate("server"));
            KeyManagerFactory key = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            key.init(keys(), PASSWORD);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trusted);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(key.getKeyManagers(), trust.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** A key and self-signed certificate for the three host names, made once a JVM. */
    private static synchronized KeyStore keys() throws IOException, GeneralSecurityException {
        if (keys == null) {
            Path file = Files.createTempDirectory("answerserver").resolve("server.p12");
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "server", "-keyalg", "EC", "-validity", "2",
                    "-dname", "CN=answers.example", "-ext", "SAN=dns:answers.example,dns:app-server.example,dns:app.example",
                    "-storetype", "PKCS12", "-keystore", file.toString(), "-storepass", new String(PASSWORD))
                    .inheritIO().start();
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(file)) {
                store.load(in, PASSWORD);
            }
            Files.delete(file);
            Files.delete(file.getParent());
            keys = store;
        }
        return keys;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void serve(Socket socket) {
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String[] request = readLine(in).split(" ");
            int length = 0;
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            if (request[0].equals("CONNECT")) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                SSLSocket tunnel = (SSLSocket) tls.getSocketFactory().createSocket(socket, "localhost", socket.getPort(), true);
                tunnel.setUseClientMode(false);
                serve(tunnel);
                return;
            }
            byte[] body = in.readNBytes(length);
            String path = URI.create(request[1]).getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/checkAnswer/img/")) {
                byte[] picture = picture(name);
                if (picture == null) {
                    respond(out, "404 Not Found", "text/plain", new byte[0]);
                } else {
                    respond(out, "200 OK", "image/jpeg", picture);
                }
                return;
            }
            String reply;
            if (name.equals("answer_upload1.html")) {
                reply = storePicture(body);
            } else {
                String data = new String(body, StandardCharsets.UTF_8);
                data = data.startsWith("data=") ? data.substring(5) : data;
                reply = answer(name, data);
            }
            if (reply == null) {
                respond(out, "404 Not Found", "text/plain", new byte[0]);
            } else {
                respond(out, "200 OK", "text/html; charset=UTF-8",
                        ("<html><body>" + reply + "</body></html>").getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private synchronized byte[] picture(String name) {
        return pictures.get(name);
    }

    private synchronized String storePicture(byte[] picture) {
        String name = String.format("img%05d.jpg", pictures.size() + 1);
        pictures.put(name, picture);
        return name;
    }

    /** The body of the reply to a request of comma-separated fields; null for an unknown page. */
    private synchronized String answer(String page, String data) {
        String[] f = data.split(",", -1);
        switch (page) {
            case "checkversion.txt":
                return String.valueOf(version);
            case "answer_setid.html":
                String[] s = data.split(",", 3);
                switch (s[0]) {
                    case "0": // 0,0,<name>: a new user
                        users.put(nextId, s[2]);
                        return String.valueOf(nextId++);
                    case "1": // 1,<id>,<name>: rename
                        users.put(Integer.parseInt(s[1]), s[2]);
                        return s[2];
                    case "2": // 2,<id>: look up
                        return users.getOrDefault(Integer.parseInt(s[1]), "");
                }
                return "";
            case "answer_upload2.html": // <file name>,<from id>,<to id>,<values...>
                int receiver = Integer.parseInt(f[2]);
                if (!pictures.containsKey(f[0]) || !users.containsKey(receiver)) {
                    return "";
                }
                String values = data.substring(f[0].length() + f[1].length() + f[2].length() + 3);
                rows.add(new Row(receiver, "{" + f[0] + "," + f[1] + "," + values + "}"));
                return f[0];
            case "answer_download2.html":
                int user = Integer.parseInt(f[1]);
                StringBuilder reply = new StringBuilder();
                int received = 0;
                for (Row row : rows) {
                    if (row.receiver != user || row.received) {
                        continue;
                    }
                    if (f[0].equals("0")) { // 0,<id>: the rows waiting
                        row.offered = true;
                        reply.append(row.text);
                    } else if (row.offered) { // 1,<id>: those offered are now received
                        row.received = true;
                        received++;
                    }
                }
                return f[0].equals("0") ? reply.toString() : String.valueOf(received);
        }
        return null;
    }

    private static void respond(OutputStream out, String status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    public static void main(String[] args) throws Exception {
        AnswerServer server = new AnswerServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Integer.parseInt(args[1]) : 1);
        System.out.println("AnswerServer on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }
}
