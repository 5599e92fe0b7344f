/*
 * Stand-in for the app's backend server (https://<hostIp>/JmMob/<service>), which can't be had
 * here: a small HTTP server on loopback that does the work on its own data (backend.json, loaded
 * fresh for each server, so updates change only that server's copy). Every service answers the
 * app's BaseResult: result 1 with the data as JSON text in message, or result 0 with a message to
 * show. Requests are forms (application/x-www-form-urlencoded) or, for uploads, multipart.
 */
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Reads the JSON data file once per instance, maps each service path to a handler function, and
 * serves them over HTTPS on the loopback address with the key from the PKCS12 store. handle routes
 * a request: paths under files/ go to sendFile, the upload path to the multipart parser, and
 * anything else to its mapped handler, or a 404 when none is mapped. Handlers run while holding
 * the lock on data, so they never interleave; uploads has its own lock. select hands back the
 * table rows themselves, which lets update and submitElecInfo change data in place, while the read
 * handlers clone a row before merging fields into it. Every handler wraps its answer with success
 * or failure.
 */
public class BackendServer {
    public static final String DATA_FILE = "stubs/server/stubs/backend/backend.json";
    static final String FILES = "files/";
    static final String UPLOAD = "upload";
    static final String FILES_DIR = "stubs/server/stubs/backend/files";
    /** Its own self-signed certificate for 127.0.0.1, which the tests' JVM trusts (pom.xml). */
    static final String KEY_STORE = "stubs/server/stubs/backend/backend.p12";
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final HttpsServer server;
    private final JSONObject data;
    private final Map<String, Function<Map<String, String>, JSONObject>> services = new HashMap<>();

