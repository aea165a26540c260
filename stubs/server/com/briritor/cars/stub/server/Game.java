// Stands in for the game's server: its state (players, friendships, matches, store) and rules,
// seeded from game-data.json and kept in memory. GameServer puts it on HTTP.
package com.briritor.cars.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

class Game {
    static final List<String> ATTRIBUTES = Arrays.asList("power", "speed", "capacity", "weight", "cylinders", "year", "price");
    static final int WEEK = 7 * 24 * 3600;

    // The data file, read by Gson: the field names are the file's (and the API's) keys.
    static class Data {
        List<Named> manufacturers, eras, categories;
        List<Board> leaderboards;
        List<Car> cars;
        List<License> licenses;
        List<StoreCategory> store_categories;
        Start start;
        Map<String, Gift> gifts;
        Map<String, Prize> prizes;
        List<Bot> bots;
    }
    static class Named { int id; String name; int updated_at; Integer logo_updated_at; String logo; Integer cars; }
    static class Board { int id; String name; int updated_at, manufacturer_id, era_id, category_id; }
    static class Car {
        int id; String name; int manufacturer_id, era_id, category_id;
        String weight, cylinders, capacity, speed, year, power; long price; int rarity;
        String image; int updated_at, image_updated_at;
    }
    static class License { int car_id; String url, photographer, license; }
    static class StoreCategory { int id; String name; int position, updated_at; List<StoreItem> store_items; }
    static class StoreItem { int id; String name, description, currency; int amount, discount; String image, item_type; int item_id; }
    static class Start {
        long credits, money; List<Integer> cars; int free_credits, bonus_credits, rounds;
        String provider, weekly; JsonObject boosters, messages;
    }
    static class Gift { int credits, xp, money; Map<String, String> text; }
    static class Prize { int xp, money, credits, rp, cars; }
    static class Bot { String name; List<Integer> cars; }

    static class Player {
        int id; String name, email, password, token; boolean bot, registered;
        long xp, money, credits; byte[] avatar; String avatarType; int seen, updated;
        final Set<Integer> cars = new TreeSet<>();
        final List<Reward> rewards = new ArrayList<>();
    }
    static class Reward { String token, reason; Gift gift; }
    static class Friendship { int id, updated; Player owner, friend; }
    static class Match {
        int id, rounds, manufacturerId, categoryId, eraId, changed, updated; String token, state, name;
        boolean exchange, classic; Player inviter, invitee, winner;
        final List<Turn> turns = new ArrayList<>();
        final Map<Player, Earned> earned = new HashMap<>();
    }
    static class Turn { int id, round, turnedAt, updated; Player actor, opponent, winner; Car actorCar, opponentCar; String attribute; }
    static class Earned { Prize prize; List<Integer> carIds = new ArrayList<>(); }

    static class ApiError extends RuntimeException {
        final int status;
        ApiError(int status, String message) { super(message); this.status = status; }
    }

    final Data data;
    String host;
    String language = "en";
    final Map<Integer, Player> players = new LinkedHashMap<>();
    final List<Friendship> friendships = new ArrayList<>();
    final List<Match> matches = new ArrayList<>();
    final Map<String, String> devices = new HashMap<>();
    final List<JsonObject> pings = new ArrayList<>();
    private final Random random = new Random(7);
    private int nextId = 1;

