// Stands in for the game's server: the REST API v2 of rest/service/* on 127.0.0.1, with Game's
// in-memory state seeded from stubs/server/game-data.json. start() gives the base URL for ApiClient.
package com.briritor.cars.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {
    /** The seed data, relative to the project directory (where Maven runs tests and exec:java). */
    public static final Path DATA = Paths.get("stubs", "server", "game-data.json");

    private interface Handler {
        Object handle(Call call);
    }

    private static class Call {
        String[] args;
        JsonObject body;
        Game.Player player;

        Game.Player me() {
            if (player == null) throw new Game.ApiError(403, "please log in");
            return player;
        }

        int arg(int i) {
            return Integer.parseInt(args[i]);
        }
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path.replace("{}", "([^/]+)"));
            this.handler = handler;
        }
    }

    private static final Pattern API = Pattern.compile("/api/v2/([^/]+)(/.*)");
    private static final Pattern AVATAR = Pattern.compile("/avatars/(\\d+)");

    private final Gson gson = new Gson();
    private final Game game;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    public GameServer() throws IOException {
        this(DATA);
    }

    public GameServer(Path data) throws IOException {
        try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            game = new Game(gson.fromJson(reader, Game.Data.class));
        }
        Game g = game;
        // AccountService
        route("POST", "/account", c -> g.createAccount(c.body));
        route("POST", "/account/login", c -> g.login(c.body));
        route("PATCH", "/account", c -> g.updateAccount(c.me(), c.body));
        route("GET", "/account", c -> g.account(c.me()));
        route("PUT", "/account/rewards/{}/redeem", c -> g.redeem(c.me(), c.args[0]));
        // ApiService
        route("GET", "/services/updates/{}/version/{}", c -> g.newerThan(c.args[0], c.arg(1)));
        route("GET", "/services/static", c -> g.staticData());
        route("POST", "/pings", c -> {
            g.pings.add(Game.object(c.body, "ping"));
            return Game.map();
        });
        // CarService
        route("GET", "/account/ownerships", c -> new ArrayList<>(c.me().cars));
        route("GET", "/cars", c -> g.data.cars);
        route("GET", "/cars/{}/license", c -> g.license(c.arg(0)));
        // DeviceService: the same device (uuid) keeps its token.
        route("POST", "/account/devices", c -> {
            String uuid = Game.string(Game.object(c.body, "device"), "uuid");
            String token = g.devices.computeIfAbsent(String.valueOf(uuid), u -> UUID.randomUUID().toString());
            return Game.map("token", token);
        });
        // FriendshipService
        route("POST", "/users/search", c -> g.search(c.me(), c.body));
        route("POST", "/users/lookup", c -> g.lookup(c.body));
        route("POST", "/account/friendships", c -> g.befriend(c.me(), c.body));
        route("GET", "/account/friendships", c -> g.friends(c.me()));
        route("DELETE", "/account/friendships/{}", c -> g.unfriend(c.me(), c.arg(0)));
        // LeaderboardService
        route("GET", "/leaderboards/{}", c -> g.ranking(g.board(c.arg(0)), "ranking", null));
        route("GET", "/leaderboards/{}/friends", c -> g.ranking(g.board(c.arg(0)), "ranking", g.meAndFriends(c.me())));
        route("GET", "/leaderboards/{}/winners", c -> g.ranking(g.board(c.arg(0)), "winners", null));
        route("GET", "/leaderboards/{}/collectors", c -> g.ranking(g.board(c.arg(0)), "collectors", null));
        route("GET", "/weeklies/current", c -> g.weekly(Game.now() / Game.WEEK));
        route("GET", "/weeklies/previous", c -> g.weekly(Game.now() / Game.WEEK - 1));
        // MatchService
        route("PUT", "/account/matches/{}/turns/{}/drive", c -> g.drive(c.me(), c.args[0], c.arg(1), c.body));
        route("POST", "/account/matches", c -> g.createMatch(c.me(), c.body));
        route("GET", "/account/matches", c -> g.matches(c.me()));
        route("GET", "/account/matches/{}", c -> g.match(g.match(c.me(), c.args[0]), c.me()));
        route("PUT", "/account/matches/{}/accept", c -> g.answer(c.me(), c.args[0], true));
        route("PUT", "/account/matches/{}/reject", c -> g.answer(c.me(), c.args[0], false));
        // ShopService
        route("GET", "/store_categories", c -> g.storeCategories());
        route("PUT", "/store_categories/{}/store_items/{}/purchase", c -> g.purchase(c.me(), c.arg(0), c.arg(1)));
        route("POST", "/account/purchases", c -> g.reportPurchase(c.me(), c.body));
        route("POST", "/account/receipts/google", c -> {
            c.me();
            throw new Game.ApiError(422, "the receipt could not be verified");
        });
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** Starts on an ephemeral port and returns the base URL, e.g. "http://127.0.0.1:PORT/api/v2/". */
    public String start() throws IOException {
        return start(0);
    }

    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        game.host = "http://127.0.0.1:" + http.getAddress().getPort();
        return game.host + "/api/v2/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The "ping" objects the app has sent, oldest first. */
    public synchronized List<JsonObject> pings() {
        return new ArrayList<>(game.pings);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher avatar = AVATAR.matcher(path);
            if (avatar.matches() && exchange.getRequestMethod().equals("GET")) {
                serveAvatar(exchange, Integer.parseInt(avatar.group(1)));
                return;
            }
            Matcher api = API.matcher(path);
            if (!api.matches()) throw new Game.ApiError(404, "no such call");
            game.language = api.group(1);
            answer = dispatch(exchange, api.group(2));
            if (answer == null) status = 304;
        } catch (Game.ApiError e) {
            status = e.status;
            answer = Game.map("errors", e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = Game.map("errors", "bad request: " + e.getMessage());
        }
        if (status == 304) {
            exchange.sendResponseHeaders(304, -1);
            exchange.close();
            return;
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(HttpExchange exchange, String path) throws IOException {
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (!route.method.equals(exchange.getRequestMethod()) || !matcher.matches()) continue;
            Call call = new Call();
            call.args = new String[matcher.groupCount()];
            for (int i = 0; i < call.args.length; i++) call.args[i] = matcher.group(i + 1);
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (text.trim().startsWith("{")) call.body = JsonParser.parseString(text).getAsJsonObject();
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization != null && authorization.startsWith("Token ")) {
                call.player = game.byToken(authorization.substring("Token ".length()).trim());
                if (call.player != null) call.player.seen = Game.now();
            }
            return route.handler.handle(call);
        }
        throw new Game.ApiError(404, "no such call");
    }

    private void serveAvatar(HttpExchange exchange, int playerId) throws IOException {
        Game.Player player = game.players.get(playerId);
        if (player == null || player.avatar == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", player.avatarType);
        exchange.sendResponseHeaders(200, player.avatar.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(player.avatar);
        }
    }

    /** Starts the server (on the port given as the first argument, or any free one) and prints its base URL. */
    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer();
        System.out.println(server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }
}
