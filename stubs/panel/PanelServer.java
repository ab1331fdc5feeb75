// Stands in for the IPTV panel server (Xtream-style API) so the app can run on this machine. It serves,
// on localhost only, the version list (/iptv_version.json), /player_api.php, /xmltv.php and the stream
// URLs from a JSON data file (stubs/panel/data.json), checking username/password on every request.
// Run: java -cp <gson jar> stubs/panel/PanelServer.java [port] [data.json]   (defaults 8099, stubs/panel/data.json)
package panel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PanelServer {

    private final int port;
    private final File dataFile;
    private JsonObject data;
    private long startMillis;
    private HttpServer server;
    private ExecutorService executor;

    public PanelServer(int port, File data) {
        this.port = port;
        this.dataFile = data;
    }

    public void start() throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        startMillis = System.currentTimeMillis();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server == null ? port : server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.equals("/iptv_version.json")) {
                send(exchange, 200, version());
            } else if (path.equals("/player_api.php")) {
                playerApi(exchange, query);
            } else if (path.equals("/xmltv.php")) {
                xmltv(exchange, query);
            } else {
                stream(exchange, path.substring(1).split("/"));
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject version() {
        JsonObject item = new JsonObject();
        item.addProperty("version_name", "Local panel");
        item.addProperty("version_code", 1);
        item.addProperty("server_url", "http://localhost:" + getPort());
        item.addProperty("allow_apk", 0);
        item.addProperty("force_update", 0);
        item.addProperty("version_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(startMillis)));
        item.addProperty("version_url", "");
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject version = new JsonObject();
        version.add("iptv_version_url", list);
        return version;
    }

    // Wrong credentials: {"user_info":{"auth":0}}, with 200 for the login call (no action) and 401 for actions.
    private void playerApi(HttpExchange exchange, Map<String, String> query) throws IOException {
        String action = query.get("action");
        if (!authorized(query.get("username"), query.get("password"))) {
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("auth", 0);
            JsonObject denied = new JsonObject();
            denied.add("user_info", userInfo);
            send(exchange, action == null ? 200 : 401, denied);
            return;
        }
        if (action == null) {
            send(exchange, 200, login());
            return;
        }
        String categoryId = query.get("category_id");
        switch (action) {
            case "get_live_categories":
            case "get_vod_categories":
            case "get_series_categories":
                send(exchange, 200, data.get(action.substring(4)));
                break;
            case "get_live_streams":
                send(exchange, 200, list("live_streams", categoryId));
                break;
            case "get_vod_streams":
                send(exchange, 200, list("vod_streams", categoryId));
                break;
            case "get_series":
                send(exchange, 200, list("series", categoryId));
                break;
            case "get_vod_info":
                send(exchange, 200, vodInfo(find("vod_streams", "stream_id", query.get("vod_id"))));
                break;
            case "get_series_info":
                send(exchange, 200, seriesInfo(find("series", "series_id", query.get("series_id"))));
                break;
            default:
                send(exchange, 404, new JsonObject());
        }
    }

    private JsonObject login() {
        JsonObject userInfo = data.getAsJsonObject("account").deepCopy();
        userInfo.addProperty("auth", 1);
        // The expiry is always 365 days after the server started, in epoch seconds (startMillis /
        // 1000 + 31536000), rather than an expiry kept for the account as a panel does.
        userInfo.addProperty("exp_date", String.valueOf(startMillis / 1000 + 365 * 86400L));
        JsonObject serverInfo = new JsonObject();
        serverInfo.addProperty("url", "localhost");
        serverInfo.addProperty("port", String.valueOf(getPort()));
        serverInfo.addProperty("server_protocol", "http");
        serverInfo.addProperty("timestamp_now", System.currentTimeMillis() / 1000);
        JsonObject login = new JsonObject();
        login.add("user_info", userInfo);
        login.add("server_info", serverInfo);
        return login;
    }

    // The items of a data array (without their details), only those of the category when one is given.
    private JsonArray list(String key, String categoryId) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(key)) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            if (categoryId == null || categoryId.equals(item.get("category_id").getAsString())) {
                item.remove("info");
                item.remove("seasons");
                item.remove("episodes");
                list.add(item);
            }
        }
        return list;
    }

    private JsonObject find(String key, String idField, String id) {
        for (JsonElement element : data.getAsJsonArray(key)) {
            if (element.getAsJsonObject().get(idField).getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // An unknown id is answered with an empty object, as the app then shows its "no information" state.
    private JsonObject vodInfo(JsonObject movie) {
        JsonObject answer = new JsonObject();
        if (movie == null) {
            return answer;
        }
        JsonObject info = movie.getAsJsonObject("info").deepCopy();
        info.add("name", movie.get("name"));
        info.add("movie_image", movie.get("stream_icon"));
        info.add("rating", movie.get("rating"));
        info.add("rating_kinopoisk", movie.get("rating"));
        JsonObject movieData = new JsonObject();
        for (String key : new String[]{"stream_id", "name", "added", "category_id", "container_extension"}) {
            movieData.add(key, movie.get(key));
        }
        answer.add("info", info);
        answer.add("movie_data", movieData);
        return answer;
    }

    private JsonObject seriesInfo(JsonObject series) {
        JsonObject answer = new JsonObject();
        if (series == null) {
            return answer;
        }
        JsonObject info = series.deepCopy();
        info.remove("seasons");
        info.remove("episodes");
        answer.add("seasons", series.get("seasons"));
        answer.add("info", info);
        answer.add("episodes", series.get("episodes"));
        return answer;
    }

    private JsonObject findEpisode(String id) {
        for (JsonElement series : data.getAsJsonArray("series")) {
            for (Map.Entry<String, JsonElement> season : series.getAsJsonObject().getAsJsonObject("episodes").entrySet()) {
                for (JsonElement episode : season.getValue().getAsJsonArray()) {
                    if (episode.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return episode.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    // Programme times are offsets from the server's start rounded down to the hour.
    private void xmltv(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (!authorized(query.get("username"), query.get("password"))) {
            send(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"Local panel\">\n");
        for (JsonElement element : data.getAsJsonArray("live_streams")) {
            JsonObject channel = element.getAsJsonObject();
            String id = channel.get("epg_channel_id").getAsString();
            if (!id.isEmpty()) {
                xml.append("  <channel id=\"").append(escape(id)).append("\"><display-name>")
                        .append(escape(channel.get("name").getAsString())).append("</display-name></channel>\n");
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The guide is made up rather than a real schedule: if the server started at 14:37 UTC,
        // base is 14:00, so a programme with offsetMinutes 90 and durationMinutes 30 runs 15:30 to
        // 16:00 UTC.
        long base = startMillis - startMillis % 3600000L;
        for (JsonElement element : data.getAsJsonArray("programmes")) {
            JsonObject programme = element.getAsJsonObject();
            long start = base + programme.get("offsetMinutes").getAsLong() * 60000L;
            long stop = start + programme.get("durationMinutes").getAsLong() * 60000L;
            xml.append("  <programme start=\"").append(format.format(new Date(start)))
                    .append("\" stop=\"").append(format.format(new Date(stop)))
                    .append("\" channel=\"").append(escape(programme.get("channel").getAsString()))
                    .append("\"><title>").append(escape(programme.get("title").getAsString()))
                    .append("</title><desc>").append(escape(programme.get("desc").getAsString()))
                    .append("</desc></programme>\n");
        }
        xml.append("</tv>\n");
        send(exchange, 200, "application/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    // /live|movie|series/{user}/{pass}/{id}.{ext} and /timeshift/{user}/{pass}/{minutes}/{yyyy-MM-dd:HH-mm}/{id}.ts
    private void stream(HttpExchange exchange, String[] parts) throws IOException {
        // parts[3] (minutes) and parts[4] (start time) are only checked for their format and play
        // no further part, so every archive window gets the same answer, whereas a panel serves
        // the archive from that time.
        boolean timeshift = parts.length == 6 && parts[0].equals("timeshift") && parts[3].matches("\\d+")
                && parts[4].matches("\\d{4}-\\d{2}-\\d{2}:\\d{2}-\\d{2}") && parts[5].endsWith(".ts");
        JsonObject item = null;
        if ((parts.length == 4 || timeshift) && authorized(parts[1], parts[2])) {
            String file = parts[parts.length - 1];
            String id = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
            if (parts[0].equals("live")) {
                item = find("live_streams", "stream_id", id);
            } else if (parts[0].equals("movie")) {
                item = find("vod_streams", "stream_id", id);
            } else if (parts[0].equals("series")) {
                item = findEpisode(id);
            } else if (timeshift) {
                item = find("live_streams", "stream_id", id);
                item = item != null && item.get("tv_archive").getAsString().equals("1") ? item : null;
            }
        }
        if (item == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else if (parts[parts.length - 1].endsWith(".m3u8")) {
            // The playlist holds only its #EXTM3U header and no segments, so a player finds
            // nothing to load, unlike a live HLS stream that lists its segments.
            send(exchange, 200, "application/vnd.apple.mpegurl", "#EXTM3U\n".getBytes(StandardCharsets.UTF_8));
        } else {
            // Two MPEG-TS null packets.
            byte[] ts = new byte[376];
            Arrays.fill(ts, (byte) 0xFF);
            for (int i = 0; i < ts.length; i += 188) {
                ts[i] = 0x47;
                ts[i + 1] = 0x1F;
                ts[i + 3] = 0x10;
            }
            send(exchange, 200, "video/mp2t", ts);
        }
    }

    private boolean authorized(String username, String password) {
        JsonObject account = data.getAsJsonObject("account");
        return account.get("username").getAsString().equals(username) && account.get("password").getAsString().equals(password);
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        File data = new File(args.length > 1 ? args[1] : "stubs/panel/data.json");
        PanelServer server = new PanelServer(port, data);
        server.start();
        System.out.println("Panel server on http://localhost:" + server.getPort() + "/ serving " + data);
    }
}
