// Stands in for the app's server (ApiClient's BuildConfig.SERVER_URL): it serves the wallpaper list,
// upgrade config, ad config and theme list as {"results":[...]} made of the *.json files of a data
// folder, and the files they link to under /files/. JDK only; no built-in data.
// Run: java stubs/appserver/AppServer.java <port> <data-folder>
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class AppServer {

    private static final String[] LISTS = {"wallpapers", "upgrade", "adconfig", "themes"};

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/appserver/AppServer.java <port> <data-folder>");
            System.exit(2);
        }
        File data = new File(args[1]);
        HttpServer server = start(Integer.parseInt(args[0]), data);
        System.out.println("AppServer on http://127.0.0.1:" + server.getAddress().getPort()
                + "/ serving " + data.getAbsolutePath());
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port); stop it with stop(0). */
    public static HttpServer start(int port, final File dataFolder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (final String list : LISTS) {
            server.createContext("/api/" + list, exchange -> {
                if (!exchange.getRequestURI().getPath().equals("/api/" + list)) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "application/json; charset=utf-8",
                            results(new File(dataFolder, list)).getBytes(StandardCharsets.UTF_8));
                }
            });
        }
        server.createContext("/files/", exchange -> {
            File root = new File(dataFolder, "files").getCanonicalFile();
            File file = new File(root, exchange.getRequestURI().getPath().substring("/files/".length()))
                    .getCanonicalFile();
            if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                send(exchange, 200, type != null ? type : "application/octet-stream",
                        Files.readAllBytes(file.toPath()));
            }
        });
        server.start();
        return server;
    }

    /** {"results":[...]} of the *.json files in folder, one object each, sorted by file name. */
    static String results(File folder) throws IOException {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".json"));
        StringBuilder json = new StringBuilder("{\"results\":[");
        if (files != null) {
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                json.append(i > 0 ? "," : "")
                        .append(new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8).trim());
            }
        }
        return json.append("]}").toString();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            code = 405;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
