/*
 * Stand-in for the app's own PHP server behind Config.CONTACT_US_URL, which can't be had here: an
 * HTTP server on this machine that takes the POSTed enquiry form and keeps each enquiry it accepts,
 * printed as one line. The app reaches it through the JVM's http.proxyHost and http.proxyPort.
 * Start: java -cp target/classes com.galmevan.server.EnquiryServer [port, 8080 by default]
 */
package com.galmevan.server;

import com.galmevan.vehicledriver.Config;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EnquiryServer {
    public final List<Map<String, String>> enquiries = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public EnquiryServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(URI.create(Config.CONTACT_US_URL).getPath(), new HttpHandler() {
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
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("enquiry server on 127.0.0.1:" + new EnquiryServer(port).start());
    }
}
