/*
 * Stand-in for the app's back end (the service at https://app.example/web/service and its pds/hds
 * siblings), which can't be had. A small localhost HTTP server that opens the app's ServiceMessage
 * envelope with the app's own cipher classes and keeps records per action, in memory.
 *
 *   java backend.ServiceBackend [port (default 8080, 0 = free)] [records.json]
 *
 * records.json (input data): {"Action": [{...}, ...], ...}. Point the app at it with the system
 * property service.origin=http://localhost:PORT.
 *
 * By the method's name: add/save/update/set/... store what was sent (an "id" is given when none);
 * get/list/query/search/... answer from what is stored, filtered by the request's fields; count...
 * answers {count,total}; delete/remove removes. A read answers an array when its name reads as a
 * list (...List, ...s, search..., getAll..., paged by pageIndex/pageSize), else the first match.
 * System.login/msgLogin and Netease.validateLogin are a plain sign-in: any account is accepted (the
 * SMS code is the mobile's last four digits, printed here); token, secret key and user id are made
 * from the account, and the user's IM account (userId, accid, loginToken) is kept under Netease.
 * Requests carrying &token= are opened with that token's key. Anything else, or a failure, answers
 * the envelope's error code. A call without a body (a GET) answers the plain JSON instead.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.CommonUtil;
import com.evvinix.common.DigestAlgorithm;
import com.evvinix.common.ServiceMessage;
import com.evvinix.common.ServiceServletUtil;
import com.evvinix.common.StreamUtil;
import com.evvinix.common.SystemException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServiceBackend {

    private static final Set<String> TRANSPORT = new HashSet<>(Arrays.asList("deviceId", "clientIp", "clientType"));
    private static final Set<String> PAGING = new HashSet<>(Arrays.asList("pageIndex", "pageSize", "page", "currentPage"));
    private static final Set<String> ADDRESS = new HashSet<>(Arrays.asList("module", "action", "method", "token", "tokenId"));

    private final Map<String, List<JSONObject>> store = new HashMap<>();
    private final Set<String> keys = new HashSet<>();
    private HttpServer server;
    private int seq;

    public static void main(String[] args) throws IOException {
        ServiceBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        System.out.println("ServiceBackend on http://localhost:" + backend.getPort()
                + " (app: -Dservice.origin=http://localhost:" + backend.getPort() + ")");
    }

    public static ServiceBackend start(int port, String recordsFile) throws IOException {
        ServiceBackend backend = new ServiceBackend();
        if (recordsFile != null) {
            JSONObject records = JSON.parseObject(new String(Files.readAllBytes(Paths.get(recordsFile)), StandardCharsets.UTF_8));
            for (String action : records.keySet()) {
                backend.write(backend.records(action), "add", records.getJSONArray(action));
            }
        }
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        String action = String.valueOf(query.get("action"));
        String method = String.valueOf(query.get("method"));
        String text = new String(StreamUtil.readBytes(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String token = query.containsKey("token") ? query.get("token") : query.get("tokenId");

        if (text.isEmpty()) {
            JSONObject data = new JSONObject();
            data.putAll(query);
            data.keySet().removeAll(ADDRESS);
            try {
                Object result = call(action, method, data);
                reply(exchange, 200, result == null ? "" : JSON.toJSONString(result));
            } catch (SystemException e) {
                reply(exchange, 500, e.getMessage());
            }
            return;
        }

        JSONObject envelope = JSON.parseObject(text);
        String key = null;
        if (Boolean.TRUE.equals(envelope.getBoolean("encrypted"))) {
            List<String> candidates = new ArrayList<>();
            if (token != null) {
                candidates.add(keyOf(token));
            } else {
                synchronized (keys) {
                    candidates.addAll(keys);
                }
            }
            for (String candidate : candidates) {
                try {
                    if (ServiceServletUtil.decryptJSONObject(envelope.getString("body"), candidate) != null) {
                        key = candidate;
                        break;
                    }
                } catch (Exception e) {
                    // 密钥不符，试下一个
                }
            }
        }
        ServiceMessage request = ServiceMessage.parse(text, key);
        ServiceMessage response;
        try {
            if (key == null && Boolean.TRUE.equals(envelope.getBoolean("encrypted"))) {
                throw new SystemException(1401, "令牌无效:无法解密");
            }
            response = request.createResponseMessage(0, null, call(action, method, request.getData(Object.class)));
        } catch (SystemException e) {
            response = request.createResponseMessage(e.getCode(), e.getMessage(), null);
        } catch (RuntimeException e) {
            response = request.createResponseMessage(1500, "服务异常:" + e, null);
        }
        reply(exchange, 200, response.toJSONString(key));
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream output = exchange.getResponseBody();
        output.write(data);
        output.close();
    }

    private Object call(String action, String method, Object data) throws SystemException {
        JSONObject request = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        synchronized (store) {
            if ("System".equals(action) && (method.equals("login") || method.equals("msgLogin"))) {
                return signIn(request, method.equals("msgLogin"));
            }
            if (method.equals("validateLogin")) {
                String mobile = request.getString("mobile");
                if (CommonUtil.isNullOrWhiteSpace(mobile)) {
                    throw new SystemException(1508, "获取验证码失败:手机号不能为空");
                }
                System.out.println("SMS code for " + mobile + ": " + smsCodeOf(mobile));
                JSONObject result = new JSONObject();
                result.put("processResult", "true");
                result.put("userTypeCode", request.getString("type") != null ? request.getString("type") : "doctor");
                return result;
            }
            List<JSONObject> records = records(action);
            if (method.matches("(delete|remove).*")) {
                int count = 0;
                for (Iterator<JSONObject> it = records.iterator(); it.hasNext(); ) {
                    if (compare(it.next(), request, false) > 0) {
                        it.remove();
                        count++;
                    }
                }
                JSONObject result = new JSONObject();
                result.put("count", count);
                return result;
            }
            if (method.matches("(add|save|update|insert|create|set|change|modify|edit|record|submit|upload|write).*")) {
                return write(records, method, data);
            }
            if (method.matches("(get|list|query|search|find|select|count|show|judge|check).*")) {
                return read(records, method, request);
            }
        }
        throw new SystemException(1404, "未知方法:" + action + "." + method);
    }

    private List<JSONObject> records(String action) {
        List<JSONObject> records = store.get(action);
        if (records == null) {
            records = new ArrayList<>();
            store.put(action, records);
        }
        return records;
    }

    private Object write(List<JSONObject> records, String method, Object data) {
        if (data instanceof JSONArray) {
            JSONArray result = new JSONArray();
            for (Object item : (JSONArray) data) {
                result.add(write(records, method, item));
            }
            return result;
        }
        if (!(data instanceof JSONObject)) {
            return null;
        }
        JSONObject record = new JSONObject();
        record.putAll((JSONObject) data);
        record.keySet().removeAll(TRANSPORT);
        boolean update = method.matches("(update|set|change|modify|edit).*");
        for (JSONObject old : records) {
            if (sameRecord(old, record, update)) {
                old.putAll(record);
                return old;
            }
        }
        if (!record.containsKey("id")) {
            record.put("id", String.valueOf(++seq));
        }
        records.add(record);
        return record;
    }

    /** 同一 id；更新类方法另按请求中全部 ...Id 字段相同 */
    private static boolean sameRecord(JSONObject old, JSONObject record, boolean update) {
        if (record.containsKey("id")) {
            return String.valueOf(record.get("id")).equals(String.valueOf(old.get("id")));
        }
        boolean any = false;
        for (String name : record.keySet()) {
            if (update && name.endsWith("Id")) {
                if (!String.valueOf(record.get(name)).equals(String.valueOf(old.get(name)))) {
                    return false;
                }
                any = true;
            }
        }
        return any;
    }

    private Object read(List<JSONObject> records, String method, JSONObject request) {
        boolean fuzzy = method.matches("(search|query|find).*");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : records) {
            if (compare(record, request, fuzzy) >= 0) {
                found.add(record);
            }
        }
        if (method.startsWith("count") || method.endsWith("Count")) {
            JSONObject result = new JSONObject();
            result.put("count", found.size());
            result.put("total", found.size());
            return result;
        }
        String name = method.replaceAll("(NoToken|By[A-Z]\\w*|For[A-Z]\\w*|BeforeQuitTime)$", "");
        boolean list = !name.matches(".*(Count|Detail|Info|Config|Setting|State).*")
                && name.matches("(search|select|find|list|show|getAll).*|.*(List|Lists|s|History|All|Patient|Adv)");
        if (!list) {
            return found.isEmpty() ? null : found.get(0);
        }
        int size = request.getIntValue("pageSize");
        int page = Math.max(1, request.getIntValue(request.containsKey("pageIndex") ? "pageIndex"
                : request.containsKey("page") ? "page" : "currentPage"));
        if (size > 0) {
            found = found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size));
        }
        return new JSONArray(new ArrayList<Object>(found));
    }

    /**
     * The number of request fields found equal (fuzzy: contained) in the record, or -1 when one
     * differs, or when the request filters by fields (userID aside) of which the record has none.
     * A ...key/keyword field the record lacks must be in one of its values.
     */
    private static int compare(JSONObject record, JSONObject request, boolean fuzzy) {
        int compared = 0;
        int filters = 0;
        for (Map.Entry<String, Object> entry : request.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            if (TRANSPORT.contains(name) || PAGING.contains(name) || value.isEmpty()) {
                continue;
            }
            boolean counted = !name.equals("userID");
            if (counted) {
                filters++;
            }
            if (record.containsKey(name)) {
                String have = String.valueOf(record.get(name));
                if (fuzzy ? !have.contains(value) : !have.equals(value)) {
                    return -1;
                }
                compared += counted ? 1 : 0;
            } else if (name.toLowerCase().matches(".*key(word)?")) {
                boolean hit = false;
                for (Object have : record.values()) {
                    hit |= String.valueOf(have).contains(value);
                }
                if (!hit) {
                    return -1;
                }
                compared++;
            }
        }
        return filters > 0 && compared == 0 ? -1 : compared;
    }

    private JSONObject signIn(JSONObject request, boolean sms) throws SystemException {
        String account = request.getString("mobilePhone");
        if (CommonUtil.isNullOrWhiteSpace(account)) {
            throw new SystemException(1513, "登录失败:帐号不能为空");
        }
        if (sms ? !smsCodeOf(account).equals(request.getString("validateCode"))
                : CommonUtil.isNullOrWhiteSpace(request.getString("password"))) {
            throw new SystemException(1513, sms ? "登录失败:验证码错误" : "登录失败:密码不能为空");
        }
        String userId = md5("user|" + account).substring(0, 16);
        String tokenId = md5("token|" + account);
        // 即时通讯帐号随登录建立（getClientInfoByUserId 读它）
        JSONObject im = new JSONObject();
        im.put("userId", userId);
        im.put("accid", userId);
        im.put("loginToken", md5("im|" + account));
        write(records("Netease"), "update", im);
        synchronized (keys) {
            keys.add(keyOf(tokenId));
        }
        JSONObject token = new JSONObject();
        token.put("tokenId", tokenId);
        token.put("secretKey", keyOf(tokenId));
        token.put("userId", userId);
        token.put("userType", request.getString("userTypeCode") != null ? request.getString("userTypeCode") : "doctor");
        token.put("isFirstLogin", "false");
        token.put("firstFlag", "false");
        return token;
    }

    private static String smsCodeOf(String mobile) {
        return mobile.length() < 4 ? mobile : mobile.substring(mobile.length() - 4);
    }

    private static String keyOf(String tokenId) {
        return md5("secret|" + tokenId);
    }

    private static String md5(String text) {
        return CommonUtil.encodeHexString(DigestAlgorithm.MD5.digest(text));
    }
}
