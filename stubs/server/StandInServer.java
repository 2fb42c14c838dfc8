// Stand-in for the app's server (which can't be had): serves every ApiEndpoints path on 127.0.0.1 from in-memory state seeded by seed.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Stand-in for the app's server: every ApiEndpoints constant X is served at POST /X. Request values
 * and reply bodies use the app's value cipher (ValueCipher); state lives in memory, seeded from
 * stubs/server/seed.json (system property server.seed overrides the path).
 */
public final class StandInServer {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class Req {
        String name;
        String base;
        String ip;
        String token = "";
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        Map<String, Object> u;

        String p(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        String id() {
            return s(u, "customer_id");
        }
    }

    /** A reply the caller reads as plain text rather than JSON. */
    static final class Text {
        final String text;

        Text(String text) {
            this.text = text;
        }
    }

    static final class Raw {
        final String type;
        final byte[] body;
        final int code;

        Raw(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    static final class Refusal extends RuntimeException {
        final Object reply;

        Refusal(Object reply) {
            super(String.valueOf(reply));
            this.reply = reply;
        }
    }

    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "USER_CHECK", "PASSWORD_LOGIN", "loginUrl", "LOGIN", "VERIFY_LOGIN_OTP", "loginOtpUrl", "googleLoginUrl",
            "SUPPORT", "SUPPORT_DETAILS", "supportDetails", "OTP_REGISTRATION", "VERIFY_OTP", "SEND_OTP",
            "CHECK_REFER_CODE", "REGISTER", "pincodeDetails", "selfRegistrationStatusUrl", "CHECK_MOBILE",
            "VERIFICATION_SETTINGS", "SEND_MOBILE_OTP", "CHECK_EMAIL", "SEND_EMAIL_OTP", "sendEmailOtp", "verifyEmailOtp",
            "REGISTRATION", "googleRegistrationUrl", "setNewPassword", "LOGOUT_URL", "CHECK_MOBILE_NUMBER",
            "REGISTRATION_SETTINGS"));
    private static final Set<String> UNLOCKED = new HashSet<>(Arrays.asList(
            "verifyPin", "regenerateToken", "LOGOUT_URL", "APP_BACKGROUND", "APP_FOREGROUND"));

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Object> state;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Map<String, String>> otps = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Map<String, byte[]> stored = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String lastLoginOtp = "";
    private HttpServer http;
    private java.util.concurrent.ExecutorService pool;

    private StandInServer(Map<String, Object> state) {
        this.state = state;
        for (Map<String, Object> u : list("users")) {
            if (!s(u, "token").isEmpty()) sessions.put(s(u, "token"), s(u, "customer_id"));
        }
        routes();
    }

