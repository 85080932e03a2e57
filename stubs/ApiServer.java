// Stand-in for Clear and Go's API server, which is the maker's and can't be had here.
// It serves the one route that the app posts error reports to, on the JDK alone:
// each posted JSON object is kept (inserted) under a new id, and the answer is a
// JSON array holding the inserted row. Run: java stubs/ApiServer.java [port]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiServer {

    public static final int DEFAULT_PORT = 8089;

    private static final AtomicInteger lastId = new AtomicInteger();
    // Inserted error messages by id
    private static final Map<Integer, String> errorMessages = new ConcurrentHashMap<>();


    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("API server stand-in listening on http://localhost:" + port);
    }


    // Start on the given port (0 for a free one) of this machine
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/clear/and/go/insert/error/message", ApiServer::insertErrorMessage);
        server.start();
        return server;
    }


    private static void insertErrorMessage(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            reply(exchange, 405, "{\"error\":\"POST only\"}");
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (!body.startsWith("{") || !body.endsWith("}")) {
            reply(exchange, 400, "{\"error\":\"expected a JSON object\"}");
            return;
        }

        // The row is the posted object with its new id in front
        int id = lastId.incrementAndGet();
        String fields = body.substring(1, body.length() - 1).trim();
        String row = "{\"id\":" + id + (fields.isEmpty() ? "" : "," + fields) + "}";
        errorMessages.put(id, row);
        reply(exchange, 200, "[" + row + "]");
    }


    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

}
