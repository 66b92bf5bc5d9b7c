/*
 * Stand-in for the ResBird login server, which can't be had here: a small HTTP server on
 * loopback. It reads the JSON that RequestGenerator sends (userName, password as the hex SHA-256
 * of the user's password, officeId), checks it against a users file of its own (stubs/users.txt)
 * and answers with LoginResponse JSON. A request it cannot read gets HTTP 400 with an
 * ErrorResponse body. Start it alone with
 *   mvn -q test-compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java -Dexec.classpathScope=test \
 *       -Dexec.mainClass=loginserver.LoginServer -Dexec.args=8089
 * and point the app at the address it prints with -Dresbird.loginUrl=...
 */
package loginserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class LoginServer {
    public static final String PATH = "/ExampleApi/ExampleApi/Agent/";

    private final HttpServer server;
    /** user name -> {office id, password hash} */
    private final Map<String, String[]> users = new HashMap<>();

    public LoginServer(int port, Path usersFile) throws IOException {
        for (String line : Files.readAllLines(usersFile)) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 3 && !line.startsWith("#")) {
                users.put(fields[0], new String[]{fields[1], fields[2]});
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject request = null;
        try {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            request = body.isJsonObject() ? body.getAsJsonObject() : null;
        } catch (RuntimeException unreadable) {
            // answered below as a request that cannot be read
        }
        String userName = field(request, "userName");
        String officeId = field(request, "officeId");
        String password = field(request, "password");
        if (!"POST".equals(exchange.getRequestMethod()) || userName == null || officeId == null
                || password == null || !password.matches("[0-9a-f]{64}")) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", 400);
            error.put("message", "The login request could not be read");
            answer(exchange, 400, error);
            return;
        }
        String[] user = users.get(userName);
        boolean success = user != null && user[0].equals(officeId) && user[1].equals(password);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("isSuccess", success);
        result.put("message", success ? "Welcome " + userName : "Wrong user name, password or office id");
        result.put("authenticationToken", success ? UUID.randomUUID().toString() : "");
        result.put("otherInformation", "");
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("version", "1");
        response.put("statusCode", 200);
        response.put("message", "OK");
        response.put("isError", false);
        response.put("result", result);
        answer(exchange, 200, response);
    }

    private static String field(JsonObject request, String name) {
        JsonElement value = request == null ? null : request.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private static void answer(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path usersFile = Paths.get(args.length > 1 ? args[1] : "stubs/users.txt");
        System.out.println("Login server stand-in at " + new LoginServer(port, usersFile).url());
    }
}