    public static StandInServer start(int port) throws IOException {
        String seed = System.getProperty("server.seed", "stubs/server/seed.json");
        Path path = Paths.get(seed);
        String text;
        if (Files.exists(path)) {
            text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
                if (in == null) throw new IOException("seed file not found: " + path.toAbsolutePath());
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        @SuppressWarnings("unchecked")
        StandInServer server = new StandInServer((Map<String, Object>) Json.parse(text));
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.pool = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        server.http.setExecutor(server.pool);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(Integer.parseInt(System.getProperty("server.port", "8080")));
        System.out.println("stand-in server on http://127.0.0.1:" + server.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The whole in-memory state (the seed's structure), for tests that look or set up. */
    public Map<String, Object> state() {
        return state;
    }

    public synchronized Map<String, Object> settings() {
        return obj(state.get("settings"));
    }

    public synchronized Map<String, Object> userByMobile(String mobile) {
        return find("users", "mobile", mobile);
    }

    /** The last OTP issued to a mobile number or e-mail address ("" if none). */
    public synchronized String lastOtp(String mobileOrEmail) {
        Map<String, String> o = otps.get(mobileOrEmail);
        return o == null ? "" : o.get("otp");
    }

    /** From now on endpoint answers reply whatever the state, as a server of another shape would. */
    public synchronized void answer(String endpoint, Object reply) {
        on(r -> reply, endpoint);
    }

    /** Settles a pending PayU or UPI order as its payment service would (paid or not). */
    public synchronized boolean settleOrder(String txnId, boolean paid) {
        return settle(txnId, paid);
    }

    private void serve(HttpExchange ex) throws IOException {
        Raw raw;
        try {
            raw = dispatch(ex);
        } catch (Exception e) {
            e.printStackTrace();
            raw = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.code, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.body);
        }
    }

    private Raw dispatch(HttpExchange ex) throws Exception {
        String name = ex.getRequestURI().getPath().substring(1);
        Req r = new Req();
        r.name = name;
        r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
        if (name.equals("ip")) return text(r.ip);
        if (name.equals("store")) return store();
        if (name.startsWith("pages/")) return page(name.substring(6));
        if (name.startsWith("images/") || name.startsWith("files/")) return image(name.substring(name.indexOf('/') + 1));
        readParams(ex, r);
        if (name.startsWith("payu/")) {
            synchronized (this) {
                boolean done = settle(r.p("txnid"), name.equals("payu/success") && "success".equalsIgnoreCase(r.p("status")));
                return text(done ? "OK" : "UNKNOWN");
            }
        }
        Object reply;
        synchronized (this) {
            reply = call(r);
        }
        String body = reply instanceof Text ? ((Text) reply).text : Json.write(reply);
        return new Raw(200, "text/plain; charset=utf-8", ValueCipher.encrypt(body).getBytes(StandardCharsets.UTF_8));
    }

    private Object call(Req r) {
        Handler h = routes.get(r.name);
        if (h == null) return m("status", "-7", "message", "Unknown method " + r.name);
        String cid = sessions.get(r.token);
        r.u = cid == null ? null : find("users", "customer_id", cid);
        if (!PUBLIC.contains(r.name)) {
            if (r.u == null) return m("status", "-10", "message", "Session expired");
            if (!"1".equals(s(r.u, "ac_status"))) return m("status", "-5", "message", "Account deactivated");
            if ("1".equals(s(r.u, "locked")) && !UNLOCKED.contains(r.name)) return m("status", "-3", "message", "Enter PIN");
        }
        try {
            return h.handle(r);
        } catch (Refusal refusal) {
            return refusal.reply;
        } catch (Exception e) {
            e.printStackTrace();
            return fail("Server error: " + e);
        }
    }

    private void readParams(HttpExchange ex, Req r) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> raw = new LinkedHashMap<>();
        if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), raw);
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), raw, r.files);
        } else {
            form(new String(body, StandardCharsets.UTF_8), raw);
        }
        for (Map.Entry<String, String> e : raw.entrySet()) {
            String plain = ValueCipher.decrypt(e.getValue());
            r.p.put(e.getKey(), plain == null ? e.getValue() : plain);
        }
        String data = r.p.get("data");
        if (data != null && data.trim().startsWith("{")) {
            Object envelope = Json.parse(data);
            String hash = r.p("hash");
            r.p.put("hash_ok", String.valueOf(hash.equalsIgnoreCase(sha256(data))));
            for (Map.Entry<String, Object> e : obj(envelope).entrySet()) {
                r.p.put(e.getKey(), e.getValue() == null ? "" : e.getValue().toString());
            }
            if (r.p.containsKey("comman_token")) r.p.put("token", r.p.get("comman_token"));
        }
        r.token = r.p("token");
    }

    private static void form(String text, Map<String, String> out) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            out.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name");
            if (name == null) continue;
            if (attr(head, "filename") != null) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static Raw text(String text) {
        return new Raw(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized Raw store() {
        String v = s(settings(), "app_version");
        String html = "<html><body><div class=\"details\">"
                + "<div class=\"hAyfc\"><span>Updated</span><span><div><span>" + today() + "</span></div></span></div>"
                + "<div class=\"hAyfc\"><span>Size</span><span><div><span>12M</span></div></span></div>"
                + "<div class=\"hAyfc\"><span>Installs</span><span><div><span>1,000+</span></div></span></div>"
                + "<div class=\"hAyfc\"><span>Current Version</span><span><div><span>" + v + "</span></div></span></div>"
                + "</div></body></html>";
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized Raw page(String name) {
        Map<String, Object> pages = obj(state.get("pages"));
        if (!pages.containsKey(name)) return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        String html = "<html><head><title>" + name + "</title></head><body>" + s(pages, name) + "</body></html>";
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized Raw image(String name) {
        byte[] bytes = stored.get(name);
        if (bytes != null) return new Raw(200, "image/jpeg", bytes);
        if (name.isEmpty() || name.equals("null")) return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        return new Raw(200, "image/png", png(name.hashCode()));
    }

    private static byte[] png(int seed) {
        int size = 24;
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        byte[] rows = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            rows[i++] = 0;
            for (int x = 0; x < size; x++) {
                rows[i++] = (byte) (rgb >> 16);
                rows[i++] = (byte) (rgb >> 8);
                rows[i++] = (byte) rgb;
            }
        }
        java.util.zip.Deflater deflater = new java.util.zip.Deflater();
        deflater.setInput(rows);
        deflater.finish();
        byte[] buffer = new byte[rows.length + 64];
        byte[] idat = Arrays.copyOf(buffer, deflater.deflate(buffer));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(name);
        crc.update(data);
        out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- routing ----

    private void on(Handler h, String... names) {
        for (String n : names) routes.put(n, h);
    }

    private void routes() {
        on(this::userCheck, "USER_CHECK");
        on(this::passwordLogin, "loginUrl", "PASSWORD_LOGIN");
        on(this::otpLogin, "LOGIN");
        on(this::verifyLoginOtp, "VERIFY_LOGIN_OTP");
        on(this::loginOtp, "loginOtpUrl");
        on(this::googleLogin, "googleLoginUrl");
        on(this::support, "SUPPORT", "SUPPORT_DETAILS", "supportDetails", "CUSTOMER_SUPPORT");
        on(r -> m("status", "1", "message", "Success", "self_registration", s(settings(), "self_registration")), "selfRegistrationStatusUrl");
        on(r -> ok(pick(settings(), "mobile_verification", "email_verification")), "VERIFICATION_SETTINGS");
        on(r -> ok(pick(settings(), "dt_mobile_verification", "dt_email_verification")), "REGISTRATION_SETTINGS");
        on(this::checkMobile, "CHECK_MOBILE", "CHECK_MOBILE_NUMBER");
        on(this::checkEmail, "CHECK_EMAIL");
        on(this::otpRegistration, "OTP_REGISTRATION");
        on(this::sendOtp, "SEND_OTP", "SEND_MOBILE_OTP");
        on(this::sendEmailOtp, "SEND_EMAIL_OTP", "sendEmailOtp");
        on(this::verifyOtp, "VERIFY_OTP");
        on(this::verifyEmailOtp, "verifyEmailOtp");
        on(this::checkReferCode, "CHECK_REFER_CODE");
        on(this::register, "REGISTER", "REGISTRATION");
        on(this::googleRegistration, "googleRegistrationUrl");
        on(this::setNewPassword, "setNewPassword");
        on(this::pincode, "pincodeDetails");
        on(this::verifyPin, "verifyPin");
        on(this::regenerateToken, "regenerateToken");
        on(this::logout, "LOGOUT_URL");
        on(this::background, "APP_BACKGROUND");
        on(this::foreground, "APP_FOREGROUND");
        on(r -> m("status", "1", "message", "Active"), "statusCheckUrl");
        on(this::homeData, "homeDataUrl");
        on(r -> ok(list("social_links")), "GET_SOCIAL_LINKS");
        on(r -> ok(pick(r.u, "is_credit", "is_debit")), "GET_FUND_PERMISSIONS");
        on(this::currentUser, "USER_DETAILS", "WALLET_BALANCE", "PROFILE_URL");

        on(this::operators, "OPERATORS_URL", "OPERATOR_LIST", "GET_OPERATORS", "GET_OPERATORS_URL", "getOperatorsUrl");
        on(this::circleOf, "GET_CIRCLE_URL", "operatorCircle");
        on(this::planConfig, "GET_PLAN_URL");
        on(this::operatorDetails, "OPERATOR_DETAILS");
        on(this::operatorStatus, "OPERATOR_STATUS", "GATEWAY_STATUS_URL");
        on(r -> ok(list("circles")), "PLANS_URL");
        on(r -> ok(obj(obj(state.get("mobile_plans")).getOrDefault(r.p("operator"), new LinkedHashMap<>()))), "MOBILE_PLANS_URL");
        on(r -> ok(listOf(obj(state.get("roffers")).get(r.p("operator")))), "plansUrl");
        on(r -> ok(m("Plan", listOf(obj(state.get("dth_plans")).get(r.p("operator_id"))))), "dthPlansUrl");
        on(r -> ok(where("ott_plans", "operator_id", r.p("operator_id"))), "GET_OTT_PLANS");
        on(r -> strip(where("set_top_boxes", "operator_id", r.p("operator_id")), "operator_id"), "GET_SET_TOP_BOXES");
        on(r -> strip(where("box_packages", "box_id", r.p("box_id")), "box_id"), "DTH_BOX_PACKAGES");
        on(r -> ok(list("states")), "GET_STATES");
        on(r -> filter(list("vip_numbers"), v -> !"1".equals(s(v, "sold"))), "GET_VIP_NUMBERS");
        on(this::promocodes, "GET_PROMOCODES");
        on(r -> ok(list("billing_units")), "billingUnitsUrl");
        on(this::mobileToDthId, "mobileToDthIdUrl");
        on(this::heavyRefresh, "HEAVY_REFRESH_URL");
        on(this::fetchBill, "FETCH_BILL");
        on(this::recharge, "RECHARGE", "SERVICE_REQUEST_URL");
        on(this::recentRecharges, "RECENT_RECHARGES_URL", "RECENT_RECHARGES");
        on(this::payuOrder, "PAYMENT_HASH", "PAYU_HASH_URL", "payUMoneyOrder");
        on(this::upiOrder, "manRechargeOrder", "manUpiRecharge");
        on(this::retailerByMobile, "retailerByMobileUrl", "retailerInfoUrl");
        on(this::retailerTransfer, "retailerTransferUrl");
        on(this::wrongRecharge, "DTH_WRONG_RECHARGE_URL");
        on(r -> m("status", "1", "count", String.valueOf(where("wrong_recharges", "customer_id", r.id()).size())), "DTH_WRONG_RECHARGE_COUNT_URL");
        on(this::wrongRechargeList, "DTH_WRONG_RECHARGE_LIST_URL");

        on(this::fromBanks, "FROM_BANK_LIST");
        on(r -> ok(project(list("company_banks"), "id", "bank_id", "name")), "TO_BANK_LIST");
        on(r -> ok(m("fund_request_lock", s(settings(), "fund_request_lock"))), "FUND_REQUEST_LOCK");
        on(this::fundRequest, "FUND_REQUEST");
        on(this::fundRequestList, "fundRequestListUrl");

        on(this::walletSummary, "WALLET_SUMMARY");
        on(this::transactionHistory, "TRANSACTION_HISTORY", "MEMBER_TRANSACTION_HISTORY");
        on(this::transactionReport, "TRANSACTION_REPORT");
        on(this::earnings, "MY_EARNING_URL", "MEMBER_PROFIT_REPORT");
        on(this::commissionReport, "COMMISSION_REPORT");
        on(this::commissionDetails, "COMMISSION_DETAILS");
        on(this::salesReport, "SALES_REPORT_URL");
        on(this::todaysSale, "TODAYS_SALE_URL");
        on(this::rechargeReport, "RECHARGE_REPORT_URL");
        on(this::creditDebit, "SELF_CREDIT_DEBIT_REPORT", "MEMBER_CREDIT_DEBIT_REPORT");
        on(this::members, "MEMBER_REPORT", "MEMBER_LIST", "MEMBERS", "DMT_MEMBERS");
        on(this::walletTopup, "WALLET_TOPUP_REPORT");
        on(this::internalTransfers, "internalPaymentTransferReportUrl");
        on(r -> m("status", "1", "count", String.valueOf(where("qr_collections", "customer_id", r.id()).size())), "QR_COLLECTION_CHART_URL");
        on(this::qrDaily, "QR_COLLECTION_LIST_URL");
        on(this::qrPage, "QR_COLLECTION_REPORT_URL");
        on(this::markPaid, "FUND_TRANSFER_URL");

        on(this::bankList, "BANK_LIST");
        on(this::customerBanks, "CUSTOMER_BANKS");
        on(this::addBank, "ADD_CUSTOMER_BANK");
        on(r -> ok(list("company_banks")), "BANK_DETAILS");
        on(this::customerCare, "DTH_CUSTOMER_CARE");
        on(r -> ok(list("dispute_issues")), "DISPUTE_ISSUES");
        on(this::checkDispute, "CHECK_DISPUTE");
        on(this::raiseDispute, "RAISE_DISPUTE");
        on(this::disputeList, "DISPUTE_LIST");
        on(this::fundTransfer, "FUND_TRANSFER", "DMT_FUND_TRANSFER");
        on(r -> ok(pick(r.u, "commission_type", "commission", "is_percent")), "REGISTRATION_DETAILS");
        on(r -> ok(project(where("packages", "type", r.p("type")), "package_id", "package_name")), "PACKAGE_LIST");
        on(this::memberRegistration, "MEMBER_REGISTRATION");
        on(this::myCommission, "myCommission");
        on(this::rewards, "rewards");

        on(this::updateProfile, "UPDATE_PROFILE", "UPDATE_PROFILE_URL");
        on(this::changePassword, "changePasswordUrl");
        on(this::changePin, "changePinUrl");
        on(this::referAndEarn, "referAndEarnUrl");
    }

    // ---- sign-in and registration ----

    private Object userCheck(Req r) {
        Map<String, Object> u = find("users", "mobile", r.p("mobile"));
        if (u == null) return m("status", "2", "message", "Mobile number is not registered");
        return m("status", "1", "message", "Registered", "user_details", pick(u, "first_name", "last_name", "customer_id"));
    }

    private Map<String, Object> activeUser(String key, String value) {
        Map<String, Object> u = find("users", key, value);
        if (u == null || value.isEmpty()) throw new Refusal(fail("Mobile number is not registered"));
        if (!"1".equals(s(u, "ac_status"))) throw new Refusal(fail("Your account has been deactivated"));
        return u;
    }

    private Object passwordLogin(Req r) {
        Map<String, Object> u = activeUser("mobile", r.p("mobile_number"));
        if (!s(u, "password").equals(r.p("password"))) return fail("Invalid mobile number or password");
        u.put("last_ip", r.p("ip"));
        Map<String, Object> data = pick(u, "customer_id", "auth", "otp_type", "email");
        data.put("token", newSession(u));
        return ok(data);
    }

    private Object otpLogin(Req r) {
        Map<String, Object> u = activeUser("mobile", r.p("mobile_number"));
        Map<String, String> o = issueOtp(s(u, "mobile"));
        otps.put("login:" + s(u, "customer_id"), o);
        lastLoginOtp = o.get("otp");
        return m("status", "1", "message", "OTP sent", "customer_id", s(u, "customer_id"), "token", newSession(u),
                "password", ValueCipher.encrypt(s(u, "password")));
    }

    private Object verifyLoginOtp(Req r) {
        String cid = r.p("customer_id").isEmpty() && r.u != null ? r.id() : r.p("customer_id");
        Map<String, Object> u = find("users", "customer_id", cid);
        List<String> expected = new ArrayList<>();
        for (Map<String, String> o : Arrays.asList(otps.get("login:" + cid), u == null ? null : otps.get(s(u, "mobile")))) {
            if (o != null) expected.add(o.get("otp"));
        }
        if (cid.isEmpty() && !lastLoginOtp.isEmpty()) expected.add(lastLoginOtp);
        if (r.p("otp").isEmpty() || !expected.contains(r.p("otp"))) return fail("Invalid OTP");
        otps.remove("login:" + cid);
        if (u != null) otps.remove(s(u, "mobile"));
        lastLoginOtp = "";
        return m("status", "1", "message", "OTP verified");
    }

    private Object loginOtp(Req r) {
        Map<String, Object> u = activeUser("mobile", r.p("mobile"));
        Map<String, String> o = issueOtp(s(u, "mobile"));
        otps.put("login:" + s(u, "customer_id"), o);
        lastLoginOtp = o.get("otp");
        return m("status", "1", "message", "OTP sent", "otp", o.get("otp"));
    }

    private Object googleLogin(Req r) {
        Map<String, Object> u = find("users", "email", r.p("email"));
        if (u == null || r.p("email").isEmpty() || !"1".equals(s(u, "ac_status"))) return fail("No account for this e-mail");
        return ok(m("customer_id", s(u, "customer_id"), "token", newSession(u), "password", ValueCipher.encrypt(s(u, "password"))));
    }

    private Object support(Req r) {
        return ok(pick(settings(), "customer_support", "whatsapp_support", "sales_support", "support_email", "sales_email", "address"));
    }

    private Object checkMobile(Req r) {
        if (!r.p("mobile").matches("[6-9][0-9]{9}")) return fail("Enter a valid mobile number");
        return find("users", "mobile", r.p("mobile")) != null
                ? m("status", "1", "message", "Mobile number already registered")
                : m("status", "2", "message", "Mobile number is not registered");
    }

    private Object checkEmail(Req r) {
        if (!r.p("email").contains("@")) return fail("Enter a valid e-mail address");
        return find("users", "email", r.p("email")) != null
                ? m("status", "1", "message", "E-mail already registered")
                : m("status", "2", "message", "E-mail is not registered");
    }

    private Object otpRegistration(Req r) {
        if (find("users", "mobile", r.p("mobile")) != null) return fail("Mobile number already registered");
        if (!r.p("mobile").matches("[6-9][0-9]{9}")) return fail("Enter a valid mobile number");
        return m("status", "1", "message", "OTP sent", "reference_number", issueOtp(r.p("mobile")).get("ref"));
    }

    private Object sendOtp(Req r) {
        if (!r.p("mobile").matches("[6-9][0-9]{9}")) return fail("Enter a valid mobile number");
        Map<String, String> o = issueOtp(r.p("mobile"));
        return m("status", "1", "message", "OTP sent", "otp", o.get("otp"), "reference_number", o.get("ref"));
    }

    private Object sendEmailOtp(Req r) {
        if (!r.p("email").contains("@")) return fail("Enter a valid e-mail address");
        Map<String, String> o = issueOtp(r.p("email"));
        return m("status", "1", "message", "OTP sent", "otp", o.get("otp"), "reference_number", o.get("ref"));
    }

    private Object verifyOtp(Req r) {
        return checkOtp(r.p("mobile"), r.p("reference_number"), r.p("otp"));
    }

    private Object verifyEmailOtp(Req r) {
        return checkOtp(r.p("email"), r.p("reference_number"), r.p("otp"));
    }

    private Object checkOtp(String key, String ref, String otp) {
        Map<String, String> o = otps.get(key);
        if (o == null) return fail("No OTP was sent to " + key);
        if (!ref.isEmpty() && !ref.equals(o.get("ref"))) return fail("Invalid reference number");
        if (!o.get("otp").equals(otp)) return fail("Invalid OTP");
        otps.remove(key);
        verified.add(key);
        return m("status", "1", "message", "Verified");
    }

    private Object checkReferCode(Req r) {
        Map<String, Object> u = r.p("refer_code").isEmpty() ? null : find("users", "refer_code", r.p("refer_code"));
        if (u == null) return m("status", 0, "message", "Invalid refer code");
        return m("status", 1, "message", "Referred by " + s(u, "first_name") + " " + s(u, "last_name"), "data", pick(u, "customer_id"));
    }

    private Object register(Req r) {
        String mobile = r.p("mobile");
        if ((r.name.equals("REGISTER") || "1".equals(s(settings(), "mobile_verification"))) && !verified.contains(mobile)) {
            return fail("Verify the mobile number first");
        }
        Map<String, Object> u = newUser(r, r.p("customer_type").isEmpty() ? "6" : r.p("customer_type"), "");
        if (!r.p("referred_by").isEmpty()) u.put("referred_by", r.p("referred_by"));
        if (!r.p("refer_code").isEmpty()) {
            Map<String, Object> ref = find("users", "refer_code", r.p("refer_code"));
            if (ref != null) u.put("referred_by", s(ref, "customer_id"));
        }
        verified.remove(mobile);
        if (r.name.equals("REGISTER")) {
            return m("status", "1", "message", "Registered", "url", r.base + "pages/onboarding?customer_id=" + s(u, "customer_id"));
        }
        return m("status", "1", "message", "Registration successful. Your login details are sent by SMS.");
    }

    private Object googleRegistration(Req r) {
        if (r.p("email").isEmpty()) return fail("E-mail is required");
        Map<String, Object> u;
        try {
            u = newUser(r, r.p("customer_type").isEmpty() ? "6" : r.p("customer_type"), "");
        } catch (Refusal refusal) {
            return fail("Registration failed");
        }
        return m("status", "1", "message", "Registered", "customer_id", s(u, "customer_id"), "token", newSession(u),
                "password", ValueCipher.encrypt(s(u, "password")));
    }

    private Map<String, Object> newUser(Req r, String type, String upline) {
        String mobile = r.p("mobile");
        if (!mobile.matches("[6-9][0-9]{9}")) throw new Refusal(fail("Enter a valid mobile number"));
        if (find("users", "mobile", mobile) != null) throw new Refusal(fail("Mobile number already registered"));
        if (!r.p("email").isEmpty() && find("users", "email", r.p("email")) != null) throw new Refusal(fail("E-mail already registered"));
        String id = nextId("customer");
        String prefix = Arrays.asList("AD", "SD", "MD", "DT", "RT", "CT", "AP").get(Math.max(0, Math.min(6, Integer.parseInt(type) - 1)));
        Map<String, Object> u = m("customer_id", id, "customer_display_id", prefix + id, "customer_type", type,
                "first_name", r.p("first_name"), "last_name", r.p("last_name"), "middle_name", "", "mobile", mobile,
                "email", r.p("email"), "password", r.p("custom_password").isEmpty() ? code(8, "abcdefghjkmnpqrstuvwxyz23456789") : r.p("custom_password"),
                "pin", r.p("pin").isEmpty() ? code(4, "0123456789") : r.p("pin"),
                "wallet_balance", "0.00", "utility_wallet_balance", "0.00", "credit_limit", "0.00",
                "business_name", r.p("business_name"), "gst_number", r.p("gst_number"), "address", r.p("address"),
                "village", r.p("village"), "pincode", r.p("pincode"), "taluka", r.p("taluka"), "district", r.p("district"),
                "state", r.p("state"), "date_of_birth", r.p("date_of_birth"), "created_at", now(),
                "aadhaar_number", r.p("aadhaar_number"), "pan_number", r.p("pan_number"), "kyc_status", "0", "ac_status", "1",
                "upline_id", upline, "package_id", r.p("package_id"), "commission_type", r.p("commission_type"),
                "commission", r.p("commission"), "is_percent", r.p("is_percent"), "refer_code", code(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"),
                "referred_by", "", "auth", "0", "otp_type", "1", "is_credit", "0", "is_debit", "0",
                "photo_file", "", "aadhar_file", "", "aadhar_back_file", "", "pan_file", "", "locked", "0", "token", "");
        list("users").add(u);
        return u;
    }

    private Object setNewPassword(Req r) {
        Map<String, Object> u = activeUser("mobile", r.p("mobile_number"));
        if (!verified.contains(s(u, "mobile"))) return fail("Verify the mobile number first");
        if (r.p("new_password").length() < 8) return fail("The password must have at least 8 characters");
        u.put("password", r.p("new_password"));
        verified.remove(s(u, "mobile"));
        return m("status", "1", "message", "Password changed");
    }

    private Object pincode(Req r) {
        Map<String, Object> pin = find("pincodes", "pincode", r.p("pincode"));
        if (pin == null) return fail("Pincode not found");
        return ok(pick(pin, "taluka", "district", "state"));
    }

    private Object verifyPin(Req r) {
        if (!s(r.u, "pin").equals(r.p("pin"))) return fail("Invalid PIN");
        r.u.put("locked", "0");
        return m("status", "1", "message", "PIN verified", "token", newSession(r.u));
    }

    private Object regenerateToken(Req r) {
        if (!"1".equals(r.p("regenerate_token"))) return fail("Invalid request");
        r.u.put("locked", "0");
        return m("status", "1", "message", "Token regenerated", "token", newSession(r.u));
    }

    private Object logout(Req r) {
        sessions.remove(r.token);
        return m("status", "1", "message", "Logged out");
    }

    private Object background(Req r) {
        r.u.put("background_at", String.valueOf(System.currentTimeMillis()));
        return m("status", "1", "message", "ok");
    }

    private Object foreground(Req r) {
        String since = s(r.u, "background_at");
        long away = since.isEmpty() ? 0 : System.currentTimeMillis() - Long.parseLong(since);
        r.u.put("background_at", "");
        if (!since.isEmpty() && away >= 1000L * Long.parseLong(s(settings(), "app_lock_seconds"))) r.u.put("locked", "1");
        if ("1".equals(s(r.u, "locked"))) return m("status", "-3", "message", "Enter PIN");
        return m("status", "1", "message", "ok");
    }

    // ---- home ----

    private Object homeData(Req r) {
        Map<String, Object> details = pick(r.u, "first_name", "last_name", "customer_display_id", "mobile", "customer_type", "email", "business_name");
        List<Object> active = listOf(r.u.get("active_services"));
        if (active.isEmpty()) {
            for (Map<String, Object> sv : list("services")) if ("1".equals(s(sv, "status"))) active.add(s(sv, "service_id"));
        }
        return ok(m("customer_details", details, "notifications", list("notifications"), "services", list("services"),
                "active_services", active, "refer_earn", m("status", s(settings(), "refer_earn")), "sliders", list("sliders"),
                "news", list("news")));
    }

    private Object currentUser(Req r) {
        Map<String, Object> u = r.u;
        Map<String, Object> d = m("id", s(u, "customer_display_id"), "customer_id", s(u, "customer_id"), "type", s(u, "customer_type"),
                "fname", s(u, "first_name"), "lname", s(u, "last_name"), "middle_name", s(u, "middle_name"),
                "address", s(u, "address"), "dob", ddmmyyyy(s(u, "date_of_birth")), "doj", s(u, "created_at"),
                "pincode", s(u, "pincode"), "pin_code", s(u, "pincode"), "city", s(u, "village"), "dist", s(u, "district"),
                "taluka", s(u, "taluka"), "state", s(u, "state"), "country", "India", "email", s(u, "email"), "mobile", s(u, "mobile"),
                "adhar_no", s(u, "aadhaar_number"), "pan_no", s(u, "pan_number"), "adhar_file", s(u, "aadhar_file"),
                "adhar_file_back", s(u, "aadhar_back_file"), "pan_file", s(u, "pan_file"), "photo_file", s(u, "photo_file"),
                "plan", s(u, "package_id"), "parent", s(u, "upline_id"), "balance", s(u, "wallet_balance"),
                "ac_status", s(u, "ac_status"), "min_blns_r", "0", "min_blns_f", "0", "callback_url", "",
                "business_name", s(u, "business_name"), "gst_number", s(u, "gst_number"), "kyc_status", s(u, "kyc_status"),
                "ekyc_status", "0", "aadhaar_name", (s(u, "first_name") + " " + s(u, "last_name")).trim(), "icici_qr", "",
                "kyc_alert", "0", "fk_ekyc", "0",
                "wallet_balance", s(u, "wallet_balance"), "utility_wallet_balance", s(u, "utility_wallet_balance"),
                "credit_limit", s(u, "credit_limit"));
        return ok(d);
    }

    // ---- operators, plans and pickers ----

    private Object operators(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> op : where("operators", "service_id", r.p("service_id"))) {
            if (!r.p("state_id").isEmpty() && !s(op, "state_id").isEmpty() && !s(op, "state_id").equals(r.p("state_id"))) continue;
            out.add(pick(op, "operator_id", "operator_name", "icon", "state_id"));
        }
        if (out.isEmpty()) return fail("No operators for this service");
        return ok(out);
    }

    private Map<String, Object> operator(String id) {
        Map<String, Object> op = find("operators", "operator_id", id);
        if (op == null) throw new Refusal(fail("Unknown operator"));
        return op;
    }

    private Object circleOf(Req r) {
        String number = r.p("number");
        for (Map<String, Object> sr : list("series")) {
            if (number.startsWith(s(sr, "prefix"))) {
                Map<String, Object> op = operator(s(sr, "operator_id"));
                Map<String, Object> c = find("circles", "circle_id", s(sr, "circle_id"));
                return ok(m("operator_id", s(op, "operator_id"), "operator_name", s(op, "operator_name"),
                        "circle_id", s(c, "circle_id"), "circle_name", s(c, "circle_name")));
            }
        }
        return fail("Operator not found for this number");
    }

    private Object planConfig(Req r) {
        return ok(pick(operator(r.p("operator_id")), "has_plan", "has_roffer", "has_promo", "parameters", "plan_sheet",
                "operator_remark", "amount_remark", "number_remark", "customer_care"));
    }

    private Object operatorDetails(Req r) {
        Map<String, Object> d = new LinkedHashMap<>(operator(r.p("operator_id")));
        d.remove("recharge_status");
        d.remove("bill_key");
        d.put("remark", s(d, "operator_remark"));
        return ok(d);
    }

    private Object operatorStatus(Req r) {
        Map<String, Object> op = operator(r.p("operator_id"));
        return ok(m("operator_id", s(op, "operator_id"), "status", s(op, "status"), "operator_remark", s(op, "operator_remark"),
                "remark", s(op, "operator_remark"), "min_amount", s(op, "min_amount"), "max_amount", s(op, "max_amount")));
    }

    private Object promocodes(Req r) {
        if (!r.p("promocode_id").isEmpty()) return checkPromocode(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> pc : list("promocodes")) {
            Map<String, Object> row = new LinkedHashMap<>(pc);
            List<Object> ops = new ArrayList<>();
            for (Object id : listOf(pc.get("operators"))) ops.add(pick(operator(String.valueOf(id)), "operator_id", "operator_name", "icon"));
            row.put("operators", ops);
            out.add(row);
        }
        return ok(out);
    }

    /** A promocode picked for a recharge: valid for the operator, the amount and the user's uses so far. */
    private Object checkPromocode(Req r) {
        Map<String, Object> pc = find("promocodes", "promocode_id", r.p("promocode_id"));
        if (pc == null) return fail("Invalid promocode");
        if (!r.p("operator_id").isEmpty() && !listOf(pc.get("operators")).contains(r.p("operator_id"))) return fail("Promocode " + s(pc, "promocode") + " is not valid for this operator");
        if (!r.p("amount").isEmpty() && num(r.p("amount")).compareTo(num(s(pc, "min_amount"))) < 0) return fail("Promocode " + s(pc, "promocode") + " needs a minimum amount of " + s(pc, "min_amount"));
        List<Map<String, Object>> mine = where("recharges", "customer_id", r.id());
        if ("1".equals(s(pc, "is_for_first_recharge")) && !mine.isEmpty()) return fail("Promocode " + s(pc, "promocode") + " is only for the first recharge");
        int used = 0;
        for (Map<String, Object> rec : mine) if (s(rec, "promocode_id").equals(s(pc, "promocode_id"))) used++;
        if (!s(pc, "number_of_times").isEmpty() && used >= num(s(pc, "number_of_times")).intValue()) return fail("Promocode " + s(pc, "promocode") + " has been used " + used + " times already");
        return m("status", "1", "message", "Promocode applied");
    }

    private Object mobileToDthId(Req r) {
        for (Map<String, Object> c : where("dth_customers", "operator_id", r.p("operator_id"))) {
            if (s(c, "mobile").equals(r.p("number"))) return ok(pick(c, "customer_id", "name", "balance", "plan", "next_recharge_date"));
        }
        return fail("No connection registered with this mobile number");
    }

    private Object heavyRefresh(Req r) {
        for (Map<String, Object> c : where("dth_customers", "operator_id", r.p("operator_id"))) {
            if (s(c, "customer_id").equals(r.p("number")) || s(c, "mobile").equals(r.p("number"))) {
                c.put("last_refresh", now());
                return ok(m("customer_id", s(c, "customer_id"), "name", s(c, "name"), "plan", s(c, "plan"), "refreshed_at", now()));
            }
        }
        return fail("Subscriber not found");
    }

    private Object fetchBill(Req r) {
        Map<String, Object> op = operator(r.p("operator_id"));
        String number = consumerNumber(r, op);
        for (Map<String, Object> b : where("bills", "operator_id", s(op, "operator_id"))) {
            if (s(b, "number").equals(number) && !"1".equals(s(b, "paid"))) {
                Map<String, Object> bill = new LinkedHashMap<>(obj(b.get("bill")));
                return m("status", "1", "message", "Bill fetched", "bill", bill);
            }
        }
        return fail("No bill due for " + number);
    }

    private String consumerNumber(Req r, Map<String, Object> op) {
        if (!r.p("number").isEmpty()) return r.p("number");
        for (Object o : listOf(parsed(op.get("parameters")))) {
            String key = s(obj(o), "backendName");
            if (!key.equals("amount") && !r.p(key).isEmpty()) return r.p(key);
        }
        return "";
    }

    // RECHARGE and SERVICE_REQUEST_URL go out through the app's x kind 27, whose reply handler
    // shows a refusal's message under status -2 only.
    private Object recharge(Req r) {
        Map<String, Object> op = find("operators", "operator_id", r.p("operator_id"));
        if (op == null) return refuse("Unknown operator");
        String number = consumerNumber(r, op);
        BigDecimal amount = num(r.p("amount"));
        if (number.isEmpty()) return refuse("Enter the number");
        if (amount.signum() <= 0) return refuse("Enter a valid amount");
        if (!s(op, "min_amount").isEmpty() && amount.compareTo(num(s(op, "min_amount"))) < 0) return refuse("Amount is below the minimum of " + s(op, "min_amount"));
        if (!s(op, "max_amount").isEmpty() && amount.compareTo(num(s(op, "max_amount"))) > 0) return refuse("Amount is above the maximum of " + s(op, "max_amount"));
        if (num(s(r.u, "wallet_balance")).compareTo(amount) < 0) return refuse("Insufficient wallet balance");
        Map<String, Object> rec = newRecharge(r, op, number, amount);
        return m("status", s(rec, "status"), "message", s(rec, "api_message"), "txn_id", s(rec, "txn_id"),
                "data", rechargeReceipt(rec));
    }

    private Map<String, Object> newRecharge(Req r, Map<String, Object> op, String number, BigDecimal amount) {
        Map<String, Object> u = r.u;
        String status = s(op, "recharge_status").isEmpty() ? "1" : s(op, "recharge_status");
        String id = nextId("recharge");
        Map<String, Object> c = find("circles", "circle_id", r.p("circle"));
        Map<String, Object> rec = m("recharge_id", id, "txn_id", "TXN" + id, "customer_id", s(u, "customer_id"),
                "service_id", r.p("service_type").isEmpty() ? s(op, "service_id") : r.p("service_type"),
                "operator_id", s(op, "operator_id"), "number", number, "circle_id", r.p("circle"),
                "circle_name", c == null ? "" : s(c, "circle_name"), "amount", money(amount), "status", status,
                "operator_reference", status.equals("1") ? "OP" + id + code(4, "0123456789") : "",
                "api_message", status.equals("1") ? "Recharge successful" : status.equals("3") ? "Recharge pending" : "Recharge failed",
                "recharge_date", now(), "commission", "0.00", "surcharge", "0.00", "cashback", "0.00",
                "customer_name", "", "bill_details", r.p("bill_details"), "promocode_id", r.p("promocode_id"));
        for (int i = 1; i <= 4; i++) rec.put("optional" + i, "");
        if (!r.p("bill_details").isEmpty()) {
            Object bill = Json.parse(r.p("bill_details"));
            rec.put("customer_name", s(obj(bill), "customer_name"));
            for (Map<String, Object> b : where("bills", "operator_id", s(op, "operator_id"))) {
                if (s(b, "number").equals(number)) b.put("paid", "1");
            }
        }
        list("recharges").add(rec);
        Map<String, Object> vip = find("vip_numbers", "number", number);
        if (vip != null && status.equals("1")) vip.put("sold", "1");
        Map<String, Object> refs = m("recharge_id", id, "number", number);
        post(u, "1", BigDecimal.ZERO, amount, "1", s(op, "operator_name") + " " + number, refs);
        if (status.equals("2")) {
            post(u, "1", amount, BigDecimal.ZERO, "7", "Refund " + s(op, "operator_name") + " " + number, refs);
            return rec;
        }
        Map<String, Object> rule = commissionRule(u, s(op, "operator_id"));
        if (rule != null) {
            BigDecimal value = slabValue(rule, amount);
            BigDecimal fee = "1".equals(s(rule, "is_flat_percent")) ? amount.multiply(value).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP) : value;
            if ("2".equals(s(rule, "type"))) {
                rec.put("surcharge", money(fee));
                post(u, "1", BigDecimal.ZERO, fee, "6", "Surcharge " + s(op, "operator_name") + " " + number, refs);
            } else {
                rec.put("commission", money(fee));
                post(u, "1", fee, BigDecimal.ZERO, "2", "Commission " + s(op, "operator_name") + " " + number, refs);
            }
        }
        Map<String, Object> promo = find("promocodes", "promocode_id", r.p("promocode_id"));
        if (promo != null && listOf(promo.get("operators")).contains(s(op, "operator_id")) && amount.compareTo(num(s(promo, "min_amount"))) >= 0) {
            BigDecimal cb = "1".equals(s(promo, "cashback_type")) ? amount.multiply(num(s(promo, "cashback"))).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP) : num(s(promo, "cashback"));
            rec.put("cashback", money(cb));
            post(u, "1", cb, BigDecimal.ZERO, "8", "Cashback " + s(promo, "promocode"), refs);
        }
        return rec;
    }

    private Map<String, Object> rechargeReceipt(Map<String, Object> rec) {
        Map<String, Object> op = find("operators", "operator_id", s(rec, "operator_id"));
        Map<String, Object> sv = find("services", "service_id", s(rec, "service_id"));
        return m("status", s(rec, "status"), "recharge_id", s(rec, "recharge_id"), "txn_id", s(rec, "txn_id"),
                "operator_id", s(rec, "operator_id"), "operator", s(op, "operator_name"), "operator_image", s(op, "icon"),
                "service", s(sv, "service"), "service_image", s(sv, "image"), "number", s(rec, "number"),
                "amount", s(rec, "amount"), "op_ref", s(rec, "operator_reference"), "message", s(rec, "api_message"),
                "recharge_date", s(rec, "recharge_date"), "commission", s(rec, "commission"), "cashback", s(rec, "cashback"));
    }

    private Map<String, Object> commissionRule(Map<String, Object> u, String operatorId) {
        for (Map<String, Object> c : where("commissions", "package_id", s(u, "package_id"))) {
            if (s(c, "operator_id").equals(operatorId)) return c;
        }
        return null;
    }

    private BigDecimal slabValue(Map<String, Object> rule, BigDecimal amount) {
        for (Map<String, Object> sl : where("commission_slabs", "details_id", s(rule, "details_id"))) {
            if (amount.compareTo(num(s(sl, "from_amount"))) >= 0 && amount.compareTo(num(s(sl, "to_amount"))) <= 0) {
                return num(s(sl, "commission_surcharge"));
            }
        }
        return num(s(rule, "commission_surcharge"));
    }

    private Object recentRecharges(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> mine = where("recharges", "customer_id", r.id());
        Collections.reverse(mine);
        for (Map<String, Object> rec : mine) {
            if (!r.p("service_type").isEmpty() && !s(rec, "service_id").equals(r.p("service_type"))) continue;
            Map<String, Object> op = find("operators", "operator_id", s(rec, "operator_id"));
            out.add(m("operator_id", s(rec, "operator_id"), "operator_name", s(op, "operator_name"), "number", s(rec, "number"),
                    "recharge_amount", s(rec, "amount"), "recharge_date", s(rec, "recharge_date"), "status", s(rec, "status"),
                    "recharge_id", s(rec, "recharge_id"), "icon", s(op, "icon")));
            if (out.size() == 10) break;
        }
        return ok(out);
    }

    private Object payuOrder(Req r) {
        BigDecimal amount = num(r.p("amount"));
        if (amount.signum() <= 0) return fail("Enter a valid amount");
        Map<String, Object> payu = obj(settings().get("payu"));
        String txn = "PU" + nextId("order");
        Map<String, Object> order = m("txn_id", txn, "customer_id", r.id(), "amount", money(amount), "status", "pending",
                "kind", r.name.equals("payUMoneyOrder") ? "add_money" : "recharge", "params", new LinkedHashMap<>(r.p), "created_at", now());
        list("orders").add(order);
        String product = r.name.equals("payUMoneyOrder") ? "Add money" : "Recharge";
        String hash = sha512(s(payu, "key") + "|" + txn + "|" + money(amount) + "|" + product + "|" + s(r.u, "first_name") + "|"
                + s(r.u, "email") + "|||||||||||" + s(payu, "salt"));
        return ok(m("key", s(payu, "key"), "env", s(payu, "env"), "txn_id", txn, "amount", money(amount),
                "success", r.base + "payu/success", "failure", r.base + "payu/failure", "hash", hash,
                "customer", m("mobile", s(r.u, "mobile"), "first_name", s(r.u, "first_name"), "email", s(r.u, "email")),
                "product_info", product, "salt", s(payu, "salt")));
    }

    private boolean settle(String txnId, boolean paid) {
        Map<String, Object> order = find("orders", "txn_id", txnId);
        if (order == null || !"pending".equals(s(order, "status"))) return false;
        order.put("status", paid ? "paid" : "failed");
        if (!paid) return true;
        Map<String, Object> u = find("users", "customer_id", s(order, "customer_id"));
        BigDecimal amount = num(s(order, "amount"));
        post(u, "1", amount, BigDecimal.ZERO, "35", "Added by payment gateway " + txnId, m("txn_id", txnId));
        if (!"add_money".equals(s(order, "kind"))) {
            Req r = new Req();
            r.u = u;
            for (Map.Entry<String, Object> e : obj(order.get("params")).entrySet()) r.p.put(e.getKey(), String.valueOf(e.getValue()));
            Map<String, Object> op = operator(r.p("operator_id"));
            newRecharge(r, op, consumerNumber(r, op), amount);
        }
        return true;
    }

    private Object upiOrder(Req r) {
        BigDecimal amount = num(r.p("amount"));
        if (amount.signum() <= 0) return fail("Enter a valid amount");
        Map<String, Object> gw = find("operators", "operator_id", "708");
        if (gw != null && !s(gw, "min_amount").isEmpty() && amount.compareTo(num(s(gw, "min_amount"))) < 0) return fail("Amount is below the minimum of " + s(gw, "min_amount"));
        if (gw != null && !s(gw, "max_amount").isEmpty() && amount.compareTo(num(s(gw, "max_amount"))) > 0) return fail("Amount is above the maximum of " + s(gw, "max_amount"));
        String txn = "UP" + nextId("order");
        list("orders").add(m("txn_id", txn, "customer_id", r.id(), "amount", money(amount), "status", "pending",
                "kind", r.name.equals("manRechargeOrder") ? "add_money" : "recharge", "params", new LinkedHashMap<>(r.p), "created_at", now()));
        Map<String, Object> upi = obj(settings().get("upi"));
        String intent = "upi://pay?pa=" + enc(s(upi, "vpa")) + "&pn=" + enc(s(upi, "name")) + "&tr=" + txn + "&am=" + money(amount) + "&cu=INR&tn=" + enc(txn);
        return m("status", "1", "message", "Order created", "txn_id", txn, "intent", intent);
    }

    private Object retailerByMobile(Req r) {
        Map<String, Object> u = find("users", "mobile", r.p("retailer_mobile_number"));
        if (u == null || !"1".equals(s(u, "ac_status"))) return fail("No retailer with this mobile number");
        if (r.name.equals("retailerByMobileUrl") && !"5".equals(s(u, "customer_type"))) return fail("This number does not belong to a retailer");
        return m("status", "1", "message", "Found", "data",
                pick(u, "customer_id", "first_name", "last_name", "customer_display_id", "business_name", "photo_file", "mobile"));
    }

    private Object retailerTransfer(Req r) {
        Map<String, Object> to = find("users", "customer_id", r.p("retailer_id"));
        BigDecimal amount = num(r.p("amount"));
        if (to == null) return fail("Unknown retailer");
        if (to == r.u) return fail("You cannot send money to yourself");
        if (amount.signum() <= 0) return fail("Enter a valid amount");
        if (num(s(r.u, "wallet_balance")).compareTo(amount) < 0) return fail("Insufficient wallet balance");
        String id = nextId("transfer");
        list("fund_transfers").add(m("fund_transfer_id", id, "txn_id", "IT" + id, "kind", "internal", "transferer_id", r.id(),
                "downline_id", s(to, "customer_id"), "amount", money(amount), "status", "1", "is_advance", "0",
                "payment_status", "1", "remark", r.p("remark"), "transfer_date", now()));
        post(r.u, "1", BigDecimal.ZERO, amount, "4", "Sent to " + s(to, "customer_display_id") + " " + r.p("remark"), m("fund_transfer_id", id));
        post(to, "1", amount, BigDecimal.ZERO, "4", "Received from " + s(r.u, "customer_display_id") + " " + r.p("remark"), m("fund_transfer_id", id));
        return m("status", "1", "message", "Rs. " + money(amount) + " sent to " + s(to, "first_name") + " " + s(to, "last_name"));
    }

    private Object wrongRecharge(Req r) {
        boolean found = false;
        for (Map<String, Object> rec : where("recharges", "customer_id", r.id())) {
            if (s(rec, "operator_id").equals(r.p("operator_id")) && s(rec, "number").equals(r.p("incorrect_number"))) found = true;
        }
        if (!found) return new Text("3");
        if (r.p("correct_number").isEmpty()) return new Text("0");
        String id = nextId("complaint");
        list("wrong_recharges").add(m("id", id, "customer_id", r.id(), "operator_id", r.p("operator_id"),
                "icon", s(operator(r.p("operator_id")), "icon"), "incorrect_number", r.p("incorrect_number"),
                "correct_number", r.p("correct_number"), "description", r.p("description"), "status", "0",
                "ref_no", "WR" + id, "admin_remark", "", "created_at", now()));
        return new Text("1");
    }

    private Object wrongRechargeList(Req r) {
        List<Map<String, Object>> mine = where("wrong_recharges", "customer_id", r.id());
        Collections.reverse(mine);
        int from = (int) Math.min(mine.size(), Math.max(0, num(r.p("offset")).intValue()));
        return strip(mine.subList(from, Math.min(mine.size(), from + 10)), "customer_id");
    }

    // ---- add money ----

    private Object fromBanks(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : where("customer_banks", "customer_id", r.id())) {
            Map<String, Object> bank = find("banks", "bank_id", s(b, "bank_id"));
            out.add(m("bank_id", s(b, "id"), "id", s(b, "id"), "name", s(bank, "name") + " - " + s(b, "account_number")));
        }
        return ok(out);
    }

    private Object fundRequest(Req r) {
        BigDecimal amount = num(r.p("amount"));
        if (find("customer_banks", "id", r.p("from_bank")) == null) return fail("Select your bank");
        if (find("company_banks", "id", r.p("to_bank")) == null) return fail("Select the bank you paid into");
        if (amount.compareTo(num(s(settings(), "fund_request_lock"))) < 0) return fail("The minimum amount is " + s(settings(), "fund_request_lock"));
        if (r.p("utr_number").isEmpty()) return fail("Enter the reference number");
        for (Map<String, Object> f : list("fund_requests")) {
            if (s(f, "utr_number").equals(r.p("utr_number"))) return fail("A request with this reference number exists");
        }
        String id = nextId("fund_request");
        list("fund_requests").add(m("fund_request_id", id, "customer_id", r.id(), "from_bank", r.p("from_bank"),
                "to_bank", r.p("to_bank"), "amount", money(amount), "payment_mode", r.p("payment_mode"),
                "utr_number", r.p("utr_number"), "payment_date", r.p("payment_date"), "remark", r.p("remark"),
                "fund_request_type", r.p("fund_request_type"), "status", "1", "request_date", now(), "process_date", null));
        return m("status", "1", "message", "Fund request submitted");
    }

    private Object fundRequestList(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : where("fund_requests", "customer_id", r.id())) {
            if (!inRange(s(f, "request_date"), r) || !r.p("txn_id").isEmpty() && !s(f, "utr_number").contains(r.p("txn_id"))) continue;
            Map<String, Object> from = find("customer_banks", "id", s(f, "from_bank"));
            Map<String, Object> to = find("company_banks", "id", s(f, "to_bank"));
            out.add(m("fund_request_id", s(f, "fund_request_id"), "utr_number", s(f, "utr_number"), "amount", s(f, "amount"),
                    "from_bank", from == null ? null : s(find("banks", "bank_id", s(from, "bank_id")), "name"),
                    "to_bank", s(to, "name"), "status", s(f, "status"), "request_date", s(f, "request_date"),
                    "payment_mode", s(f, "payment_mode"), "process_date", f.get("process_date"), "remark", s(f, "remark"),
                    "payment_date", s(f, "payment_date")));
        }
        Collections.reverse(out);
        return ok(out);
    }

    // ---- reports ----

    private Map<String, Object> member(Req r, String key) {
        String id = r.p(key);
        if (id.isEmpty() || id.equals(r.id())) return r.u;
        Map<String, Object> m = find("users", "customer_id", id);
        if (m == null || !s(m, "upline_id").equals(r.id())) throw new Refusal(fail("Not your member"));
        return m;
    }

    private Object walletSummary(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : ledger(r.id())) {
            if (!r.p("wallet_type").isEmpty() && !s(e, "wallet_type").equals(r.p("wallet_type"))) continue;
            if (!r.p("txn_type").isEmpty() && !s(e, "transaction_type").equals(r.p("txn_type"))) continue;
            if (!inRange(s(e, "created_at"), r)) continue;
            out.add(pick(e, "wallet_id", "created_at", "credit_amount", "debit_amount", "wallet_balance", "remark", "transaction_type", "number"));
        }
        Collections.reverse(out);
        return ok(out);
    }

    private Object transactionHistory(Req r) {
        Map<String, Object> u = r.name.equals("MEMBER_TRANSACTION_HISTORY") ? member(r, "id") : r.u;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rec : where("recharges", "customer_id", s(u, "customer_id"))) {
            if (!r.p("recharge_id").isEmpty() && !s(rec, "recharge_id").equals(r.p("recharge_id")) && !s(rec, "txn_id").equals(r.p("recharge_id"))) continue;
            if (!r.p("number").isEmpty() && !s(rec, "number").contains(r.p("number"))) continue;
            if (!inRange(s(rec, "recharge_date"), r)) continue;
            out.add(historyRow(rec));
        }
        Collections.reverse(out);
        return ok(out);
    }

    private Map<String, Object> historyRow(Map<String, Object> rec) {
        Map<String, Object> op = find("operators", "operator_id", s(rec, "operator_id"));
        Map<String, Object> sv = find("services", "service_id", s(rec, "service_id"));
        Map<String, Object> row = m("recharge_id", s(rec, "recharge_id"), "operator_id", s(rec, "operator_id"),
                "operator_name", s(op, "operator_name"), "number", s(rec, "number"), "status", s(rec, "status"),
                "recharge_amount", s(rec, "amount"), "txn_id", s(rec, "txn_id"), "recharge_date", s(rec, "recharge_date"),
                "operator_reference", s(rec, "operator_reference"), "circle_id", s(rec, "circle_id"),
                "circle_name", s(rec, "circle_name"), "service", s(sv, "service"), "api_message", s(rec, "api_message"),
                "icon", s(op, "icon"), "customer_name", s(rec, "customer_name"), "commission", s(rec, "commission"));
        for (int i = 1; i <= 4; i++) row.put("optional" + i, s(rec, "optional" + i));
        return row;
    }

    private Object transactionReport(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : ledger(r.id())) {
            Map<String, Object> rec = find("recharges", "recharge_id", s(e, "recharge_id"));
            if (!r.p("recharge_id").isEmpty() && (rec == null || !s(rec, "recharge_id").equals(r.p("recharge_id")) && !s(rec, "txn_id").equals(r.p("recharge_id")))) continue;
            if (!r.p("number").isEmpty() && !s(e, "number").contains(r.p("number"))) continue;
            if (r.p("recharge_id").isEmpty() && !inRange(s(e, "created_at"), r)) continue;
            Map<String, Object> op = rec == null ? null : find("operators", "operator_id", s(rec, "operator_id"));
            Map<String, Object> fr = find("fund_requests", "fund_request_id", s(e, "fund_request_id"));
            Map<String, Object> ft = find("fund_transfers", "fund_transfer_id", s(e, "fund_transfer_id"));
            Map<String, Object> other = ft == null ? null : find("users", "customer_id",
                    s(ft, "transferer_id").equals(r.id()) ? s(ft, "downline_id") : s(ft, "transferer_id"));
            out.add(m("wallet_id", s(e, "wallet_id"), "credit_amount", s(e, "credit_amount"), "debit_amount", s(e, "debit_amount"),
                    "wallet_balance", s(e, "wallet_balance"), "transaction_type", s(e, "transaction_type"),
                    "fund_request_id", nul(e, "fund_request_id"), "fund_transfer_id", nul(e, "fund_transfer_id"),
                    "recharge_id", nul(e, "recharge_id"), "commission", rec == null ? null : s(rec, "commission"),
                    "surcharge", rec == null ? null : s(rec, "surcharge"), "operator_id", rec == null ? null : s(rec, "operator_id"),
                    "number", e.get("number"), "recharge_amount", rec == null ? null : s(rec, "amount"),
                    "recharge_date", rec == null ? null : s(rec, "recharge_date"), "operator_name", op == null ? null : s(op, "operator_name"),
                    "recharge_status", rec == null ? null : s(rec, "status"), "api_message", rec == null ? null : s(rec, "api_message"),
                    "operator_reference", rec == null ? null : s(rec, "operator_reference"),
                    "request_date", fr == null ? null : s(fr, "request_date"), "request_amount", fr == null ? null : s(fr, "amount"),
                    "utr_number", fr == null ? null : s(fr, "utr_number"), "request_status", fr == null ? null : s(fr, "status"),
                    "transfer_date", ft == null ? null : s(ft, "transfer_date"), "transfer_amount", ft == null ? null : s(ft, "amount"),
                    "transfer_status", ft == null ? null : s(ft, "status"), "downline_id", ft == null ? null : s(ft, "downline_id"),
                    "member_name", other == null ? null : s(other, "first_name") + " " + s(other, "last_name"),
                    "icon", op == null ? null : s(op, "icon"), "created_at", s(e, "created_at"), "remark", s(e, "remark")));
        }
        Collections.reverse(out);
        return ok(out);
    }

    private Object earnings(Req r) {
        Map<String, Object> u = member(r, "id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : ledger(s(u, "customer_id"))) {
            if (!"2".equals(s(e, "transaction_type")) || !inRange(s(e, "created_at"), r)) continue;
            if (!r.p("number").isEmpty() && !s(e, "number").contains(r.p("number"))) continue;
            Map<String, Object> rec = find("recharges", "recharge_id", s(e, "recharge_id"));
            Map<String, Object> op = find("operators", "operator_id", s(rec, "operator_id"));
            Map<String, Object> sv = find("services", "service_id", s(rec, "service_id"));
            out.add(m("number", e.get("number"), "recharge_amount", s(rec, "amount"), "operator_id", s(rec, "operator_id"),
                    "operator_name", s(op, "operator_name"), "service", s(sv, "service"), "credit_amount", s(e, "credit_amount"),
                    "debit_amount", s(e, "debit_amount"), "wallet_balance", s(e, "wallet_balance"),
                    "transaction_type", s(e, "transaction_type"), "txn_id", s(rec, "txn_id"), "remark", s(e, "remark"),
                    "recharge_date", s(rec, "recharge_date"), "name", s(u, "first_name") + " " + s(u, "last_name"), "icon", s(op, "icon")));
        }
        Collections.reverse(out);
        return ok(out);
    }

    private Object commissionReport(Req r) {
        List<Map<String, Object>> people = new ArrayList<>();
        people.add(r.u);
        people.addAll(where("users", "upline_id", r.id()));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : people) {
            int count = 0;
            BigDecimal commission = BigDecimal.ZERO, credit = BigDecimal.ZERO, debit = BigDecimal.ZERO;
            for (Map<String, Object> e : ledger(s(u, "customer_id"))) {
                if (!inRange(s(e, "created_at"), r)) continue;
                if ("1".equals(s(e, "transaction_type"))) count++;
                if ("2".equals(s(e, "transaction_type"))) commission = commission.add(num(s(e, "credit_amount")));
                credit = credit.add(num(s(e, "credit_amount")));
                debit = debit.add(num(s(e, "debit_amount")));
            }
            if (count == 0 && credit.signum() == 0 && debit.signum() == 0) continue;
            out.add(m("customer_id", s(u, "customer_id"), "name", s(u, "first_name") + " " + s(u, "last_name"),
                    "recharge_count", String.valueOf(count), "commission", money(commission), "total_credit", money(credit), "total_debit", money(debit)));
        }
        return ok(out);
    }

    private Object commissionDetails(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sl : where("commission_slabs", "details_id", r.p("details_id"))) {
            out.add(pick(sl, "from_amount", "to_amount", "commission_surcharge", "type", "is_flat_percent"));
        }
        return ok(out);
    }

    private Object salesReport(Req r) {
        List<Map<String, Object>> all = ledger(r.id());
        BigDecimal opening = null, closing = null;
        BigDecimal[] sums = new BigDecimal[6];
        Arrays.fill(sums, BigDecimal.ZERO);
        for (Map<String, Object> e : all) {
            String day = s(e, "created_at").substring(0, 10);
            BigDecimal before = num(s(e, "wallet_balance")).subtract(num(s(e, "credit_amount"))).add(num(s(e, "debit_amount")));
            if (!r.p("from_date").isEmpty() && day.compareTo(isoDay(r.p("from_date"))) < 0) {
                opening = num(s(e, "wallet_balance"));
                continue;
            }
            if (!r.p("to_date").isEmpty() && day.compareTo(isoDay(r.p("to_date"))) > 0) {
                if (closing == null) closing = before;
                continue;
            }
            if (opening == null) opening = before;
            String t = s(e, "transaction_type");
            BigDecimal cr = num(s(e, "credit_amount")), dr = num(s(e, "debit_amount"));
            if (t.equals("1")) sums[0] = sums[0].add(dr);
            if (t.equals("3") || t.equals("35") || t.equals("4")) sums[1] = sums[1].add(cr);
            if (t.equals("4")) sums[2] = sums[2].add(dr);
            if (t.equals("7")) sums[3] = sums[3].add(cr);
            if (t.equals("2")) sums[4] = sums[4].add(cr);
            if (t.equals("6")) sums[5] = sums[5].add(dr);
        }
        BigDecimal now = num(s(r.u, "wallet_balance"));
        if (opening == null) opening = closing == null ? now : closing;
        if (closing == null) closing = now;
        return ok(m("opening_balance", money(opening), "closing_balance", money(closing), "total_recharge", money(sums[0]),
                "add_balance", money(sums[1]), "transfer_amt", money(sums[2]), "refund_amt", money(sums[3]),
                "commission", money(sums[4]), "surcharge", money(sums[5])));
    }

    private String[] period(String type) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        switch (type) {
            case "2":
                c.add(Calendar.DATE, -1);
                return new String[] {f.format(c.getTime()), f.format(c.getTime())};
            case "3": {
                String to = f.format(c.getTime());
                c.set(Calendar.DAY_OF_MONTH, 1);
                return new String[] {f.format(c.getTime()), to};
            }
            case "4": {
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.add(Calendar.DATE, -1);
                String to = f.format(c.getTime());
                c.set(Calendar.DAY_OF_MONTH, 1);
                return new String[] {f.format(c.getTime()), to};
            }
            default:
                return new String[] {today(), today()};
        }
    }

    private List<Map<String, Object>> successfulRecharges(String customerId, String[] range) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rec : where("recharges", "customer_id", customerId)) {
            String day = s(rec, "recharge_date").substring(0, 10);
            if ("1".equals(s(rec, "status")) && day.compareTo(range[0]) >= 0 && day.compareTo(range[1]) <= 0) out.add(rec);
        }
        return out;
    }

    private Object todaysSale(Req r) {
        Map<String, BigDecimal> byOperator = new LinkedHashMap<>();
        for (Map<String, Object> rec : successfulRecharges(r.id(), period(r.p("report_type")))) {
            byOperator.merge(s(rec, "operator_id"), num(s(rec, "amount")), BigDecimal::add);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> e : byOperator.entrySet()) {
            Map<String, Object> op = find("operators", "operator_id", e.getKey());
            out.add(m("operator_id", e.getKey(), "operator_name", s(op, "operator_name"), "icon", "images/" + s(op, "icon"), "amount", money(e.getValue())));
        }
        return ok(out);
    }

    private Object rechargeReport(Req r) {
        Map<String, Object> d = new LinkedHashMap<>();
        String[] names = {"todays", "yesterdays", "this_month", "last_month"};
        for (int i = 0; i < 4; i++) {
            BigDecimal sum = BigDecimal.ZERO;
            List<Map<String, Object>> recs = successfulRecharges(r.id(), period(String.valueOf(i + 1)));
            for (Map<String, Object> rec : recs) sum = sum.add(num(s(rec, "amount")));
            d.put(names[i] + "_recharge_amount", money(sum));
            d.put(names[i] + "_total_recharge", String.valueOf(recs.size()));
        }
        BigDecimal commission = BigDecimal.ZERO;
        String[] month = period("3");
        for (Map<String, Object> e : ledger(r.id())) {
            String day = s(e, "created_at").substring(0, 10);
            if ("2".equals(s(e, "transaction_type")) && day.compareTo(month[0]) >= 0) commission = commission.add(num(s(e, "credit_amount")));
        }
        d.put("commission_earned", money(commission));
        return ok(d);
    }

    private Object creditDebit(Req r) {
        boolean self = r.name.equals("SELF_CREDIT_DEBIT_REPORT");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ft : list("fund_transfers")) {
            if (!"member".equals(s(ft, "kind")) || !inRange(s(ft, "transfer_date"), r)) continue;
            if (!s(ft, self ? "downline_id" : "transferer_id").equals(r.id())) continue;
            Map<String, Object> other = find("users", "customer_id", s(ft, self ? "transferer_id" : "downline_id"));
            String name = s(other, "first_name") + " " + s(other, "last_name");
            Map<String, Object> row = m("fund_transfer_id", s(ft, "fund_transfer_id"), "transfer_date", s(ft, "transfer_date"),
                    "amount", s(ft, "amount"), "status", s(ft, "status"), "narration", s(ft, "remark"),
                    "customer_display_id", s(other, "customer_display_id"), "business_name", s(other, "business_name"),
                    "mobile", s(other, "mobile"), "payment_status", s(ft, "payment_status"), "is_advance", s(ft, "is_advance"));
            row.put(self ? "transferer_name" : "downline_customer", name);
            out.add(row);
        }
        Collections.reverse(out);
        return ok(out);
    }

    private Object members(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : where("users", "upline_id", r.id())) {
            Map<String, Object> row = pick(u, "customer_id", "first_name", "last_name", "mobile", "wallet_balance", "business_name",
                    "customer_display_id", "commission_type", "commission", "is_percent", "customer_type");
            row.put("money_transfer_wallet_balance", s(u, "wallet_balance"));
            Map<String, Object> pk = find("packages", "package_id", s(u, "package_id"));
            row.put("package_name", pk == null ? "" : s(pk, "package_name"));
            out.add(row);
        }
        return ok(out);
    }

    private Object walletTopup(Req r) {
        Map<String, Object> u = member(r, "downline_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : ledger(s(u, "customer_id"))) {
            String t = s(e, "transaction_type");
            if (!(t.equals("3") || t.equals("4")) || num(s(e, "credit_amount")).signum() == 0 || !inRange(s(e, "created_at"), r)) continue;
            Map<String, Object> fr = find("fund_requests", "fund_request_id", s(e, "fund_request_id"));
            Map<String, Object> ft = find("fund_transfers", "fund_transfer_id", s(e, "fund_transfer_id"));
            Map<String, Object> tr = ft == null ? null : find("users", "customer_id", s(ft, "transferer_id"));
            Map<String, Object> from = fr == null ? null : find("customer_banks", "id", s(fr, "from_bank"));
            Map<String, Object> to = fr == null ? null : find("company_banks", "id", s(fr, "to_bank"));
            out.add(m("credit_amount", s(e, "credit_amount"), "debit_amount", s(e, "debit_amount"), "transaction_type", t,
                    "remark", s(e, "remark"), "created_at", s(e, "created_at"), "fund_transfer_id", s(e, "fund_transfer_id"),
                    "fund_request_id", s(e, "fund_request_id"), "downline_id", s(u, "customer_id"),
                    "downline_customer", s(u, "first_name") + " " + s(u, "last_name"),
                    "transferer_id", ft == null ? "1" : s(ft, "transferer_id"),
                    "transferer", tr == null ? "ADMIN" : s(tr, "first_name") + " " + s(tr, "last_name"),
                    "payment_mode", fr == null ? "-1" : s(fr, "payment_mode"), "utr_number", fr == null ? "" : s(fr, "utr_number"),
                    "upi_txn_id", "", "upi_app_name", "", "from_bank_id", fr == null ? "" : s(fr, "from_bank"),
                    "from_bank", from == null ? "" : s(find("banks", "bank_id", s(from, "bank_id")), "name"),
                    "to_bank", to == null ? "" : s(to, "name")));
        }
        Collections.reverse(out);
        return ok(out);
    }

    private Object internalTransfers(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ft : list("fund_transfers")) {
            if (!"internal".equals(s(ft, "kind")) || !inRange(s(ft, "transfer_date"), r)) continue;
            boolean received = s(ft, "downline_id").equals(r.id());
            if (!received && !s(ft, "transferer_id").equals(r.id())) continue;
            Map<String, Object> from = find("users", "customer_id", s(ft, "transferer_id"));
            Map<String, Object> to = find("users", "customer_id", s(ft, "downline_id"));
            out.add(m("transfer_date", s(ft, "transfer_date"), "transferer_id", s(ft, "transferer_id"), "amount", s(ft, "amount"),
                    "status", received ? "1" : "2", "transferer", s(from, "first_name") + " " + s(from, "last_name"),
                    "downline_id", s(ft, "downline_id"), "receiver", s(to, "first_name") + " " + s(to, "last_name"),
                    "txn_id", s(ft, "txn_id"), "remark", s(ft, "remark")));
        }
        Collections.reverse(out);
        return ok(out);
    }

    private Object qrDaily(Req r) {
        Map<String, Object> out = new java.util.TreeMap<>(m("status", "1"));
        for (Map<String, Object> q : where("qr_collections", "customer_id", r.id())) {
            String day = s(q, "created_at").substring(0, 10);
            out.put(day, money(num(String.valueOf(out.getOrDefault(day, "0"))).add(num(s(q, "amount")))));
        }
        return out;
    }

    private Object qrPage(Req r) {
        List<Map<String, Object>> mine = where("qr_collections", "customer_id", r.id());
        Collections.reverse(mine);
        int from = (int) Math.max(0, num(r.p("offset")).intValue());
        if (from >= mine.size()) return new Text("1");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : mine.subList(from, Math.min(mine.size(), from + 10))) {
            Map<String, Object> row = pick(q, "customerName", "created_at", "upi_txn_id", "utr_number", "amount");
            row.put("business_name", s(r.u, "business_name"));
            row.put("customer_display_id", s(r.u, "customer_display_id"));
            out.add(row);
        }
        return out;
    }

    private Object markPaid(Req r) {
        Map<String, Object> ft = find("fund_transfers", "fund_transfer_id", r.p("fund_transfer_id"));
        if (ft == null || !s(ft, "transferer_id").equals(r.id())) return fail("Transfer not found");
        if ("1".equals(s(ft, "payment_status"))) return fail("Already marked paid");
        ft.put("payment_status", "1");
        return m("status", "1", "message", "Marked as paid");
    }

    // ---- settings ----

    private Object bankList(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : list("banks")) out.add(m("id", s(b, "bank_id"), "bank_id", s(b, "bank_id"), "name", s(b, "name")));
        return ok(out);
    }

    private Object customerBanks(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : where("customer_banks", "customer_id", r.id())) {
            Map<String, Object> row = pick(b, "id", "ac_holder_name", "bank_id", "ac_type", "account_number", "ifsc", "branch", "mobile_number");
            row.put("name", s(find("banks", "bank_id", s(b, "bank_id")), "name"));
            out.add(row);
        }
        return ok(out);
    }

    private Object addBank(Req r) {
        if (find("banks", "bank_id", r.p("bank_id")) == null) return fail("Select a bank from the list");
        if (!r.p("ifsc").matches("[A-Z]{4}0[A-Z0-9]{6}")) return fail("Invalid IFSC code");
        if (!r.p("account_number").matches("[0-9]{6,18}")) return fail("Invalid account number");
        Map<String, Object> b;
        if (!r.p("id").isEmpty()) {
            b = find("customer_banks", "id", r.p("id"));
            if (b == null || !s(b, "customer_id").equals(r.id())) return fail("Bank account not found");
        } else {
            b = m("id", nextId("customer_bank"), "customer_id", r.id());
            list("customer_banks").add(b);
        }
        for (String k : new String[] {"bank_id", "ac_holder_name", "account_number", "ac_type", "ifsc", "branch", "mobile_number"}) b.put(k, r.p(k));
        return m("status", "1", "message", r.p("id").isEmpty() ? "Bank account added" : "Bank account updated");
    }

    private Object customerCare(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> op : list("operators")) {
            if (!s(op, "care_number").isEmpty()) out.add(m("operator_id", s(op, "operator_id"), "operator_name", s(op, "operator_name"),
                    "care_number", s(op, "care_number"), "icon", s(op, "icon")));
        }
        return ok(out);
    }

    private Map<String, Object> disputable(Req r) {
        Map<String, Object> rec = null;
        for (Map<String, Object> x : where("recharges", "customer_id", r.id())) {
            if (s(x, "txn_id").equals(r.p("txn_id")) || s(x, "recharge_id").equals(r.p("txn_id"))) rec = x;
        }
        if (rec == null) throw new Refusal(fail("Transaction not found"));
        for (Map<String, Object> d : where("disputes", "txn_id", s(rec, "txn_id"))) {
            if (!"3".equals(s(d, "status"))) throw new Refusal(fail("A dispute for this transaction is already open"));
        }
        return rec;
    }

    private Object checkDispute(Req r) {
        disputable(r);
        return m("status", "1", "message", "ok");
    }

    private Object raiseDispute(Req r) {
        Map<String, Object> rec = disputable(r);
        Map<String, Object> issue = find("dispute_issues", "id", r.p("complaint"));
        if (issue == null) return fail("Select an issue");
        String id = nextId("dispute");
        String no = "CMP" + id;
        list("disputes").add(m("dispute_id", id, "customer_id", r.id(), "txn_id", s(rec, "txn_id"), "comment", s(issue, "comment"),
                "status", "1", "admin_remark", "", "dispute_date", now(), "complaint_no", no,
                "dispute_type", r.p("dispute_type").isEmpty() ? "1" : r.p("dispute_type")));
        return m("status", "1", "message", "Your complaint has been registered", "complaint_no", no);
    }

    private Object disputeList(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        String type = r.p("dispute_type").isEmpty() ? "1" : r.p("dispute_type");
        for (Map<String, Object> d : where("disputes", "customer_id", r.id())) {
            if (s(d, "dispute_type").equals(type)) out.add(pick(d, "dispute_id", "comment", "status", "admin_remark", "dispute_date", "txn_id", "complaint_no"));
        }
        Collections.reverse(out);
        return ok(out);
    }

    private Object fundTransfer(Req r) {
        Map<String, Object> mem = member(r, "downline_id");
        if (mem == r.u) return fail("Select a member");
        BigDecimal amount = num(r.p("amount"));
        if (amount.signum() <= 0) return fail("Enter a valid amount");
        boolean add = !"0".equals(r.p("status"));
        if (add && !"1".equals(s(r.u, "is_credit"))) return fail("You may not credit members");
        if (!add && !"1".equals(s(r.u, "is_debit"))) return fail("You may not debit members");
        Map<String, Object> from = add ? r.u : mem, to = add ? mem : r.u;
        if (num(s(from, "wallet_balance")).compareTo(amount) < 0) return fail("Insufficient balance");
        String id = nextId("transfer");
        list("fund_transfers").add(m("fund_transfer_id", id, "txn_id", "FT" + id, "kind", "member", "transferer_id", r.id(),
                "downline_id", s(mem, "customer_id"), "amount", money(amount), "status", add ? "1" : "0",
                "is_advance", "1".equals(r.p("is_advance")) ? "1" : "0", "payment_status", "1".equals(r.p("is_advance")) ? "0" : "1",
                "remark", r.p("remark"), "transfer_date", now()));
        post(from, "1", BigDecimal.ZERO, amount, "4", (add ? "Credited to " : "Debited by ") + s(add ? mem : r.u, "customer_display_id") + " " + r.p("remark"), m("fund_transfer_id", id));
        post(to, "1", amount, BigDecimal.ZERO, "4", (add ? "Credited by " : "Debited from ") + s(add ? r.u : mem, "customer_display_id") + " " + r.p("remark"), m("fund_transfer_id", id));
        return m("status", "1", "message", (add ? "Credited Rs. " : "Debited Rs. ") + money(amount) + (add ? " to " : " from ") + s(mem, "first_name"));
    }

    private Object memberRegistration(Req r) {
        String type = r.p("customer_type");
        if (type.isEmpty() || Integer.parseInt(type) <= Integer.parseInt(s(r.u, "customer_type"))) return fail("You cannot create this account type");
        if ("1".equals(s(settings(), "dt_mobile_verification")) && !verified.contains(r.p("mobile"))) return fail("Verify the mobile number first");
        if (!r.p("package_id").isEmpty() && find("packages", "package_id", r.p("package_id")) == null) return fail("Select a package");
        if (r.p("package_id").isEmpty() && !"1".equals(s(r.u, "commission_type"))
                && num(r.p("commission")).compareTo(num(s(r.u, "commission"))) > 0) return fail("The commission is above your limit of " + s(r.u, "commission"));
        Map<String, Object> u = newUser(r, type, r.id());
        if (u.get("package_id").toString().isEmpty()) u.put("package_id", s(r.u, "package_id"));
        verified.remove(r.p("mobile"));
        return m("status", "1", "message", "Member registered: " + s(u, "customer_display_id"));
    }

    private Object myCommission(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : where("commissions", "package_id", s(r.u, "package_id"))) {
            Map<String, Object> op = find("operators", "operator_id", s(c, "operator_id"));
            Map<String, Object> sv = find("services", "service_id", s(op, "service_id"));
            out.add(m("operator_id", s(c, "operator_id"), "operator_name", s(op, "operator_name"), "service", s(sv, "service"),
                    "commission_surcharge", s(c, "commission_surcharge"), "type", s(c, "type"),
                    "is_flat_percent", s(c, "is_flat_percent"), "icon", s(op, "icon"), "details_id", s(c, "details_id")));
        }
        return ok(out);
    }

    private Object rewards(Req r) {
        List<Map<String, Object>> cashbacks = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> e : ledger(r.id())) {
            if (!"8".equals(s(e, "transaction_type"))) continue;
            cashbacks.add(m("cashback", s(e, "credit_amount"), "remark", s(e, "remark"), "created_at", s(e, "created_at")));
            total = total.add(num(s(e, "credit_amount")));
        }
        Collections.reverse(cashbacks);
        return ok(m("cashbacks", cashbacks, "total", Collections.singletonList(m("total_cashback", money(total)))));
    }

    // ---- profile ----

    private Object updateProfile(Req r) {
        if (!"true".equals(r.p("hash_ok"))) return fail("Invalid request hash");
        if (!r.p("securityToken").equals(System.getProperty("pay1.security.token", "stand-in-token"))) return fail("Invalid security token");
        if (!r.p("customer_id").isEmpty() && !r.p("customer_id").equals(r.id())) return m("status", "-10", "message", "Session mismatch");
        for (String k : new String[] {"first_name", "last_name", "address", "pincode"}) {
            if (r.p(k).isEmpty()) return fail("Enter " + k.replace('_', ' '));
        }
        boolean locked = "2".equals(s(r.u, "kyc_status"));
        for (String k : new String[] {"first_name", "last_name", "date_of_birth", "address", "village", "pincode", "taluka",
                "district", "state", "business_name", "gst_number", "email"}) {
            if (r.p.containsKey(k)) r.u.put(k, r.p(k));
        }
        if (!locked) {
            if (r.p.containsKey("aadhaar_number")) r.u.put("aadhaar_number", r.p("aadhaar_number"));
            if (r.p.containsKey("pan_number")) r.u.put("pan_number", r.p("pan_number"));
        }
        for (String part : new String[] {"aadhar_file", "aadhaar_back_file", "pan_file", "photo_file"}) {
            byte[] bytes = r.files.get(part);
            if (bytes == null || locked && !part.equals("photo_file")) continue;
            String file = r.id() + "_" + part + "_" + System.currentTimeMillis() + ".jpg";
            stored.put(file, bytes);
            r.u.put(part.equals("aadhaar_back_file") ? "aadhar_back_file" : part, file);
            if (!part.equals("photo_file")) r.u.put("kyc_status", "1");
        }
        return m("status", "1", "message", "Profile updated");
    }

    private Object changePassword(Req r) {
        if (!s(r.u, "password").equals(r.p("old_password"))) return fail("The old password is wrong");
        if (r.p("new_password").length() < 8) return fail("The password must have at least 8 characters");
        r.u.put("password", r.p("new_password"));
        return m("status", "1", "message", "Password changed");
    }

    private Object changePin(Req r) {
        if (!s(r.u, "pin").equals(r.p("old_pin"))) return fail("The old PIN is wrong");
        if (!r.p("new_pin").matches("[0-9]{4}")) return fail("The PIN must have 4 digits");
        r.u.put("pin", r.p("new_pin"));
        return m("status", "1", "message", "PIN changed");
    }

    private Object referAndEarn(Req r) {
        return ok(m("refer_code", s(r.u, "refer_code"), "refer_count", String.valueOf(where("users", "referred_by", r.id()).size()),
                "conditions", obj(settings().get("refer"))));
    }

    // ---- state helpers ----

    private String newSession(Map<String, Object> u) {
        String token = code(32, "abcdef0123456789");
        sessions.put(token, s(u, "customer_id"));
        u.put("locked", "0");
        return token;
    }

    private Map<String, String> issueOtp(String key) {
        String fixed = s(settings(), "fixed_otp");
        Map<String, String> o = new HashMap<>();
        o.put("otp", fixed.isEmpty() ? code(6, "0123456789") : fixed);
        o.put("ref", "REF" + nextId("otp"));
        otps.put(key, o);
        return o;
    }

    private void post(Map<String, Object> u, String wallet, BigDecimal credit, BigDecimal debit, String type, String remark, Map<String, Object> refs) {
        String key = "2".equals(wallet) ? "utility_wallet_balance" : "wallet_balance";
        BigDecimal balance = num(s(u, key)).add(credit).subtract(debit);
        u.put(key, money(balance));
        Map<String, Object> e = m("wallet_id", nextId("wallet"), "customer_id", s(u, "customer_id"), "wallet_type", wallet,
                "credit_amount", money(credit), "debit_amount", money(debit), "wallet_balance", money(balance),
                "transaction_type", type, "remark", remark.trim(), "number", null, "created_at", now(),
                "recharge_id", "", "fund_request_id", "", "fund_transfer_id", "");
        e.putAll(refs);
        list("ledger").add(e);
    }

    private List<Map<String, Object>> ledger(String customerId) {
        return where("ledger", "customer_id", customerId);
    }

    private boolean inRange(String dateTime, Req r) {
        if (dateTime.length() < 10) return true;
        String day = dateTime.substring(0, 10);
        return (r.p("from_date").isEmpty() || day.compareTo(isoDay(r.p("from_date"))) >= 0)
                && (r.p("to_date").isEmpty() || day.compareTo(isoDay(r.p("to_date"))) <= 0);
    }

    private static String isoDay(String day) {
        return day.matches("\\d{2}[/-]\\d{2}[/-]\\d{4}") ? day.substring(6) + "-" + day.substring(3, 5) + "-" + day.substring(0, 2) : day;
    }

    private String nextId(String counter) {
        Map<String, Object> counters = obj(state.computeIfAbsent("counters", k -> new LinkedHashMap<>()));
        long next = Long.parseLong(String.valueOf(counters.getOrDefault(counter, "1000"))) + 1;
        counters.put(counter, String.valueOf(next));
        return String.valueOf(next);
    }

    private String code(int length, String alphabet) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return b.toString();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) state.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private Map<String, Object> find(String list, String key, String value) {
        for (Map<String, Object> x : list(list)) if (s(x, key).equals(value)) return x;
        return null;
    }

    private List<Map<String, Object>> where(String list, String key, String value) {
        return filter(list(list), x -> s(x, key).equals(value));
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> in, Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : in) if (keep.test(x)) out.add(x);
        return out;
    }

    private static List<Map<String, Object>> project(List<Map<String, Object>> in, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : in) out.add(pick(x, keys));
        return out;
    }

    private static List<Map<String, Object>> strip(List<Map<String, Object>> in, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : in) {
            Map<String, Object> copy = new LinkedHashMap<>(x);
            copy.remove(key);
            out.add(copy);
        }
        return out;
    }

    static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) {
            Object v = from == null ? null : from.get(k);
            out.put(k, v == null ? "" : v);
        }
        return out;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    static Map<String, Object> ok(Object data) {
        return m("status", "1", "message", "Success", "data", data);
    }

    static Map<String, Object> fail(String message) {
        return m("status", "0", "message", message);
    }

    static Map<String, Object> refuse(String message) {
        return m("status", "-2", "message", message);
    }

    static String s(Map<String, Object> from, String key) {
        Object v = from == null ? null : from.get(key);
        return v == null ? "" : v.toString();
    }

    private static Object nul(Map<String, Object> from, String key) {
        String v = s(from, key);
        return v.isEmpty() ? null : v;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> listOf(Object o) {
        return o instanceof List ? new ArrayList<>((List<Object>) o) : new ArrayList<>();
    }

    private static Object parsed(Object o) {
        return o instanceof String && ((String) o).trim().startsWith("[") ? Json.parse((String) o) : o;
    }

    static BigDecimal num(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String ddmmyyyy(String ymd) {
        return ymd.matches("\\d{4}-\\d{2}-\\d{2}") ? ymd.substring(8) + "/" + ymd.substring(5, 7) + "/" + ymd.substring(0, 4) : ymd;
    }

    private static String enc(String v) {
        return URLEncoder.encode(v, StandardCharsets.UTF_8);
    }

    static String sha256(String text) {
        return digest("SHA-256", text);
    }

    static String sha512(String text) {
        return digest("SHA-512", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x & 0xFF));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
