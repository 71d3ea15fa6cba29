// Stand-in for the app's PHP backend (the server behind Global_Class.APP_URL), which can't be had here.
// Java with the JDK alone: java stubs/Backend.java [port]   (port 8080 by default; run from the project's root)
// GET getAdBanner.php answers banners.json; POST getSolution.php reads the form field userinfo,
// {"data":[incident ids]}, and answers a JSON array with the solution that solutions.properties holds
// for each id, leaving out the ids it doesn't hold; images/ is served as it is.
// In the data files {base} stands for this server's own address.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    static final Path DATA = Path.of("stubs");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getAdBanner.php", exchange -> send(exchange, "application/json",
                withBase(exchange, Files.readString(DATA.resolve("banners.json"))).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/getSolution.php", exchange -> send(exchange, "application/json",
                withBase(exchange, solutions(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/images/", exchange -> {
            Path image = DATA.resolve("images").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(image)) {
                send(exchange, "image/png", Files.readAllBytes(image));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        System.out.println("Backend stand-in on http://localhost:" + port + "/");
    }

    /** The stored solutions of the ids in the form field userinfo, as a JSON array. */
    static String solutions(InputStream body) throws IOException {
        String userinfo = "";
        for (String field : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (field.startsWith("userinfo=")) {
                userinfo = URLDecoder.decode(field.substring("userinfo=".length()), StandardCharsets.UTF_8);
            }
        }
        Properties stored = new Properties();
        try (Reader in = Files.newBufferedReader(DATA.resolve("solutions.properties"))) {
            stored.load(in);
        }
        List<String> found = new ArrayList<>();
        Matcher data = Pattern.compile("\"data\"\\s*:\\s*\\[([^\\]]*)]").matcher(userinfo);
        if (data.find()) {
            Matcher id = Pattern.compile("[^\",\\s]+").matcher(data.group(1));
            while (id.find()) {
                String solution = stored.getProperty(id.group());
                if (solution != null) {
                    found.add(solution);
                }
            }
        }
        return "[" + String.join(",", found) + "]";
    }

    static String withBase(HttpExchange exchange, String text) {
        return text.replace("{base}", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
