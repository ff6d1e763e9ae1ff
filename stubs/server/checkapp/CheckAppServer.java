// Stand-in for the app's status server (checkApp.php): answers a posted appId with that app's record from a data file (apps.properties beside it); an unknown id gets no body.
package checkapp;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Answers form posts to /checkApp.php on the loopback address: the last appId field is looked up
 * in a properties file reread on each request, and its value is returned as JSON, or 204 with no
 * body.
 */
public class CheckAppServer {

    /** Serves checkApp.php on this machine; port 0 takes a free one. Records are read on each request. */
    public static HttpServer start(int port, Path records) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/checkApp.php", exchange -> {
            String appId = null;
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : form.split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length == 2 && URLDecoder.decode(field[0], StandardCharsets.UTF_8).equals("appId")) {
                    appId = URLDecoder.decode(field[1], StandardCharsets.UTF_8);
                }
            }
            Properties apps = new Properties();
            try (Reader in = Files.newBufferedReader(records, StandardCharsets.UTF_8)) {
                apps.load(in);
            }
            String record = appId == null ? null : apps.getProperty(appId);
            if (record == null) {
                exchange.sendResponseHeaders(204, -1);
            } else {
                byte[] body = record.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path records = Paths.get(args.length > 1 ? args[1] : "stubs/server/apps.properties");
        start(port, records);
        System.out.println("checkApp.php stand-in on http://127.0.0.1:" + port + "/checkApp.php, records " + records);
    }
}