    /**
     * @param port 0 takes a free port
     */
    public BackendServer(int port) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        services.put("base/loginServer", this::login);
        services.put("base/findStorageListServer", this::findStorageList);
        services.put("base/findBactInfoServer", this::findBactInfo);
        services.put("combine/findElecInfoServer", this::findElecInfo);
        services.put("combine/submitElecInfoServer", this::submitElecInfo);
        services.put("combine/findJxcStayListServer", params -> findRecords(params, "stay"));
        services.put("combine/findJxcOverListServer", params -> findRecords(params, "over"));
        services.put("combine/findJxcDetailServer", this::findJxcDetail);
        services.put("combine/findJxcStmcntServer", this::findJxcStmcnt);
        services.put("llCombineService/findLlDataServer", this::findLlData);
        services.put("llCombineService/findWarnRecodeServer", this::findWarnRecode);
        services.put("llCombineService/updateWarnRecodeServer", params -> update("warnings", "GUID", params.get("guid"), "dealState", "2", "处置成功"));
        services.put("llCombineService/findCoolStorageServer", params -> success(slice(select("storages", "unitCode", params.get("unitCode")), params)));
        services.put("llCombineService/updateCoolStorageServer",
                params -> update("storages", "storageCode", params.get("storageCode"), "storageState", params.get("storageState"), "修改成功"));
        services.put("findCoolEquServer", params -> success(slice(select("equipments", "unitCode", params.get("unitCode")), params)));
        services.put("updateCoolEquServer", params -> update("equipments", "equCode", params.get("equCode"), "equState", params.get("equState"), "修改成功"));
        services.put("llCombineService/findLlDataInfoServer", this::findLlDataInfo);
        services.put("llCombineService/findLlTransInfoServer", this::findLlTransInfo);
        services.put("llCombineService/findAreaCoolinfoServer", this::findAreaCoolinfo);
        services.put("llCombineService/findUnitCoolinfoServer", this::findUnitCoolinfo);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/JmMob/", this::handle);
        server.start();
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get(KEY_STORE))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, "backend".toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, "backend".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * The address the app's server dialog takes: 127.0.0.1:port.
     */
    public String getHostIp() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public JSONObject getData() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in on " + backend.getHostIp());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String service = exchange.getRequestURI().getPath().substring("/JmMob/".length());
        if (service.startsWith(FILES)) {
            sendFile(exchange, service.substring(FILES.length()));
            return;
        }
        if (UPLOAD.equals(service)) {
            sendAnswer(exchange, upload(exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody())));
            return;
        }
        Function<Map<String, String>, JSONObject> handler = services.get(service);
        if (handler == null) {
            byte[] body = ("no service " + service).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        JSONObject answer;
        synchronized (data) {
            answer = handler.apply(parseForm(readAll(exchange.getRequestBody())));
        }
        sendAnswer(exchange, answer);
    }

    private static void sendAnswer(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A multipart upload: each file part is kept under a new name, served under /JmMob/files/;
     * the answer's url is that name (the app joins it to the unit's httpPath).
     */
    private JSONObject upload(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return failure("不是文件上传");
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + contentType.substring(at + "boundary=".length());
        String name = null;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int fileAt = part.indexOf("filename=\"");
            if (headerEnd < 0 || fileAt < 0 || fileAt > headerEnd) {
                continue;
            }
            String fileName = part.substring(fileAt + 10, part.indexOf('"', fileAt + 10));
            name = System.currentTimeMillis() + "_" + fileName;
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            synchronized (uploads) {
                uploads.put(name, content);
            }
        }
        if (name == null) {
            return failure("没有上传的文件");
        }
        JSONObject answer = new JSONObject();
        answer.put("url", name);
        return success(answer);
    }

    /**
     * Files under /JmMob/files/: the pictures beside the data file, and uploads.
     */
    private void sendFile(HttpExchange exchange, String name) throws IOException {
        byte[] body;
        synchronized (uploads) {
            body = uploads.get(name);
        }
        Path file = Paths.get(FILES_DIR, name);
        if (body == null && !name.contains("/") && Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A record with its lines, each line carrying its vaccine's data (as the detail service
     * answers it).
     */
    public JSONObject recordDetail(String salCode) {
        JSONObject record = (JSONObject) select("records", "salCode", salCode).getJSONObject(0).clone();
        JSONArray lines = new JSONArray();
        for (Object line : record.getJSONArray("beanList")) {
            JSONObject bean = (JSONObject) select("vaccines", "bactCode", ((JSONObject) line).getString("bactCode")).getJSONObject(0).clone();
            bean.putAll((JSONObject) line);
            lines.add(bean);
        }
        record.put("beanList", lines);
        return record;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /**
     * Text (a chart page, a notice) goes as it is, data as JSON text.
     */
    static JSONObject success(Object message) {
        JSONObject answer = new JSONObject();
        answer.put("result", 1);
        answer.put("message", message instanceof String ? message : JSON.toJSONString(message));
        return answer;
    }

    static JSONObject failure(String message) {
        JSONObject answer = new JSONObject();
        answer.put("result", 0);
        answer.put("message", message);
        return answer;
    }

    /**
     * Rows of a data table whose field equals the value.
     */
    public JSONArray select(String table, String field, String value) {
        JSONArray rows = new JSONArray();
        for (Object row : data.getJSONArray(table)) {
            if (String.valueOf(((JSONObject) row).get(field)).equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The password arrives as the RSA (public key) encryption of the upper-case MD5 of what was
     * typed; the user's units come as userInfo, the user's menu as menu.
     */
    private JSONObject login(Map<String, String> params) {
        JSONArray users = select("users", "userNo", params.get("userNo"));
        String md5 = decrypt(params.get("password"));
        if (users.isEmpty() || md5 == null || !md5.equals(users.getJSONObject(0).getString("password"))) {
            return failure("用户名或密码错误");
        }
        JSONObject user = users.getJSONObject(0);
        JSONArray userInfo = new JSONArray();
        for (Object unitCode : user.getJSONArray("units")) {
            JSONObject unit = (JSONObject) select("units", "unitCode", String.valueOf(unitCode)).getJSONObject(0).clone();
            unit.put("userNo", user.getString("userNo"));
            unit.put("empName", user.getString("empName"));
            unit.put("empCode", user.getString("empCode"));
            unit.put("appSysMark", "JmMob");
            unit.put("appToken", md5(user.getString("userNo") + unitCode));
            unit.put("httpPath", "https://" + getHostIp() + "/JmMob/files/");
            userInfo.add(unit);
        }
        JSONObject message = new JSONObject();
        message.put("userInfo", userInfo);
        message.put("menu", data.getJSONObject("menus").get(user.getString("menu")));
        return success(message);
    }

    private JSONObject findStorageList(Map<String, String> params) {
        return success(select("storages", "unitCode", params.get("unitCode")));
    }

    /**
     * A code's vaccine: the vaccine row with the code's batch, dates and code.
     */
    private JSONObject findBactInfo(Map<String, String> params) {
        JSONArray codes = select("elecCodes", "elecCode", params.get("elecCode"));
        if (codes.isEmpty()) {
            return failure(params.get("elecCode") + " 电子监管码不存在");
        }
        JSONObject code = codes.getJSONObject(0);
        JSONObject bean = (JSONObject) select("vaccines", "bactCode", code.getString("bactCode")).getJSONObject(0).clone();
        bean.putAll(code);
        return success(bean);
    }

    /**
     * A scanned code as the app's DrugCodeBean, one for each open record line or stock row of the
     * code's vaccine and batch (code is that row's stmCode); for a stock check (mIdentifier 4) one bean
     * whose metCodeAbout names the vaccine. A code already submitted is refused.
     */
    private JSONObject findElecInfo(Map<String, String> params) {
        JSONArray codes = select("elecCodes", "elecCode", params.get("elecCode"));
        if (codes.isEmpty()) {
            return failure(params.get("elecCode") + " 电子监管码不在码库中");
        }
        JSONObject code = codes.getJSONObject(0);
        if (code.containsKey("usedBy")) {
            return failure(params.get("elecCode") + " 电子监管码已在单据" + code.getString("usedBy") + "中使用");
        }
        JSONObject drugCode = new JSONObject();
        drugCode.put("elecCode", code.getString("elecCode"));
        drugCode.put("batnmb", code.getString("batnmb"));
        drugCode.put("batcnt", code.getIntValue("batcnt"));
        drugCode.put("indDate", code.getString("ind"));
        drugCode.put("metCodeAbout", code.getString("bactCode"));
        drugCode.put("codeType", code.getIntValue("codeType"));
        drugCode.put("bigCode", code.getString("elecCode"));
        JSONArray answer = new JSONArray();
        if ("4".equals(params.get("mIdentifier"))) {
            answer.add(drugCode);
            return success(answer);
        }
        JSONArray rows = new JSONArray();
        for (Object record : select("records", "state", "stay")) {
            rows.addAll(((JSONObject) record).getJSONArray("beanList"));
        }
        rows.addAll(data.getJSONArray("stocks"));
        for (Object item : rows) {
            JSONObject row = (JSONObject) item;
            if (row.getString("bactCode").equals(code.getString("bactCode")) && row.getString("batnmb").equals(code.getString("batnmb"))) {
                JSONObject bean = (JSONObject) drugCode.clone();
                bean.put("code", row.getString("stmCode"));
                answer.add(bean);
            }
        }
        if (answer.isEmpty()) {
            answer.add(drugCode);
        }
        return success(answer);
    }

    /**
     * Marks the submitted codes as used by the record and keeps them on its lines (a save,
     * operatType 1, hands them back with the detail); a submit (operatType 0) also finishes the
     * record, which moves it from the pending to the finished list. An unknown code (a new transfer or
     * isolation, which the app codes) creates the record.
     */
    private JSONObject submitElecInfo(Map<String, String> params) {
        JSONObject submit = JSON.parseObject(params.get("submitBean"));
        JSONObject main = submit.getJSONObject("mainBean");
        String mainCode = main.getString("mainCode");
        JSONArray records = select("records", "salCode", mainCode);
        JSONObject record;
        if (records.isEmpty()) {
            record = new JSONObject();
            record.put("salCode", mainCode);
            record.put("state", "stay");
            record.put("mIdentifier", submit.getIntValue("mIdentifier"));
            record.put("ownerUnitCode", main.getString("unitCode"));
            record.put("salDate", LocalDate.now().toString());
            record.put("srcstr", main.getString("srcStr"));
            record.put("tarstr", main.getString("tarStr"));
            record.put("note", main.getString("rmk"));
            record.put("beanList", new JSONArray());
            data.getJSONArray("records").add(record);
        } else {
            record = records.getJSONObject(0);
        }
        StringBuilder names = new StringBuilder();
        for (Object item : submit.getJSONArray("subBean")) {
            JSONObject sub = (JSONObject) item;
            JSONArray codes = sub.getJSONArray("eleccodes");
            for (int i = 0; codes != null && i < codes.size(); i++) {
                for (Object code : select("elecCodes", "elecCode", codes.getJSONObject(i).getString("elecCode"))) {
                    ((JSONObject) code).put("usedBy", mainCode);
                }
            }
            JSONObject line = null;
            for (Object row : record.getJSONArray("beanList")) {
                if (((JSONObject) row).getString("stmCode").equals(sub.getString("stmcntGuid"))) {
                    line = (JSONObject) row;
                }
            }
            if (line == null) {
                line = (JSONObject) select("stocks", "stmCode", sub.getString("stmcntGuid")).getJSONObject(0).clone();
                line.put("bactCnt", sub.getIntValue("qty"));
                record.getJSONArray("beanList").add(line);
                names.append(names.length() > 0 ? "," : "").append(select("vaccines", "bactCode", line.getString("bactCode")).getJSONObject(0).getString("bactName"));
            }
            line.put("savedCodes", codes);
        }
        if (names.length() > 0) {
            record.put("bactName", names.toString());
        }
        if (submit.getIntValue("operatType") == 0) {
            record.put("state", "over");
            record.put("intemp", main.getString("intemp"));
            record.put("intempUrl", main.getString("intempUrl"));
        }
        return success("提交成功");
    }

    /**
     * The unit's records of one kind in one state, newest first; searchString matches the code,
     * the unit, the vaccines and the storages.
     */
    private JSONObject findRecords(Map<String, String> params, String state) {
        String search = params.getOrDefault("searchString", "");
        JSONArray rows = new JSONArray();
        for (Object item : select("records", "ownerUnitCode", params.get("unitCode"))) {
            JSONObject record = (JSONObject) item;
            String text = record.getString("salCode") + record.getString("unitName") + record.getString("bactName")
                    + record.getString("srcstr") + record.getString("tarstr");
            if (state.equals(record.getString("state")) && record.getString("mIdentifier").equals(params.get("mIdentifier")) && text.contains(search)) {
                rows.add(record);
            }
        }
        rows.sort((a, b) -> ((JSONObject) b).getString("salCode").compareTo(((JSONObject) a).getString("salCode")));
        return success(page(rows, params));
    }

    /**
     * A record's lines with their vaccines' data; the codes saved on a line come back as the
     * app's scan history rows.
     */
    private JSONObject findJxcDetail(Map<String, String> params) {
        if (select("records", "salCode", params.get("orderCode")).isEmpty()) {
            return failure("单据" + params.get("orderCode") + "不存在");
        }
        JSONObject record = recordDetail(params.get("orderCode"));
        for (Object item : record.getJSONArray("beanList")) {
            JSONObject line = (JSONObject) item;
            JSONArray saved = (JSONArray) line.remove("savedCodes");
            JSONArray history = new JSONArray();
            for (int i = 0; saved != null && i < saved.size(); i++) {
                JSONObject code = saved.getJSONObject(i);
                JSONObject row = new JSONObject();
                row.put("guid", md5(record.getString("salCode") + code.getString("elecCode")));
                row.put("transactionCode", record.getString("salCode"));
                row.put("transactionType", record.getIntValue("mIdentifier"));
                row.put("drugCode", code.getString("elecCode"));
                row.put("vaccineCode", line.getString("stmCode"));
                row.put("drugCodeAmount", code.getIntValue("batcnt"));
                row.put("vaccineBatchNumber", code.getString("batnmb"));
                row.put("drugCodeBean", code.toJSONString());
                history.add(row);
            }
            line.put("overCodeBeans", history);
        }
        return success(record.getJSONArray("beanList"));
    }

    /**
     * A storage's stock rows with their vaccines' data; indDays counts the days to expiry, left
     * out at two years or more.
     */
    private JSONObject findJxcStmcnt(Map<String, String> params) {
        JSONArray rows = new JSONArray();
        for (Object item : select("stocks", "storageCode", params.get("storageCode"))) {
            JSONObject row = (JSONObject) select("vaccines", "bactCode", ((JSONObject) item).getString("bactCode")).getJSONObject(0).clone();
            row.putAll((JSONObject) item);
            LocalDate expiry = LocalDate.parse(row.getString("ind"));
            if (expiry.isBefore(LocalDate.now().plusYears(2))) {
                row.put("indDays", String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), expiry)));
            }
            rows.add(row);
        }
        return success(rows);
    }

    /**
     * The page the request asks for, under "list".
     */
    private static JSONObject page(JSONArray rows, Map<String, String> params) {
        JSONObject page = new JSONObject();
        page.put("list", slice(rows, params));
        return page;
    }

    /**
     * The rows of the page the request asks for: first is the 1-based page of pageSize rows.
     */
    private static JSONArray slice(JSONArray rows, Map<String, String> params) {
        int size = Integer.parseInt(params.getOrDefault("pageSize", "15"));
        int from = Math.max(Integer.parseInt(params.getOrDefault("first", "1")), 1) * size - size;
        return new JSONArray(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    /**
     * Sets one field of the rows whose key field matches.
     */
    private JSONObject update(String table, String keyField, String key, String field, String value, String done) {
        JSONArray rows = select(table, keyField, key);
        if (rows.isEmpty()) {
            return failure("记录" + key + "不存在");
        }
        for (Object row : rows) {
            ((JSONObject) row).put(field, value);
        }
        return success(done);
    }

    /**
     * The unit's warnings, to do (ifDeal 1) or done (2), newest first.
     */
    private JSONObject findWarnRecode(Map<String, String> params) {
        JSONArray rows = new JSONArray();
        for (Object item : select("warnings", "unitCode", params.get("unitCode"))) {
            if (((JSONObject) item).getString("dealState").equals(params.get("ifDeal"))) {
                rows.add(item);
            }
        }
        rows.sort((a, b) -> ((JSONObject) b).getString("warnTime").compareTo(((JSONObject) a).getString("warnTime")));
        return success(page(rows, params));
    }

    /**
     * A monitor as the app's ColdChainMonitoringBean: without its readings and transport.
     */
    private static JSONObject point(Object monitor) {
        JSONObject point = (JSONObject) ((JSONObject) monitor).clone();
        point.remove("readings");
        point.remove("trans");
        return point;
    }

    /**
     * The unit's devices, then its vehicles (monitorType 1), as the monitoring list groups them.
     */
    private JSONObject findLlData(Map<String, String> params) {
        JSONArray points = new JSONArray();
        for (int type = 0; type <= 1; type++) {
            for (Object monitor : select("monitors", "unitCode", params.get("unitCode"))) {
                if (((JSONObject) monitor).getIntValue("monitorType") == type) {
                    points.add(point(monitor));
                }
            }
        }
        return success(points);
    }

    /**
     * The chart page of a monitor's readings: datatype 1 the newest reading's day, 2 the three
     * days up to it, 3 the day of the datatime given (a warning's time).
     */
    private JSONObject findLlDataInfo(Map<String, String> params) {
        JSONArray monitors = select("monitors", "monitorCode", params.get("monitorCode"));
        if (monitors.isEmpty()) {
            return failure("监测点不存在");
        }
        JSONArray readings = monitors.getJSONObject(0).getJSONArray("readings");
        String last = readings.isEmpty() ? "" : readings.getJSONObject(readings.size() - 1).getString("time").substring(0, 10);
        String from = last;
        if ("2".equals(params.get("datatype"))) {
            from = LocalDate.parse(last).minusDays(2).toString();
        } else if ("3".equals(params.get("datatype")) && params.get("datatime") != null) {
            from = last = params.get("datatime").substring(0, 10);
        }
        StringBuilder rows = new StringBuilder();
        StringBuilder line = new StringBuilder();
        int x = 0;
        for (Object item : readings) {
            JSONObject reading = (JSONObject) item;
            String day = reading.getString("time").substring(0, 10);
            if (day.compareTo(from) >= 0 && day.compareTo(last) <= 0) {
                rows.append("<tr><td>").append(reading.getString("time")).append("</td><td>").append(reading.getString("value")).append("</td></tr>");
                line.append(x).append(',').append(100 - Math.round(Float.parseFloat(reading.getString("value")) * 5)).append(' ');
                x += 40;
            }
        }
        if (rows.length() == 0) {
            return success("暂无数据");
        }
        return success("<html><body><h3>" + monitors.getJSONObject(0).getString("monitorName") + "</h3><svg width=\"" + Math.max(x, 40)
                + "\" height=\"100\"><polyline fill=\"none\" stroke=\"#0FA354\" points=\"" + line.toString().trim()
                + "\"/></svg><table>" + rows + "</table></body></html>");
    }

    private JSONObject findLlTransInfo(Map<String, String> params) {
        JSONArray monitors = select("monitors", "monitorCode", params.get("monitorCode"));
        if (monitors.isEmpty() || monitors.getJSONObject(0).getJSONObject("trans") == null) {
            return failure("没有运输信息");
        }
        return success(monitors.getJSONObject(0).getJSONObject("trans"));
    }

    private static boolean abnormal(JSONObject monitor) {
        return monitor.getIntValue("timeOut") == 1 || monitor.getIntValue("powetOut") == 2
                || "0".equals(monitor.getString("data1State")) || "0".equals(monitor.getString("data2State"))
                || "0".equals(monitor.getString("data3State")) || "0".equals(monitor.getString("data4State"));
    }

    /**
     * Units whose zone is the given one, or (subtree) any zone below it.
     */
    private JSONArray unitsIn(long zoneCode, boolean subtree) {
        JSONArray units = new JSONArray();
        for (Object unit : data.getJSONArray("units")) {
            long zone = ((JSONObject) unit).getLongValue("zoneGb");
            while (zone != zoneCode && subtree && zone != 0) {
                zone = select("zones", "zoneCode", String.valueOf(zone)).getJSONObject(0).getLongValue("upZoneCode");
            }
            if (zone == zoneCode) {
                units.add(unit);
            }
        }
        return units;
    }

    private JSONObject zoneRow(JSONObject zone, boolean subtree) {
        JSONArray units = unitsIn(zone.getLongValue("zoneCode"), subtree);
        int abnormalUnits = 0;
        for (Object unit : units) {
            for (Object monitor : select("monitors", "unitCode", ((JSONObject) unit).getString("unitCode"))) {
                if (abnormal((JSONObject) monitor)) {
                    abnormalUnits++;
                    break;
                }
            }
        }
        JSONObject row = new JSONObject();
        row.put("zoneCode", zone.getLongValue("zoneCode"));
        row.put("zoneName", zone.getString("zoneName"));
        row.put("unitNum", units.size());
        row.put("excUnitNum", abnormalUnits);
        return row;
    }

    /**
     * The zone's own units first, then each zone below it with all the units under it.
     */
    private JSONObject findAreaCoolinfo(Map<String, String> params) {
        JSONArray zones = select("zones", "zoneCode", params.get("zoneCode"));
        if (zones.isEmpty()) {
            return success(new JSONArray());
        }
        JSONArray rows = new JSONArray();
        rows.add(zoneRow(zones.getJSONObject(0), false));
        for (Object child : select("zones", "upZoneCode", params.get("zoneCode"))) {
            rows.add(zoneRow((JSONObject) child, true));
        }
        return success(rows);
    }

    /**
     * The zone's units, each with its monitoring points and their power and connection counts.
     */
    private JSONObject findUnitCoolinfo(Map<String, String> params) {
        JSONArray answer = new JSONArray();
        for (Object item : unitsIn(Long.parseLong(params.get("zoneCode")), false)) {
            JSONObject unit = (JSONObject) item;
            JSONArray points = new JSONArray();
            int noPower = 0;
            int outTime = 0;
            for (Object monitor : select("monitors", "unitCode", unit.getString("unitCode"))) {
                points.add(point(monitor));
                noPower += ((JSONObject) monitor).getIntValue("powetOut") == 2 ? 1 : 0;
                outTime += ((JSONObject) monitor).getIntValue("timeOut");
            }
            JSONObject row = new JSONObject();
            row.put("unitCode", unit.getLongValue("unitCode"));
            row.put("unitName", unit.getString("unitName"));
            row.put("pointNum", points.size());
            row.put("nopowerNum", noPower);
            row.put("outtimeNum", outTime);
            row.put("points", points);
            answer.add(row);
        }
        return success(answer);
    }

    private String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(data.getString("privateKey")))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
