/*
 * Stand-in for the app's backend server, which cannot be had: a small working replacement of the
 * POST /api/v1/... endpoints the app calls, on the JDK's own HTTP server, listening on loopback.
 * Accounts, tokens, OTPs, watch lists, filter preferences, feedback and subscriptions live in
 * memory; the properties, price history and general-data lists come from backend-data.json on
 * the class path. The SMS it would send through a gateway is written to stdout instead. It also
 * serves the property pages and placeholder images its listings link to.
 *
 * Run alone:  StubBackend <port>  (then point the app at http://127.0.0.1:<port>).
 * Lifetimes in seconds, settable by system properties: stub.accessTokenSeconds (3600),
 * stub.refreshTokenSeconds (2592000), stub.otpSeconds (60).
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubBackend {

    private static final int PAGE_SIZE = 10;
    private static final String[] RANGES = {"sqft", "bath", "bed", "price"};
    private static final String[] RANGE_FIELDS = {"built_up", "bath", "bed", "price"};

    private final HttpServer server;
    private final JSONObject data;
    private final JSONObject general;
    private final List<JSONObject> properties = new ArrayList<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final Map<String, String> lastOtps = new HashMap<>();
    private final Map<String, Otp> resetTokens = new HashMap<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private String base;

    private static class Account {
        String id, countryCode, phone, password, firstName, lastName, googleId, pushId;
        boolean verified;
        JSONObject preference = new JSONObject();   // the filter fields as the app last sent them
        JSONObject device;
        Map<String, String> watchList = new HashMap<>();   // property id -> created_at
        List<JSONObject> subscriptions = new ArrayList<>();
    }

    private static class Token {
        String key;
        Account account;
        long expires;
        Token pair;
    }

    private static class Otp {
        String code;
        long expires;
        Account account;
    }

    /** A refusal sent as a non-200 status with its JSON body. */
    private static class Failure extends RuntimeException {
        final int status;
        final JSONObject body;

        Failure(int status, JSONObject body) {
            this.status = status;
            this.body = body;
        }
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub backend listening on http://127.0.0.1:" + backend.port());
    }

    /** Starts a backend on the loopback port given, 0 for any free port. */
    public static StubBackend start(int port) throws IOException {
        return new StubBackend(port);
    }

    private StubBackend(int port) throws IOException {
        try (InputStream in = StubBackend.class.getResourceAsStream("/backend-data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            general = data.getJSONObject("general");
            JSONArray list = data.getJSONArray("properties");
            for (int i = 0; i < list.length(); i++)
                properties.add(list.getJSONObject(i));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last OTP code "sent" by SMS to this phone number, or null. */
    public synchronized String lastOtp(String phone) {
        return lastOtps.get(phone);
    }

    /** The push id the app last registered for the account of this phone number, or null. */
    public synchronized String pushId(String phone) {
        for (Account account : accounts)
            if (phone.equals(account.phone))
                return account.pushId;
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        int status = 200;
        String type = "application/json";
        byte[] out;
        try {
            if (path.startsWith("/images/")) {
                type = "image/png";
                out = image(path);
            } else if (path.startsWith("/property/")) {
                type = "text/html; charset=utf-8";
                out = page(path.substring("/property/".length()));
            } else {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                // An empty request body arrives as the JSON array [].
                JSONObject body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
                System.out.println("POST " + path + " " + body.length() + " field(s)");
                out = api(path, body, exchange).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Failure f) {
            status = f.status;
            out = f.body.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = "{\"message\":\"Server error\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject api(String path, JSONObject body, HttpExchange exchange) throws JSONException {
        Account account;
        switch (path) {
            case "/api/v1/getGeneralDataList":
                return generalData(body, account(exchange, false));
            case "/api/v1/list":
                return list(body);
            case "/api/v1/watchList":
                return watchListPage(body, account(exchange, false));
            case "/api/v1/getPriceHistory":
                return priceHistory(body, account(exchange, true));
            case "/api/v1/login":
                return body.has("google_token") ? googleLogin(body) : login(body);
            case "/api/v1/register":
                return register(body);
            case "/api/v1/refreshToken":
                return refreshToken(body);
            case "/api/v1/logout":
                return logout(exchange);
            case "/api/v1/getProfile":
                account = account(exchange, true);
                return success(account).put("user", user(account)).put("preference", preference(account))
                        .put("watch_list", watchList(account));
            case "/api/v1/updateProfile":
                return updateProfile(body, account(exchange, true));
            case "/api/v1/updatePassword":
                return updatePassword(body, account(exchange, true));
            case "/api/v1/updateNotification":
                account = account(exchange, true);
                account.pushId = body.optString("notification_id", null);
                account.device = body;
                return success(account);
            case "/api/v1/updateNotificationPreference":
                return updatePreference(body, account(exchange, true));
            case "/api/v1/updateWatchList":
                return updateWatchList(body, account(exchange, true));
            case "/api/v1/removeWatchList":
                account = account(exchange, true);
                JSONArray ids = body.optJSONArray("id");
                for (int i = 0; ids != null && i < ids.length(); i++)
                    account.watchList.remove(ids.getString(i));
                return success(account).put("watch_list", watchList(account));
            case "/api/v1/feedback":
                return feedback(body);
            case "/api/v1/forgotPasswordPhoneNumber/requestOTP":
                required(body, "country_code", "phone_number");
                account = findByPhone(body.getString("country_code"), body.getString("phone_number"));
                if (account == null)
                    throw invalid("phone_number", "No account is registered with this phone number.");
                return requestOtp("forgot", account, body);
            case "/api/v1/forgotPasswordPhoneNumber/verify":
                return forgotPasswordVerify(body);
            case "/api/v1/forgotPasswordPhoneNumber/update":
                return forgotPasswordUpdate(body);
            case "/api/v1/verifyPhoneNumber/requestOTP":
                return verifyPhoneRequest(body, account(exchange, true));
            case "/api/v1/verifyPhoneNumber/verify":
                account = account(exchange, true);
                if (checkOtp("verify", account, body) == null)
                    return success(account).put("code", "11003").put("display", "The OTP is invalid or has expired.");
                account.verified = true;
                return success(account);
            case "/api/v1/updatePhoneNumber/requestOTP":
                return updatePhoneRequest(body, account(exchange, true));
            case "/api/v1/updatePhoneNumber/update":
                account = account(exchange, true);
                if (checkOtp("update", account, body) == null)
                    throw invalid("otp", "The OTP is invalid or has expired.");
                account.countryCode = body.getString("country_code");
                account.phone = body.getString("phone_number");
                account.verified = true;
                return success(account).put("display", "Your phone number has been updated.");
            case "/api/v1/subscription/checkAllowPurchase":
                return checkAllowPurchase(body, account(exchange, true));
            case "/api/v1/subscription/subscribed":
                return subscribed(body, account(exchange, true));
            case "/api/v1/subscription/getReceiptList":
                return receipts(body, account(exchange, true));
            default:
                JSONObject notFound = new JSONObject().put("message", "Not found");
                throw new Failure(404, notFound);
        }
    }

    // ---- replies and errors

    /**
     * Every reply starts with message success. For a known account it also carries the running
     * subscription, or null when none runs, which the app stores on every response.
     */
    private JSONObject success(Account account) throws JSONException {
        JSONObject reply = new JSONObject().put("message", "success");
        if (account != null) {
            JSONObject active = activeSubscription(account);
            reply.put("subscription", active == null ? JSONObject.NULL : subscriptionJson(active));
        }
        return reply;
    }

    private static Failure invalid(String field, String message) {
        try {
            JSONObject errors = new JSONObject().put(field, new JSONArray().put(message));
            return new Failure(422, new JSONObject().put("message", "The given data was invalid.").put("errors", errors));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Failure unauthorized() {
        try {
            return new Failure(401, new JSONObject().put("message", "Unauthenticated."));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void required(JSONObject body, String... fields) {
        for (String field : fields)
            if (body.optString(field, "").trim().isEmpty())
                throw invalid(field, "The " + field.replace('_', ' ') + " field is required.");
    }

    private static long seconds(String name, long fallback) {
        return Long.getLong("stub." + name + "Seconds", fallback);
    }

    private static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    // ---- accounts and tokens

    /** The account of the bearer token; 401 for a bad or expired one, or none when required. */
    private Account account(HttpExchange exchange, boolean required) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            if (required)
                throw unauthorized();
            return null;
        }
        Token token = accessTokens.get(header.substring("Bearer ".length()).trim());
        if (token == null || token.expires < System.currentTimeMillis())
            throw unauthorized();
        return token.account;
    }

    private Account findByPhone(String countryCode, String phone) {
        for (Account account : accounts)
            if (phone.equals(account.phone) && countryCode.equals(account.countryCode))
                return account;
        return null;
    }

    private String newKey(int bytes) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < bytes; i++)
            key.append(String.format("%02x", random.nextInt(256)));
        return key.toString();
    }

    private Token issue(Map<String, Token> tokens, Account account, long seconds) {
        Token token = new Token();
        token.key = newKey(24);
        token.account = account;
        token.expires = System.currentTimeMillis() + seconds * 1000;
        tokens.put(token.key, token);
        return token;
    }

    /** A new access and refresh token pair with the account's user, preference and watch list. */
    private JSONObject session(Account account) throws JSONException {
        Token access = issue(accessTokens, account, seconds("accessToken", 3600));
        Token refresh = issue(refreshTokens, account, seconds("refreshToken", 30L * 24 * 3600));
        access.pair = refresh;
        refresh.pair = access;
        return success(account).put("access_token", access.key).put("expired_at", dateTime(access.expires))
                .put("refresh_token", refresh.key).put("refresh_token_expired_at", dateTime(refresh.expires))
                .put("user", user(account)).put("preference", preference(account)).put("watch_list", watchList(account));
    }

    private JSONObject user(Account account) throws JSONException {
        return new JSONObject().put("id", account.id).put("country_code", account.countryCode)
                .put("phone_number", account.phone).put("first_name", account.firstName)
                .put("last_name", account.lastName).put("isPhoneNumberVerified", account.verified);
    }

    private JSONObject login(JSONObject body) throws JSONException {
        required(body, "country_code", "phone_number", "password");
        Account account = findByPhone(body.getString("country_code"), body.getString("phone_number"));
        if (account == null || !account.password.equals(body.getString("password")))
            throw invalid("phone_number", "These credentials do not match our records.");
        return session(account);
    }

    /** The Google token stands for the signed-in Google identity; its first use creates the account. */
    private JSONObject googleLogin(JSONObject body) throws JSONException {
        required(body, "google_token");
        String identity = body.getString("google_token").trim();
        for (Account account : accounts)
            if (identity.equals(account.googleId))
                return session(account);
        Account account = newAccount();
        account.googleId = identity;
        account.firstName = identity.contains("@") ? identity.substring(0, identity.indexOf('@')) : identity;
        account.lastName = "";
        return session(account);
    }

    private Account newAccount() {
        Account account = new Account();
        account.id = String.valueOf(accounts.size() + 1);
        accounts.add(account);
        return account;
    }

    private void checkNewPassword(String password, String confirmation, String field) {
        if (password.length() < 6)
            throw invalid(field, "The password must be at least 6 characters.");
        if (!password.equals(confirmation))
            throw invalid(field, "The password confirmation does not match.");
    }

    private JSONObject register(JSONObject body) throws JSONException {
        required(body, "country_code", "phone_number", "password", "first_name", "last_name");
        String countryCode = body.getString("country_code"), phone = body.getString("phone_number");
        if (!listHas(general.getJSONArray("country_code"), "country_code", countryCode))
            throw invalid("country_code", "The selected country code is invalid.");
        if (!phone.matches("[0-9]{6,12}"))
            throw invalid("phone_number", "The phone number format is invalid.");
        if (findByPhone(countryCode, phone) != null)
            throw invalid("phone_number", "The phone number has already been taken.");
        checkNewPassword(body.getString("password"), body.optString("password_confirmation"), "password");
        Account account = newAccount();
        account.countryCode = countryCode;
        account.phone = phone;
        account.password = body.getString("password");
        account.firstName = body.getString("first_name");
        account.lastName = body.getString("last_name");
        return session(account);
    }

    /** Swaps a live refresh token for a new pair; the old pair stops working. */
    private JSONObject refreshToken(JSONObject body) throws JSONException {
        Token refresh = refreshTokens.remove(body.optString("refresh_token"));
        if (refresh == null || refresh.expires < System.currentTimeMillis())
            throw unauthorized();
        accessTokens.remove(refresh.pair.key);
        JSONObject session = session(refresh.account);
        for (String key : new String[]{"user", "preference", "watch_list"})
            session.remove(key);
        return session;
    }

    private JSONObject logout(HttpExchange exchange) throws JSONException {
        Account account = account(exchange, true);
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Token access = accessTokens.remove(header.substring("Bearer ".length()).trim());
        refreshTokens.remove(access.pair.key);
        return success(account);
    }

    private JSONObject updateProfile(JSONObject body, Account account) throws JSONException {
        required(body, "first_name", "last_name");
        account.firstName = body.getString("first_name");
        account.lastName = body.getString("last_name");
        return success(account).put("display", "Your profile has been updated.").put("user", user(account));
    }

    private JSONObject updatePassword(JSONObject body, Account account) throws JSONException {
        required(body, "current_password", "new_password");
        if (account.password == null || !account.password.equals(body.getString("current_password")))
            throw invalid("current_password", "The current password is incorrect.");
        checkNewPassword(body.getString("new_password"), body.optString("new_password_confirmation"), "new_password");
        account.password = body.getString("new_password");
        return success(account).put("display", "Your password has been updated.");
    }

    // ---- OTP flows

    /**
     * Sends a new code by SMS, except when sendSMS is false and the last code for this number is
     * still running: then the reply says so (code 11001) with the seconds it has left.
     */
    private JSONObject requestOtp(String purpose, Account account, JSONObject body) throws JSONException {
        String countryCode = body.getString("country_code"), phone = body.getString("phone_number");
        String key = purpose + ":" + countryCode + ":" + phone;
        long now = System.currentTimeMillis();
        Otp otp = otps.get(key);
        if (!body.optBoolean("sendSMS") && otp != null && otp.expires > now)
            return success(account).put("code", "11001").put("display", "An OTP has already been sent to this number.")
                    .put("time", (otp.expires - now + 999) / 1000);
        long time = seconds("otp", 60);
        otp = new Otp();
        otp.code = String.format("%06d", random.nextInt(1000000));
        otp.expires = now + time * 1000;
        otp.account = account;
        otps.put(key, otp);
        lastOtps.put(phone, otp.code);
        System.out.println("SMS to +" + countryCode + phone + ": Your Property Listings verification code is " + otp.code
                + ". It expires in " + time + " seconds.");
        return success(account).put("display", "An OTP has been sent to +" + countryCode + phone + ".").put("time", time);
    }

    /** The running OTP of this purpose, number and account matching the code sent, used up; else null. */
    private Otp checkOtp(String purpose, Account account, JSONObject body) throws JSONException {
        required(body, "country_code", "phone_number", "otp");
        String key = purpose + ":" + body.getString("country_code") + ":" + body.getString("phone_number");
        Otp otp = otps.get(key);
        if (otp == null || otp.account != account || otp.expires < System.currentTimeMillis()
                || !otp.code.equals(body.getString("otp")))
            return null;
        otps.remove(key);
        return otp;
    }

    private JSONObject forgotPasswordVerify(JSONObject body) throws JSONException {
        required(body, "country_code", "phone_number");
        Account account = findByPhone(body.getString("country_code"), body.getString("phone_number"));
        Otp otp = account == null ? null : checkOtp("forgot", account, body);
        if (otp == null)
            throw invalid("otp", "The OTP is invalid or has expired.");
        Otp reset = new Otp();
        reset.code = newKey(16);
        reset.account = account;
        reset.expires = System.currentTimeMillis() + 15 * 60 * 1000;
        resetTokens.put(reset.code, reset);
        return success(null).put("token", reset.code);
    }

    private JSONObject forgotPasswordUpdate(JSONObject body) throws JSONException {
        required(body, "country_code", "phone_number", "token", "password");
        Otp reset = resetTokens.get(body.getString("token"));
        Account account = findByPhone(body.getString("country_code"), body.getString("phone_number"));
        if (reset == null || reset.account != account || reset.expires < System.currentTimeMillis())
            throw invalid("token", "The password reset has expired, please request a new OTP.");
        checkNewPassword(body.getString("password"), body.optString("password_confirmation"), "password");
        resetTokens.remove(reset.code);
        account.password = body.getString("password");
        // Sessions signed in with the old password end.
        accessTokens.values().removeIf(t -> t.account == account);
        refreshTokens.values().removeIf(t -> t.account == account);
        return success(null).put("display", "Your password has been updated, please log in.");
    }

    private JSONObject verifyPhoneRequest(JSONObject body, Account account) throws JSONException {
        required(body, "country_code", "phone_number");
        if (!body.getString("phone_number").equals(account.phone) || !body.getString("country_code").equals(account.countryCode))
            throw invalid("phone_number", "This is not the phone number of your account.");
        if (account.verified)
            return success(account).put("code", "11002").put("display", "Your phone number is already verified.");
        return requestOtp("verify", account, body);
    }

    private JSONObject updatePhoneRequest(JSONObject body, Account account) throws JSONException {
        required(body, "country_code", "phone_number");
        String countryCode = body.getString("country_code"), phone = body.getString("phone_number");
        if (!phone.matches("[0-9]{6,12}"))
            throw invalid("phone_number", "The phone number format is invalid.");
        if (findByPhone(countryCode, phone) != null)
            throw invalid("phone_number", "The phone number has already been taken.");
        return requestOtp("update", account, body);
    }

    // ---- general data and properties

    private JSONObject generalData(JSONObject body, Account account) throws JSONException {
        String version = data.getString("version");
        JSONObject reply = success(account).put("current_version", version);
        if (!version.equals(body.optString("version"))) {
            for (Iterator<String> keys = general.keys(); keys.hasNext(); ) {
                String key = keys.next();
                reply.put(key, general.get(key));
            }
        }
        return reply;
    }

    private static boolean listHas(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; list != null && i < list.length(); i++) {
            Object item = list.get(i);
            if (value.equals(item instanceof JSONObject ? ((JSONObject) item).getString(key) : String.valueOf(item)))
                return true;
        }
        return false;
    }

    private String display(String list, String value) throws JSONException {
        JSONArray items = general.getJSONArray(list);
        for (int i = 0; i < items.length(); i++)
            if (value.equals(items.getJSONObject(i).getString("value")))
                return items.getJSONObject(i).getString("display");
        return value;
    }

    /** The cities of each state as in the general data, keeping those that pass the filter. */
    private JSONArray cities(JSONArray filter) throws JSONException {
        JSONArray result = new JSONArray(), states = general.getJSONArray("city");
        for (int i = 0; i < states.length(); i++) {
            String state = states.getJSONObject(i).keys().next();
            JSONArray kept = new JSONArray(), all = states.getJSONObject(i).getJSONArray(state);
            for (int j = 0; j < all.length(); j++)
                if (filter == null || listHas(filter, null, all.getJSONObject(j).getString("value")))
                    kept.put(all.getJSONObject(j));
            if (kept.length() > 0)
                result.put(new JSONObject().put(state, kept));
        }
        return result;
    }

    private String cityDisplay(String value) throws JSONException {
        JSONArray cities = cities(new JSONArray().put(value));
        if (cities.length() == 0)
            return value;
        JSONObject state = cities.getJSONObject(0);
        return state.getJSONArray(state.keys().next()).getJSONObject(0).getString("display");
    }

    /** A property as the app reads it: display names, and links to this server. */
    private JSONObject property(JSONObject stored) throws JSONException {
        JSONObject out = new JSONObject(stored.toString());
        out.put("state", display("state", stored.getString("state")));
        out.put("city", cityDisplay(stored.getString("city")));
        out.put("property_type", display("property_type", stored.getString("property_type")));
        out.put("url", base + "/property/" + stored.getString("id"));
        JSONArray images = new JSONArray();
        for (int i = 0; i < stored.getJSONArray("images").length(); i++)
            images.put(base + stored.getJSONArray("images").getString(i));
        return out.put("images", images);
    }

    private JSONObject findProperty(String id) throws JSONException {
        for (JSONObject property : properties)
            if (property.getString("id").equals(id))
                return property;
        return null;
    }

    private static double number(JSONObject body, String field) {
        try {
            return Double.parseDouble(body.getString(field));
        } catch (JSONException | NumberFormatException e) {
            throw invalid(field, "The " + field.replace('_', ' ') + " must be a number.");
        }
    }

    private boolean matches(JSONObject stored, JSONObject query) throws JSONException {
        String search = query.optString("search", "").trim().toLowerCase();
        if (!search.isEmpty()) {
            JSONObject shown = property(stored);
            String text = shown.getString("address") + " " + shown.getString("city") + " " + shown.getString("state")
                    + " " + shown.getString("property_type") + " " + shown.getString("power_by");
            if (!text.toLowerCase().contains(search))
                return false;
        }
        if (query.has("auction") && query.getBoolean("auction") != stored.getString("is_auction").equals("true"))
            return false;
        String[] lists = {"state", "property_type"};
        for (String list : lists)
            if (query.has(list) && !listHas(query.getJSONArray(list), null, stored.getString(list)))
                return false;
        // A state's chosen cities apply only within that state: one with none of its own gives all.
        JSONArray chosen = query.optJSONArray("city");
        if (chosen != null && !listHas(chosen, null, stored.getString("city"))) {
            JSONArray byState = cities(chosen);
            for (int i = 0; i < byState.length(); i++)
                if (byState.getJSONObject(i).has(stored.getString("state")))
                    return false;
        }
        for (int i = 0; i < RANGES.length; i++) {
            double value = stored.getDouble(RANGE_FIELDS[i]);
            if (query.has(RANGES[i] + "_range_min") && value < number(query, RANGES[i] + "_range_min"))
                return false;
            // With the limit flag ("or more") the maximum is open.
            if (query.has(RANGES[i] + "_range_max") && !query.optBoolean(RANGES[i] + "_range_limit")
                    && value > number(query, RANGES[i] + "_range_max"))
                return false;
        }
        String day = stored.getString("date").substring(0, 10);
        if (query.has("date_range_min") && day.compareTo(query.getString("date_range_min")) < 0)
            return false;
        return !query.has("date_range_max") || day.compareTo(query.getString("date_range_max")) <= 0;
    }

    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /** One page of items; end tells whether it is the last one. */
    private JSONObject page(List<JSONObject> items, JSONObject body, Account account) throws JSONException {
        int page = Math.max(1, body.optInt("page", 1));
        int from = Math.min(items.size(), (page - 1) * PAGE_SIZE), to = Math.min(items.size(), from + PAGE_SIZE);
        JSONArray data = new JSONArray();
        for (JSONObject item : items.subList(from, to))
            data.put(item);
        return success(account).put("data", data).put("page", page).put("end", to >= items.size()).put("total", items.size());
    }

    private JSONObject list(JSONObject body) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject property : properties)
            if (matches(property, body))
                found.add(property);
        // The app sends the sort field as order_type and asc/desc as order_sort; without
        // order_sort ("Default") the newest come first.
        final String field = body.optString("order_type", "date");
        if (!listHas(general.getJSONArray("sort"), "value", field))
            throw invalid("order_type", "The selected order type is invalid.");
        final boolean ascending = body.optString("order_sort").equals("asc");
        Comparator<JSONObject> order = Comparator.comparing(p -> p.optString(body.has("order_sort") ? field : "date"),
                StubBackend::compare);
        found.sort(ascending ? order : order.reversed());
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject property : found)
            shown.add(property(property));
        return page(shown, body, null);
    }

    /** The account's watch list newest first, as [{id, created_at}]. */
    private JSONArray watchList(Account account) throws JSONException {
        List<Map.Entry<String, String>> entries = new ArrayList<>(account.watchList.entrySet());
        entries.sort(Map.Entry.<String, String>comparingByValue().reversed());
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> entry : entries)
            list.put(new JSONObject().put("id", entry.getKey()).put("created_at", entry.getValue()));
        return list;
    }

    /** The properties of the ids sent (a guest's local list), or else of the account's list. */
    private JSONObject watchListPage(JSONObject body, Account account) throws JSONException {
        JSONArray ids = body.optJSONArray("id");
        if (ids == null) {
            ids = new JSONArray();
            JSONArray list = account == null ? new JSONArray() : watchList(account);
            for (int i = 0; i < list.length(); i++)
                ids.put(list.getJSONObject(i).getString("id"));
        }
        List<JSONObject> shown = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject property = findProperty(ids.getString(i));
            if (property != null)
                shown.add(property(property));
        }
        return page(shown, body, account);
    }

    /** Adds the entries sent (the merged list of the device) and returns the whole list. */
    private JSONObject updateWatchList(JSONObject body, Account account) throws JSONException {
        JSONArray list = body.optJSONArray("watch_list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            String id = item.optString("id");
            if (findProperty(id) != null)
                account.watchList.put(id, item.optString("created_at", dateTime(System.currentTimeMillis())));
        }
        return success(account).put("watch_list", watchList(account));
    }

    /** Stores the filter as sent: a field left out is no longer filtered on. */
    private JSONObject updatePreference(JSONObject body, Account account) throws JSONException {
        JSONObject preference = new JSONObject();
        for (String key : new String[]{"auction", "state", "city", "property_type"})
            if (body.has(key))
                preference.put(key, body.get(key));
        for (String range : RANGES)
            for (String end : new String[]{"_range_min", "_range_max", "_range_limit"})
                if (body.has(range + end))
                    preference.put(range + end, body.get(range + end));
        account.preference = preference;
        return success(account).put("preference", preference(account));
    }

    /** The stored filter as the app parses it: lists as {value, display}, cities under their state. */
    private JSONObject preference(Account account) throws JSONException {
        JSONObject stored = account.preference;
        JSONObject out = new JSONObject();
        for (String list : new String[]{"state", "property_type"}) {
            JSONArray items = new JSONArray(), all = general.getJSONArray(list);
            for (int i = 0; i < all.length(); i++)
                if (listHas(stored.optJSONArray(list), null, all.getJSONObject(i).getString("value")))
                    items.put(all.getJSONObject(i));
            out.put(list, items);
        }
        out.put("city", stored.has("city") ? cities(stored.getJSONArray("city")) : new JSONArray());
        out.put("auction", stored.has("auction") ? String.valueOf(stored.getBoolean("auction")) : JSONObject.NULL);
        for (String range : RANGES) {
            out.put(range + "_range_min", stored.has(range + "_range_min") ? stored.getString(range + "_range_min") : JSONObject.NULL);
            out.put(range + "_range_max", stored.has(range + "_range_max") ? stored.getString(range + "_range_max") : JSONObject.NULL);
            out.put(range + "_range_limit", stored.optBoolean(range + "_range_limit"));
        }
        return out;
    }

    private JSONObject priceHistory(JSONObject body, Account account) throws JSONException {
        required(body, "id");
        JSONObject property = findProperty(body.getString("id"));
        if (property == null)
            throw invalid("id", "The selected property is invalid.");
        JSONArray history = data.getJSONObject("price_history").optJSONArray(property.getString("city"));
        return success(account).put("address", property.getString("address"))
                .put("history_price", history == null ? new JSONArray() : history).put("show_full", true);
    }

    private JSONObject feedback(JSONObject body) throws JSONException {
        required(body, "type", "email", "describe");
        if (!listHas(general.getJSONArray("feedback_type"), "value", body.getString("type")))
            throw invalid("type", "The selected feedback type is invalid.");
        if (!body.getString("email").matches("[^@\\s]+@[^@\\s]+"))
            throw invalid("email", "The email must be a valid email address.");
        feedback.add(body.put("received_at", dateTime(System.currentTimeMillis())));
        System.out.println("Feedback (" + body.getString("type") + ") from " + body.getString("email") + ": "
                + body.getString("describe"));
        return success(null).put("display", "Thank you for your feedback.");
    }

    // ---- subscriptions

    private JSONObject plan(String productId) throws JSONException {
        JSONArray plans = general.getJSONArray("subscription_list");
        for (int i = 0; i < plans.length(); i++)
            if (plans.getJSONObject(i).getString("id").equals(productId))
                return plans.getJSONObject(i);
        throw invalid("product_id", "The selected product is invalid.");
    }

    private JSONObject activeSubscription(Account account) throws JSONException {
        for (JSONObject subscription : account.subscriptions)
            if (subscription.isNull("cancellation_date") && subscription.getLong("expires") > System.currentTimeMillis())
                return subscription;
        return null;
    }

    private static JSONObject subscriptionJson(JSONObject subscription) throws JSONException {
        return new JSONObject().put("product_name", subscription.getString("product_name"))
                .put("product_id", subscription.getString("product_id"))
                .put("expired_at", subscription.getString("expired_at")).put("receipt", subscription.getString("receipt"));
    }

    /** Allowed unless a running subscription is of the same or a higher level. */
    private JSONObject checkAllowPurchase(JSONObject body, Account account) throws JSONException {
        required(body, "product_id");
        JSONObject plan = plan(body.getString("product_id")), active = activeSubscription(account);
        if (active != null && plan(active.getString("product_id")).getInt("level") >= plan.getInt("level"))
            return success(account).put("code", "12001").put("display", "You already have this plan or a higher one.");
        return success(account);
    }

    /** Records the purchase receipt; a running lower plan is cancelled by the upgrade. */
    private JSONObject subscribed(JSONObject body, Account account) throws JSONException {
        required(body, "receipt", "product_id");
        JSONObject plan = plan(body.getString("product_id")), active = activeSubscription(account);
        long now = System.currentTimeMillis();
        if (active != null)
            active.put("cancellation_date", dateTime(now).substring(0, 10));
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.MONTH, plan.getInt("months"));
        JSONObject subscription = new JSONObject().put("product_id", plan.getString("id"))
                .put("product_name", plan.getString("display")).put("receipt", body.getString("receipt"))
                .put("platform", body.optString("platform")).put("cancellation_date", JSONObject.NULL)
                .put("expires", expiry.getTimeInMillis()).put("expired_at", dateTime(expiry.getTimeInMillis()));
        account.subscriptions.add(0, subscription);
        return success(account);
    }

    private JSONObject receipts(JSONObject body, Account account) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject subscription : account.subscriptions)
            items.add(new JSONObject().put("product_name", subscription.getString("product_name"))
                    .put("cancellation_date", subscription.get("cancellation_date"))
                    .put("expiration_date", subscription.getString("expired_at").substring(0, 10)));
        return page(items, body, account);
    }

    // ---- pages and images the listings link to

    private byte[] page(String id) throws JSONException {
        JSONObject stored = findProperty(id);
        if (stored == null)
            throw new Failure(404, new JSONObject().put("message", "Not found"));
        JSONObject p = property(stored);
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>")
                .append("<h2>").append(p.getString("address")).append("</h2><p>").append(p.getString("property_type"))
                .append(", ").append(p.getString("city")).append(", ").append(p.getString("state")).append("</p><p>")
                .append(p.getString("currency")).append(' ').append(p.getString("price")).append(" &middot; ")
                .append(p.getString("built_up")).append(" sqft &middot; ").append(p.getString("bed")).append(" bed &middot; ")
                .append(p.getString("bath")).append(" bath</p>");
        for (int i = 0; i < p.getJSONArray("images").length(); i++)
            html.append("<img width=\"100%\" src=\"").append(p.getJSONArray("images").getString(i)).append("\">");
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A plain placeholder picture, one colour per image name. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