    Game(Data data) {
        this.data = data;
        for (Named manufacturer : data.manufacturers) {
            int count = 0;
            for (Car car : data.cars) {
                if (car.manufacturer_id == manufacturer.id) count++;
            }
            manufacturer.cars = count;
        }
        for (Bot bot : data.bots) {
            Player player = newPlayer(bot.name);
            player.bot = true;
            player.cars.addAll(bot.cars);
        }
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private Player newPlayer(String name) {
        Player player = new Player();
        player.id = nextId++;
        player.name = name;
        player.token = UUID.randomUUID().toString();
        player.credits = data.start.credits;
        player.money = data.start.money;
        player.cars.addAll(data.start.cars);
        player.seen = player.updated = now();
        players.put(player.id, player);
        return player;
    }

    Player byToken(String token) {
        for (Player player : players.values()) {
            if (!player.bot && player.token.equals(token)) return player;
        }
        return null;
    }

    // ---- accounts

    Object createAccount(JsonObject body) {
        JsonObject account = object(body, "account");
        String name = string(account, "name");
        if (name == null || name.trim().length() < 3) throw new ApiError(422, "name is too short");
        checkNameFree(name, null);
        String email = string(account, "email");
        if (email != null) checkRegistration(account, email, null);
        Player player = newPlayer(name.trim());
        give(player, "welcome");
        if (email != null) register(player, account, email);
        return account(player);
    }

    Object login(JsonObject body) {
        JsonObject account = object(body, "account");
        for (Player player : players.values()) {
            if (player.email != null && player.email.equalsIgnoreCase(string(account, "email"))
                    && player.password.equals(string(account, "password"))) {
                return account(player);
            }
        }
        throw new ApiError(403, "wrong email or password");
    }

    Object updateAccount(Player me, JsonObject body) {
        JsonObject account = object(body, "account");
        if (account.has("avatar")) {
            JsonObject avatar = object(account, "avatar");
            me.avatar = Base64.getMimeDecoder().decode(string(avatar, "data"));
            me.avatarType = string(avatar, "content_type");
        }
        String name = string(account, "name");
        if (name != null && !name.equals(me.name)) {
            checkNameFree(name, me);
            me.name = name;
        }
        String email = string(account, "email");
        if (email != null && !email.equalsIgnoreCase(me.email)) {
            checkRegistration(account, email, me);
            register(me, account, email);
        }
        me.updated = now();
        return account(me);
    }

    Object redeem(Player me, String token) {
        for (Reward reward : me.rewards) {
            if (reward.token.equals(token)) {
                me.rewards.remove(reward);
                me.credits += reward.gift.credits;
                me.xp += reward.gift.xp;
                me.money += reward.gift.money;
                return account(me);
            }
        }
        throw new ApiError(404, "no such reward");
    }

    private void checkNameFree(String name, Player me) {
        for (Player player : players.values()) {
            if (player != me && player.name.equalsIgnoreCase(name.trim())) throw new ApiError(422, "name is already taken");
        }
    }

    private void checkRegistration(JsonObject account, String email, Player me) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(422, "email is invalid");
        for (Player player : players.values()) {
            if (player != me && email.equalsIgnoreCase(player.email)) throw new ApiError(422, "email is already registered");
        }
        String password = string(account, "password");
        if (password == null || password.length() < 6) throw new ApiError(422, "password is too short");
        String confirmation = string(account, "password_confirmation");
        if (confirmation != null && !confirmation.equals(password)) throw new ApiError(422, "passwords do not match");
    }

    private void register(Player player, JsonObject account, String email) {
        if (!player.registered) give(player, "registration");
        player.email = email;
        player.password = string(account, "password");
        player.registered = true;
    }

    private void give(Player player, String reason) {
        Reward reward = new Reward();
        reward.token = UUID.randomUUID().toString();
        reward.reason = reason;
        reward.gift = data.gifts.get(reason);
        player.rewards.add(reward);
    }

