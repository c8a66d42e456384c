/*
 * Serves each request from one HTTP context: handle() sends a placeholder image, the flyer page
 * or, for a listed call name used with its set's verb, the JSON that call() builds from the query
 * and any POST body. After start-up, the loaded data, user list, token map and nextId counter are
 * shared by the handler threads and are touched only inside call(), which runs under the server's
 * lock, and inside the synchronized flyer(). A session begins with createUserLogin, which maps a
 * new UUID token to the user. Most other calls find the user by that UserToken, taken from the
 * query or the body, and otherwise reply "Invalid user token."
 */
package com.ralrarix.eurofresh.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Stand-in for the grocery chain's REST server (".../services/SSWebRestApi.svc"), which can't be had.
 * It answers every PetesFreshApiService call on loopback, on the paths, verbs and query names that
 * webapi.PetesFreshApi declares: GET or POST {@value #SERVICE_PATH}/&lt;facade method name&gt;. State (stores, users,
 * cards, offers, products, rewards, messages, settings) is seeded from api-data.json beside this class
 * and kept in memory; every answer is computed from the request and that state. In the data file a
 * date written "/Date(+14d)/" means 14 days from start-up, and a value starting "/images/" or
 * "/flyer" becomes an absolute URL on this server. It also serves placeholder PNGs (GET /images/...)
 * and a small weekly-ad page for the flyer screen (GET /flyer?store_id=...).
 */
public class ApiServer {

