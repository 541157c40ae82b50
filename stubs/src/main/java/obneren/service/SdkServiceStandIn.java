// Stand-in for the analytics SDK's service (config, events, sessions), which can't be had here:
// a small HTTP server on a loopback port that answers as the SDK expects and records every request.
package obneren.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;

public class SdkServiceStandIn {
    public static class Received {
        public final String method;
        public final String path;
        public final String appId;
        public final String body;

        Received(String method, String path, String appId, String body) {
            this.method = method;
            this.path = path;
            this.appId = appId;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " app=" + appId + (body.isEmpty() ? "" : " " + body);
        }
    }

    public volatile String config = "{}";
    public volatile long tokenLifetimeSeconds = 3600;
    public volatile long inactivityTimeoutSeconds = 1800;
    /** The status of every reply; anything but 200 answers with an empty body. */
    public volatile int status = 200;
    private final List<Received> received = new ArrayList<>();
    private final HttpServer server;

    /** Port 0 picks a free one. */
    public SdkServiceStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** What arrived so far whose path starts with the prefix. */
    public synchronized List<Received> received(String pathPrefix) {
        List<Received> matching = new ArrayList<>();
        for (Received request : received) {
            if (request.path.startsWith(pathPrefix)) {
                matching.add(request);
            }
        }
        return matching;
    }

    /** An unsigned JWT whose claims are the ones the SDK reads. */
    public String newToken(String deviceId) throws Exception {
        JSONObject payload = new JSONObject()
                .put("sub", deviceId)
                .put("exp", System.currentTimeMillis() / 1000 + tokenLifetimeSeconds)
                .put("settings", new JSONObject().put("inactivityTimeout",
                        new JSONObject().put("timeout", inactivityTimeoutSeconds)));
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().toString();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (this) {
            received.add(new Received(method, path, exchange.getRequestHeaders().getFirst("x-obneren-app-id"), body));
        }
        int code = status;
        String reply = "";
        String type = "application/json";
        String query = exchange.getRequestURI().getQuery();
        try {
            if (method.equals("POST")) {
                JSONObject event = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                JSONObject metadata = event.optJSONObject("metadata");
                reply = new JSONObject().put("received", true)
                        .put("clientRequestId", metadata != null ? metadata.opt("clientRequestId") : JSONObject.NULL)
                        .toString();
            } else if (exchange.getRequestURI().getPath().endsWith("/mobile-config/config.json")) {
                reply = config;
            } else if (exchange.getRequestURI().getPath().endsWith("/session") && query != null) {
                String deviceId = null;
                for (String parameter : query.split("&")) {
                    if (parameter.startsWith("deviceId=")) {
                        deviceId = parameter.substring("deviceId=".length());
                    }
                }
                reply = newToken(deviceId);
                type = "text/plain";
            } else {
                code = 404;
            }
        } catch (Exception e) {
            code = 400;
        }
        byte[] bytes = code == 200 ? reply.getBytes(StandardCharsets.UTF_8) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
