/*
 * Stand-in for the app's version server and SMS sign-in server, reached as the app's HTTP proxy:
 * it answers by path whatever host a request names. Run from the project's root: java stubs/ApiServer.java [port]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ThreadLocalRandom;

public class ApiServer {

    private static final Map<String, String> sentCodes = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("ApiServer listening on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(field[0], URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        String phone = form.getOrDefault("phone", "");
        String answer;
        if (path.equals("/cover.png")) {
            send(exchange, 200, Files.readAllBytes(Path.of("stubs/cover.png")));
            return;
        } else if (path.equals("/checkAppVersion")) {
            answer = checkAppVersion(form);
        } else if (path.equals("/sendCode") && phone.matches("\\d{11}")) {
            String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
            sentCodes.put(phone, code);
            System.out.println("SMS to " + phone + ": code " + code);
            answer = "{\"code\":0}";
        } else if (path.equals("/sendCode")) {
            answer = "{\"code\":1,\"msg\":\"invalid phone\"}";
        } else if (path.equals("/register")) {
            boolean right = form.containsKey("code") && sentCodes.remove(phone, form.get("code"));
            answer = right ? "{\"code\":0}" : "{\"code\":2,\"msg\":\"wrong code\"}";
        } else {
            send(exchange, 404, new byte[0]);
            return;
        }
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    /** Offers the release in stubs/release.properties: code 1000 when the app's version differs from it. */
    static String checkAppVersion(Map<String, String> form) throws IOException {
        Properties release = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of("stubs/release.properties"))) {
            release.load(reader);
        }
        int code = release.getProperty("version").equals(form.get("app_version")) ? 1001 : 1000;
        StringBuilder json = new StringBuilder("{\"code\":" + code + ",\"data\":{");
        for (String key : new String[] {"title", "description", "app_download_url", "color", "background_image"}) {
            json.append(quote(key)).append(':').append(quote(release.getProperty(key))).append(',');
        }
        String status = release.getProperty("app_channel_status." + form.get("app_channel"), "0");
        return json + "\"app_channel_status\":" + quote(status) + "}}";
    }

    static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