    public static final String SERVICE_PATH = "/services/SSWebRestApi.svc";
    private static final Set<String> GET_CALLS = new HashSet<>(Arrays.asList("GetCompanySettings",
            "GetMyCardAndSaveAmountInfo", "GetTermsList", "GetPointsFromFueland", "GetWeeklyAdGallery",
            "GetContactInfo", "getShoppingList"));
    private static final Set<String> POST_CALLS = new HashSet<>(Arrays.asList("createUserLogin",
            "createUserRegistration", "createNewUserRegistration", "getClientStore", "getClientStoreByClientApp",
            "getMessagesList", "DeleteUserMessage", "GetCompanySettingsAndContactInfoByStoreGroup", "forgotPin",
            "UpdateUserProfile", "SaveAcceptTerms", "SearchProductAddRemoveQuantity", "removeToCardProduct",
            "addToCardProduct", "getCouponList", "getRewardsList", "getAllProductListResponse",
            "GetStoreWeeklyAdPDFFileUrls", "searchCouponInfoResponse", "ChangeUserName", "UpdateDeviceInfo",
            "GetWeeklyAddSettingsResponse", "validateMemberNumberResponse", "searchProductInfoResponse", "ChangePin"));
    private static final Pattern RELATIVE_DATE = Pattern.compile("/Date\\(([+-]\\d+)d\\)/");
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Offline message put in every reply ("" = online). For tests. */
    private static volatile String offlineMessage = "";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "api-server");
        t.setDaemon(true);
        return t;
    });
    private final String host;
    private JsonObject data;
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private int nextId = 1000;

    /** A user account as the data file seeds it, plus what the calls change. */
    static class User {
        String UserId, UserName, Password, FirstName, LastName, MemberNumber, ClientStoreId, ZipCode;
        String TermsPending, WeeklyAdType, Points, DeviceInfo, DeviceId, AcceptDateTime;
        int PinRequests;
        LinkedHashSet<String> Clipped = new LinkedHashSet<>();
        ArrayList<JsonObject> Lines = new ArrayList<>();
        ArrayList<JsonObject> Messages = new ArrayList<>();
    }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        load();
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return host + SERVICE_PATH;
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    /** Puts the server "offline": every reply carries this OfflineMessage; null or "" = online again. */
    public static void setOffline(String message) {
        offlineMessage = message == null ? "" : message;
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.getBaseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- state

    private void load() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("api-data.json")) {
            data = resolve(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject();
        }
        JsonObject defaults = data.getAsJsonObject("OfferDefaults");
        for (JsonElement e : data.getAsJsonArray("Offers")) {
            for (Map.Entry<String, JsonElement> d : defaults.entrySet()) {
                if (!e.getAsJsonObject().has(d.getKey())) e.getAsJsonObject().add(d.getKey(), d.getValue());
            }
        }
        for (JsonElement e : data.getAsJsonArray("Users")) users.add(gson.fromJson(e, User.class));
    }

    /** Makes "/images/..." and "/flyer..." absolute and turns "/Date(+Nd)/" into a date N days from now. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(resolve(m.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            Matcher m = RELATIVE_DATE.matcher(s);
            if (m.matches()) return new JsonPrimitive(date(System.currentTimeMillis() + Long.parseLong(m.group(1)) * DAY));
            if (s.startsWith("/images/") || s.startsWith("/flyer")) return new JsonPrimitive(host + s);
        }
        return e;
    }

    private static String date(long millis) {
        return "/Date(" + millis + "+0000)/";
    }

    private User byEmail(String email) {
        for (User u : users) if (u.UserName.equalsIgnoreCase(email)) return u;
        return null;
    }

    private JsonObject store(String id) {
        for (JsonElement e : data.getAsJsonArray("Stores")) {
            if (str(e.getAsJsonObject(), "ClientStoreId").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject card(String memberNumber) {
        for (JsonElement e : data.getAsJsonArray("Cards")) {
            if (str(e.getAsJsonObject(), "MemberNumber").equals(memberNumber.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The offer whose SSNewsId or CouponId is id. */
    private JsonObject offer(String id) {
        for (JsonElement e : data.getAsJsonArray("Offers")) {
            JsonObject o = e.getAsJsonObject();
            if (!id.isEmpty() && (str(o, "SSNewsId").equals(id) || str(o, "CouponId").equals(id))) return o;
        }
        return null;
    }

    /** A copy of the offer with IsInCart for this user (null = not logged in). */
    private JsonObject offerFor(JsonObject o, User u) {
        JsonObject c = o.deepCopy();
        c.addProperty("IsInCart", String.valueOf(u != null && u.Clipped.contains(str(o, "SSNewsId"))));
        return c;
    }

    private JsonObject line(User u, String productId, String myCartProductId) {
        for (JsonObject l : u.Lines) {
            if (str(l, "ProductId").equals(productId) || (!myCartProductId.equals("0") && str(l, "MyCartProductId").equals(myCartProductId))) return l;
        }
        return null;
    }

    private String savings(User u) {
        double sum = 0;
        for (String id : u.Clipped) sum += Double.parseDouble(str(offer(id), "Amount"));
        return String.format(Locale.US, "%.2f", sum);
    }

    private static boolean matches(JsonObject o, String text, String... keys) {
        for (String k : keys) if (str(o, k).toLowerCase(Locale.US).contains(text.toLowerCase(Locale.US).trim())) return true;
        return false;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---------------------------------------------------------------- replies

    private static JsonObject error(String code, String details) {
        JsonObject e = new JsonObject();
        e.addProperty("ErrorCode", code);
        e.addProperty("ErrorDetails", details);
        e.addProperty("OfflineMessage", offlineMessage);
        return e;
    }

    private static JsonObject reply(String code, String details) {
        JsonObject r = new JsonObject();
        r.add("ErrorMessage", error(code, details));
        return r;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o.deepCopy());
        return a;
    }

    /** Answers one facade call (name is one of GET_CALLS / POST_CALLS). */
    private JsonObject call(String name, Map<String, String> q, JsonObject b) {
        // getCouponList and searchProductInfoResponse answer "0" on success, so "1" is their failure
        String fail = name.equals("getCouponList") || name.equals("searchProductInfoResponse") ? "1" : "0";
        String ok = fail.equals("1") ? "0" : "1";
        if (!offlineMessage.isEmpty()) {
            JsonObject r = new JsonObject();
            r.add(name.equals("createUserLogin") ? "ErrorMesasge" : "ErrorMessage", error(fail, offlineMessage));
            return r;
        }
        String token = q.containsKey("UserToken") ? q.get("UserToken") : str(b, "UserToken");
        User u = tokens.get(token);
        boolean browse = Arrays.asList("getAllProductListResponse", "searchCouponInfoResponse", "getCouponList",
                "searchProductInfoResponse").contains(name);
        boolean noToken = Arrays.asList("createUserLogin", "createUserRegistration", "createNewUserRegistration",
                "getClientStore", "getClientStoreByClientApp", "GetCompanySettingsAndContactInfoByStoreGroup", "forgotPin",
                "GetContactInfo", "validateMemberNumberResponse", "GetWeeklyAdGallery", "GetCompanySettings").contains(name);
        if (u == null && !noToken && !(browse && token.isEmpty())) return reply(fail, "Invalid user token.");
        JsonObject r = reply(ok, "");
        switch (name) {
            case "createUserLogin": {
                u = byEmail(str(b, "UserName"));
                r = new JsonObject();
                if (u == null || !u.Password.equals(str(b, "Password"))) {
                    r.add("ErrorMesasge", error("0", "The e-mail or PIN you entered is incorrect."));
                    return r;
                }
                u.DeviceInfo = str(b, "DeviceInfo");
                token = UUID.randomUUID().toString();
                tokens.put(token, u);
                r.add("ErrorMesasge", error("1", ""));
                r.addProperty("UserToken", token);
                r.addProperty("UserId", u.UserId);
                r.addProperty("Username", u.UserName);
                r.addProperty("FirstName", u.FirstName);
                r.addProperty("LastName", u.LastName);
                r.addProperty("MemberNumber", u.MemberNumber);
                r.addProperty("ClientStoreId", u.ClientStoreId);
                r.addProperty("ClientStoreName", str(store(u.ClientStoreId), "ClientStoreName"));
                r.addProperty("ZipCode", u.ZipCode);
                r.addProperty("CustomerId", "1");
                r.addProperty("MyCardBarCodeImagePath", host + "/images/barcode-" + u.MemberNumber + ".png");
                r.addProperty("TotalSavingsAmount", savings(u));
                r.addProperty("ShowTotalSavings", "true");
                return r;
            }
            case "createUserRegistration":
            case "createNewUserRegistration": {
                String email = str(b, "UserName").trim();
                if (email.isEmpty() || str(b, "Password").isEmpty()) return reply("0", "Please enter your e-mail and PIN.");
                if (byEmail(email) != null) return reply("0", "An account with this e-mail already exists.");
                User n = new User();
                if (name.equals("createNewUserRegistration")) {
                    JsonObject card = card(str(b, "MemberNumber"));
                    if (card == null || str(card, "Linked").equals("true")) return reply("0", "This card number is not valid or is already registered.");
                    card.addProperty("Linked", "true");
                    n.MemberNumber = str(card, "MemberNumber");
                } else {
                    n.MemberNumber = String.format("42%010d", ++nextId);
                }
                n.UserId = String.valueOf(++nextId);
                n.UserName = email;
                n.Password = str(b, "Password").trim();
                n.FirstName = str(b, "FirstName").trim();
                n.LastName = str(b, "LastName").trim();
                n.ZipCode = str(b, "ZipCode").trim();
                n.ClientStoreId = store(str(b, "ClientStoreId")) != null ? str(b, "ClientStoreId")
                        : str(data.getAsJsonArray("Stores").get(0).getAsJsonObject(), "ClientStoreId");
                n.TermsPending = "false";
                n.Points = "0";
                users.add(n);
                return reply("1", "Your account has been created.");
            }
            case "getClientStore":
            case "getClientStoreByClientApp":
                r.add("GetClientStores", data.getAsJsonArray("Stores").deepCopy());
                return r;
            case "getMessagesList":
                r.add("GetClientMessages", array(u.Messages));
                return r;
            case "DeleteUserMessage":
                for (JsonObject m : u.Messages) {
                    if (str(m, "MessageId").equals(str(b, "MessageId"))) {
                        u.Messages.remove(m);
                        return reply("1", "Message deleted.");
                    }
                }
                return reply("0", "Message not found.");
            case "GetCompanySettingsAndContactInfoByStoreGroup": {
                JsonObject group = data.getAsJsonObject("StoreGroups").getAsJsonObject(str(b, "StoreGroupId"));
                if (group == null) return reply("0", "Unknown store group.");
                JsonObject settings = group.getAsJsonObject("CompanySettings").deepCopy();
                JsonObject st = store(str(b, "StoreId"));
                if (st == null) st = data.getAsJsonArray("Stores").get(0).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : st.entrySet()) settings.add(e.getKey(), e.getValue());
                r.add("CompanySettings", settings);
                r.add("SocialMediaSettings", group.getAsJsonArray("SocialMediaSettings").deepCopy());
                return r;
            }
            case "GetCompanySettings": {
                if (u == null && !token.equals("0")) return reply("0", "Invalid user token.");
                JsonObject group = data.getAsJsonObject("StoreGroups").getAsJsonObject("1");
                JsonObject info = store(q.get("StoreId")) != null ? store(q.get("StoreId")).deepCopy()
                        : data.getAsJsonArray("Stores").get(0).getAsJsonObject().deepCopy();
                info.addProperty("WelcomeText", str(group.getAsJsonObject("CompanySettings"), "WelcomeText"));
                info.addProperty("WebSiteURL", str(group.getAsJsonObject("CompanySettings"), "WebSiteURL"));
                r.add("StoreInfo", info);
                r.addProperty("EnableStoreEvents", "false");
                for (JsonElement e : group.getAsJsonArray("SocialMediaSettings")) {
                    r.add(str(e.getAsJsonObject(), "Title").replace(" ", ""), e.deepCopy());
                }
                return r;
            }
            case "GetContactInfo": {
                JsonObject cs = data.getAsJsonObject("StoreGroups").getAsJsonObject("1").getAsJsonObject("CompanySettings");
                for (String k : new String[]{"MemberCardMinLength", "MemberCardMaxLength", "AllowLinkCardRegistration", "AllowNewRegistration"}) {
                    r.addProperty(k, str(cs, k));
                }
                return r;
            }
            case "forgotPin": {
                User f = byEmail(str(b, "UserName"));
                if (f == null) return reply("0", "No account was found for this e-mail.");
                f.PinRequests++;
                System.out.println("[mail to " + f.UserName + "] Your PIN is " + f.Password);
                return reply("1", "Your PIN has been sent to " + f.UserName + ".");
            }
            case "UpdateUserProfile": {
                String storeId = str(b, "ClientStoreId");
                if (!storeId.isEmpty() && store(storeId) == null) return reply("0", "Unknown store.");
                if (!storeId.isEmpty()) u.ClientStoreId = storeId;
                if (b.has("FirstName")) u.FirstName = str(b, "FirstName");
                if (b.has("LastName")) u.LastName = str(b, "LastName");
                return reply("1", "Your profile has been updated.");
            }
            case "GetMyCardAndSaveAmountInfo":
                r.addProperty("MemberNumber", u.MemberNumber);
                r.addProperty("BarCodeUrl", host + "/images/barcode-" + u.MemberNumber + ".png");
                r.addProperty("TotalSavingsAmount", savings(u));
                return r;
            case "GetTermsList":
                r.add("Terms", data.getAsJsonArray("Terms").deepCopy());
                return r;
            case "SaveAcceptTerms":
                u.TermsPending = "false";
                u.AcceptDateTime = str(b, "AcceptDateTime");
                return reply("1", "Thank you for accepting the terms.");
            case "SearchProductAddRemoveQuantity": {
                String productId = str(b, "ProductId");
                JsonObject product = null;
                for (JsonElement e : data.getAsJsonArray("Products")) {
                    if (str(e.getAsJsonObject(), "ProductId").equals(productId)) product = e.getAsJsonObject();
                }
                if (product == null) return reply("0", "Product not found.");
                JsonObject l = line(u, productId, str(b, "MyCartProductId"));
                if (str(b, "IsRemoveProductFromMyCart").equals("1")) {
                    if (l == null) return reply("0", "This product is not on your list.");
                    u.Lines.remove(l);
                    return reply("1", "Product removed from your list.");
                }
                if (l == null) {
                    l = new JsonObject();
                    l.addProperty("ProductId", productId);
                    l.addProperty("MyCartProductId", String.valueOf(++nextId));
                    u.Lines.add(l);
                }
                l.addProperty("Quantity", str(b, "Quantity"));
                l.addProperty("IsChecked", b.has("IsChecked") ? str(b, "IsChecked") : "0");
                return reply("1", "Your list has been updated.");
            }
            case "removeToCardProduct": {
                JsonObject o = offer(q.getOrDefault("Id", ""));
                if (o == null) return reply("0", "Offer not found.");
                if (!u.Clipped.remove(str(o, "SSNewsId"))) return reply("0", "This offer is not on your card.");
                return reply("1", "Offer removed from your card.");
            }
            case "addToCardProduct": {
                JsonObject o = offer(str(b, "OfferId"));
                if (o == null) return reply("0", "Offer not found.");
                u.Clipped.add(str(o, "SSNewsId"));
                return reply("1", "Offer added to your card.");
            }
            case "getCouponList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("Offers")) {
                    JsonObject o = e.getAsJsonObject();
                    if (str(o, "NewsCategoryId").equals("2") && str(o, "productId").equals(q.get("ProductId"))) list.add(offerFor(o, u));
                }
                r.add("CouponsInfo", list);
                return r;
            }
            case "getRewardsList":
                r.add("LMRewards", data.getAsJsonArray("Rewards").deepCopy());
                return r;
            case "getAllProductListResponse":
            case "searchCouponInfoResponse": {
                String dept = q.getOrDefault("DepartmentId", "0");
                String category = name.equals("getAllProductListResponse") ? q.getOrDefault("CategoryId", "2") : "2";
                String text = q.getOrDefault("SearchText", "");
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("Offers")) {
                    JsonObject o = e.getAsJsonObject();
                    if (str(o, "NewsCategoryId").equals(category)
                            && (dept.equals("0") || dept.equals("-1") || str(o, "ProductCategoryId").equals(dept))
                            && matches(o, text, "Title", "ProductName", "Details", "PLUCode")) list.add(offerFor(o, u));
                }
                if (list.size() == 0 && !text.isEmpty()) return reply("0", "No coupons found for \"" + text + "\".");
                r.add("Specials", list);
                r.addProperty("NewTermsAcceptanceRequired", u != null ? u.TermsPending : "false");
                r.addProperty("RequiredAndroidAppUpdate", "false");
                return r;
            }
            case "GetStoreWeeklyAdPDFFileUrls":
                r.add("StoreWeeklyAdPDFFiles", data.getAsJsonArray("StoreWeeklyAdPDFFiles").deepCopy());
                return r;
            case "GetPointsFromFueland":
                if (!u.MemberNumber.equals(q.get("MemberNumber"))) return reply("0", "Unknown member number.");
                r.addProperty("Points", u.Points);
                return r;
            case "UpdateDeviceInfo":
                u.DeviceInfo = str(b, "DeviceInfo");
                u.DeviceId = str(b, "DeviceId");
                return r;
            case "GetWeeklyAddSettingsResponse": {
                JsonObject settings = data.getAsJsonObject("WeeklyAdSettings").deepCopy();
                if (u.WeeklyAdType != null) settings.addProperty("WeeklyAdType", u.WeeklyAdType);
                settings.addProperty("DefaultStoreID", u.ClientStoreId);
                r.add("WeeklyAdSettings", settings);
                return r;
            }
            case "validateMemberNumberResponse": {
                JsonObject card = card(q.getOrDefault("MemberNumber", ""));
                if (card == null) return reply("0", "Card number not found.");
                if (str(card, "Linked").equals("true")) return reply("0", "This card is already registered.");
                return r;
            }
            case "searchProductInfoResponse": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("Products")) {
                    JsonObject p = e.getAsJsonObject().deepCopy();
                    if (!matches(p, q.getOrDefault("SearchText", ""), "ProductName", "DepartmentName")) continue;
                    JsonObject l = u == null ? null : line(u, str(p, "ProductId"), "0");
                    p.addProperty("IsInCart", String.valueOf(l != null));
                    p.addProperty("Quantity", l != null ? str(l, "Quantity") : "0");
                    p.addProperty("IsChecked", l != null ? str(l, "IsChecked") : "0");
                    p.addProperty("MyCartProductId", l != null ? str(l, "MyCartProductId") : "0");
                    list.add(p);
                }
                if (list.size() == 0) return reply("1", "No products found for \"" + q.get("SearchText") + "\".");
                r.add("ProductInfo", list);
                return r;
            }
            case "GetWeeklyAdGallery": {
                JsonObject pre = data.getAsJsonObject("PreLogin");
                boolean preLogin = token.equals(str(pre, "WeeklyAdToken")) && str(pre, "StoreId").equals(q.get("StoreId"));
                if (u == null && !preLogin) return reply("0", "Invalid user token.");
                JsonObject g = data.getAsJsonObject("Gallery").getAsJsonObject(q.getOrDefault("StoreId", ""));
                if (g == null || g.getAsJsonArray("GalleryItems").size() == 0) return reply("0", "No WeeklyAds available.");
                for (Map.Entry<String, JsonElement> e : g.entrySet()) r.add(e.getKey(), e.getValue().deepCopy());
                return r;
            }
            case "getShoppingList": {
                JsonArray offers = new JsonArray();
                int n = 0;
                for (String id : u.Clipped) {
                    JsonObject o = offer(id);
                    JsonObject c = new JsonObject();
                    c.addProperty("MyCartId", String.valueOf(++n));
                    c.addProperty("OfferId", id);
                    for (String k : new String[]{"Title", "Details", "Amount", "ProductName", "ExpiresOn", "NewsCategoryId",
                            "DepartmentName", "ImagePath", "SpecialPrice", "DiscountAmount", "IsDiscountPercentage", "PLUCode",
                            "NCRPromotionCode", "IsInNCRImpressions", "RedeemDate"}) c.addProperty(k, str(o, k));
                    c.addProperty("ValidFrom", str(o, "ValidFromDate"));
                    c.addProperty("CategoryId", str(o, "NewsCategoryId"));
                    c.addProperty("ProductId", str(o, "productId"));
                    c.addProperty("isProduct", false);
                    offers.add(c);
                }
                JsonArray products = new JsonArray();
                for (JsonObject l : u.Lines) {
                    JsonObject c = l.deepCopy();
                    for (JsonElement e : data.getAsJsonArray("Products")) {
                        JsonObject p = e.getAsJsonObject();
                        if (str(p, "ProductId").equals(str(l, "ProductId"))) {
                            for (String k : new String[]{"ProductName", "ProductImage", "DepartmentName"}) c.addProperty(k, str(p, k));
                        }
                    }
                    c.addProperty("isProduct", true);
                    products.add(c);
                }
                r.add("MyCartInfo", offers);
                r.add("MyCartProductInfo", products);
                return r;
            }
            case "ChangeUserName": {
                String email = str(b, "UserName").trim();
                if (email.isEmpty()) return reply("0", "Please enter an e-mail.");
                User other = byEmail(email);
                if (other != null && other != u) return reply("0", "An account with this e-mail already exists.");
                u.UserName = email;
                return reply("1", "Your username has been changed. Please sign in again.");
            }
            case "ChangePin":
                if (!u.Password.equals(str(b, "OldPassword"))) return reply("0", "Current PIN is incorrect.");
                if (str(b, "NewPassword").isEmpty()) return reply("0", "Please enter a new PIN.");
                u.Password = str(b, "NewPassword");
                return reply("1", "Your PIN has been changed.");
            default:
                throw new IllegalStateException(name);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.equals("/flyer") || path.startsWith("/flyer/")) {
                String page = flyer(q);
                send(ex, page != null ? 200 : 404, "text/html; charset=utf-8",
                        (page != null ? page : "<html><body>Unknown store</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(SERVICE_PATH + "/")) {
                String name = path.substring(SERVICE_PATH.length() + 1);
                if (!GET_CALLS.contains(name) && !POST_CALLS.contains(name)) {
                    send(ex, 404, "text/plain", "Unknown call".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (GET_CALLS.contains(name) != ex.getRequestMethod().equals("GET")) {
                    send(ex, 405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject body = new JsonObject();
                if (ex.getRequestMethod().equals("POST")) {
                    JsonElement e = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
                    if (e.isJsonObject()) body = e.getAsJsonObject();
                }
                JsonObject reply;
                synchronized (this) {
                    reply = call(name, q, body);
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) q.put(URLDecoder.decode(pair, "UTF-8"), "");
            else q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A solid-colour placeholder PNG; the colour follows the file name. */
    private static byte[] png(String name) throws IOException {
        int size = 120;
        int[] pixels = new int[size * size];
        int[] palette = {0xE9C46A, 0x2A9D8F, 0xF4A261, 0x8AB17D, 0xE76F51, 0x90BE6D, 0x577590, 0xF9C74F};
        Arrays.fill(pixels, palette[(name.hashCode() & 0x7fffffff) % palette.length]);
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, size, size, pixels, 0, size);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The flyer page: the weekly-ad items for the store named in the query (default: the settings' store). */
    private synchronized String flyer(Map<String, String> q) {
        JsonObject st = store(q.getOrDefault("store_id", str(data.getAsJsonObject("WeeklyAdSettings"), "DefaultStoreID")));
        if (st == null) return null;
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>Weekly Ad</title></head><body>");
        html.append("<h1>Weekly Ad</h1><h2>").append(esc(str(st, "ClientStoreName"))).append("</h2><ul>");
        for (JsonElement e : data.getAsJsonArray("Offers")) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "NewsCategoryId").equals("1")) continue;
            html.append("<li><img src=\"").append(esc(str(o, "ImagePath"))).append("\" width=\"60\" height=\"60\" alt=\"\"> <b>")
                    .append(esc(str(o, "Title"))).append("</b> ").append(esc(str(o, "SpecialPrice")))
                    .append("<br>").append(esc(str(o, "Details"))).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
