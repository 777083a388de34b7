// Stand-in for the two servers the app talks to, which can't be had here (README): the serials server (POST /hosts)
// and the company's token server, whose address /hosts hands out as client_host (this server's own base address).
// One JDK HttpServer on 127.0.0.1 serves both, working on the companies, user serials, users and tokens of a data file
// (stubs/server/data.json), kept in memory and changed by what it is sent.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {
    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Starts the server on 127.0.0.1:port (0 = any free port) with the data of dataFile. */
    public StandInServer(int port, String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            JSONObject session = authorization == null ? null : sessions.get(authorization.replaceFirst("^Bearer ", ""));
            switch (route) {
                case "POST /hosts":
                    answer = host(form(body).get("client_serial"));
                    break;
                case "POST /user/serial":
                    answer = userSerial(new JSONObject(body));
                    break;
                case "POST /api/auth/login":
                    answer = login(new JSONObject(body));
                    break;
                case "GET /api/auth/user":
                    answer = session;
                    break;
                case "GET /api/auth/logout":
                    answer = session == null ? null : new JSONObject().put("message", "Sesión cerrada");
                    sessions.values().remove(session);
                    break;
                case "POST /token/generate":
                    answer = generate(new JSONObject(body));
                    break;
                case "POST /token/find":
                    answer = find(new JSONObject(body).optString("user_id"));
                    break;
                case "POST /token/mark/active":
                    answer = markActive(new JSONObject(body));
                    break;
                case "POST /token/create":
                    answer = create(new JSONObject(body));
                    break;
                case "GET /user/test-host":
                    answer = new JSONObject().put("error", false);
                    break;
                default:
                    status = 404;
                    answer = new JSONObject().put("message", "No encontrado");
            }
            if (answer == null) {
                status = 401;
                answer = new JSONObject().put("message", "Unauthorized");
            }
        } catch (JSONException e) {
            status = 400;
            answer = new JSONObject();
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    /** The first row of the data's list whose field has that value, or null. */
    private JSONObject row(String list, String field, String value) throws JSONException {
        JSONArray rows = data.getJSONArray(list);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(field).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject host(String serial) throws JSONException {
        JSONObject company = row("companies", "serial", serial);
        if (company == null) {
            return new JSONObject().put("error", "Serial no registrado");
        }
        return new JSONObject().put("client_serial_number", company.getString("serial")).put("client_host", url())
                .put("api_key", company.getString("api_key")).put("client_name", company.getString("name"));
    }

    /** A serial that is free or bound to this device is bound to it; any other answers a null ReturnedObject. */
    private JSONObject userSerial(JSONObject request) throws JSONException {
        JSONObject serial = row("user_serials", "serial", request.optString("serial"));
        String device = request.optString("device_id");
        Object returned = JSONObject.NULL;
        if (serial != null && (serial.optString("device").isEmpty() || serial.optString("device").equals(device))) {
            serial.put("device", device);
            returned = new JSONObject().put("email", serial.getString("email")).put("serial", serial.getString("serial"));
        }
        return new JSONObject().put("error", false).put("ReturnedObject", returned);
    }

    /** The user of those credentials, or null. */
    private JSONObject user(String email, String password) throws JSONException {
        JSONObject user = row("users", "email", email);
        return user != null && user.getString("password").equals(password) ? user : null;
    }

    private JSONObject login(JSONObject request) throws JSONException {
        JSONObject user = user(request.optString("email"), request.optString("password"));
        if (user == null) {
            return null;
        }
        String accessToken = String.format("%032x", new java.math.BigInteger(128, random));
        JSONObject profile = new JSONObject(user.toString());
        profile.remove("password");
        sessions.put(accessToken, profile);
        return new JSONObject().put("access_token", accessToken).put("token_type", "Bearer")
                .put("expires_at", LocalDateTime.now().plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
    }

    private static JSONObject token(JSONObject row) throws JSONException {
        return new JSONObject().put("token_id", row.getInt("id")).put("user_id", row.getInt("user_id"))
                .put("token", row.getString("token")).put("used", row.getInt("used")).put("active", row.getInt("active"));
    }

    private JSONObject store(int userId, String token, int used, int active) throws JSONException {
        JSONArray tokens = data.getJSONArray("tokens");
        int id = 1;
        for (int i = 0; i < tokens.length(); i++) {
            id = Math.max(id, tokens.getJSONObject(i).getInt("id") + 1);
        }
        JSONObject row = new JSONObject().put("id", id).put("user_id", userId).put("token", token).put("used", used).put("active", active);
        tokens.put(row);
        return row;
    }

    private JSONObject generate(JSONObject request) throws JSONException {
        JSONObject user = user(request.optString("email"), request.optString("password"));
        if (user == null || !user.optString("id").equals(request.optString("user_id"))) {
            return new JSONObject().put("error", true).put("message", "Credenciales inválidas");
        }
        JSONObject row = store(user.getInt("id"), String.valueOf(10000000 + random.nextInt(90000000)), 0, 1);
        return new JSONObject().put("error", false).put("ReturnedObject", token(row));
    }

    private JSONObject find(String userId) throws JSONException {
        JSONArray found = new JSONArray();
        JSONArray tokens = data.getJSONArray("tokens");
        for (int i = 0; i < tokens.length(); i++) {
            if (tokens.getJSONObject(i).optString("user_id").equals(userId)) {
                found.put(token(tokens.getJSONObject(i)));
            }
        }
        return new JSONObject().put("error", false).put("ReturnedObjectList", found);
    }

    private JSONObject markActive(JSONObject request) throws JSONException {
        JSONArray tokens = data.getJSONArray("tokens");
        for (int i = 0; i < tokens.length(); i++) {
            JSONObject row = tokens.getJSONObject(i);
            if (row.optString("user_id").equals(request.optString("user_id")) && row.optString("token").equals(request.optString("token"))) {
                row.put("active", 1).put("used", 1);
                return new JSONObject().put("error", false).put("ReturnedObject", new JSONObject().put("active", 1).put("used", 1));
            }
        }
        return new JSONObject().put("error", true).put("message", "Token no encontrado");
    }

    private JSONObject create(JSONObject request) throws JSONException {
        JSONObject row = store(request.getInt("user_id"), request.getString("token"), request.getInt("used"), request.getInt("active"));
        return new JSONObject().put("error", false).put("AffectedRows", row.getInt("id"));
    }

    /** java stubs.server.StandInServer [port] [data file]: serves until stopped. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("Servidor sustituto en " + server.url());
    }
}
