// Stand-in for the code's own servers (chat account, location, friends, user centre): one
// HTTP server on 127.0.0.1:1505 answering each route the code calls from an in-memory model, and
// the image host on 127.0.0.1:80 serving the file cloud's files at the portrait addresses.
// stubs/hosts maps the debug host names the code uses to this machine.
package standin;

import com.hyphenate.chat.EMCloud;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    public static final int PORT = 1505;
    /** The image host's port: the portrait addresses name none. */
    public static final int IMAGE_PORT = 80;

    /** What a route is given: the query or form fields, the body, and the user of the auth header. */
    public static class Request {
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, String> auth = new HashMap<String, String>();
        public String body = "";
        public byte[] bytes = new byte[0];
    }

    /** A route answers JSON, or a String sent as plain text. */
    interface Route {
        Object answer(Request request) throws JSONException;
    }

    static final Map<String, Route> routes = new HashMap<String, Route>();
    private static HttpServer server;

    // chat account server
    private static final Map<Integer, String> chatPasswords = new HashMap<Integer, String>();
    private static final List<JSONObject> chatReports = new ArrayList<JSONObject>();

    // location server: each user's position record, as the server returns it
    private static final Map<Integer, JSONObject> positions = new HashMap<Integer, JSONObject>();
    private static final String[] ADDRESS_KEYS = {"ProvinceCode", "ProvinceName", "CityCode", "CityName",
            "DistrictCode", "DistrictName", "Township", "Building", "Street"};

    static {
        FriendRoutes.register();
        UserCentreRoutes.register();
        routes.put("/api/Account/GetAccount", request -> {
            int userId = toInt(request.params.get("userId"));
            if (userId <= 0 || userId != toInt(request.auth.get("userId"))) {
                return status(1, "invalid user");
            }
            String account = "ct" + userId;
            String password;
            synchronized (chatPasswords) {
                password = chatPasswords.get(userId);
                if (password == null) {
                    password = UUID.randomUUID().toString();
                    chatPasswords.put(userId, password);
                    EMCloud.register(account, password);
                }
            }
            return status(0, "").put("Data", new JSONObject().put("SnsAccount", account).put("SnsPassWord", password));
        });
        routes.put("/api/account/reportdata", request -> {
            synchronized (chatReports) {
                chatReports.add(new JSONObject(request.body));
            }
            return status(0, "");
        });
        routes.put("/geo/updateposition", request -> {
            synchronized (positions) {
                JSONObject position = storeFix(request);
                return position == null ? status(1, "unauthorized") : userPoi(position);
            }
        });
        routes.put("/geo/updatepositioninfo", request -> {
            synchronized (positions) {
                JSONObject position = storeFix(request);
                if (position == null) {
                    return status(1, "unauthorized");
                }
                JSONObject body = new JSONObject(request.body);
                for (String key : ADDRESS_KEYS) {
                    position.put(key, body.optString(key, ""));
                }
                return status(0, "");
            }
        });
        routes.put("/geo/getposition", request -> storedPosition(toInt(request.auth.get("UserID"))));
        routes.put("/geo/getuserposition", request -> storedPosition(new JSONObject(request.body).getInt("UserID")));
        routes.put("/geo/searchnear", request -> {
            int userId = toInt(request.auth.get("UserID"));
            JSONObject body = new JSONObject(request.body);
            double latitude = body.getDouble("Latitude");
            double longitude = body.getDouble("Longitude");
            double maxDistance = body.optDouble("MaxDistance", Double.MAX_VALUE);
            List<JSONObject> near = new ArrayList<JSONObject>();
            synchronized (positions) {
                for (JSONObject position : positions.values()) {
                    int distance = (int) distance(latitude, longitude, position.getDouble("Latitude"), position.getDouble("Longitude"));
                    if (position.getInt("UserID") != userId && distance <= maxDistance) {
                        near.add(new JSONObject(position.toString()).put("Distance", distance));
                    }
                }
            }
            near.sort((a, b) -> a.optInt("Distance") - b.optInt("Distance"));
            int size = body.optInt("PageSize", 20);
            int from = Math.min(near.size(), Math.max(0, body.optInt("PageIndex", 1) - 1) * size);
            return status(0, "").put("Data", new JSONObject().put("RecordCount", near.size())
                    .put("UserPoiResultList", new org.json.JSONArray(near.subList(from, Math.min(near.size(), from + size)))));
        });
    }

    /** Stores the posted fix as the position of the header's user; null without a user. */
    private static JSONObject storeFix(Request request) throws JSONException {
        int userId = toInt(request.auth.get("UserID"));
        if (userId <= 0) {
            return null;
        }
        JSONObject body = new JSONObject(request.body);
        return position(userId).put("Latitude", body.getDouble("Latitude")).put("Longitude", body.getDouble("Longitude"))
                .put("UpdateTimestamp", System.currentTimeMillis());
    }

    private static JSONObject position(int userId) throws JSONException {
        JSONObject position = positions.get(userId);
        if (position == null) {
            position = new JSONObject().put("UserID", userId).put("Sex", 0).put("UserName", "").put("PortraitUrl", "");
            for (String key : ADDRESS_KEYS) {
                position.put(key, "");
            }
            positions.put(userId, position);
        }
        return position;
    }

    private static JSONObject storedPosition(int userId) throws JSONException {
        synchronized (positions) {
            JSONObject position = positions.get(userId);
            return position == null ? status(2, "no position for user " + userId) : userPoi(position);
        }
    }

    private static JSONObject userPoi(JSONObject position) throws JSONException {
        return status(0, "").put("Data", new JSONObject().put("UserPoiInfo", new JSONObject(position.toString())));
    }

    /** Metres between two points on the earth. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Starts the server once for this JVM, and the image host that serves the file cloud's files at
     * the portrait addresses; a server already on a port is taken as this one.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = serve(PORT, StandInServer::handle);
        serve(IMAGE_PORT, StandInServer::serveFile);
    }

    private static HttpServer serve(int port, HttpHandler handler) throws IOException {
        HttpServer started;
        try {
            started = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return null;
        }
        started.createContext("/", handler);
        started.setExecutor(Executors.newCachedThreadPool());
        started.start();
        return started;
    }

    /** A file the file cloud stored, by its key: the address's path. */
    private static void serveFile(HttpExchange exchange) throws IOException {
        byte[] file = FriendRoutes.file(exchange.getRequestURI().getPath().substring(1));
        exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (file != null) {
                out.write(file);
            }
        }
    }

    /** The login reports the chat-account server was sent. */
    public static List<JSONObject> chatReports() {
        synchronized (chatReports) {
            return new ArrayList<JSONObject>(chatReports);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        request.bytes = exchange.getRequestBody().readAllBytes();
        request.body = new String(request.bytes, StandardCharsets.UTF_8);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(request.body, request.params);
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("CtUserAuth ")) {
            String token = authorization.substring("CtUserAuth ".length()).trim();
            try {
                parseForm(new String(java.util.Base64.getDecoder().decode(token), StandardCharsets.UTF_8), request.auth);
            } catch (IllegalArgumentException e) {
                parseForm(token, request.auth);
            }
        }
        Route route = routes.get(exchange.getRequestURI().getPath());
        int code = 200;
        Object reply;
        try {
            if (route == null) {
                code = 404;
                reply = status(404, "no such route");
            } else {
                reply = route.answer(request);
            }
        } catch (JSONException | RuntimeException e) {
            code = 400;
            reply = "{\"StatusCode\":400,\"Message\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (reply instanceof String ? "text/plain" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JSONObject status(int code, String message) throws JSONException {
        return new JSONObject().put("StatusCode", code).put("Message", message);
    }

    static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