    Map<String, Object> account(Player p) {
        Map<String, Object> map = map("id", p.id, "token", p.token, "name", p.name, "email", p.email,
                "platform", "android", "updated_at", String.valueOf(p.updated), "level", 1 + p.xp / 1000,
                "xp", p.xp, "money", p.money, "credits", p.credits, "avatar", avatarUrl(p),
                "registered", p.registered, "online", online(p));
        List<Object> rewards = new ArrayList<>();
        for (Reward reward : p.rewards) {
            String text = reward.gift.text.containsKey(language) ? reward.gift.text.get(language) : reward.gift.text.get("en");
            rewards.add(map("token", reward.token, "item_id", 0, "item_type", "Bonus", "reason", reward.reason,
                    "translated_reason", text, "credits", reward.gift.credits, "xp", reward.gift.xp, "money", reward.gift.money));
        }
        map.put("rewards", rewards);
        int[] stats = new int[3];
        for (Match match : matches) {
            if (match.state.equals("finished") && (match.inviter == p || match.invitee == p)) {
                stats[match.winner == null ? 1 : match.winner == p ? 0 : 2]++;
            }
        }
        int rank = 0;
        List<Map<String, Object>> weekly = weekly(now() / WEEK);
        for (Map<String, Object> entry : weekly) {
            if (entry.get("id").equals(p.id)) rank = (Integer) entry.get("rank");
        }
        map.put("addons", map(
                "advertising", map("free_credits", data.start.free_credits, "provider", data.start.provider),
                "boosters", data.start.boosters,
                "weeklies", map("enabled", true, "rank", rank, "ends_at", (long) (now() / WEEK + 1) * WEEK, "name", data.start.weekly),
                "stats", map("matches", stats[0] + stats[1] + stats[2], "matches_won", stats[0], "matches_draw", stats[1], "matches_lost", stats[2]),
                "messages", data.start.messages));
        return map;
    }

    Map<String, Object> player(Player p) {
        return p == null ? null : map("id", p.id, "name", p.name, "avatar", avatarUrl(p), "online", online(p), "updated_at", p.updated);
    }

    private String avatarUrl(Player p) {
        return p.avatar == null ? null : host + "/avatars/" + p.id;
    }

    // Minutes since the player was last seen; the server's own players are always online.
    private int online(Player p) {
        return p.bot ? 0 : (now() - p.seen) / 60;
    }

    // ---- static data, cars, store

    Object staticData() {
        return map("manufacturers", data.manufacturers, "eras", data.eras, "categories", data.categories, "leaderboards", data.leaderboards);
    }

    // An update check answers 200 when something is newer than the changeset, else 304 (null).
    Object newerThan(String what, int changeset) {
        int latest = 0;
        if (what.equals("cars")) {
            for (Car car : data.cars) latest = Math.max(latest, car.updated_at);
        } else if (what.equals("shop")) {
            for (StoreCategory category : data.store_categories) latest = Math.max(latest, category.updated_at);
        } else if (what.equals("static")) {
            List<Named> all = new ArrayList<>(data.manufacturers);
            all.addAll(data.eras);
            all.addAll(data.categories);
            for (Named named : all) latest = Math.max(latest, named.updated_at);
            for (Board board : data.leaderboards) latest = Math.max(latest, board.updated_at);
        } else {
            throw new ApiError(404, "no such data");
        }
        return latest > changeset ? map("version", latest) : null;
    }

    Car car(int id) {
        for (Car car : data.cars) {
            if (car.id == id) return car;
        }
        throw new ApiError(404, "no such car");
    }

    Object license(int carId) {
        car(carId);
        for (License license : data.licenses) {
            if (license.car_id == carId) return map("url", license.url, "photographer", license.photographer, "license", license.license);
        }
        throw new ApiError(404, "no licence for this car");
    }

    Object storeCategories() {
        List<StoreCategory> categories = new ArrayList<>(data.store_categories);
        categories.sort(Comparator.comparingInt(c -> c.position));
        return categories;
    }

    Object purchase(Player me, int categoryId, int itemId) {
        for (StoreCategory category : data.store_categories) {
            for (StoreItem item : category.store_items) {
                if (category.id != categoryId || item.id != itemId) continue;
                if (me.cars.contains(item.item_id)) throw new ApiError(422, "you own this car already");
                boolean credits = item.currency.equals("credits");
                if ((credits ? me.credits : me.money) < item.amount) throw new ApiError(422, "not enough " + item.currency);
                if (credits) me.credits -= item.amount; else me.money -= item.amount;
                me.cars.add(car(item.item_id).id);
                return Arrays.asList(item.item_id);
            }
        }
        throw new ApiError(404, "no such store item");
    }

