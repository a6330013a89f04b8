/*
 * Stand-in for the menu service that the online-offer app's main menu calls (GET api/Menu with
 * the headers Accept-Language, x-functions-key and Api-Version). It serves data/menu-<lang>.json
 * for the language asked for, or data/menu-en.json when there is none, and refuses a request
 * without the right key.
 *
 * Run: java stubs/menu-service/src/menuservice/MenuService.java [port] [data folder] [key]
 * (defaults: 8089, stubs/menu-service/data, local-menu-key — the app's settings).
 */
package menuservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

public class MenuService {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/menu-service/data");
        String key = args.length > 2 ? args[2] : "local-menu-key";
        start(port, data, key);
        System.out.println("Menu service on http://localhost:" + port + "/api/Menu, data from " + data.toAbsolutePath());
    }

    /** Starts serving on the loopback address; stop it with stop(0). */
    public static HttpServer start(int port, final Path data, final String key) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/Menu", exchange -> {
            try {
                if (!"GET".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, "{\"error\":\"only GET\"}");
                } else if (!key.equals(exchange.getRequestHeaders().getFirst("x-functions-key"))) {
                    send(exchange, 401, "{\"error\":\"wrong or missing x-functions-key\"}");
                } else {
                    Path menu = data.resolve("menu-" + language(exchange) + ".json");
                    if (!Files.exists(menu)) menu = data.resolve("menu-en.json");
                    send(exchange, 200, new String(Files.readAllBytes(menu), StandardCharsets.UTF_8));
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /** The primary language of the first tag of Accept-Language: "sv-SE,en;q=0.8" gives "sv". */
    static String language(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Accept-Language");
        if (header == null || header.trim().isEmpty()) return "en";
        String first = header.split(",")[0].split(";")[0].trim();
        return first.split("[-_]")[0].toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
