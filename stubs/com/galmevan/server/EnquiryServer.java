/*
 * Stand-in for the app's own PHP server behind Config.CONTACT_US_URL, which can't be had here: an
 * HTTPS server on this machine that takes the POSTed enquiry form and keeps each enquiry it accepts,
 * printed as one line. It serves a self-signed certificate for the URL's host, made by the JDK's
 * keytool. The app reaches it through the JVM's https.proxyHost and https.proxyPort, at the port
 * that tunnels each CONNECT to it, and trusts it through javax.net.ssl.trustStore.
 * Start: java -cp target/classes com.galmevan.server.EnquiryServer [port, 8080 by default]
 */
package com.galmevan.server;

import com.galmevan.vehicledriver.Config;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class EnquiryServer {
    public static final String PASSWORD = "enquiry";
    public final List<Map<String, String>> enquiries = new CopyOnWriteArrayList<>();
    public final File keyStore;
    private final HttpsServer server;
    private final ServerSocket proxy;

    public EnquiryServer(int port) throws IOException, GeneralSecurityException, InterruptedException {
        keyStore = new File(Files.createTempDirectory("enquiry-server").toFile(), "enquiry-server.p12");
        URI url = URI.create(Config.CONTACT_US_URL);
        String host = url.getHost();
        int exit = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", host, "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=" + host,
                "-ext", "SAN=dns:" + host, "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                "-storepass", PASSWORD).inheritIO().start().waitFor();
        if (exit != 0) {
            throw new IOException("keytool exited with " + exit);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keys.getKeyManagers(), null, null);

        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext(url.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new HashMap<>();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    if (keyValue.length == 2) {
                        form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                                URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
                    }
                }
                String result = "Failed";
                if (!form.getOrDefault("subject", "").isEmpty() && !form.getOrDefault("message", "").isEmpty()) {
                    enquiries.add(form);
                    System.out.println("enquiry " + form);
                    result = "Success";
                }
                byte[] answer = ("{\"result\":[{\"Result\":\"" + result + "\"}]}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        });
    }

    public int start() {
        server.start();
        daemon(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket client = proxy.accept();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                tunnel(client);
                            }
                        });
                    }
                } catch (IOException closed) {
                    // stop() closed the proxy port.
                }
            }
        });
        return proxy.getLocalPort();
    }

    private static void daemon(Runnable job) {
        Thread thread = new Thread(job);
        thread.setDaemon(true);
        thread.start();
    }

    // Answers the CONNECT request that ends with an empty line, then joins the client's TLS
    // stream to the HTTPS server, whatever host the request names.
    private void tunnel(final Socket client) {
        try (Socket target = new Socket("127.0.0.1", server.getAddress().getPort()); Socket source = client) {
            final InputStream in = source.getInputStream();
            for (int last = 0; last != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                last = last << 8 | b;
            }
            source.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            final OutputStream up = target.getOutputStream();
            daemon(new Runnable() {
                @Override
                public void run() {
                    try {
                        in.transferTo(up);
                    } catch (IOException closed) {
                        // Either side has gone.
                    }
                }
            });
            target.getInputStream().transferTo(source.getOutputStream());
        } catch (IOException closed) {
            // Either side has gone.
        }
    }

    public void stop() throws IOException {
        server.stop(0);
        proxy.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        EnquiryServer server = new EnquiryServer(port);
        System.out.println("enquiry server on 127.0.0.1:" + server.start() + ", trust store " + server.keyStore
                + " (password " + PASSWORD + ")");
    }
}
