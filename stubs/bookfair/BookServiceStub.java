/*
 * Reads the catalogue once in the constructor into one map per book, keyed by FIELDS in column
 * order. start then binds an HttpServer whose one context passes requests under the handler path
 * to handle. handle decodes the raw query into a map, picks a branch by type, filters the
 * in-memory books through search and contains, and serialises the matches with toJson, which
 * writes id, Price and lang unquoted and escapes backslashes and quotes in the other fields.
 * Device numbers live in a map that register guards with the object's lock, and start must run
 * before stop.
 */
package bookfair;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the exhibition's book web service, so that the app's online parts run without it.
 * It serves /bookfair/handler.ashx on this machine over its own catalogue file (catalogue.tsv,
 * one book a line, the fields named as the app's JsonBook reads them):
 * type=1&id=N answers a JSON array holding that book, empty for an unknown id;
 * type=2 answers the books whose fields contain each non-empty parameter (title, subject, writer,
 * publisher in epub or epub_nam, isbn) and whose lang equals lang when one is given, the page that
 * offset and size ask for; type=4&devname=... answers {"devId": n}, the same name always the same n.
 * Uses the JDK alone. Run: java stubs/bookfair/BookServiceStub.java PORT [CATALOGUE]
 */
public class BookServiceStub {

    private static final String[] FIELDS = {"id", "Title", "Price", "epub", "epub_nam", "salon1", "salon2",
            "gorfeh1", "gorfeh2", "eAuthor", "IssueDate", "rahro1", "esubject", "Isbn", "lang"};
    private static final List<String> NUMBERS = List.of("id", "Price", "lang");

    private final List<Map<String, String>> books = new ArrayList<>();
    private final Map<String, Integer> devices = new HashMap<>();
    private HttpServer server;

    public BookServiceStub(Path catalogue) throws IOException {
        for (String line : Files.readAllLines(catalogue, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            String[] values = line.split("\t", -1);
            Map<String, String> book = new HashMap<>();
            for (int i = 0; i < FIELDS.length; i++)
                book.put(FIELDS[i], values[i]);
            books.add(book);
        }
    }

    /**
     * Listens on the loopback address; port 0 takes a free one. Returns the port.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/bookfair/handler.ashx", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        switch (query.getOrDefault("type", "")) {
            case "1":
                body = toJson(search(Map.of("id", query.getOrDefault("id", "")), true));
                break;
            case "2":
                List<Map<String, String>> found = search(query, false);
                int offset = Math.min(number(query.get("offset"), 0), found.size());
                int size = number(query.get("size"), found.size());
                body = toJson(found.subList(offset, Math.min(found.size(), offset + size)));
                break;
            case "4":
                body = "{\"devId\": " + register(query.getOrDefault("devname", "")) + "}";
                break;
            default:
                status = 400;
                body = "{\"error\": \"unknown type\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private List<Map<String, String>> search(Map<String, String> query, boolean byId) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> book : books) {
            boolean match = byId ? book.get("id").equals(query.get("id"))
                    : contains(book.get("Title"), query.get("title"))
                    && contains(book.get("esubject"), query.get("subject"))
                    && contains(book.get("eAuthor"), query.get("writer"))
                    && (contains(book.get("epub"), query.get("publisher"))
                    || contains(book.get("epub_nam"), query.get("publisher")))
                    && contains(book.get("Isbn"), query.get("isbn"))
                    && (isEmpty(query.get("lang")) || book.get("lang").equals(query.get("lang")));
            if (match)
                found.add(book);
        }
        return found;
    }

    private synchronized int register(String deviceName) {
        return devices.computeIfAbsent(deviceName, name -> devices.size() + 1);
    }

    private static boolean contains(String field, String wanted) {
        return isEmpty(wanted) || field.toLowerCase().contains(wanted.toLowerCase());
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static int number(String value, int otherwise) {
        return isEmpty(value) ? otherwise : Integer.parseInt(value);
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0)
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String toJson(List<Map<String, String>> list) {
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> book : list) {
            json.append(json.length() > 1 ? ",{" : "{");
            for (int i = 0; i < FIELDS.length; i++) {
                String value = book.get(FIELDS[i]);
                json.append(i > 0 ? "," : "").append('"').append(FIELDS[i]).append("\":");
                if (NUMBERS.contains(FIELDS[i]))
                    json.append(isEmpty(value) ? "0" : value);
                else
                    json.append('"').append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    public static void main(String[] args) throws IOException {
        Path catalogue = Paths.get(args.length > 1 ? args[1] : "stubs/catalogue.tsv");
        int port = new BookServiceStub(catalogue).start(Integer.parseInt(args[0]));
        System.out.println("Book service stand-in on http://127.0.0.1:" + port + "/bookfair/handler.ashx");
    }
}
