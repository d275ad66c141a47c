/*
 * Keeps every table in in-memory lists filled from the seed file, so data written through the HTTP
 * calls lasts only while the process runs, and each start returns to the seed's state.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Stand-in for the app's PHP backend (salepurchase.php, user.php, spsearch.php): a small HTTP
 * server on 127.0.0.1 that keeps its data in memory, loads it at start from a seed JSON file and
 * answers every call the app makes by working on that data (insert, update, filter,
 * count, average). It also serves GET /placeholder.png, the picture the seed's image URLs use.
 *
 * Every answer is {"error": bool, "message": "...", "data": [...]}, except
 * user.php?searchkeyword=, which answers the app's SearchResult shape.
 */
public class BackendServer {

    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String BASE_MARKER = "{base}";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** Every handler runs while holding this lock, so the tables below need no other guarding. */
    private final Object lock = new Object();

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Path placeholderFile;

    // The in-memory tables, one JsonObject per row, laid out as in the seed file.
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> ads = new ArrayList<>();
    private final List<JsonObject> favourites = new ArrayList<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> chats = new ArrayList<>();
    private final List<JsonObject> supportNotices = new ArrayList<>();
    private final List<JsonObject> articles = new ArrayList<>();
    private final List<JsonObject> birdProfiles = new ArrayList<>();
    private final List<JsonObject> videoCategories = new ArrayList<>();
    private final List<JsonObject> videos = new ArrayList<>();
    private final List<JsonObject> questions = new ArrayList<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final List<JsonObject> products = new ArrayList<>();
    private final List<JsonObject> productReviews = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();

    private BackendServer(int port, String seedPath) throws IOException {
        Path seedFile = Paths.get(seedPath).toAbsolutePath();
        Path folder = seedFile.getParent();
        placeholderFile = folder.resolve("placeholder.png");

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        loadSeed(seedFile);

        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free port) with the data of the seed file. */
    public static BackendServer start(int port, String seedPath) throws IOException {
        return new BackendServer(port, seedPath);
    }

