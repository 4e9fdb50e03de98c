/*
 * Stand-in for the app's server (the game's backend). It is not a rebuild of that server: it is a
 * plain stand-in that lets every part of the app run. It answers every call of the app's Retrofit
 * API (POST /<call>, form fields or a JSON cart list) from state it keeps in memory, seeded from
 * seed.json beside this file, and listens on this machine only (127.0.0.1, port 8085 by default).
 *
 * It is the server side, so it uses none of the app's classes: answers are built with Gson from
 * its own maps and lists, with the JSON keys the app's model classes read.
 *
 * Run it alone: mvn -q compile exec:java -Dexec.mainClass=backend.BackendStandIn -Dexec.arguments=8085
 * In a test: BackendStandIn backend = BackendStandIn.start(8085); ... backend.settings.put("resan", "...");
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BackendStandIn {

    /** The admin's id in chats (the app talks to receiverId "0"). */
    public static final String ADMIN_ID = "0";

    private static final Map<Integer, BackendStandIn> RUNNING = new HashMap<>();

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    private static final String[] USER_FIELDS = {"userid", "password", "mobile", "email", "fname", "lname",
            "bank_ac", "ifsc_code", "bank_name", "holder_name", "paytm", "phon_pe", "google_pay", "address",
            "city", "pincode", "user_status", "deviceId", "mpin"};
    private static final String[] DAYS = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};

    /**
     * Settings read on every answer (allow flags, maintenance "resan"/"from_date"/"to_date",
     * "version_code", "add_point", "withdraw_point", "upi_id", "admin_status", ...). A test may change them.
     */
    public final Map<String, String> settings = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * Calls this server fails, as a real one can: each named call is answered with the given HTTP
     * status and the body {"response":"error"}, or, for status 0, its connection is closed with no
     * answer (a network failure). Empty after each reset; a test may fill it.
     */
    public final Map<String, Integer> failing = Collections.synchronizedMap(new HashMap<>());

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private int requestedPort;

    private final List<Map<String, Object>> users = new ArrayList<>();
    private final Map<String, Integer> openingCredit = new HashMap<>();
    private final List<Map<String, Object>> markets = new ArrayList<>();
    private final List<Map<String, Object>> starlineMarkets = new ArrayList<>();
    private final List<Map<String, Object>> starlineSlots = new ArrayList<>();
    private final List<Map<String, Object>> jackpotSlots = new ArrayList<>();
    private final List<Map<String, Object>> gameRates = new ArrayList<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    /** Wallet rows: kind Deposit/Withdraw (with status) and Bid/Win (game main/starline/jackpot). */
    private final List<Map<String, Object>> records = new ArrayList<>();
    private final List<Map<String, Object>> conversations = new ArrayList<>();
    private final List<Map<String, Object>> chats = new ArrayList<>();
    private final Map<String, Map<String, String>> tokens = new HashMap<>();
    private final Map<String, String> userStatus = new HashMap<>();
    private final List<Map<String, String>> notifications = new ArrayList<>();
    private final List<Map<String, String>> messagesSent = new ArrayList<>();
    private final List<Map<String, String>> referrals = new ArrayList<>();
    private long seq;
    private int nextConId;

    // ---------------------------------------------------------------- start, stop, seed

    /**
     * Starts listening on 127.0.0.1:port with a fresh seed. A second start on a port already served
     * by this class returns the same instance, re-seeded. Port 0 picks a free port (see port()).
     */
    public static synchronized BackendStandIn start(int port) {
        BackendStandIn running = RUNNING.get(port);
        if (running != null) {
            running.reset();
            return running;
        }
        BackendStandIn backend = new BackendStandIn();
        backend.reset();
        try {
            backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("backend stand-in cannot listen on port " + port, e);
        }
        backend.requestedPort = port;
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        if (port != 0) {
            RUNNING.put(port, backend);
        }
        return backend;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        BackendStandIn backend = start(port);
        System.out.println("Backend stand-in listening on http://localhost:" + backend.port() + "/");
    }

    public void stop() {
        synchronized (BackendStandIn.class) {
            if (RUNNING.get(requestedPort) == this) {
                RUNNING.remove(requestedPort);
            }
        }
        server.stop(0);
    }

    /** The port it listens on. */
    public int port() {
        return server.getAddress().getPort();
    }

    /** Forgets everything and seeds again from seed.json, with times made from the current time. */
    public synchronized void reset() {
        JsonObject seed = readSeed();
        LocalDateTime now = LocalDateTime.now().withNano(0);
        settings.clear();
        failing.clear();
        users.clear();
        openingCredit.clear();
        markets.clear();
        starlineMarkets.clear();
        starlineSlots.clear();
        jackpotSlots.clear();
        gameRates.clear();
        notices.clear();
        records.clear();
        conversations.clear();
        chats.clear();
        tokens.clear();
        userStatus.clear();
        notifications.clear();
        messagesSent.clear();
        referrals.clear();
        seq = 0;
        nextConId = 1;

        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("settings").entrySet()) {
            settings.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonElement el : seed.getAsJsonArray("users")) {
            JsonObject u = el.getAsJsonObject();
            Map<String, Object> user = newUser(s(u, "userid"), s(u, "password"), s(u, "mobile"), s(u, "email"),
                    s(u, "fname"), s(u, "lname"), s(u, "deviceId"), u.get("ur_id").getAsInt());
            for (String field : USER_FIELDS) {
                if (u.has(field)) {
                    user.put(field, s(u, field));
                }
            }
            users.add(user);
            openingCredit.put(String.valueOf(user.get("ur_id")), u.has("opening_credit") ? u.get("opening_credit").getAsInt() : 0);
        }
        for (JsonElement el : seed.getAsJsonArray("markets")) {
            JsonObject m = el.getAsJsonObject();
            String open = later(now, m.get("open_in").getAsInt(), "23:58:00");
            String close = later(now, m.get("close_in").getAsInt(), "23:59:00");
            Map<String, Object> market = new LinkedHashMap<>();
            market.put("mrk_id", s(m, "mrk_id"));
            market.put("market_name", s(m, "market_name"));
            market.put("opentime", open);
            market.put("closetime", close);
            market.put("sopentime", open);
            market.put("sclosetime", close);
            market.put("show_opentime", show(open));
            market.put("show_closetime", show(close));
            market.put("show_sopentime", show(open));
            market.put("show_sclosetime", show(close));
            market.put("openpatti", s(m, "openpatti"));
            market.put("open", s(m, "open"));
            market.put("close", s(m, "close"));
            market.put("closepatti", s(m, "closepatti"));
            for (String day : DAYS) {
                market.put(day, "Open");
            }
            markets.add(market);
        }
        for (JsonElement el : seed.getAsJsonArray("starline_markets")) {
            JsonObject sm = el.getAsJsonObject();
            Map<String, Object> market = new LinkedHashMap<>();
            market.put("st_mrk_id", s(sm, "st_mrk_id"));
            market.put("market_name", s(sm, "market_name"));
            starlineMarkets.add(market);
            for (JsonElement sl : sm.getAsJsonArray("slots")) {
                JsonObject o = sl.getAsJsonObject();
                String close = later(now, o.get("close_in").getAsInt(), "23:59:00");
                Map<String, Object> slot = new LinkedHashMap<>();
                slot.put("st_id", s(o, "st_id"));
                slot.put("st_mrk_id", s(sm, "st_mrk_id"));
                slot.put("show_time", show(close));
                slot.put("close_time", close);
                slot.put("panna", s(o, "panna"));
                slot.put("digit", s(o, "digit"));
                starlineSlots.add(slot);
            }
        }
        for (JsonElement el : seed.getAsJsonArray("jackpot_slots")) {
            JsonObject o = el.getAsJsonObject();
            String close = later(now, o.get("close_in").getAsInt(), "23:59:00");
            Map<String, Object> slot = new LinkedHashMap<>();
            slot.put("jt_id", s(o, "jt_id"));
            slot.put("show_time", show(close));
            slot.put("close_time", close);
            slot.put("digit", s(o, "digit"));
            jackpotSlots.add(slot);
        }
        for (JsonElement el : seed.getAsJsonArray("game_rates")) {
            gameRates.add(new LinkedHashMap<>(strings(el.getAsJsonObject())));
        }
        for (JsonElement el : seed.getAsJsonArray("notices")) {
            notices.add(new LinkedHashMap<>(strings(el.getAsJsonObject())));
        }
        // Seeded rows are recorded rows: the balance and the histories are computed from them.
        for (JsonElement el : seed.getAsJsonArray("records")) {
            JsonObject o = el.getAsJsonObject();
            long ts = ago(now, o.get("minutes_ago").getAsInt());
            Map<String, String> fields = strings(o);
            String kind = fields.get("kind");
            Map<String, Object> row;
            if (kind.equals("Deposit") || kind.equals("Withdraw")) {
                row = record(s(o, "ur_id"), kind, o.get("amount").getAsInt(), ts);
                row.put("status", fields.get("status"));
                row.put("from_where", fields.get("from_where"));
            } else {
                row = play(fields, kind, fields.get("game"), o.get("amount").getAsInt(), ts);
            }
            records.add(row);
        }
        for (JsonElement el : seed.getAsJsonArray("chats")) {
            JsonObject c = el.getAsJsonObject();
            String urId = s(c, "ur_id");
            Map<String, Object> con = conversation(ADMIN_ID, urId);
            for (JsonElement me : c.getAsJsonArray("messages")) {
                JsonObject m = me.getAsJsonObject();
                boolean fromAdmin = m.get("from_admin").getAsBoolean();
                String chatId = String.valueOf(ago(now, m.get("minutes_ago").getAsInt()));
                Map<String, String> msg = new LinkedHashMap<>();
                msg.put("senderId", fromAdmin ? ADMIN_ID : urId);
                msg.put("receiverId", fromAdmin ? urId : ADMIN_ID);
                msg.put("chatType", "text");
                msg.put("chatMessage", s(m, "text"));
                msg.put("chatSenderSeenStatus", "seen");
                msg.put("chatReceiverSeenStatus", s(m, "receiver_seen"));
                msg.put("chatId", chatId);
                addChat(str(con, "conId"), msg);
            }
        }
    }

    private static JsonObject readSeed() {
        try {
            String path = System.getProperty("backend.seed");
            if (path != null) {
                return parse(Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8));
            }
            InputStream in = BackendStandIn.class.getResourceAsStream("seed.json");
            if (in != null) {
                return parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            // stubs/ is a source root, so the file is read where it lies (working directory = project)
            Path file = Paths.get("stubs", "backend", "seed.json");
            return parse(Files.newBufferedReader(file, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("backend stand-in: cannot read seed.json", e);
        }
    }

    private static JsonObject parse(Reader reader) throws IOException {
        try (Reader r = reader) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- for tests (plain Java calls)

    /** The wallet balance of a user (see balanceOf for the rule); 0 for an unknown user. */
    public synchronized int balance(String urId) {
        return balanceOf(urId);
    }

    /** The user with this user id (a copy, with ur_id), or null. */
    public synchronized Map<String, Object> user(String userid) {
        Map<String, Object> u = find(users, "userid", userid);
        return u == null ? null : new LinkedHashMap<>(u);
    }

    /** Copies of a user's wallet rows, oldest first, each with its computed "balance". */
    public synchronized List<Map<String, Object>> records(String urId) {
        return ledger(urId);
    }

    /** Sets a user's pending request of this kind ("Deposit" or "Withdraw") to "approved". */
    public synchronized boolean approve(String urId, String particuler) {
        Map<String, Object> pending = pendingRequest(urId, particuler);
        if (pending == null) {
            return false;
        }
        pending.put("status", "approved");
        return true;
    }

    /** The notifications the app asked it to relay, in order (call, title, msg, tokens, extra_info...). */
    public synchronized List<Map<String, String>> notifications() {
        return new ArrayList<>(notifications);
    }

    /** OTPs and passwords it was asked to send by SMS (mobile, text). */
    public synchronized List<Map<String, String>> messagesSent() {
        return new ArrayList<>(messagesSent);
    }

    /** Who referred whom (referrer_ur_id, referrer_mobile, referred_ur_id, referred_userid). */
    public synchronized List<Map<String, String>> referrals() {
        return new ArrayList<>(referrals);
    }

    /** The push token registered for a user, or null. */
    public synchronized String token(String urId) {
        Map<String, String> t = tokens.get(urId);
        return t == null ? null : t.get("token");
    }

    /** The markets as answered by getAllMarkets (live: a test may change times, day flags, results). */
    public List<Map<String, Object>> markets() {
        return markets;
    }

    /** The starline slots as answered by getAllStarLineResultDatas (live). */
    public List<Map<String, Object>> starlineSlots() {
        return starlineSlots;
    }

    /** The jackpot slots as answered by getJackpotTimeLines (live). */
    public List<Map<String, Object>> jackpotSlots() {
        return jackpotSlots;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "{\"response\":\"method_not_allowed\"}");
                return;
            }
            String call = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Integer failure = failing.get(call);
            if (failure != null) {
                if (failure != 0) {
                    reply(exchange, failure, "{\"response\":\"error\"}");
                }
                return;
            }
            Object answer;
            boolean known = true;
            try {
                synchronized (this) {
                    answer = answer(call, form(body), body);
                }
            } catch (UnknownCall e) {
                answer = null;
                known = false;
            }
            if (!known) {
                reply(exchange, 404, "{\"response\":\"not_found\"}");
            } else {
                reply(exchange, 200, gson.toJson(answer));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "{\"response\":\"error\"}");
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        if (body.isEmpty() || body.startsWith("[") || body.startsWith("{")) {
            return fields;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static class UnknownCall extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

    /** One answer per call of the app's API; f holds the form fields (absent ones read as ""). */
    private Object answer(String call, Map<String, String> f, String body) {
        switch (call) {
            // start-up
            case "getAllowInformationData": {
                Map<String, Object> allow = pick(settings, "hss_id", "menu_section", "starline_and_jackpot_section",
                        "number_session", "game_play_section", "wallet_system");
                allow.put("app_id", get(f, "app_id"));
                return allow;
            }
            case "getMaintananceData":
                return pick(settings, "resan", "from_date", "to_date");
            case "getUpdateInfo":
                return pick(settings, "version_code", "update_from", "package_name");
            // account
            case "loginUser": {
                Map<String, Object> u = find(users, "userid", get(f, "userid"));
                return u != null && !get(f, "password").isEmpty() && get(f, "password").equals(u.get("password")) ? userAnswer(u) : null;
            }
            case "registerUser":
                return register(f, null);
            case "registerWithReferCode":
                return register(f, get(f, "refer_code"));
            case "sendOTP": {
                if (get(f, "mobile").isEmpty() || get(f, "otp").isEmpty()) {
                    return result("error");
                }
                sms(get(f, "mobile"), "Dear " + get(f, "name") + ", your OTP is " + get(f, "otp"));
                return result("success");
            }
            case "getUserByMobile": {
                Map<String, Object> u = find(users, "mobile", get(f, "mobile"));
                return u == null ? null : userAnswer(u);
            }
            case "sendPassword": {
                Map<String, Object> u = find(users, "mobile", get(f, "mobile"));
                if (u == null) {
                    return result("error");
                }
                sms(str(u, "mobile"), "Your user id is " + str(u, "userid") + " and password is " + str(u, "password"));
                return result("success");
            }
            case "getAdminEmail":
                return result(setting("admin_email"));
            case "updateMpin": {
                Map<String, Object> u = userById(get(f, "ur_id"));
                if (u == null || !get(f, "mpin").matches("\\d+")) {
                    return result("error");
                }
                u.put("mpin", get(f, "mpin"));
                return result("success");
            }
            case "getAllUser": {
                Map<String, Object> u = find(users, "userid", get(f, "userid"));
                return u == null ? null : userAnswer(u);
            }
            case "insertRegistrationToken": {
                if (userById(get(f, "ur_id")) == null || get(f, "token").isEmpty()) {
                    return result("error");
                }
                Map<String, String> t = new LinkedHashMap<>();
                t.put("token", get(f, "token"));
                t.put("auth_key", get(f, "authorization_key"));
                tokens.put(get(f, "ur_id"), t);
                return result("success");
            }
            // home and market games
            case "getAllMarkets":
                return copies(markets);
            case "getMarketNames": {
                List<Map<String, Object>> names = new ArrayList<>();
                for (Map<String, Object> m : markets) {
                    names.add(pick(m, "mrk_id", "market_name"));
                }
                return names;
            }
            case "getNoticeBoard":
                return copies(notices);
            case "getGameRates":
                return copies(gameRates);
            case "getGameRateByName": {
                for (Map<String, Object> rate : gameRates) {
                    if (squash(str(rate, "game_name")).equals(squash(get(f, "game_name")))) {
                        return result(str(rate, "rate"));
                    }
                }
                return result("error");
            }
            case "getPlayDate":
                return playDates(get(f, "mrk_id"));
            case "playFinalGamePlay":
                return playCart(body, "main");
            case "getBiddingHistory":
                return biddingHistory(get(f, "ur_id"), get(f, "mrk_id"), get(f, "option"));
            case "getStatement":
                return statement(get(f, "ur_id"));
            // starline
            case "getAllStarLineMarkets":
                return wrap("starLineMarketList", copies(starlineMarkets));
            case "getAllStarLineMarketsTimeByMarket": {
                List<Map<String, Object>> times = new ArrayList<>();
                Map<String, Object> market = findIgnoreCase(starlineMarkets, "market_name", get(f, "market_name"));
                for (Map<String, Object> slot : starlineSlots) {
                    if (market != null && str(slot, "st_mrk_id").equals(str(market, "st_mrk_id"))) {
                        times.add(pick(slot, "show_time"));
                    }
                }
                return wrap("starlineMarketTimeModelList", times);
            }
            case "getAllStarLineResultDatas": {
                List<Map<String, Object>> slots = new ArrayList<>();
                for (Map<String, Object> slot : starlineSlots) {
                    if (str(slot, "st_mrk_id").equals(get(f, "st_mrk_id"))) {
                        slots.add(new LinkedHashMap<>(slot));
                    }
                }
                return wrap("starLineResultModelList", slots);
            }
            case "playFinalStarLineGamePlay":
                return playCart(body, "starline");
            case "getStarLineHistory":
                return gameHistory(f, "starline");
            // jackpot
            case "getJackpotTimeLines":
                return wrap("jackpotTimesModelList", copies(jackpotSlots));
            case "getJackpotTimeHistory": {
                List<Map<String, Object>> times = new ArrayList<>();
                for (Map<String, Object> slot : jackpotSlots) {
                    times.add(pick(slot, "jt_id", "show_time"));
                }
                return wrap("jackpotTimeHistoryList", times);
            }
            case "playFinalJackpotGamePlay":
                return playCart(body, "jackpot");
            case "getJackpotHistory":
                return gameHistory(f, "jackpot");
            // wallet
            case "getWalletAmount":
                return result(String.valueOf(balanceOf(get(f, "ur_id"))));
            case "getPointManagement":
                return pick(settings, "add_point", "withdraw_point");
            case "getUpiData":
                return pick(settings, "upi_id", "display_name");
            case "getAdminInfo":
                return result(setting("admin_mobile"));
            case "SaveTransactions":
                return saveRequest(f);
            case "SaveTransactionsOnline":
                return saveOnlineDeposit(f);
            case "getAllTransaction":
                return transactions(get(f, "ur_id"), get(f, "particuler"));
            // other
            case "getYouTubeLink":
                return result(setting("how_to_play"));
            // chat
            case "getConId": {
                String a = get(f, "receiverId");
                String b = get(f, "senderId");
                if (!isMember(a) || !isMember(b) || a.equals(b)) {
                    return result("error");
                }
                return result(str(conversation(a, b), "conId"));
            }
            case "getPlayerStatus": {
                Map<String, Object> con = find(conversations, "conId", get(f, "conId"));
                if (con == null) {
                    return result("offline");
                }
                if (get(f, "userType").equals("admin")) {
                    return result(setting("admin_status"));
                }
                String status = userStatus.get(str(con, "userId"));
                return result(status == null ? "offline" : status);
            }
            case "getUserToken": {
                Map<String, String> t = tokens.get(get(f, "ur_id"));
                return t != null ? new LinkedHashMap<>(t) : tokenAnswer("", "");
            }
            case "getAdminToken":
                return tokenAnswer(setting("admin_token"), setting("admin_auth_key"));
            case "getAllChats":
                return wrap("chatModelList", chatsOf(get(f, "conId")));
            case "sendChats":
                return sendChat(f);
            case "updateChatSeenStatusAll": {
                Map<String, Object> con = find(conversations, "conId", get(f, "conId"));
                if (con == null || get(f, "status").isEmpty()) {
                    return result("error");
                }
                // the app's user saw the admin's messages
                for (Map<String, Object> chat : chats) {
                    if (str(chat, "conId").equals(str(con, "conId")) && !str(chat, "senderId").equals(str(con, "userId"))) {
                        chat.put("chatReceiverSeenStatus", get(f, "status"));
                    }
                }
                relay("updateChatSeenStatusAll", f, "");
                return result("success");
            }
            case "deleteChat":
                return deleteChat(f);
            case "sendNotificationForSingling": {
                relay("sendNotificationForSingling", f, "");
                if (get(f, "extra_info").equals("StatusChange")) {
                    try {
                        JsonObject status = JsonParser.parseString(get(f, "msg")).getAsJsonObject();
                        userStatus.put(s(status, "senderId"), s(status, "status"));
                    } catch (RuntimeException e) {
                        return result("error");
                    }
                }
                return result("success");
            }
            default:
                throw new UnknownCall();
        }
    }

    // ---------------------------------------------------------------- account

    private Object register(Map<String, String> f, String referCode) {
        String userid = get(f, "userid");
        String mobile = get(f, "mobile");
        String deviceId = get(f, "deviceId");
        if (userid.isEmpty() || get(f, "password").isEmpty() || mobile.isEmpty()) {
            return result("error");
        }
        if (findIgnoreCase(users, "userid", userid) != null) {
            return result("exist_userid");
        }
        if (find(users, "mobile", mobile) != null) {
            return result("exist_mobile");
        }
        if (!deviceId.isEmpty() && find(users, "deviceId", deviceId) != null) {
            return result("exist_device");
        }
        Map<String, Object> referrer = null;
        if (referCode != null) {
            referrer = find(users, "mobile", referCode);
            if (referrer == null) {
                return result("error");
            }
        }
        int urId = 1;
        for (Map<String, Object> u : users) {
            urId = Math.max(urId, (Integer) u.get("ur_id") + 1);
        }
        Map<String, Object> user = newUser(userid, get(f, "password"), mobile, get(f, "email"), get(f, "fname"),
                get(f, "lname"), deviceId, urId);
        users.add(user);
        openingCredit.put(String.valueOf(urId), 0);
        if (referrer != null) {
            Map<String, String> referral = new LinkedHashMap<>();
            referral.put("referrer_ur_id", String.valueOf(referrer.get("ur_id")));
            referral.put("referrer_mobile", referCode);
            referral.put("referred_ur_id", String.valueOf(urId));
            referral.put("referred_userid", userid);
            referrals.add(referral);
        }
        return result("success");
    }

    private static Map<String, Object> newUser(String userid, String password, String mobile, String email,
                                               String fname, String lname, String deviceId, int urId) {
        Map<String, Object> user = new LinkedHashMap<>();
        for (String field : USER_FIELDS) {
            user.put(field, "");
        }
        user.put("userid", userid);
        user.put("password", password);
        user.put("mobile", mobile);
        user.put("email", email);
        user.put("fname", fname);
        user.put("lname", lname);
        user.put("deviceId", deviceId);
        user.put("user_status", "active");
        user.put("ur_id", urId);
        return user;
    }

    private Map<String, Object> userAnswer(Map<String, Object> u) {
        return new LinkedHashMap<>(u);
    }

    private Map<String, Object> userById(String urId) {
        for (Map<String, Object> u : users) {
            if (String.valueOf(u.get("ur_id")).equals(urId)) {
                return u;
            }
        }
        return null;
    }

    private void sms(String mobile, String text) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("mobile", mobile);
        m.put("text", text);
        messagesSent.add(m);
    }

    // ---------------------------------------------------------------- wallet and plays

    /*
     * Wallet rule: balance = the user's seeded opening credit + approved deposits - approved
     * withdrawals - bids + wins. Deposit and withdraw requests (SaveTransactions) are recorded as
     * "pending" and change nothing until approved; an online deposit (SaveTransactionsOnline) is
     * recorded approved. Each row's "balance" is the running balance after it, in time order.
     */
    private int balanceOf(String urId) {
        Integer balance = openingCredit.get(urId);
        if (balance == null) {
            return 0;
        }
        int b = balance;
        for (Map<String, Object> r : records) {
            if (str(r, "ur_id").equals(urId)) {
                b += effect(r);
            }
        }
        return b;
    }

    private static int effect(Map<String, Object> r) {
        int amount = (Integer) r.get("amount");
        boolean approved = "approved".equals(r.get("status"));
        switch (str(r, "kind")) {
            case "Deposit":
                return approved ? amount : 0;
            case "Withdraw":
                return approved ? -amount : 0;
            case "Bid":
                return -amount;
            case "Win":
                return amount;
            default:
                return 0;
        }
    }

    /** The user's rows, oldest first, as copies carrying the running "balance". */
    private List<Map<String, Object>> ledger(String urId) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> r : records) {
            if (str(r, "ur_id").equals(urId)) {
                mine.add(r);
            }
        }
        mine.sort(Comparator.comparingLong((Map<String, Object> r) -> (Long) r.get("ts"))
                .thenComparingLong(r -> (Long) r.get("seq")));
        Integer opening = openingCredit.get(urId);
        int running = opening == null ? 0 : opening;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : mine) {
            running += effect(r);
            Map<String, Object> copy = new LinkedHashMap<>(r);
            copy.put("balance", String.valueOf(running));
            out.add(copy);
        }
        return out;
    }

    private List<Map<String, Object>> newestFirst(String urId) {
        List<Map<String, Object>> rows = ledger(urId);
        Collections.reverse(rows);
        return rows;
    }

    private Map<String, Object> record(String urId, String kind, int amount, long ts) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("seq", ++seq);
        r.put("ts", ts);
        r.put("ur_id", urId);
        r.put("kind", kind);
        r.put("amount", amount);
        String date = LocalDateTime.ofInstant(Instant.ofEpochMilli(ts), ZoneId.systemDefault()).format(DATE);
        String time = LocalDateTime.ofInstant(Instant.ofEpochMilli(ts), ZoneId.systemDefault()).format(TIME);
        r.put("tr_date", date);
        r.put("tr_time", time);
        r.put("crdr", kind.equals("Deposit") || kind.equals("Win") ? "Credit" : "Debit");
        return r;
    }

    /** A Bid or Win row of a game ("main", "starline", "jackpot") from cart-like fields. */
    private Map<String, Object> play(Map<String, String> item, String kind, String game, int amount, long ts) {
        Map<String, Object> r = record(get(item, "ur_id"), kind, amount, ts);
        r.put("game", game);
        for (String field : new String[]{"mrk_id", "st_mrk_id", "st_id", "jt_id", "game_id", "gameName", "game_type",
                "digit", "opendigit", "closedigit", "openpanna", "closepanna"}) {
            r.put(field, get(item, field));
        }
        r.put("p_date", get(item, "date").isEmpty() ? str(r, "tr_date") : get(item, "date"));
        r.put("p_time", get(item, "time").isEmpty() ? str(r, "tr_time") : get(item, "time"));
        if (game.equals("main")) {
            Map<String, Object> market = find(markets, "mrk_id", get(item, "mrk_id"));
            r.put("market_name", market == null ? "" : str(market, "market_name"));
        } else if (game.equals("starline")) {
            Map<String, Object> market = find(starlineMarkets, "st_mrk_id", get(item, "st_mrk_id"));
            Map<String, Object> slot = find(starlineSlots, "st_id", get(item, "st_id"));
            r.put("market_name", market == null ? "" : str(market, "market_name"));
            r.put("show_time", slot == null ? "" : str(slot, "show_time"));
        } else {
            Map<String, Object> slot = find(jackpotSlots, "jt_id", get(item, "jt_id"));
            r.put("market_name", "Jackpot");
            r.put("show_time", slot == null ? "" : str(slot, "show_time"));
        }
        return r;
    }

    /** A cart (JSON list) of one user: refused past the balance, otherwise debited and recorded. */
    private Object playCart(String body, String game) {
        List<Map<String, String>> items = new ArrayList<>();
        try {
            JsonArray array = JsonParser.parseString(body).getAsJsonArray();
            for (JsonElement el : array) {
                items.add(strings(el.getAsJsonObject()));
            }
        } catch (JsonParseException | IllegalStateException e) {
            return result("error");
        }
        if (items.isEmpty()) {
            return result("error");
        }
        String urId = get(items.get(0), "ur_id");
        if (userById(urId) == null) {
            return result("error");
        }
        int total = 0;
        for (Map<String, String> item : items) {
            int point = toInt(get(item, "point"));
            boolean known;
            if (game.equals("main")) {
                known = find(markets, "mrk_id", get(item, "mrk_id")) != null;
            } else if (game.equals("starline")) {
                Map<String, Object> slot = find(starlineSlots, "st_id", get(item, "st_id"));
                known = slot != null && str(slot, "st_mrk_id").equals(get(item, "st_mrk_id"));
            } else {
                known = find(jackpotSlots, "jt_id", get(item, "jt_id")) != null;
            }
            boolean noNumber = get(item, "digit").isEmpty() && get(item, "openpanna").isEmpty() && get(item, "opendigit").isEmpty();
            if (!known || point <= 0 || !get(item, "ur_id").equals(urId) || noNumber) {
                return result("error");
            }
            total += point;
        }
        if (total > balanceOf(urId)) {
            return result("insufficient");
        }
        long ts = System.currentTimeMillis();
        for (Map<String, String> item : items) {
            records.add(play(item, "Bid", game, toInt(get(item, "point")), ts));
        }
        return result("success");
    }

    private Map<String, Object> pendingRequest(String urId, String particuler) {
        for (Map<String, Object> r : records) {
            if (str(r, "ur_id").equals(urId) && str(r, "kind").equals(particuler) && "pending".equals(r.get("status"))) {
                return r;
            }
        }
        return null;
    }

    /** SaveTransactions: a deposit or withdraw request, recorded pending; one pending per kind. */
    private Object saveRequest(Map<String, String> f) {
        String urId = get(f, "ur_id");
        String kind = get(f, "particuler");
        int amount = toInt(get(f, "amount"));
        if (userById(urId) == null || !(kind.equals("Deposit") || kind.equals("Withdraw")) || amount <= 0
                || amount < toInt(setting(kind.equals("Deposit") ? "add_point" : "withdraw_point"))) {
            return result("error");
        }
        if (pendingRequest(urId, kind) != null) {
            return result("exist");
        }
        if (kind.equals("Withdraw") && amount > balanceOf(urId)) {
            return result("insufficient");
        }
        Map<String, Object> r = record(urId, kind, amount, System.currentTimeMillis());
        r.put("status", "pending");
        r.put("from_where", get(f, "from_where").isEmpty() ? "Offline" : get(f, "from_where"));
        records.add(r);
        return result("success");
    }

    /** SaveTransactionsOnline: a paid online deposit, recorded approved (it credits the wallet). */
    private Object saveOnlineDeposit(Map<String, String> f) {
        String urId = get(f, "ur_id");
        int amount = toInt(get(f, "amount"));
        if (userById(urId) == null || !get(f, "particuler").equals("Deposit") || amount <= 0
                || amount < toInt(setting("add_point"))) {
            return result("error");
        }
        Map<String, Object> r = record(urId, "Deposit", amount, System.currentTimeMillis());
        r.put("status", "approved");
        r.put("from_where", "Online");
        if (!get(f, "tr_time").isEmpty()) {
            r.put("tr_time", get(f, "tr_time"));
        }
        records.add(r);
        return result("success");
    }

    private Object transactions(String urId, String particuler) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : newestFirst(urId)) {
            String kind = str(r, "kind");
            if ((kind.equals("Deposit") || kind.equals("Withdraw")) && (particuler.isEmpty() || kind.equals(particuler))) {
                Map<String, Object> row = pick(r, "crdr", "amount", "balance", "tr_date", "tr_time", "status", "from_where");
                row.put("particuler", kind);
                row.put("amount", String.valueOf(r.get("amount")));
                rows.add(row);
            }
        }
        return wrap("transactionModelList", rows);
    }

    /** Main-market bids ("GamePlay") or wins ("Win"; any other option: both), "" mrk_id = all markets. */
    private Object biddingHistory(String urId, String mrkId, String option) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : newestFirst(urId)) {
            if (!"main".equals(r.get("game")) || !(mrkId.isEmpty() || mrkId.equals(r.get("mrk_id")))
                    || !optionMatches(option, str(r, "kind"))) {
                continue;
            }
            Map<String, Object> row = playRow(r);
            row.put("perticuler", row.remove("particuler"));
            rows.add(row);
        }
        return rows;
    }

    /** Everything that moved the balance: approved deposits and withdrawals, bids and wins, newest first. */
    private Object statement(String urId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : newestFirst(urId)) {
            if (effect(r) == 0) {
                continue;
            }
            String kind = str(r, "kind");
            if (kind.equals("Deposit") || kind.equals("Withdraw")) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String field : new String[]{"market_name", "game_name", "gameName", "game_type", "digit",
                        "opendigit", "closedigit", "openpanna", "closepanna"}) {
                    row.put(field, "");
                }
                row.put("particuler", kind);
                row.put("crdr", str(r, "crdr"));
                row.put("point", String.valueOf(r.get("amount")));
                row.put("balance", str(r, "balance"));
                row.put("p_date", str(r, "tr_date"));
                row.put("p_time", str(r, "tr_time"));
                rows.add(row);
            } else {
                Map<String, Object> row = playRow(r);
                if (!"main".equals(r.get("game"))) {
                    row.put("market_name", str(r, "market_name") + " (" + str(r, "show_time") + ")");
                    row.put("game_type", "starline".equals(r.get("game")) ? "Starline" : "Jackpot");
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** A Bid/Win row with the keys of BiddingModel/StatementModel (particuler GamePlay or Win). */
    private static Map<String, Object> playRow(Map<String, Object> r) {
        Map<String, Object> row = pick(r, "market_name", "gameName", "game_type", "crdr", "balance", "p_date", "p_time",
                "digit", "opendigit", "closedigit", "openpanna", "closepanna");
        row.put("game_name", display(str(r, "gameName")));
        row.put("particuler", str(r, "kind").equals("Win") ? "Win" : "GamePlay");
        row.put("point", String.valueOf(r.get("amount")));
        return row;
    }

    /** getStarLineHistory / getJackpotHistory: filtered by market, time ("Select Time" = all), option, date. */
    private Object gameHistory(Map<String, String> f, String game) {
        String time = get(f, "time").isEmpty() ? get(f, "jt_id") : get(f, "time");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : newestFirst(get(f, "ur_id"))) {
            if (!game.equals(r.get("game")) || !optionMatches(get(f, "option"), str(r, "kind"))) {
                continue;
            }
            if (game.equals("starline") && !get(f, "st_mrk_id").isEmpty() && !get(f, "st_mrk_id").equals(r.get("st_mrk_id"))) {
                continue;
            }
            boolean allTimes = time.isEmpty() || time.equalsIgnoreCase("Select Time");
            if (!allTimes && !time.equalsIgnoreCase(str(r, "show_time")) && !time.equals(r.get(game.equals("starline") ? "st_id" : "jt_id"))) {
                continue;
            }
            if (!get(f, "date").isEmpty() && !get(f, "date").equals(r.get("p_date"))) {
                continue;
            }
            Map<String, Object> row = pick(r, "show_time", "gameName", "digit", "crdr", "balance", "p_date", "p_time");
            row.put("point", String.valueOf(r.get("amount")));
            if (game.equals("starline")) {
                row.put("market_name", str(r, "market_name"));
            }
            rows.add(row);
        }
        return wrap("historyModelList", rows);
    }

    private static boolean optionMatches(String option, String kind) {
        if (option.equals("GamePlay")) {
            return kind.equals("Bid");
        }
        if (option.equals("Win")) {
            return kind.equals("Win");
        }
        return kind.equals("Bid") || kind.equals("Win");
    }

    /** The next play dates (dd-MM-yyyy, day name) from today on which the market is open. */
    private Object playDates(String mrkId) {
        Map<String, Object> market = find(markets, "mrk_id", mrkId);
        int wanted = Math.max(4, toInt(setting("play_days")));
        List<Map<String, Object>> dates = new ArrayList<>();
        LocalDate day = LocalDate.now();
        for (int i = 0; i < 28 && dates.size() < wanted; i++, day = day.plusDays(1)) {
            String flag = DAYS[day.getDayOfWeek().getValue() % 7];
            if (market == null || i == 0 || "Open".equals(market.get(flag))) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("date", day.format(DATE));
                d.put("day", day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                dates.add(d);
            }
        }
        return wrap("playDate", dates);
    }

    // ---------------------------------------------------------------- chat

    private boolean isMember(String id) {
        return id.equals(ADMIN_ID) || userById(id) != null;
    }

    /** The conversation of two ids (one of them the admin), made on first use. */
    private Map<String, Object> conversation(String a, String b) {
        for (Map<String, Object> con : conversations) {
            String x = str(con, "a");
            String y = str(con, "b");
            if (x.equals(a) && y.equals(b) || x.equals(b) && y.equals(a)) {
                return con;
            }
        }
        Map<String, Object> con = new LinkedHashMap<>();
        con.put("conId", String.valueOf(nextConId++));
        con.put("a", a);
        con.put("b", b);
        con.put("userId", a.equals(ADMIN_ID) ? b : a);
        conversations.add(con);
        return con;
    }

    private void addChat(String conId, Map<String, String> m) {
        Map<String, Object> chat = new LinkedHashMap<>();
        chat.put("conId", conId);
        for (String field : new String[]{"chatId", "senderId", "receiverId", "chatType", "chatMessage", "chatCaption",
                "isReply", "replyChatId", "chatSenderSeenStatus", "chatReceiverSeenStatus"}) {
            chat.put(field, get(m, field));
        }
        String chatId = get(m, "chatId");
        chat.put("chatTimeStamp", chatId.matches("\\d+") ? chatId : String.valueOf(System.currentTimeMillis()));
        chat.put("deleteBy", "");
        chats.add(chat);
    }

    /** A conversation's messages as the app's user sees them: without those deleted for them or for both. */
    private List<Map<String, Object>> chatsOf(String conId) {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> con = find(conversations, "conId", conId);
        if (con == null) {
            return list;
        }
        for (Map<String, Object> chat : chats) {
            String deleteBy = str(chat, "deleteBy");
            if (str(chat, "conId").equals(conId) && !deleteBy.equals("both") && !deleteBy.equals(str(con, "userId"))) {
                Map<String, Object> copy = new LinkedHashMap<>(chat);
                copy.remove("conId");
                list.add(copy);
            }
        }
        return list;
    }

    private Object sendChat(Map<String, String> f) {
        Map<String, Object> con = find(conversations, "conId", get(f, "conId"));
        String sender = get(f, "senderId");
        String receiver = get(f, "receiverId");
        boolean members = con != null && !sender.equals(receiver)
                && (sender.equals(con.get("a")) || sender.equals(con.get("b")))
                && (receiver.equals(con.get("a")) || receiver.equals(con.get("b")));
        if (!members || get(f, "chatType").isEmpty() || get(f, "chatMessage").isEmpty()) {
            return result("error");
        }
        Map<String, String> m = new HashMap<>(f);
        if (get(m, "chatId").isEmpty()) {
            m.put("chatId", String.valueOf(System.currentTimeMillis()));
        }
        addChat(str(con, "conId"), m);
        relay("sendChats", f, get(m, "chatId"));
        return result("success");
    }

    /** "by": deleted for the app's user who asked (hidden for them); "both": deleted for both. */
    private Object deleteChat(Map<String, String> f) {
        Map<String, Object> chat = find(chats, "chatId", get(f, "chatId"));
        String type = get(f, "deleteType");
        if (chat == null || !(type.equals("by") || type.equals("both"))) {
            return result("error");
        }
        Map<String, Object> con = find(conversations, "conId", str(chat, "conId"));
        String requester = str(con, "userId");
        String before = str(chat, "deleteBy");
        if (type.equals("both") || !before.isEmpty() && !before.equals(requester)) {
            chat.put("deleteBy", "both");
        } else {
            chat.put("deleteBy", requester);
        }
        relay("deleteChat", f, get(f, "chatId"));
        return result("success");
    }

    private void relay(String call, Map<String, String> f, String chatId) {
        Map<String, String> n = new LinkedHashMap<>();
        n.put("call", call);
        for (String field : new String[]{"title", "msg", "senderToken", "receiverToken", "extra_info"}) {
            n.put(field, get(f, field));
        }
        n.put("chatId", chatId);
        notifications.add(n);
    }

    // ---------------------------------------------------------------- small helpers

    private String setting(String key) {
        String value = settings.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, Object> result(String response) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("response", response);
        return r;
    }

    private static Map<String, Object> tokenAnswer(String token, String authKey) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("token", token);
        t.put("auth_key", authKey);
        return t;
    }

    private static Map<String, Object> wrap(String key, Object list) {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put(key, list);
        return w;
    }

    private static Map<String, Object> pick(Map<String, ?> from, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : keys) {
            Object value = from.get(key);
            out.put(key, value == null ? "" : value);
        }
        return out;
    }

    private static List<Map<String, Object>> copies(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            out.add(new LinkedHashMap<>(m));
        }
        return out;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) {
            if (value.equals(m.get(key))) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> findIgnoreCase(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) {
            if (value.equalsIgnoreCase(str(m, key))) {
                return m;
            }
        }
        return null;
    }

    private static String get(Map<String, String> m, String key) {
        String value = m.get(key);
        return value == null ? "" : value;
    }

    private static String str(Map<String, ?> m, String key) {
        Object value = m.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The string (or number) fields of a JSON object as strings. */
    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                m.put(e.getKey(), e.getValue().getAsString());
            }
        }
        return m;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** "singlePanna" -> "Single Panna". */
    private static String display(String gameName) {
        String spaced = gameName.replaceAll("([a-z])([A-Z])", "$1 $2").replace('_', ' ');
        return spaced.isEmpty() ? "" : Character.toUpperCase(spaced.charAt(0)) + spaced.substring(1);
    }

    /** "Single Digit", "SingleDigit", "single_digit" -> "singledigit". */
    private static String squash(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    /** now + minutes as HH:mm:00, or the clamp when that would pass midnight. */
    private static String later(LocalDateTime now, int minutes, String clamp) {
        LocalDateTime t = now.plusMinutes(minutes).withSecond(0);
        return t.toLocalDate().equals(now.toLocalDate()) ? t.format(TIME) : clamp;
    }

    private static String show(String time) {
        return LocalTime.parse(time, TIME).format(SHOW);
    }

    /**
     * now - minutes in ms; a row less than a day old stays on today's date, before now: where that would reach
     * into today's first minute or back past midnight, it is put nearer now, the older rows still before the newer.
     */
    private static long ago(LocalDateTime now, int minutes) {
        long ms = minutes * 60_000L;
        if (minutes < 24 * 60) {
            ms = Math.min(ms, now.toLocalTime().toSecondOfDay() * 1000L * minutes / (minutes + 1));
        }
        return now.minus(ms, ChronoUnit.MILLIS).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