    Object reportPurchase(Player me, JsonObject body) {
        String product = string(object(body, "purchase"), "consumable");
        if ("cars_credits_free".equals(product)) {
            me.credits += data.start.free_credits;
        } else if ("cars_credits_bonus".equals(product)) {
            me.credits += data.start.bonus_credits;
        } else {
            throw new ApiError(422, "unknown product");
        }
        return account(me);
    }

    // ---- players and friendships

    Object search(Player me, JsonObject body) {
        String name = string(body, "name");
        List<Object> found = new ArrayList<>();
        for (Player player : players.values()) {
            if (player != me && name != null && player.name.toLowerCase().contains(name.toLowerCase())) found.add(player(player));
        }
        return found;
    }

    Object lookup(JsonObject body) {
        for (Player player : players.values()) {
            if (player.name.equalsIgnoreCase(string(body, "name"))) return player(player);
        }
        // The app reads a player without a name as "not found".
        return map();
    }

    Object befriend(Player me, JsonObject body) {
        JsonObject wanted = object(body, "friendship");
        Player friend = players.get(number(wanted, "friend_id"));
        if (friend == null) throw new ApiError(404, "no such player");
        if (friend == me) throw new ApiError(422, "you cannot befriend yourself");
        for (Friendship friendship : friendships) {
            if (friendship.owner == me && friendship.friend == friend) throw new ApiError(422, "already friends");
        }
        Friendship friendship = new Friendship();
        friendship.id = nextId++;
        friendship.owner = me;
        friendship.friend = friend;
        friendship.updated = now();
        friendships.add(friendship);
        return friend(friendship);
    }

    Object friends(Player me) {
        List<Object> list = new ArrayList<>();
        for (Friendship friendship : friendships) {
            if (friendship.owner == me) list.add(friend(friendship));
        }
        return list;
    }

    Object unfriend(Player me, int id) {
        for (Friendship friendship : friendships) {
            if (friendship.id == id && friendship.owner == me) {
                friendships.remove(friendship);
                return "deleted";
            }
        }
        throw new ApiError(404, "no such friendship");
    }

    private Map<String, Object> friend(Friendship f) {
        int[] record = new int[3];
        for (Match match : matches) {
            if (match.state.equals("finished") && (match.inviter == f.owner && match.invitee == f.friend
                    || match.inviter == f.friend && match.invitee == f.owner)) {
                record[match.winner == null ? 1 : match.winner == f.owner ? 0 : 2]++;
            }
        }
        return map("id", f.id, "friend_id", f.friend.id, "friend_name", f.friend.name, "friend_avatar", avatarUrl(f.friend),
                "wins", String.valueOf(record[0]), "draws", String.valueOf(record[1]), "defeats", String.valueOf(record[2]),
                "updated_at", String.valueOf(f.updated), "friend_online", online(f.friend));
    }

    // ---- rankings

    Board board(int id) {
        for (Board board : data.leaderboards) {
            if (board.id == id) return board;
        }
        throw new ApiError(404, "no such leaderboard");
    }

    // kind: "ranking" (ranking points), "winners" (races won) or "collectors" (cars owned), in the
    // board's scope; only = the players to rank, or all.
    List<Map<String, Object>> ranking(Board board, String kind, List<Player> only) {
        Map<Player, Integer> scores = new LinkedHashMap<>();
        for (Player player : only != null ? only : new ArrayList<>(players.values())) {
            int score = 0;
            if (kind.equals("collectors")) {
                for (int carId : player.cars) {
                    if (inScope(board, car(carId))) score++;
                }
            } else {
                for (Match match : matches) {
                    Earned earned = match.earned.get(player);
                    if (earned == null || match.manufacturerId != board.manufacturer_id || match.eraId != board.era_id
                            || match.categoryId != board.category_id) continue;
                    score += kind.equals("winners") ? (match.winner == player ? 1 : 0) : earned.prize.rp;
                }
            }
            scores.put(player, score);
        }
        return ranks(scores);
    }

    private boolean inScope(Board board, Car car) {
        return (board.manufacturer_id == 0 || board.manufacturer_id == car.manufacturer_id)
                && (board.era_id == 0 || board.era_id == car.era_id)
                && (board.category_id == 0 || board.category_id == car.category_id);
    }