    /** The base URL the app's Retrofit should use, for example http://127.0.0.1:45678/ */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = args.length > 1 ? args[1] : "stubs/backend/seed.json";
        BackendServer backend = start(port, seed);
        System.out.println(backend.baseUrl());
        // The HTTP server's worker threads keep the JVM running.
    }

    // ---------------------------------------------------------------- seed

    private void loadSeed(Path seedFile) throws IOException {
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
        text = text.replace(BASE_MARKER, baseUrl);
        JsonObject seed = new JsonParser().parse(text).getAsJsonObject();

        readTable(seed, "users", users);
        readTable(seed, "ads", ads);
        readTable(seed, "favourites", favourites);
        readTable(seed, "reviews", reviews);
        readTable(seed, "reports", reports);
        readTable(seed, "chats", chats);
        readTable(seed, "articles", articles);
        readTable(seed, "birdProfiles", birdProfiles);
        readTable(seed, "videoCategories", videoCategories);
        readTable(seed, "videos", videos);
        readTable(seed, "questions", questions);
        readTable(seed, "notices", notices);
        readTable(seed, "products", products);
        readTable(seed, "productReviews", productReviews);
        readTable(seed, "orders", orders);

        // Ratings are always the rounded average of the stored reviews.
        for (JsonObject user : users) {
            updateSellerRating(num(user, "sid"));
        }
        for (JsonObject product : products) {
            updateProductStar(num(product, "id"));
        }
    }

    private static void readTable(JsonObject seed, String name, List<JsonObject> table) {
        if (seed.has(name)) {
            for (JsonElement row : seed.getAsJsonArray(name)) {
                table.add(row.getAsJsonObject());
            }
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String page = path.substring(path.lastIndexOf('/') + 1);
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);

            if (page.equals("placeholder.png") && method.equals("GET")) {
                sendBytes(exchange, 200, "image/png", Files.readAllBytes(placeholderFile));
                return;
            }

            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            boolean post = method.equals("POST");
            if (post) {
                params.putAll(parseForm(readBody(exchange.getRequestBody())));
            }

            JsonObject answer = null;
            synchronized (lock) {
                switch (page) {
                    case "salepurchase.php":
                        answer = post ? salePurchasePost(params) : salePurchaseGet(params);
                        break;
                    case "user.php":
                        answer = post ? userPost(params) : userGet(params);
                        break;
                    case "spsearch.php":
                        answer = post ? searchAds(params) : homeSearch(params);
                        break;
                    default:
                        break;
                }
            }
            if (answer == null) {
                sendJson(exchange, 404, fail("Unknown request"));
            } else {
                sendJson(exchange, 200, answer);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, fail("Server error: " + e));
        } finally {
            exchange.close();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Parses a query string or form body; names and values are URL-decoded as UTF-8. */
    private static Map<String, String> parseForm(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text; // a stray '%' is kept as typed
        }
    }

    private void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        sendBytes(exchange, status, "application/json; charset=utf-8",
                gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- answers

    private static JsonObject ok(String message, JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", false);
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject ok(String message) {
        return ok(message, new JsonArray());
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", true);
        answer.addProperty("message", message);
        answer.add("data", new JsonArray());
        return answer;
    }

    /** A list answer: error with the given message when the list is empty. */
    private static JsonObject list(JsonArray rows, String emptyMessage) {
        if (rows.size() == 0) {
            return fail(emptyMessage);
        }
        return ok(rows.size() + " found", rows);
    }

    // ---------------------------------------------------------------- salepurchase.php, GET

    private JsonObject salePurchaseGet(Map<String, String> p) {
        if (p.containsKey("Toptenads")) {
            return topTenAds(p.getOrDefault("country", ""));
        } else if (p.containsKey("getmyads")) {
            return myAds(toInt(p.get("user_id")));
        } else if (p.containsKey("getmyfav")) {
            return myFavourites(toInt(p.get("userid")));
        } else if (p.containsKey("adsviewsincrement")) {
            return countView(toInt(p.get("adsviewsincrement")));
        } else if (p.containsKey("getreview")) {
            return sellerReviews(toInt(p.get("getreview")));
        } else if (p.containsKey("deleteads")) {
            return deleteAd(toInt(p.get("deleteads")));
        } else if (p.containsKey("statusActive")) {
            return setAdStatus(toInt(p.get("adsid")), p.get("statusActive").trim());
        } else if (p.containsKey("chat_myid")) {
            return myChats(toInt(p.get("chat_myid")));
        } else if (p.containsKey("deletechat_id")) {
            return blockChat(toInt(p.get("deletechat_id")));
        } else if (p.containsKey("update_timestamp")) {
            return touchChat(toInt(p.get("update_timestamp")));
        } else if (p.containsKey("sendproductchatNotification")) {
            return notifySupport();
        } else if (p.containsKey("category")) {
            return categoryAds(p.get("category"), p.getOrDefault("country", ""));
        }
        return fail("Unknown request");
    }

    private JsonObject topTenAds(String country) {
        JsonArray rows = new JsonArray();
        for (JsonObject ad : newestFirst(ads, ad -> isActive(ad) && sameText(str(ad, "country"), country))) {
            if (rows.size() == 10) {
                break;
            }
            rows.add(adRow(ad));
        }
        return list(rows, "No ads found");
    }

    private JsonObject categoryAds(String category, String country) {
        return list(adRows(newestFirst(ads, ad -> isActive(ad)
                && sameText(str(ad, "category"), category)
                && sameText(str(ad, "country"), country))), "No ads found in " + category);
    }

    private JsonObject myAds(int sellerId) {
        return list(adRows(newestFirst(ads, ad -> num(ad, "seller_id") == sellerId)), "You have not posted any ads yet");
    }

    private JsonObject myFavourites(int userId) {
        return list(adRows(newestFirst(ads, ad -> findFavourite(userId, num(ad, "id")) != null)),
                "You have no favourite ads yet");
    }

    private JsonObject countView(int adId) {
        JsonObject ad = findAd(adId);
        if (ad == null) {
            return fail("Ad not found");
        }
        ad.addProperty("ads_views", num(ad, "ads_views") + 1);
        return ok("View counted");
    }

    private JsonObject sellerReviews(int sellerId) {
        JsonArray rows = new JsonArray();
        for (JsonObject review : newestFirst(reviews, r -> num(r, "seller_id") == sellerId)) {
            JsonObject row = new JsonObject();
            row.addProperty("r_name", str(review, "r_name"));
            row.addProperty("review", str(review, "review"));
            row.addProperty("stars", num(review, "stars"));
            rows.add(row);
        }
        return list(rows, "No reviews yet");
    }

    private JsonObject deleteAd(int adId) {
        JsonObject ad = findAd(adId);
        if (ad == null) {
            return fail("Ad not found");
        }
        ads.remove(ad);
        favourites.removeIf(f -> num(f, "postid") == adId);
        return ok("Ad deleted");
    }

    private JsonObject setAdStatus(int adId, String status) {
        JsonObject ad = findAd(adId);
        if (ad == null) {
            return fail("Ad not found");
        }
        String before = str(ad, "status");
        ad.addProperty("status", status);
        // Marking an ad sold counts one more sale for its seller (once per ad).
        if (status.equals("3") && !before.equals("3")) {
            JsonObject seller = findUser(num(ad, "seller_id"));
            if (seller != null) {
                seller.addProperty("item_sold", num(seller, "item_sold") + 1);
            }
        }
        return ok("Ad status changed");
    }

    private JsonObject myChats(int userId) {
        List<JsonObject> mine = newestFirstBy(chats, "last_activity", chat -> !isBlocked(chat)
                && (num(chat, "sender_id") == userId || num(chat, "reciver_id") == userId));
        JsonArray rows = new JsonArray();
        for (JsonObject chat : mine) {
            JsonObject sender = findUser(num(chat, "sender_id"));
            JsonObject receiver = findUser(num(chat, "reciver_id"));
            JsonObject row = new JsonObject();
            row.addProperty("chat_id", num(chat, "chat_id"));
            row.addProperty("sender_id", String.valueOf(num(chat, "sender_id")));
            row.addProperty("reciver_id", String.valueOf(num(chat, "reciver_id")));
            row.addProperty("sender_name", orUser(str(chat, "sender_name"), sender, "name"));
            row.addProperty("reciever_name", orUser(str(chat, "reciever_name"), receiver, "name"));
            row.addProperty("sender_img", orUser(str(chat, "sender_img"), sender, "imageurl"));
            row.addProperty("reciver_img", orUser(str(chat, "reciver_img"), receiver, "imageurl"));
            row.addProperty("last_text", str(chat, "last_activity"));
            rows.add(row);
        }
        return list(rows, "No chats yet");
    }

    /** The chat's own value, or the user's current one when the chat has none. */
    private String orUser(String value, JsonObject user, String key) {
        if (!value.isEmpty()) {
            return value;
        }
        if (user != null && !str(user, key).isEmpty()) {
            return str(user, key);
        }
        return key.equals("imageurl") ? placeholderUrl() : "";
    }

    private static boolean isBlocked(JsonObject chat) {
        return str(chat, "blocked").equals("true");
    }

    private JsonObject blockChat(int chatId) {
        JsonObject chat = findChat(chatId);
        if (chat == null) {
            return fail("Chat not found");
        }
        chat.addProperty("blocked", true);
        return ok("Chat blocked");
    }

    private JsonObject touchChat(int chatId) {
        JsonObject chat = findChat(chatId);
        if (chat == null) {
            return fail("Chat not found");
        }
        chat.addProperty("last_activity", now());
        return ok("Chat updated");
    }

    private JsonObject notifySupport() {
        JsonObject notice = new JsonObject();
        notice.addProperty("time", now());
        supportNotices.add(notice);
        return ok("Support notified (" + supportNotices.size() + " notices waiting)");
    }

    private JsonObject changePassword(int userId, String oldPassword, String newPassword) {
        JsonObject user = findUser(userId);
        if (user == null) {
            return fail("User not found");
        }
        if (!str(user, "password").equals(oldPassword)) {
            return fail("Old password is incorrect");
        }
        user.addProperty("password", newPassword);
        return ok("Password changed");
    }

    // ---------------------------------------------------------------- salepurchase.php, POST

    private JsonObject salePurchasePost(Map<String, String> p) {
        if (p.containsKey("Update_Ads")) {
            return updateAd(p);
        } else if (p.containsKey("title") && p.containsKey("seller_id")) {
            return postAd(p);
        } else if (p.containsKey("r_name")) {
            return rateSeller(p);
        } else if (p.containsKey("reporttext") || p.containsKey("Ads_id")) {
            return reportAd(p);
        } else if (p.containsKey("Remove")) {
            return removeFavourite(toInt(p.get("Userid")), toInt(p.get("Post_id")));
        } else if (p.containsKey("postid") && p.containsKey("userid")) {
            return addFavourite(toInt(p.get("userid")), toInt(p.get("postid")));
        } else if (p.containsKey("sender_id")) {
            return sendMessage(p);
        } else if (p.containsKey("oldpassword")) {
            return changePassword(toInt(p.get("userid")), p.get("oldpassword"), p.getOrDefault("newpassword", ""));
        } else if (p.containsKey("phone") && p.containsKey("userid")) {
            return updateProfile(p);
        } else if (p.containsKey("phoneno") && p.containsKey("name")) {
            return signUp(p);
        } else if (p.containsKey("phoneno") && p.containsKey("password")) {
            return logIn(p);
        }
        return fail("Unknown request");
    }

    private JsonObject signUp(Map<String, String> p) {
        String phone = p.getOrDefault("phoneno", "").trim();
        String password = p.getOrDefault("password", "");
        if (findUserByPhone(phone) != null) {
            return fail("This phone number is already registered");
        }
        JsonObject user = new JsonObject();
        user.addProperty("sid", nextId(users, "sid"));
        user.addProperty("name", p.getOrDefault("name", ""));
        user.addProperty("contact", phone);
        user.addProperty("password", password);
        user.addProperty("androidid", p.getOrDefault("androidid", ""));
        user.addProperty("country", p.getOrDefault("country", ""));
        user.addProperty("address", "");
        user.addProperty("date", now());
        // No admin exists to verify accounts, so new accounts are verified at once.
        user.addProperty("status", 1);
        user.addProperty("item_sold", 0);
        user.addProperty("srating", 0);
        user.addProperty("reports", 0);
        user.addProperty("imageurl", placeholderUrl());
        users.add(user);
        return ok("Account created, you can log in now", single("sid", num(user, "sid")));
    }

    private JsonObject logIn(Map<String, String> p) {
        JsonObject user = findUserByPhone(p.getOrDefault("phoneno", "").trim());
        if (user == null || !str(user, "password").equals(p.get("password"))) {
            return fail("Wrong phone number or password");
        }
        String androidId = p.getOrDefault("androidid", "");
        if (!androidId.isEmpty()) {
            user.addProperty("androidid", androidId);
        }
        JsonObject row = new JsonObject();
        row.addProperty("spstatus", num(user, "status"));
        row.addProperty("sid", num(user, "sid"));
        row.addProperty("spcontact", str(user, "contact"));
        row.addProperty("sppassword", str(user, "password"));
        row.addProperty("androidid", str(user, "androidid"));
        row.addProperty("item_sold", String.valueOf(num(user, "item_sold")));
        row.addProperty("spname", str(user, "name"));
        row.addProperty("spcountry", str(user, "country"));
        row.addProperty("spdate", str(user, "date"));
        row.addProperty("reports", String.valueOf(num(user, "reports")));
        row.addProperty("imageurl", imageOf(user));
        row.addProperty("address", str(user, "address"));
        JsonArray data = new JsonArray();
        data.add(row);
        return ok("Login successful", data);
    }

    private JsonObject postAd(Map<String, String> p) {
        int sellerId = toInt(p.get("seller_id"));
        if (findUser(sellerId) == null) {
            return fail("Unknown seller");
        }
        JsonObject ad = new JsonObject();
        ad.addProperty("id", nextId(ads, "id"));
        copyAdFields(p, ad);
        ad.addProperty("seller_id", sellerId);
        ad.addProperty("status", "0");
        ad.addProperty("date", now());
        ad.addProperty("ads_views", 0);
        ads.add(ad);
        return ok("Ad posted, it will show once approved", single("id", num(ad, "id")));
    }

    private JsonObject updateAd(Map<String, String> p) {
        JsonObject ad = findAd(toInt(p.get("id")));
        if (ad == null || num(ad, "seller_id") != toInt(p.get("seller_id"))) {
            return fail("Ad not found");
        }
        copyAdFields(p, ad);
        ad.addProperty("status", "0");
        return ok("Ad updated, it will show again once approved", single("id", num(ad, "id")));
    }

    private static void copyAdFields(Map<String, String> p, JsonObject ad) {
        String[] textFields = {"title", "category", "subcategory", "price", "currency", "description",
                "name", "contact", "country", "state", "city", "address"};
        for (String field : textFields) {
            ad.addProperty(field, p.getOrDefault(field, "").trim());
        }
        ad.addProperty("negotiable", flag(p.get("negotiable")));
        ad.addProperty("delivery", flag(p.get("delivery")));
        for (String slot : new String[]{"img1", "img2", "img3"}) {
            String url = p.getOrDefault(slot, "").trim();
            ad.addProperty(slot, url.isEmpty() ? "non" : url);
        }
    }

    private static String flag(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value) ? "1" : "0";
    }

    private JsonObject rateSeller(Map<String, String> p) {
        int sellerId = toInt(p.get("seller_id"));
        JsonObject seller = findUser(sellerId);
        if (seller == null) {
            return fail("Seller not found");
        }
        int stars = toInt(p.get("stars"));
        JsonObject review = new JsonObject();
        review.addProperty("seller_id", sellerId);
        review.addProperty("r_name", p.getOrDefault("r_name", ""));
        review.addProperty("r_s_id", toInt(p.get("r_s_id")));
        review.addProperty("review", p.getOrDefault("review", ""));
        review.addProperty("rAds_id", toInt(p.get("rAds_id")));
        review.addProperty("stars", stars);
        review.addProperty("date", now());
        reviews.add(review);
        updateSellerRating(sellerId);
        return ok("Thank you for your review");
    }

    private void updateSellerRating(int sellerId) {
        JsonObject seller = findUser(sellerId);
        if (seller != null) {
            seller.addProperty("srating", roundedAverageStars(reviews, "seller_id", sellerId));
        }
    }

    private JsonObject reportAd(Map<String, String> p) {
        int sellerId = toInt(p.get("seller_id"));
        JsonObject seller = findUser(sellerId);
        if (seller == null) {
            return fail("Seller not found");
        }
        JsonObject report = new JsonObject();
        report.addProperty("seller_id", sellerId);
        report.addProperty("user_id", toInt(p.get("user_id")));
        report.addProperty("Ads_id", toInt(p.get("Ads_id")));
        report.addProperty("reportvalue", p.getOrDefault("reportvalue", ""));
        report.addProperty("reporttext", p.getOrDefault("reporttext", ""));
        report.addProperty("date", now());
        reports.add(report);
        seller.addProperty("reports", num(seller, "reports") + 1);
        return ok("Report submitted");
    }

    private JsonObject addFavourite(int userId, int adId) {
        if (findAd(adId) == null) {
            return fail("Ad not found");
        }
        if (findFavourite(userId, adId) != null) {
            return fail("Already in your favourites");
        }
        JsonObject favourite = new JsonObject();
        favourite.addProperty("userid", userId);
        favourite.addProperty("postid", adId);
        favourites.add(favourite);
        return ok("Added to your favourites");
    }

    private JsonObject removeFavourite(int userId, int adId) {
        JsonObject favourite = findFavourite(userId, adId);
        if (favourite == null) {
            return fail("Not in your favourites");
        }
        favourites.remove(favourite);
        return ok("Removed from your favourites");
    }

    private JsonObject sendMessage(Map<String, String> p) {
        int senderId = toInt(p.get("sender_id"));
        int receiverId = toInt(p.get("reciver_id"));
        if (findUser(senderId) == null || findUser(receiverId) == null) {
            return fail("User not found");
        }
        JsonObject chat = null;
        for (JsonObject c : chats) {
            int a = num(c, "sender_id");
            int b = num(c, "reciver_id");
            if ((a == senderId && b == receiverId) || (a == receiverId && b == senderId)) {
                chat = c;
                break;
            }
        }
        if (chat == null) {
            chat = new JsonObject();
            chat.addProperty("chat_id", nextId(chats, "chat_id"));
            chat.addProperty("sender_id", senderId);
            chat.addProperty("reciver_id", receiverId);
            chat.addProperty("sender_name", p.getOrDefault("sender_name", ""));
            chat.addProperty("reciever_name", p.getOrDefault("reciever_name", ""));
            chat.addProperty("sender_img", p.getOrDefault("sender_img", ""));
            chat.addProperty("reciver_img", p.getOrDefault("reciver_img", ""));
            chat.addProperty("last_activity", now());
            chat.addProperty("blocked", false);
            chats.add(chat);
        } else if (isBlocked(chat)) {
            return fail("This chat is blocked");
        }
        return ok("Chat ready", single("chat_id", num(chat, "chat_id")));
    }

    private JsonObject updateProfile(Map<String, String> p) {
        JsonObject user = findUser(toInt(p.get("userid")));
        if (user == null) {
            return fail("User not found");
        }
        String phone = p.getOrDefault("phone", "").trim();
        String name = p.getOrDefault("name", "").trim();
        if (!name.isEmpty()) {
            user.addProperty("name", name);
        }
        if (!phone.isEmpty()) {
            user.addProperty("contact", phone);
        }
        user.addProperty("address", p.getOrDefault("address", "").trim());
        String image = p.getOrDefault("imageurl", "").trim();
        if (!image.isEmpty()) {
            user.addProperty("imageurl", image);
        }
        return ok("Profile updated");
    }

    // ---------------------------------------------------------------- spsearch.php

    private JsonObject homeSearch(Map<String, String> p) {
        if (!p.containsKey("Homesearch")) {
            return fail("Unknown request");
        }
        String text = p.get("Homesearch").trim();
        String country = p.getOrDefault("country", "");
        return list(adRows(newestFirst(ads, ad -> isActive(ad) && sameText(str(ad, "country"), country)
                && (contains(str(ad, "title"), text) || contains(str(ad, "description"), text)
                || contains(str(ad, "category"), text) || contains(str(ad, "subcategory"), text)))),
                "No ads found");
    }

    private JsonObject searchAds(Map<String, String> p) {
        if (!p.containsKey("keyword") && !p.containsKey("price")) {
            return fail("Unknown request");
        }
        String keyword = p.getOrDefault("keyword", "all").trim();
        String category = p.getOrDefault("category", "all");
        String subcategory = p.getOrDefault("subcategory", "all");
        String price = p.getOrDefault("price", "all").trim();
        String negotiable = p.getOrDefault("negotiable", "all");
        String delivery = p.getOrDefault("delivery", "all");
        String country = p.getOrDefault("country", "");
        String state = p.getOrDefault("state", "all");
        String city = p.getOrDefault("city", "all");
        Double maxPrice = isAll(price) ? null : toDouble(price);

        Predicate<JsonObject> match = ad -> isActive(ad)
                && sameText(str(ad, "country"), country)
                && (isAll(keyword) || contains(str(ad, "title"), keyword) || contains(str(ad, "description"), keyword))
                && (isAll(category) || sameText(str(ad, "category"), category))
                && (isAll(subcategory) || sameText(str(ad, "subcategory"), subcategory))
                && (isAll(state) || sameText(str(ad, "state"), state))
                && (isAll(city) || sameText(str(ad, "city"), city))
                && (!"1".equals(negotiable) || "1".equals(str(ad, "negotiable")))
                && (!"1".equals(delivery) || "1".equals(str(ad, "delivery")))
                && (maxPrice == null || withinPrice(str(ad, "price"), maxPrice));
        return list(adRows(newestFirst(ads, match)), "No ads found");
    }

    private static boolean isAll(String value) {
        return value.isEmpty() || value.equalsIgnoreCase("all");
    }

    private static boolean withinPrice(String adPrice, double maxPrice) {
        Double price = toDouble(adPrice);
        return price != null && price <= maxPrice;
    }

    // ---------------------------------------------------------------- user.php, GET

    private JsonObject userGet(Map<String, String> p) {
        if (p.containsKey("article")) {
            return list(articleRows(articles), "No articles found");
        } else if (p.containsKey("birdps")) {
            return list(birdProfileRows(), "No bird profiles found");
        } else if (p.containsKey("category")) {
            return list(categoryRows(), "No categories found");
        } else if (p.containsKey("discuss")) {
            return list(questionRows(newestFirstBy(questions, "time", q -> true)), "No questions yet");
        } else if (p.containsKey("searchkeyword")) {
            return keywordSearch(p.get("searchkeyword").trim());
        } else if (p.containsKey("videos")) {
            return list(videoRows(videosOfCategory(p.get("videos").trim())), "No videos found");
        } else if (p.containsKey("notices")) {
            return list(noticeRows(notices), "No notices yet");
        } else if (p.containsKey("products")) {
            return list(productRows(), "No products found");
        } else if (p.containsKey("productreview")) {
            return productReviewRows(toInt(p.get("productreview")));
        } else if (p.containsKey("myorders")) {
            return myOrders(p.get("myorders"));
        } else if (p.containsKey("myquestions")) {
            String device = p.get("myquestions");
            return list(questionRows(newestFirstBy(questions, "time", q -> str(q, "androidId").equals(device))),
                    "You have not asked any questions yet");
        }
        return fail("Unknown request");
    }

    private static JsonArray articleRows(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject article : rows) {
            JsonObject row = new JsonObject();
            row.addProperty("title", str(article, "title"));
            row.addProperty("description", str(article, "description"));
            row.addProperty("url", str(article, "url"));
            out.add(row);
        }
        return out;
    }

    private JsonArray birdProfileRows() {
        JsonArray out = new JsonArray();
        for (JsonObject bird : birdProfiles) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"name", "image", "color", "size", "lifespan", "sound", "interaction"}) {
                row.addProperty(key, str(bird, key));
            }
            row.addProperty("desciption", str(bird, "description")); // the app spells the key so
            for (String key : new String[]{"NgNh", "CF", "PB", "SS", "HCC"}) {
                row.addProperty(key, str(bird, key));
            }
            out.add(row);
        }
        return out;
    }

    private JsonArray categoryRows() {
        JsonArray out = new JsonArray();
        for (JsonObject category : videoCategories) {
            JsonObject row = new JsonObject();
            row.addProperty("id", num(category, "id"));
            row.addProperty("name", str(category, "name"));
            out.add(row);
        }
        return out;
    }

    /** Videos of a category given by id (as the app sends it) or by name. */
    private List<JsonObject> videosOfCategory(String key) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject video : videos) {
            JsonObject category = findVideoCategory(num(video, "category_id"));
            boolean byId = String.valueOf(num(video, "category_id")).equals(key);
            boolean byName = category != null && sameText(str(category, "name"), key);
            if (byId || byName) {
                found.add(video);
            }
        }
        return found;
    }

    private JsonArray videoRows(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject video : rows) {
            JsonObject row = new JsonObject();
            row.addProperty("id", num(video, "id"));
            row.addProperty("code", str(video, "code"));
            row.addProperty("title", str(video, "title"));
            row.addProperty("name", videoCategoryName(video));
            out.add(row);
        }
        return out;
    }

    private String videoCategoryName(JsonObject video) {
        JsonObject category = findVideoCategory(num(video, "category_id"));
        return category == null ? "" : str(category, "name");
    }

    private static JsonArray noticeRows(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject notice : newestFirstBy(rows, "date", n -> true)) {
            JsonObject row = new JsonObject();
            row.addProperty("title", str(notice, "title"));
            row.addProperty("description", str(notice, "description"));
            out.add(row);
        }
        return out;
    }

    /** Forum rows: "userid" carries the answer text ("" until answered), as the app reads it. */
    private static JsonArray questionRows(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject question : rows) {
            JsonObject row = new JsonObject();
            row.addProperty("question", str(question, "question"));
            row.addProperty("userid", str(question, "answer"));
            row.addProperty("time", str(question, "time"));
            row.addProperty("url", str(question, "url"));
            row.addProperty("name", str(question, "name"));
            row.addProperty("voicelink", str(question, "voicelink"));
            row.addProperty("voicelinkA", str(question, "voicelinkA"));
            out.add(row);
        }
        return out;
    }

    private JsonArray productRows() {
        JsonArray out = new JsonArray();
        for (JsonObject product : products) {
            JsonObject row = new JsonObject();
            row.addProperty("id", num(product, "id"));
            row.addProperty("title", str(product, "title"));
            row.addProperty("category", str(product, "category"));
            row.addProperty("price", str(product, "price"));
            row.addProperty("url", str(product, "url"));
            row.addProperty("star", num(product, "star"));
            row.addProperty("itemsold", num(product, "itemsold"));
            out.add(row);
        }
        return out;
    }

    private JsonObject productReviewRows(int productId) {
        JsonArray out = new JsonArray();
        for (JsonObject review : newestFirstBy(productReviews, "date", r -> num(r, "product_id") == productId)) {
            JsonObject row = new JsonObject();
            row.addProperty("name", str(review, "name"));
            row.addProperty("review", str(review, "review"));
            row.addProperty("stars", num(review, "stars"));
            out.add(row);
        }
        return list(out, "No reviews yet");
    }

    private JsonObject myOrders(String device) {
        JsonArray out = new JsonArray();
        for (JsonObject order : newestFirstBy(orders, "orderdate", o -> str(o, "androidId").equals(device))) {
            JsonObject row = new JsonObject();
            row.addProperty("State", str(order, "state"));
            row.addProperty("city", str(order, "city"));
            row.addProperty("address", str(order, "address"));
            row.addProperty("price", str(order, "price"));
            row.addProperty("title", str(order, "title"));
            row.addProperty("pimg", str(order, "product_img"));
            row.addProperty("orderdate", str(order, "orderdate"));
            row.addProperty("order_status", str(order, "order_status"));
            out.add(row);
        }
        return list(out, "You have no orders yet");
    }

    /** The hsearch screen's answer: four sections, each with its own flag and message. */
    private JsonObject keywordSearch(String word) {
        List<JsonObject> videoHits = new ArrayList<>();
        for (JsonObject video : videos) {
            if (contains(str(video, "title"), word) || contains(videoCategoryName(video), word)) {
                videoHits.add(video);
            }
        }
        List<JsonObject> articleHits = new ArrayList<>();
        for (JsonObject article : articles) {
            if (contains(str(article, "title"), word) || contains(str(article, "description"), word)) {
                articleHits.add(article);
            }
        }
        List<JsonObject> tipHits = new ArrayList<>();
        for (JsonObject notice : notices) {
            if (contains(str(notice, "title"), word) || contains(str(notice, "description"), word)) {
                tipHits.add(notice);
            }
        }
        List<JsonObject> questionHits = newestFirstBy(questions, "time", q -> contains(str(q, "question"), word));

        JsonObject answer = new JsonObject();
        addSection(answer, "video", videoRows(videoHits), "videos");
        addSection(answer, "article", articleRows(articleHits), "articles");
        addSection(answer, "dailytip", noticeRows(tipHits), "daily tips");
        addSection(answer, "quest", questionRows(questionHits), "questions");
        return answer;
    }

    private static void addSection(JsonObject answer, String key, JsonArray rows, String label) {
        boolean none = rows.size() == 0;
        answer.addProperty(key + "_error", none);
        answer.addProperty(key + "_message", none ? "No " + label + " found" : "Found " + label + ": " + rows.size());
        answer.add(key, rows);
    }

    // ---------------------------------------------------------------- user.php, POST

    private JsonObject userPost(Map<String, String> p) {
        if (p.containsKey("question")) {
            return askQuestion(p);
        } else if (p.containsKey("product_id")) {
            return rateProduct(p);
        } else if (p.containsKey("product_img") || (p.containsKey("title") && p.containsKey("contact"))) {
            return placeOrder(p);
        }
        return fail("Unknown request");
    }

    private JsonObject askQuestion(Map<String, String> p) {
        String text = p.getOrDefault("question", "").trim();
        JsonObject question = new JsonObject();
        question.addProperty("id", nextId(questions, "id"));
        question.addProperty("question", text);
        question.addProperty("answer", "");
        question.addProperty("time", now());
        question.addProperty("url", p.getOrDefault("photolink", "").trim());
        question.addProperty("name", p.getOrDefault("name", ""));
        question.addProperty("voicelink", p.getOrDefault("voicelink", "").trim());
        question.addProperty("voicelinkA", "");
        question.addProperty("androidId", p.getOrDefault("androidId", ""));
        questions.add(question);
        return ok("Question posted, you will be answered soon");
    }

    private JsonObject placeOrder(Map<String, String> p) {
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId(orders, "id"));
        for (String field : new String[]{"name", "contact", "state", "city", "address", "title", "note",
                "androidId", "price", "product_img"}) {
            order.addProperty(field, p.getOrDefault(field, "").trim());
        }
        order.addProperty("orderdate", now());
        order.addProperty("order_status", "0");
        orders.add(order);
        return ok("Order placed", single("id", num(order, "id")));
    }

    private JsonObject rateProduct(Map<String, String> p) {
        int productId = toInt(p.get("product_id"));
        JsonObject product = findProduct(productId);
        if (product == null) {
            return fail("Product not found");
        }
        int stars = toInt(p.get("stars"));
        JsonObject review = new JsonObject();
        review.addProperty("product_id", productId);
        review.addProperty("name", p.getOrDefault("name", ""));
        review.addProperty("review", p.getOrDefault("review", ""));
        review.addProperty("stars", stars);
        review.addProperty("androidId", p.getOrDefault("androidId", ""));
        review.addProperty("date", now());
        productReviews.add(review);
        updateProductStar(productId);
        return ok("Thank you for your review");
    }

    private void updateProductStar(int productId) {
        JsonObject product = findProduct(productId);
        if (product != null) {
            product.addProperty("star", roundedAverageStars(productReviews, "product_id", productId));
        }
    }

    // ---------------------------------------------------------------- ad rows

    private JsonArray adRows(List<JsonObject> list) {
        JsonArray rows = new JsonArray();
        for (JsonObject ad : list) {
            rows.add(adRow(ad));
        }
        return rows;
    }

    /** An ad as every ad list reads it; the seller's counters and picture come from the user row. */
    private JsonObject adRow(JsonObject ad) {
        JsonObject seller = findUser(num(ad, "seller_id"));
        JsonObject row = new JsonObject();
        row.addProperty("id", num(ad, "id"));
        for (String key : new String[]{"title", "category", "subcategory", "price", "currency"}) {
            row.addProperty(key, str(ad, key));
        }
        row.addProperty("negotiable", flag(str(ad, "negotiable")));
        row.addProperty("delivery", flag(str(ad, "delivery")));
        row.addProperty("description", str(ad, "description"));
        for (String slot : new String[]{"img1", "img2", "img3"}) {
            row.addProperty(slot, str(ad, slot).isEmpty() ? "non" : str(ad, slot));
        }
        row.addProperty("seller_id", num(ad, "seller_id"));
        // Name and contact are the ones posted with the ad; the seller's own when none was posted.
        row.addProperty("name", orUser(str(ad, "name"), seller, "name"));
        row.addProperty("contact", orUser(str(ad, "contact"), seller, "contact"));
        for (String key : new String[]{"country", "state", "city", "address", "status", "date"}) {
            row.addProperty(key, str(ad, key));
        }
        row.addProperty("sid", num(ad, "seller_id"));
        row.addProperty("item_sold", seller == null ? 0 : num(seller, "item_sold"));
        row.addProperty("srating", seller == null ? 0 : num(seller, "srating"));
        row.addProperty("imageurl", imageOf(seller));
        row.addProperty("ads_views", num(ad, "ads_views"));
        return row;
    }

    private static boolean isActive(JsonObject ad) {
        return "1".equals(str(ad, "status"));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> table, Predicate<JsonObject> filter) {
        return newestFirstBy(table, "date", filter);
    }

    /** Rows that pass the filter, newest date first; equal dates put the later-added row first. */
    private static List<JsonObject> newestFirstBy(List<JsonObject> table, String dateKey, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (int i = table.size() - 1; i >= 0; i--) {
            if (filter.test(table.get(i))) {
                found.add(table.get(i));
            }
        }
        // List.sort is stable, so the reversed insertion order breaks ties.
        found.sort(Comparator.comparing((JsonObject row) -> str(row, dateKey)).reversed());
        return found;
    }

    // ---------------------------------------------------------------- lookups

    private JsonObject findUser(int sid) {
        return findBy(users, "sid", sid);
    }

    private JsonObject findUserByPhone(String phone) {
        for (JsonObject user : users) {
            if (!phone.isEmpty() && str(user, "contact").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject findAd(int id) {
        return findBy(ads, "id", id);
    }

    private JsonObject findChat(int id) {
        return findBy(chats, "chat_id", id);
    }

    private JsonObject findProduct(int id) {
        return findBy(products, "id", id);
    }

    private JsonObject findVideoCategory(int id) {
        return findBy(videoCategories, "id", id);
    }

    private JsonObject findFavourite(int userId, int adId) {
        for (JsonObject favourite : favourites) {
            if (num(favourite, "userid") == userId && num(favourite, "postid") == adId) {
                return favourite;
            }
        }
        return null;
    }

    private static JsonObject findBy(List<JsonObject> table, String key, int id) {
        for (JsonObject row : table) {
            if (num(row, key) == id) {
                return row;
            }
        }
        return null;
    }

    private static int nextId(List<JsonObject> table, String key) {
        int max = 0;
        for (JsonObject row : table) {
            max = Math.max(max, num(row, key));
        }
        return max + 1;
    }

    private static int roundedAverageStars(List<JsonObject> table, String key, int id) {
        int total = 0;
        int count = 0;
        for (JsonObject row : table) {
            if (num(row, key) == id) {
                total += num(row, "stars");
                count++;
            }
        }
        return count == 0 ? 0 : (int) Math.round((double) total / count);
    }

    private String imageOf(JsonObject user) {
        String url = user == null ? "" : str(user, "imageurl");
        return url.isEmpty() ? placeholderUrl() : url;
    }

    private String placeholderUrl() {
        return baseUrl + "placeholder.png";
    }

    private static JsonArray single(String key, int value) {
        JsonObject row = new JsonObject();
        row.addProperty(key, value);
        JsonArray data = new JsonArray();
        data.add(row);
        return data;
    }

    // ---------------------------------------------------------------- small helpers

    private static String now() {
        return LocalDateTime.now().format(DATE_FORMAT);
    }

    /** A row's value as text; "" when missing or null. */
    private static String str(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A row's value as an int; 0 when missing, null or not a number. */
    private static int num(JsonObject row, String key) {
        return toInt(str(row, key));
    }

    private static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Double toDouble(String text) {
        try {
            return Double.valueOf(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean sameText(String a, String b) {
        return a.trim().equalsIgnoreCase(b.trim());
    }

    private static boolean contains(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }
}
