/*
 * Stand-in for the program's web site (the version-check page, the help and download pages) and
 * for the analytics collector. The program reaches it through Java's proxy settings
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so that no address in its code changes.
 *
 * Run: java StubServer.java <port> <latest version>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class StubServer {

    /** The page path of update.version_check_url in messages.properties. */
    private static final String VERSION_CHECK_PATH = "/version";
    /** The paragraph that UpdateServiceImpl looks for. */
    private static final String VERSION_PREFIX = "Latest Resorep version is ";

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String latestVersion = args[1];

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String page;
            if ("POST".equals(exchange.getRequestMethod())) {
                System.out.println("Analytics hit at " + exchange.getRequestURI() + ":");
                for (String field : body.split("&")) {
                    String[] nameAndValue = field.split("=", 2);
                    System.out.println("  " + nameAndValue[0] + " = "
                            + (nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8) : ""));
                }
                page = "";
            } else if (VERSION_CHECK_PATH.equals(exchange.getRequestURI().getPath())) {
                page = "<html><body><p>" + VERSION_PREFIX + latestVersion + "</p></body></html>";
            } else {
                page = "<html><body><p>Stand-in page for " + exchange.getRequestURI() + "</p></body></html>";
            }
            respond(exchange, page);
        });
        server.start();
        System.out.println("Stand-in server on 127.0.0.1:" + port + ", latest version " + latestVersion);
    }

    private static void respond(HttpExchange exchange, String page) throws IOException {
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
