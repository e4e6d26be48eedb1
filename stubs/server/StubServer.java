// Stand-in for the SDK's servers (they cannot be reached here), on this machine only; see the class comment.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SDK's servers, on this machine only (loopback). One handler per path; each
 * request body is kept (received) and, when run from the command line, printed.
 * <ul>
 * <li>POST /config: the config, the "config." entries of the data file.</li>
 * <li>POST /stats: a stat, kept; GET /stats lists the stats that arrived.</li>
 * <li>POST /client-info {"client_key":K}: {"clients":[{"last_cdo_client_info":ms}]} from the
 * data file's "client.K" entry, or {"clients":[]} for a client it does not know.</li>
 * <li>GET /news: the news headlines and article settings, news.json beside the data file.</li>
 * <li>GET /article?url=U: {"text":T}, the article text of the data file's "article.U" entry.</li>
 * <li>POST /init: the SDK's handshake, {"clid":ID} with a new client id.</li>
 * <li>POST /search {"number":N}: {"name":NAME} from the data file's "search.N" entry, or {} for an
 * unknown caller.</li>
 * </ul>
 * Run: {@code java stubs/server/StubServer.java [PORT [DATA_FILE]]} (8080,
 * stubs/server/data.properties). Tests: {@code StubServer.start(0, DATA_FILE)}, then {@link #url()}.
 * To add a path, add a {@code route("/path", ...)} line in the constructor.
 */
public class StubServer {

    /** Answers one request with a JSON text. */
    interface Handler {
        String answer(HttpExchange request, String body);
    }

    private final HttpServer server;
    private final Properties data = new Properties();
    private final String news;
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();
    private boolean print;

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/server/data.properties");
        stub.print = true;
        System.out.println("SDK server stand-in at " + stub.url());
    }

    public static StubServer start(int port, String dataFile) throws IOException {
        return new StubServer(port, dataFile);
    }

    private StubServer(int port, String dataFile) throws IOException {
        try (Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data.load(reader);
        }
        news = Files.readString(Path.of(dataFile).resolveSibling("news.json"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/config", (request, body) -> config());
        route("/stats", (request, body) -> "GET".equals(request.getRequestMethod())
                ? "[" + String.join(",", received("/stats")) + "]" : "{}");
        route("/client-info", (request, body) -> clientInfo(body));
        route("/news", (request, body) -> news);
        route("/article", (request, body) -> article(request.getRequestURI().getQuery()));
        route("/init", (request, body) -> "{\"clid\":\"" + UUID.randomUUID() + "\"}");
        route("/search", (request, body) -> search(body));
        server.start();
    }

    private void route(String path, Handler handler) {
        server.createContext(path, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!body.isEmpty()) {
                received.computeIfAbsent(path, key -> new CopyOnWriteArrayList<>()).add(body);
            }
            if (print) {
                System.out.println(exchange.getRequestMethod() + " " + path + " " + body);
            }
            byte[] answer = handler.answer(exchange, body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
    }

    /** The base URL the app's server setting takes, ending in "/". */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The request bodies that arrived at the path, oldest first. */
    public List<String> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, List.of()));
    }

    /** The data the answers come from (the data file's entries). */
    public Properties data() {
        return data;
    }

    private String config() {
        StringBuilder json = new StringBuilder();
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith("config.")) {
                String value = data.getProperty(key);
                boolean plain = value.matches("true|false|-?\\d+(\\.\\d+)?|\\{.*\\}|\\[.*\\]");
                json.append(json.length() == 0 ? "" : ",").append('"').append(key.substring(7)).append("\":")
                        .append(plain ? value : '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"');
            }
        }
        return "{" + json + "}";
    }

    private String clientInfo(String body) {
        Matcher key = Pattern.compile("\"client_key\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        String lastInfo = key.find() ? data.getProperty("client." + key.group(1)) : null;
        return lastInfo == null ? "{\"clients\":[]}" : "{\"clients\":[{\"last_cdo_client_info\":" + lastInfo + "}]}";
    }

    private String article(String query) {
        String url = query == null ? "" : query.replaceFirst("^url=", "");
        String text = data.getProperty("article." + url, "");
        return "{\"text\":\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"}";
    }

    private String search(String body) {
        Matcher number = Pattern.compile("\"number\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        String name = number.find() ? data.getProperty("search." + number.group(1)) : null;
        return name == null ? "{}" : "{\"name\":\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }
}