    List<Player> meAndFriends(Player me) {
        List<Player> list = new ArrayList<>();
        list.add(me);
        for (Friendship friendship : friendships) {
            if (friendship.owner == me) list.add(friendship.friend);
        }
        return list;
    }

    // Races won in the given week (weeks counted from 1970).
    List<Map<String, Object>> weekly(int week) {
        Map<Player, Integer> scores = new LinkedHashMap<>();
        for (Match match : matches) {
            if (match.winner != null && match.changed / WEEK == week) {
                scores.put(match.winner, scores.getOrDefault(match.winner, 0) + 1);
            }
        }
        return ranks(scores);
    }

    private List<Map<String, Object>> ranks(Map<Player, Integer> scores) {
        List<Map.Entry<Player, Integer>> entries = new ArrayList<>(scores.entrySet());
        entries.removeIf(entry -> entry.getValue() == 0);
        entries.sort((a, b) -> b.getValue() - a.getValue());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Player, Integer> entry : entries) {
            Player p = entry.getKey();
            list.add(map("id", p.id, "online", online(p), "name", p.name, "avatar", avatarUrl(p),
                    "score", String.valueOf(entry.getValue()), "rank", list.size() + 1));
        }
        return list;
    }

    // ---- matches

    Object createMatch(Player me, JsonObject body) {
        JsonObject wanted = object(body, "match");
        Match match = new Match();
        match.id = nextId++;
        match.token = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        match.rounds = number(wanted, "rounds") > 0 ? number(wanted, "rounds") : data.start.rounds;
        match.exchange = wanted.has("exchange") && wanted.get("exchange").getAsBoolean();
        match.classic = wanted.has("classic") && wanted.get("classic").getAsBoolean();
        match.manufacturerId = number(wanted, "manufacturer_id");
        match.categoryId = number(wanted, "category_id");
        match.eraId = number(wanted, "era_id");
        match.name = "Open race";
        if (match.manufacturerId != 0) match.name = named(data.manufacturers, match.manufacturerId);
        if (match.eraId != 0) match.name = named(data.eras, match.eraId);
        if (match.categoryId != 0) match.name = named(data.categories, match.categoryId);
        if (match.rounds > 20) throw new ApiError(422, "too many rounds");
        if (pool(match).size() < 2) throw new ApiError(422, "not enough cars for this race");
        match.inviter = me;
        if (wanted.has("invitee_id") && !wanted.get("invitee_id").isJsonNull()) {
            match.invitee = players.get(number(wanted, "invitee_id"));
            if (match.invitee == null) throw new ApiError(404, "no such player");
            if (match.invitee == me) throw new ApiError(422, "you cannot race yourself");
        } else {
            List<Player> bots = new ArrayList<>();
            for (Player player : players.values()) {
                if (player.bot) bots.add(player);
            }
            match.invitee = bots.get(match.id % bots.size());
        }
        match.state = "invited";
        match.changed = match.updated = now();
        matches.add(match);
        // The server's own players accept at once.
        if (match.invitee.bot) begin(match);
        return match(match, me);
    }

    Match match(Player me, String token) {
        for (Match match : matches) {
            if (match.token.equals(token) && (match.inviter == me || match.invitee == me)) return match;
        }
        throw new ApiError(404, "no such match");
    }

    /** The match states that the app's match list shows. */
    private static final List<String> LISTED = Arrays.asList("running", "invited", "pending", "finished");

    Object matches(Player me) {
        List<Object> list = new ArrayList<>();
        for (int i = matches.size() - 1; i >= 0; i--) {
            Match match = matches.get(i);
            if ((match.inviter == me || match.invitee == me) && LISTED.contains(match.state)) list.add(match(match, me));
        }
        return list;
    }

    Object answer(Player me, String token, boolean accept) {
        Match match = match(me, token);
        if (!match.state.equals("invited") || match.invitee != me) throw new ApiError(422, "this match does not wait for your answer");
        if (accept) {
            begin(match);
        } else {
            match.state = "rejected";
            match.changed = match.updated = now();
        }
        return match(match, me);
    }

    Object drive(Player me, String token, int turnId, JsonObject body) {
        Match match = match(me, token);
        String attribute = string(object(body, "turn"), "choosen_attribute");
        if (!match.state.equals("running")) throw new ApiError(422, "this match is not running");
        Turn turn = match.turns.get(match.turns.size() - 1);
        if (turn.id != turnId) throw new ApiError(422, "this turn is over");
        if (turn.actor != me) throw new ApiError(422, "it is not your turn");
        if (!ATTRIBUTES.contains(attribute)) throw new ApiError(422, "unknown attribute");
        play(match, turn, attribute);
        return match(match, me);
    }

    private void begin(Match match) {
        match.state = "running";
        match.changed = now();
        deal(match, match.inviter);
    }

    private void deal(Match match, Player actor) {
        List<Car> pool = pool(match);
        // Each car comes once a match while the pool lasts.
        for (Turn dealt : match.turns) {
            if (pool.size() > 3) {
                pool.remove(dealt.actorCar);
                pool.remove(dealt.opponentCar);
            }
        }
        Turn turn = new Turn();
        turn.id = nextId++;
        turn.round = match.turns.size() + 1;
        turn.actor = actor;
        turn.opponent = other(match, actor);
        turn.actorCar = pool.remove(random.nextInt(pool.size()));
        turn.opponentCar = pool.get(random.nextInt(pool.size()));
        turn.updated = match.updated = now();
        match.turns.add(turn);
        if (actor.bot) play(match, turn, botChoice(match, turn.actorCar));
    }

    private void play(Match match, Turn turn, String attribute) {
        turn.attribute = attribute;
        int result = compare(turn.actorCar, turn.opponentCar, attribute);
        turn.winner = result > 0 ? turn.actor : result < 0 ? turn.opponent : null;
        turn.turnedAt = turn.updated = match.updated = now();
        if (turn.round < match.rounds) {
            deal(match, turn.opponent);
        } else {
            finish(match);
        }
    }

    private void finish(Match match) {
        match.state = "finished";
        match.changed = now();
        int inviterWins = wins(match, match.inviter), inviteeWins = wins(match, match.invitee);
        match.winner = inviterWins > inviteeWins ? match.inviter : inviteeWins > inviterWins ? match.invitee : null;
        for (Player player : Arrays.asList(match.inviter, match.invitee)) {
            Earned earned = new Earned();
            earned.prize = data.prizes.get(match.winner == null ? "draw" : match.winner == player ? "win" : "loss");
            player.xp += earned.prize.xp;
            player.money += earned.prize.money;
            player.credits += earned.prize.credits;
            List<Car> unowned = pool(match);
            unowned.removeIf(car -> player.cars.contains(car.id));
            while (earned.carIds.size() < earned.prize.cars && !unowned.isEmpty()) {
                int carId = unowned.remove(random.nextInt(unowned.size())).id;
                player.cars.add(carId);
                earned.carIds.add(carId);
            }
            match.earned.put(player, earned);
        }
    }

    // The server's own player takes the attribute in which its car beats most cars of the race.
    private String botChoice(Match match, Car car) {
        String best = null;
        int bestBeaten = -1;
        for (String attribute : ATTRIBUTES) {
            int beaten = 0;
            for (Car other : pool(match)) {
                if (compare(car, other, attribute) > 0) beaten++;
            }
            if (beaten > bestBeaten) {
                best = attribute;
                bestBeaten = beaten;
            }
        }
        return best;
    }

    // Higher wins, except weight, where lighter wins.
    static int compare(Car a, Car b, String attribute) {
        int result = Double.compare(value(a, attribute), value(b, attribute));
        return attribute.equals("weight") ? -result : result;
    }

    static double value(Car car, String attribute) {
        String text;
        switch (attribute) {
            case "power": text = car.power; break;
            case "speed": text = car.speed; break;
            case "capacity": text = car.capacity; break;
            case "weight": text = car.weight; break;
            case "cylinders": text = car.cylinders; break;
            case "year": text = car.year; break;
            default: return car.price;
        }
        String digits = text == null ? "" : text.replaceAll("[^0-9.]", "");
        return digits.isEmpty() ? 0 : Double.parseDouble(digits);
    }

    private List<Car> pool(Match match) {
        List<Car> pool = new ArrayList<>();
        for (Car car : data.cars) {
            if ((match.manufacturerId == 0 || car.manufacturer_id == match.manufacturerId)
                    && (match.categoryId == 0 || car.category_id == match.categoryId)
                    && (match.eraId == 0 || car.era_id == match.eraId)) pool.add(car);
        }
        return pool;
    }

    private static Player other(Match match, Player player) {
        return match.inviter == player ? match.invitee : match.inviter;
    }

    private static int wins(Match match, Player player) {
        int wins = 0;
        for (Turn turn : match.turns) {
            if (turn.winner == player) wins++;
        }
        return wins;
    }

    private String named(List<Named> list, int id) {
        for (Named named : list) {
            if (named.id == id) return named.name;
        }
        throw new ApiError(404, "no such manufacturer, era or category: " + id);
    }

    // The match as the viewer sees it: opponent, inviter, turn counts and result are the viewer's;
    // actor is the player whose move it is.
    Map<String, Object> match(Match m, Player viewer) {
        Player opponent = other(m, viewer);
        Turn current = m.turns.isEmpty() ? null : m.turns.get(m.turns.size() - 1);
        List<Object> turns = new ArrayList<>();
        for (Turn t : m.turns) {
            // The other player's card of an open turn stays hidden.
            boolean open = t.attribute == null;
            turns.add(map("id", t.id, "round", t.round, "choosen_attribute", t.attribute, "turned_at", t.turnedAt,
                    "updated_at", t.updated, "earned_xp", 0, "earned_money", 0, "earned_credits", 0, "earned_card", 0,
                    "actor", player(t.actor), "opponent", player(t.opponent), "winner", player(t.winner),
                    "actor_car", open && t.actor != viewer ? null : t.actorCar,
                    "opponent_car", open && t.opponent != viewer ? null : t.opponentCar,
                    "winner_car", t.winner == null ? null : t.winner == t.actor ? t.actorCar : t.opponentCar,
                    "match_id", m.id));
        }
        Map<String, Object> map = map("id", m.id, "token", m.token, "state", m.state, "state_changed_at", m.changed,
                "actor", player(current != null && m.state.equals("running") ? current.actor : m.inviter),
                "opponent", player(opponent), "rounds", m.rounds, "current_turn", m.turns.size(), "cup", false,
                "name", m.name, "exchange", m.exchange, "manufacturer_id", m.manufacturerId, "category_id", m.categoryId,
                "era_id", m.eraId, "updated_at", m.updated, "turns", turns, "inviter", m.inviter == viewer,
                "turns_won_by_you", wins(m, viewer), "turns_won_by_opponent", wins(m, opponent), "result_seen", false,
                "classic", m.classic);
        Earned earned = m.earned.get(viewer);
        if (earned != null) {
            map.put("result", map("winner", player(m.winner), "earned_cars", earned.carIds.size(),
                    "earned_credits", earned.prize.credits, "earned_money", earned.prize.money, "earned_xp", earned.prize.xp,
                    "earned_rp", earned.prize.rp, "car_ids", earned.carIds));
        }
        return map;
    }

    // ---- small helpers

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static JsonObject object(JsonObject body, String key) {
        if (body == null || !body.has(key) || !body.get(key).isJsonObject()) throw new ApiError(400, "missing " + key);
        return body.getAsJsonObject(key);
    }

    static String string(JsonObject body, String key) {
        JsonElement element = body == null ? null : body.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    static int number(JsonObject body, String key) {
        JsonElement element = body == null ? null : body.get(key);
        return element == null || element.isJsonNull() ? 0 : element.getAsInt();
    }
}
