// Stand-in for the game's own servers, which can't be had here: the win board (win2.php), other
// players' race data (userRaceB.php), the money log (logger.php), the online probe, the
// geolocation and the currency rates. A small HTTP server on loopback that keeps in memory what
// the game sends and answers from it, in the formats the game parses, logging each request on
// standard error. The game is pointed at it by the system property horseracing.server =
// "127.0.0.1:PORT" (DeviceServices.serverUrl), which keeps each address's path and query.
//   win2.php?name=N&score=S&win=W  N is Base64 of "name!stats", S and W Base64 of the digit codes;
//                                  the win is stored. With or without a win, the answer is
//                                  <body>E0^E1^E2</body>, the last three wins as "name!stats#win",
//                                  newest last.
//   userRaceB.php?input=ENTRY      ENTRY ("userId,..." as RaceHorse.encodeEntry writes it) is kept
//                                  per userId; the answer holds the other players' entries between
//                                  "Sdata[" and "]Edata", one a line, newest first, at most 20.
//   logger.php?id=&str=&pass=      the line is kept; the answer is "OK".
//   isonline.php                   "1".
//   geolocationall.php             "ip|country|timezone": the caller's address and this machine's
//                                  locale country and time zone.
//   currencies/usd.json            {"date":..., "usd": {"usd": 1}}: no other rate is known here.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class GameServer {
    private static final String[] DIGIT_CODES = {"654", "513", "7,9", "298", "44,", "915", "354", "9,1", "362", "764"};

    private final HttpServer http;
    /** Posted wins, oldest first: {name!stats, score, win}. */
    private final List<String[]> wins = new ArrayList<>();
    /** Race entries by user id, oldest first. */
    private final LinkedHashMap<String, String> raceEntries = new LinkedHashMap<>();
    private final List<String> moneyLog = new ArrayList<>();

    private GameServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 takes a free port). */
    public static GameServer start(int port) throws IOException {
        GameServer server = new GameServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** java gameserver.GameServer [PORT]: serves on 127.0.0.1:PORT (8765 by default) until killed. */
    public static void main(String[] args) throws IOException {
        GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("horseracing.server=127.0.0.1:" + server.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.err.println("gameserver: " + exchange.getRequestMethod() + " " + path);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String reply;
        synchronized (this) {
            if (path.endsWith("/win2.php")) reply = winBoard(query);
            else if (path.endsWith("/userRaceB.php")) reply = raceData(query.getOrDefault("input", ""));
            else if (path.endsWith("/logger.php")) reply = moneyLog(query);
            else if (path.endsWith("/isonline.php")) reply = "1";
            else if (path.endsWith("/geolocationall.php")) reply = exchange.getRemoteAddress().getAddress().getHostAddress()
                + "|" + Locale.getDefault().getCountry() + "|" + TimeZone.getDefault().getID();
            else if (path.endsWith("/currencies/usd.json")) reply = "{\"date\":\"" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())
                + "\",\"usd\":{\"usd\":1}}";
            else reply = null;
        }
        byte[] body = (reply != null ? reply : "Not found").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String winBoard(Map<String, String> query) {
        String name = query.getOrDefault("name", "");
        if (name.contains("!") && query.containsKey("score") && query.containsKey("win")) {
            wins.add(new String[] {name, query.get("score"), query.get("win")});
        }
        StringBuilder entries = new StringBuilder();
        for (int i = wins.size() - 3; i < wins.size(); i++) {
            if (i > wins.size() - 3) entries.append('^');
            if (i >= 0) entries.append(wins.get(i)[0]).append('#').append(wins.get(i)[2]);
        }
        return "<html><body>" + entries + "</body></html>";
    }

    private String raceData(String input) {
        String userId = input.contains(",") ? input.substring(0, input.indexOf(',')) : "";
        if (input.split(",", -1).length >= 4) {
            raceEntries.remove(userId);
            raceEntries.put(userId, input);
        }
        List<String> others = new ArrayList<>();
        for (Map.Entry<String, String> entry : raceEntries.entrySet()) {
            if (!entry.getKey().equals(userId)) others.add(0, entry.getValue());
        }
        return "<html><head><title>horseRacing</title></head><body>Sdata["
            + String.join("\n", others.subList(0, Math.min(20, others.size()))) + "]Edata</body></html>";
    }

    private String moneyLog(Map<String, String> query) {
        moneyLog.add(new Date() + " " + query.getOrDefault("id", "") + " " + query.getOrDefault("str", ""));
        return "OK";
    }

    /**
     * Name, score and win of win2.php are decoded here: the name from Base64 (one byte a char),
     * score and win from Base64 and then from the three-character digit codes. A value that
     * doesn't decode is dropped.
     */
    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String key = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            try {
                if (key.equals("name")) value = new String(Base64.getDecoder().decode(value), StandardCharsets.ISO_8859_1);
                if (key.equals("score") || key.equals("win")) value = decodeDigits(new String(Base64.getDecoder().decode(value), StandardCharsets.ISO_8859_1));
            } catch (IllegalArgumentException e) {
                continue;
            }
            query.put(key, value);
        }
        return query;
    }

    private static String decodeDigits(String codes) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i + 3 <= codes.length(); i += 3) {
            int digit = java.util.Arrays.asList(DIGIT_CODES).indexOf(codes.substring(i, i + 3));
            if (digit < 0) throw new IllegalArgumentException(codes);
            digits.append(digit);
        }
        if (digits.length() == 0 || digits.length() > 18) throw new IllegalArgumentException(codes);
        return digits.toString();
    }
}
