// Local stand-in server for every URL that the app calls, on loopback, for the tests and the
// README's manual start. It routes by path only: the OkGo stand-in sends each request here when
// the system property okgo.baseUrl holds this server's base URL.
// - Account (/standard/account/**, /standard/common/addFeedback): a plain sign-in stand-in.
// - Billing (/standard/product/**, /standard/order/**): a plain stand-in that answers unpaid; only
//   test code can change that, by passing another Billing to setBilling.
// - Baidu OCR (/oauth/2.0/token, /rest/2.0/ocr/v1/**, /rest/2.0/solution/v1/form_ocr/**): the work
//   is done by Debian's Tesseract on the posted image; replies in Baidu's shapes.
// - Question search (/ocrquestionapi) and translation (/api/trans/vip/translate): no served
//   package does these, so they are plain stand-ins computed from their input (see below).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalServer {

    /** Answers queryPayOrder: "SUCCESS", "FAIL" or "RETRY". The default answers "FAIL" (unpaid). */
    public interface Billing {
        String resultCode(String orderId);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RND = new SecureRandom();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();     // phone -> code
    private static final Map<String, Account> TOKENS = new ConcurrentHashMap<>();   // token -> account
    private static final Map<String, String> ORDERS = new ConcurrentHashMap<>();    // order -> account id
    private static final List<String> FEEDBACKS = new CopyOnWriteArrayList<>();
    private static final Map<String, byte[]> SHEETS = new ConcurrentHashMap<>();    // request id -> xls
    private static final Map<String, Integer> POLLS = new ConcurrentHashMap<>();
    private static volatile Billing billing = orderId -> "FAIL";

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private static class Account {
        String id = newId(), mobile, type = "NORMAL", vipExpireTime = "", applyCancelTime = "";
    }

    private LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts on an ephemeral port and points the OkGo stand-in at it (system property okgo.baseUrl). */
    public static LocalServer start() throws IOException {
        LocalServer s = new LocalServer(0);
        System.setProperty("okgo.baseUrl", s.baseUrl());
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code made for this phone, or null. */
    public static String codeFor(String phone) {
        return CODES.get(phone);
    }

    /** The feedback texts received so far. */
    public static List<String> feedbacks() {
        return FEEDBACKS;
    }

    public static void setBilling(Billing b) {
        billing = b;
    }

    public static void main(String[] args) throws IOException {
        LocalServer s = new LocalServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object reply;
        try {
            reply = route(path, body);
        } catch (Throwable e) {
            e.printStackTrace();
            reply = e;
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply
                : reply == null || reply instanceof Throwable ? String.valueOf(reply).getBytes(StandardCharsets.UTF_8)
                : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/vnd.ms-excel"
                : reply instanceof Map ? "application/json; charset=utf-8" : "text/plain");
        ex.sendResponseHeaders(reply == null ? 404 : reply instanceof Throwable ? 500 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String path, String body) throws Exception {
        if (path.startsWith("/files/"))
            return SHEETS.get(path.substring(7).replace(".xls", ""));
        if (path.startsWith("/standard/")) {
            JsonObject o = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
            Account a = TOKENS.get(String.valueOf(str(o, "token")));
            if (path.matches(".*/(getAccountInfo|cancelAccount|getNewAccountId)")) {
                if (a == null)
                    return fail("9991", "登录已失效，请重新登录");
                String id = str(o, "accountId");
                // A request carrying an account id other than the account's current one is stale.
                if (!path.endsWith("getNewAccountId") && id != null && !id.isEmpty() && !id.equals(a.id))
                    return fail("9990", "账号已更新");
            }
            return standard(path.substring(path.lastIndexOf('/') + 1), o, a);
        }
        Map<String, String> f = form(body);
        switch (path) {
            case "/oauth/2.0/token":
                // Any body gets a fresh token. The grant_type, client_id and client_secret that
                // Baidu's token endpoint checks are not read, and no path here checks the
                // access_token afterwards.
                return map("access_token", "24.local." + UUID.randomUUID(), "expires_in", 2592000);
            case "/rest/2.0/ocr/v1/accurate_basic":
            case "/rest/2.0/ocr/v1/receipt": {
                List<Object> words = new ArrayList<>();
                // Only the image field is read. A url field, which Baidu's OCR accepts in place of
                // an image, is not read on this path.
                for (String w : ocr(f.get("image"), false))
                    words.add(map("words", w));
                return map("log_id", logId(), "words_result_num", words.size(), "words_result", words);
            }
            case "/rest/2.0/ocr/v1/business_card":
                return card(ocr(f.get("image"), false));
            case "/rest/2.0/solution/v1/form_ocr/request": {
                String id = UUID.randomUUID().toString().replace("-", "");
                // Recognition runs here, inside the request, and the finished sheet is stored
                // whole, whereas Baidu's form OCR works on the form in the background.
                SHEETS.put(id, xls(ocr(f.get("image"), true)));
                return map("log_id", logId(), "result", Arrays.asList(map("request_id", id)));
            }
            case "/rest/2.0/solution/v1/form_ocr/get_request_result": {
                String id = String.valueOf(f.get("request_id"));
                if (!SHEETS.containsKey(id))
                    return map("log_id", logId(), "error_code", 282000, "error_msg", "request_id not found");
                // The first poll answers "not started" so that callers poll again.
                boolean done = POLLS.merge(id, 1, Integer::sum) > 1;
                // result_type is not read, so result_data is always a link to an .xls that this
                // server serves under /files/.
                return map("log_id", logId(), "result", map("request_id", id, "ret_code", done ? 3 : 1,
                        "ret_msg", done ? "已完成" : "未开始", "percent", done ? 100 : 0,
                        "result_data", done ? baseUrl() + "/files/" + id + ".xls" : ""));
            }
            case "/ocrquestionapi":
                // q is taken as a base64 picture. No appKey, salt or sign field is read, though
                // Youdao's API requires them on each request.
                return question(ocr(f.get("q"), false));
            case "/api/trans/vip/translate":
                // appid, salt and sign are not read, whereas Baidu's translate API refuses a
                // request whose sign does not match.
                return translate(f.get("q"), f.get("from"), f.get("to"));
            default:
                return null;
        }
    }

    private Object standard(String name, JsonObject o, Account a) {
        switch (name) {
            case "sendVerifyCode": {
                String phone = str(o, "mobile");
                String code = String.format("%06d", RND.nextInt(1000000));
                CODES.put(phone, code);
                System.out.println("verify code for " + phone + ": " + code);
                return ok(null);
            }
            case "login": {
                String phone = str(o, "mobile"), code = str(o, "code");
                if (phone == null || code == null || !code.equals(CODES.get(phone)))
                    return fail("1001", "验证码错误");
                CODES.remove(phone);
                Account acc = TOKENS.values().stream().filter(x -> x.mobile.equals(phone)).findFirst().orElse(null);
                if (acc == null) {
                    acc = new Account();
                    acc.mobile = phone;
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                TOKENS.put(token, acc);
                return ok(map("accountId", acc.id, "token", token));
            }
            case "getAccountInfo":
                return ok(map("accountId", a.id, "mobile", a.mobile,
                        "nickname", "用户" + a.mobile.substring(Math.max(0, a.mobile.length() - 4)),
                        "headImg", "", "type", a.type, "vipExpireTime", a.vipExpireTime,
                        "applyCancelTime", a.applyCancelTime));
            case "getNewAccountId":
                a.id = newId();
                return ok(a.id);
            case "cancelAccount":
                a.applyCancelTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                return ok(map("applyTime", a.applyCancelTime, "day", 15));
            case "addFeedback":
                FEEDBACKS.add(str(o, "content") != null ? str(o, "content") : o.toString());
                return ok(null);
            case "payChannel":
                return ok(Arrays.asList(map("type", "ALIPAY"), map("type", "WECHAT_PAY")));
            case "productList":
                return ok(Arrays.asList(
                        map("productId", "2", "productName", "年度会员", "price", "98", "discountPrice", "38", "remarks", "365天全部功能"),
                        map("productId", "3", "productName", "月度会员", "price", "30", "discountPrice", "12", "remarks", "30天全部功能"),
                        map("productId", "1", "productName", "永久会员", "price", "198", "discountPrice", "68", "remarks", "一次购买，永久使用")));
            case "create": {
                String orderId = "O" + System.currentTimeMillis() + RND.nextInt(1000);
                ORDERS.put(orderId, String.valueOf(str(o, "accountId")));
                return ok(orderId);
            }
            case "submitOrder": {
                String orderId = str(o, "orderId");
                // The payInfo has the fields of a WeChat or Alipay app payment, but its ids are
                // placeholders and its sign is the literal "unsigned", so neither payment service
                // would accept it.
                String payInfo = "WECHAT_PAY".equals(str(o, "payChannel"))
                        ? GSON.toJson(map("appid", "wx-local-stand-in", "partnerid", "0000000000",
                        "prepayid", "prepay-" + orderId, "noncestr", UUID.randomUUID().toString().replace("-", ""),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "packageValue", "Sign=WXPay", "sign", "unsigned"))
                        : "app_id=local-stand-in&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                        + URLEncoder.encode(GSON.toJson(map("out_trade_no", orderId)), StandardCharsets.UTF_8) + "&sign=unsigned";
                return ok(map("payInfo", payInfo));
            }
            case "queryPayOrder": {
                String orderId = str(o, "orderId");
                String code = billing.resultCode(orderId);
                if ("SUCCESS".equals(code) && orderId != null && ORDERS.containsKey(orderId))
                    for (Account acc : TOKENS.values())
                        if (acc.id.equals(ORDERS.get(orderId))) {
                            acc.type = "FOREVER_VIP";
                            acc.vipExpireTime = "2099-12-31 23:59:59";
                        }
                return ok(map("resultCode", code));
            }
            default:
                return null;
        }
    }

    /** Baidu business_card shape, filled from the recognised lines by pattern; the first other line is the name. */
    private static Object card(List<String> lines) {
        String[][] rules = {
                {"EMAIL", "([\\w.+-]+@[\\w-]+(?:\\.[\\w-]+)+)"},
                {"URL", "((?:https?://|www\\.)\\S+)"},
                {"FAX", "(?i)(?:fax|传真)\\D*(\\+?\\d{6,})"},
                {"PC", "(?i)(?:邮编|zip|p\\.?c\\.?)\\D*(\\d{6})"},
                {"MOBILE", "(1[3-9]\\d{9})"},
                {"TEL", "(\\+?\\d{7,})"},
                {"COMPANY", "(?i)公司|集团|ltd|inc\\b|co\\.|company|corp"},
                {"TITLE", "(?i)经理|总监|主管|工程师|总裁|主任|manager|director|engineer|ceo|cto|president"},
                {"ADDR", "(?i)地址|省|市|区|路|街|号|road|street|avenue"}};
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : new String[]{"ADDR", "FAX", "MOBILE", "NAME", "PC", "URL", "TEL", "COMPANY", "TITLE", "EMAIL"})
            r.put(k, new ArrayList<String>());
        for (String line : lines) {
            String compact = line.replaceAll("[\\s-]", "");
            String key = "NAME", value = line;
            for (String[] rule : rules) {
                Matcher m = Pattern.compile(rule[1]).matcher(compact);
                if (m.find()) {
                    key = rule[0];
                    value = m.groupCount() > 0 ? m.group(1) : line;
                    break;
                }
            }
            @SuppressWarnings("unchecked") List<String> list = (List<String>) r.get(key);
            if (!key.equals("NAME") || list.isEmpty())
                list.add(value);
        }
        return map("log_id", logId(), "words_result_num", lines.size(), "words_result", r);
    }

    /**
     * Stand-in for Youdao's question search: no served package does this. The text is the image's
     * Tesseract lines; a simple "a op b =" found in it is worked out as the analysis. With no such
     * expression, errorCode "12006" (no match) and no questions.
     */
    private static Object question(List<String> lines) {
        String text = String.join("\n", lines);
        List<Object> questions = new ArrayList<>();
        Matcher m = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*([-+×xX*÷/])\\s*(\\d+(?:\\.\\d+)?)\\s*[=＝]").matcher(text);
        if (m.find()) {
            BigDecimal x = new BigDecimal(m.group(1)), y = new BigDecimal(m.group(3));
            String op = m.group(2);
            BigDecimal v = op.equals("+") ? x.add(y) : op.equals("-") ? x.subtract(y)
                    : "÷/".contains(op) ? (y.signum() == 0 ? null : x.divide(y, 6, RoundingMode.HALF_UP))
                    : x.multiply(y);
            if (v != null)
                questions.add(map("analysis", m.group() + " " + v.stripTrailingZeros().toPlainString()));
        }
        return map("errorCode", questions.isEmpty() ? "12006" : "0",
                "data", map("text", text.replace("\n", "<br>"), "questions", questions));
    }

    private static final String[] DICT = {"hello", "你好", "world", "世界", "thank you", "谢谢", "good", "好",
            "book", "书", "apple", "苹果", "yes", "是", "no", "不", "text", "文本", "table", "表格"};

    /**
     * Stand-in for Baidu's translation: no served package does this. Each line of q is looked up
     * whole, then word by word, in a tiny English/Chinese dictionary; a line with no known word
     * comes back tagged with the target language, e.g. "[fra] text".
     */
    private static Object translate(String q, String from, String to) {
        Map<String, String> d = new HashMap<>();
        for (int i = 0; i < DICT.length; i += 2)
            if ("zh".equals(to))
                d.put(DICT[i], DICT[i + 1]);
            else if ("en".equals(to))
                d.put(DICT[i + 1], DICT[i]);
        List<Object> result = new ArrayList<>();
        for (String line : String.valueOf(q).split("\n")) {
            String src = line.trim(), dst = d.get(src.toLowerCase());
            if (src.isEmpty())
                continue;
            if (dst == null) {
                StringBuilder b = new StringBuilder();
                boolean known = false;
                for (String w : src.split("\\s+")) {
                    String t = d.get(w.toLowerCase().replaceAll("\\p{Punct}", ""));
                    known |= t != null;
                    b.append(b.length() > 0 && !"zh".equals(to) ? " " : "").append(t != null ? t : w);
                }
                dst = known ? b.toString() : "[" + to + "] " + src;
            }
            result.add(map("src", src, "dst", dst));
        }
        // from is echoed as sent, so "auto" stays "auto", where Baidu's reply names the language
        // it detected.
        return map("from", from, "to", to, "trans_result", result);
    }

    /** The non-empty lines that Tesseract reads in the base64 picture (tables: page as one block, spacing kept). */
    private static List<String> ocr(String base64, boolean table) throws IOException, InterruptedException {
        Path file = Files.createTempFile("stubocr", ".img");
        try {
            Files.write(file, Base64.getMimeDecoder().decode(String.valueOf(base64).replace(' ', '+')));
            // Tesseract always gets chi_sim+eng, and any language_type field that Baidu's OCR
            // would take from the request is not read.
            List<String> cmd = new ArrayList<>(Arrays.asList("tesseract", file.toString(), "stdout", "-l", "chi_sim+eng"));
            if (table)
                cmd.addAll(Arrays.asList("--psm", "6", "-c", "preserve_interword_spaces=1"));
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor();
            List<String> lines = new ArrayList<>();
            for (String l : out.split("\n")) {
                // Tesseract puts spaces between Chinese characters; they are dropped.
                l = l.replaceAll("(?<=\\p{IsHan}) (?=\\p{IsHan})", "");
                if (!l.trim().isEmpty())
                    lines.add(table ? l.replaceAll("\\s+$", "") : l.trim());
            }
            return lines;
        } finally {
            Files.deleteIfExists(file);
        }
    }

    /** An .xls with one row per line, cells split on tabs or runs of 2+ spaces. */
    private static byte[] xls(List<String> rows) throws IOException {
        try (HSSFWorkbook wb = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = wb.createSheet("Sheet1");
            for (int r = 0; r < rows.size(); r++) {
                Row row = sheet.createRow(r);
                String[] cells = rows.get(r).trim().split("\t|\\s{2,}");
                for (int c = 0; c < cells.length; c++)
                    row.createCell(c).setCellValue(cells[c]);
            }
            wb.write(out);
            return out.toByteArray();
        }
    }

    private static Map<String, Object> ok(Object result) {
        return map("success", true, "errorCode", "0", "errorMsg", "", "result", result);
    }

    private static Map<String, Object> fail(String code, String msg) {
        return map("success", false, "errorCode", code, "errorMsg", msg);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2)
            m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A form-urlencoded body, whatever its Content-Type. */
    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0)
                m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static long logId() {
        return Math.abs(RND.nextLong() % 10_000_000_000L);
    }

    private static String newId() {
        return String.valueOf(10_000_000 + RND.nextInt(90_000_000));
    }
}
