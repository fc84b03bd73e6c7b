// Stand-in for the builder API server (sign-in, magic links, accounts), which can't be had here.
// JDK only, users kept in memory. Run: java stubs/api/BuilderApiStub.java [port]  (default 8080)
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class BuilderApiStub {
    static final String[] PUBLIC = {"id", "email", "first_name", "last_name", "company", "position", "avatar_url"};
    public final Map<String, Map<String, String>> users = new LinkedHashMap<>(); // by email
    public final Map<String, Map<String, String>> tokens = new HashMap<>(); // jwt and magic-link token -> user
    final Map<String, byte[]> avatars = new HashMap<>();
    final HttpServer server;

    public BuilderApiStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Builder API stand-in at " + new BuilderApiStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    synchronized void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), method = x.getRequestMethod();
        byte[] body = x.getRequestBody().readAllBytes();
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> in = type.startsWith("multipart/") ? multipart(body, type) : form(new String(body, StandardCharsets.UTF_8));
        Map<String, String> user = users.get(in.get("email"));
        if (method.equals("GET") && avatars.containsKey(path)) {
            send(x, 200, avatars.get(path));
        } else if (path.equals("/login")) {
            if (user == null) reply(x, 404, error("does_not_exist", "No account with this email"));
            else if (!user.get("password").equals(in.get("password"))) reply(x, 401, error("wrong_password", "Wrong email or password"));
            else reply(x, 200, signIn(user));
        } else if (path.equals("/magic-link")) {
            if (user == null) { // an invited user: no name yet, a temporary password
                user = newUser(Map.of("email", in.get("email"), "password", UUID.randomUUID().toString().substring(0, 8)));
                user.put("temporary", "true");
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, user);
            String link = "https://events-app.example/l/s/" + in.getOrDefault("space", "home") + "/login/" + token;
            System.out.println("Magic link for " + user.get("email") + ": " + link + " (temporary password " + user.get("password") + ")");
            reply(x, 200, "{\"link\":" + q(link) + "}");
        } else if (path.equals("/magic-link/validate")) {
            user = tokens.remove(in.get("token"));
            reply(x, user == null ? 401 : 200, user == null ? error("invalid_token", "Invalid sign-in link") : signIn(user));
        } else if (path.equals("/users") && method.equals("POST")) {
            String missing = Arrays.stream(new String[]{"first_name", "last_name", "email", "password"})
                    .filter(f -> in.getOrDefault(f, "").isEmpty()).findFirst().orElse(null);
            if (missing != null) reply(x, 400, error("missing_field", missing + " is required"));
            else if (user != null) reply(x, 409, error("email_exists", "Email taken"));
            else reply(x, 201, signIn(update(newUser(in), in)));
        } else if (path.equals("/users/me") && method.equals("PUT")) {
            user = tokens.get(String.valueOf(x.getRequestHeaders().getFirst("Authorization")).replace("JWT ", ""));
            if (user == null) reply(x, 401, error("invalid_token", "Invalid token"));
            else reply(x, 200, signIn(update(user, in)));
        } else {
            reply(x, 404, error("not_found", path));
        }
    }

    public Map<String, String> newUser(Map<String, String> in) {
        Map<String, String> user = new HashMap<>(Map.of("id", String.valueOf(users.size() + 1), "email", in.get("email"), "password", in.get("password")));
        users.put(in.get("email"), user);
        return user;
    }

    public Map<String, String> update(Map<String, String> user, Map<String, String> in) {
        for (String f : new String[]{"first_name", "last_name", "company", "position", "password"}) {
            if (in.containsKey(f)) user.put(f, in.get(f));
        }
        if (in.containsKey("password")) user.remove("temporary");
        if (in.containsKey("avatar")) {
            avatars.put("/avatars/" + user.get("id"), in.get("avatar").getBytes(StandardCharsets.ISO_8859_1));
            user.put("avatar_url", url() + "avatars/" + user.get("id"));
        }
        return user;
    }

    String signIn(Map<String, String> user) {
        String jwt = UUID.randomUUID().toString();
        tokens.put(jwt, user);
        StringJoiner json = new StringJoiner(",", "{", "}");
        for (String f : PUBLIC) json.add(q(f) + ":" + (user.containsKey(f) ? (f.equals("id") ? user.get(f) : q(user.get(f))) : "null"));
        String status = !user.containsKey("first_name") ? "incomplete_profile" : user.containsKey("temporary") ? "temporary_password" : "ok";
        return "{\"jwt\":" + q(jwt) + ",\"status\":" + q(status) + ",\"user\":" + json + "}";
    }

    static String error(String error, String message) {
        return "{\"error\":" + q(error) + ",\"message\":" + q(message) + "}";
    }

    static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static Map<String, String> form(String body) {
        Map<String, String> in = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) in.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return in;
    }

    /** multipart/form-data: text fields as UTF-8; a file part's bytes are kept as ISO-8859-1 text. */
    static Map<String, String> multipart(byte[] body, String type) {
        Map<String, String> in = new HashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + type.replaceAll(".*boundary=", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.contains("name=\"")) continue;
            String name = part.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
            String value = part.substring(split + 4, part.length() - 2);
            in.put(name, part.substring(0, split).contains("filename=") ? value
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return in;
    }

    static void reply(HttpExchange x, int code, String json) throws IOException {
        x.getResponseHeaders().set("Content-Type", "application/json");
        send(x, code, json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange x, int code, byte[] bytes) throws IOException {
        x.sendResponseHeaders(code, bytes.length);
        x.getResponseBody().write(bytes);
        x.close();
    }
}
