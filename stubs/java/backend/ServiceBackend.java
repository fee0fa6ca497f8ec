/*
 * Stand-in for the app's back end (the service at https://app.example/web/service and its pds/hds
 * siblings), which can't be had. A small localhost HTTP server that opens the app's ServiceMessage
 * envelope with the app's own cipher classes and keeps records per action, in memory.
 *
 *   java backend.ServiceBackend [port (default 8080, 0 = free)] [records.json] [--src DIR]
 *
 * records.json (input data): {"Action": [{...}, ...], ...}; the master data a server holds
 * (stubs/backend-data.json, same form) is loaded first. Its "links" declare where a read answers from when
 * nothing in the names says so: {"Action" or "Action.method": {"records": "OtherAction" or a list of
 * actions (the records it answers from), "fields": {"readName": "storedName" (also when matching, and
 * joined; a time of storing, sendTime, the record lacks: when it was stored), "list.field" (its
 * entries' values, joined with 、; of a text list of ids, pLists, the records naming them), or ["stored", ...] (a list of one entry holding them)},
 * "items": "list" (one answer per element, with the record's plain fields), "values": {"field":
 * {"code": "name"}} (the code of the field "fields" takes it from, if any: sexName of sexCode; "null": a record
 * lacking it, a send the server stores no read of is 患者未读), "per": "field" (the request's value of it picks the
 * link "Action.method.value": getDoctorMessageByType's type healthEdu, whose records fill the answer's list named
 * from it, healthEduArray, the others empty, and which is no filter), "codes":
 * {"xCode": "Action" or "listName" (the master list its entries' codes come from)}, "counts": {"field": "textList" or "list"} (the number of ids or entries in it; or a link of its own, also per element: see tallied),
 * "formats": {"field":
 * "yyyy-MM-dd" (a stored time in the form its readers read)}, "pinyin": {"field": "name"} (the first letter of the
 * pinyin of that field: firstAlphabet W of 王五), "with"/"without": [fields, or {values},
 * or a list of them of which one will do:
 * the records must hold / lack], "members": [the lists of a group's id halves (see members)], "entries":
 * {"list": "savedList"} (the default's list where the answer holds none, each entry with the fields of
 * the saved list's entry of its ...Id: see entered), "templates": {"template": "savedAnswer"} (the
 * default's template where the answer holds none, filled from the saved answer: see templated)}}; a
 * write's "records" (one action) is where it is stored, its "lists" ({"readName": "sentText"})
 * names the texts it keeps as lists of their comma-joined values (see part), its "fields" naming a time of
 * storing (applyTime: createTime) the field holding when it was stored, and its "with" ([{values}])
 * what the record it writes holds after it (cancelPdPrescription: state 已作废); an object read of a linked action answers
 * the newest match, taking the fields it lacks from the other matches. DIR: the app's sources (default: the
 * src/main/java found from the working directory up), which Shapes reads at start for what each
 * caller wants. Point the app at the server with the system property service.origin=http://localhost:PORT.
 *
 * By the first verb word of the method's name: add/send/push/submit/collect/pay... store what was
 * sent as a new record (its "id" also under the action's own ...Id keys and those the callers read
 * back; also record<X>... of an action with a get<X>Detail read: recordDoctorSuggestion, one per send); save/update/upload/set/record/confirm/cancel/process/agree... merge it into the record
 * with the same ...Id fields (else store it); delete/del/remove/quit..., and cancel... of what
 * another method of the action stores, remove the matching records; get/list/query/search/count/
 * my... and every other method the sources call answer from the matching records. Matching: the
 * records holding all the request's fields equal (a ...Code also in a comma list of codes: serviceCode
 * "3" in "3,6") when some do, else those differing in none of
 * them (a field sent as "all" filters nothing: tagName; one that another of the records holds differs
 * in those lacking it: 筛选 糖尿病 leaves out a team with no tagName); a free-text field (searchString, keyword,
 * name...) matches when contained in the field or,
 * if the record lacks it, in one of its values; a date or month (date, time, ...Date, ...Month) it lacks must
 * begin one of them (a begin...Date with its end...Date, a first...Date with its second...Date: the
 * record's own date, its field of the same words, also with words of the action's name, followUpDate in
 * FollowUpDoseRec, else one of its values, falls between); a read named
 * ...For<Field><digits> (getClinicAppointmentForState1) answers the
 * records whose field holds those digits (state "1"). A record marked "default": true (master data)
 * answers only a ...Default... read that finds no other, and under an object read's answer when it
 * agrees with the request in a field (a voucher's type) or holds every field its callers read, of a
 * numbered run (Discount0…Discount20) one (the order-time default and choices; the discount
 * options of ConsultationOrder.getConsultationOrderDiscount): the fields that answer lacks, or all when no
 * other record holds one its callers read. A read answers in the shape its callers want: an
 * array of the matches (none: one empty entry where they test a lone entry for a field they show,
 * not for an errorMessage: getGroupList's name); one object (the first match holding a key they read, else {}; the keys
 * they read as arrays at least []); or a page {key: matches, total} when the matches are the
 * items of the keys they read as arrays (the total also as count where they read no other
 * field). A list read asking a page (pageIndex, pageNum, page or currentPage, with pageSize)
 * answers that page; a pageNum with no pageSize pages by the rows its callers take as a full page
 * (the most they compare a page's size with: size < 20), else by 10, and pageNum -1 asks all. A
 * write answers what it stored with "processResult":
 * "true" (the owner's records when an array is wanted; after a delete, those of the deleted
 * records' owner) and what its callers' success tests compare (result "true", state "success"...),
 * without the fields they show as the server's message. Without a known shape, a name that reads as
 * a list answers an array (a GET: {noun of the name: array}).
 * A batch... write merges each element of its lists into the record of the same ...Id and ...Name
 * fields, and the rest into its owner's own record (see batch); originalX with newX renames the records whose X is originalX; a merging write naming its
 * action's own key (the last word of its name + Id: applicationId, userId of User) also sets the
 * fields of the other actions' records holding that value (those they hold, their readers read or
 * their reads' links pick them by: status). An add of a part (addTeamConsultationReply) naming a
 * record of the action goes into its list of them (replyContent, with replyCount), holding the
 * time it was stored, the writer's record's fields and a comma-joined text as a list ("lists":
 * {"replyImages": "images"}) where the write's link declares them. Readers get
 * what they read under the
 * names they read: a field of the same words (msg for content, tempName for templateName, words of
 * the action's name around them: followUpDate for time), else for a time the time it was stored;
 * the array or object named after the action (...Array, ...Info) is the record itself; a text
 * list of ids (patientIdList) is,
 * for readers of those items, one item per id, else their count and list (patientCount,
 * patientList). A caller's records that name no one gain the field by which its read names it; an
 * ...Id matches a snake_case ..._id of the same value; a text that a read writes out and no write
 * of the action writes out or record holds (type "doc") names a view and filters nothing.
 * An add carrying the action's own key of a stored record (addFollowUp1's recId; where no call
 * sends that key, the longer one ending in it that its Detail and delete calls send: operationRecId
 * of VascularAccessOpRec; where its calls name a record by id, that id: a saved article's
 * articleId) merges into it; a
 * ...Default... read naming no record by that key answers only records holding every key its callers
 * read as objects (illnessModal); a ...Detail read asked with none of the ...Id keys its callers send
 * (新增's getVascularAccessOpRecDetail, without operationRecId) answers nothing. A name with no verb word whose first word begins with one takes it
 * (addbulletinAction; not a gerund such as settingVoucher). A list read By<Key> leaves that key among
 * the action's own keys, and a delete's ...IdList (recIdList) names its records' ...Id. An ...Id
 * holding the caller or the record's own id names no one; an ...Id filter also matches a record's
 * id list holding it (a record whose id list lacks it differs) and a field of a wider or narrower
 * name (userId, doctorUserId). A record holding
 * a list read's items only inside one of its lists (a template's jsona) answers those elements; a
 * field its readers want and it lacks comes from the entry of one of its lists that agrees with it
 * (discountName of detailDiscountList by discount), never a list they read (a question's images: its
 * own, else []); a page answer holds what its callers compare.
 * An entry of an answer's lists naming another action's record by its id or code (foodCompositionId,
 * measureItemCode) gains that record's plain fields under the entity's name (foodCompositionName,
 * measureItemName), as a server joins them; a code the link's "codes" names (frequencyCode:
 * commonFrequencyList) takes them from the entry of that master list holding it (as the code or "code").
 * A text list of names for one id (tagNameList with patientId) puts the id into the id list of each
 * of the owner's records of those names (making the missing ones) and out of the owner's others.
 * setting... keeps one record per the sent ids and type; finish... with a text list of ids
 * (ordIdList) removes the records whose ord...Id it names; ...OrCancel... removes the record of the
 * same ids, else stores one. An add of a period (beginDate/beginSession to endDate/endSession) whose
 * readers read session stores one record per day (exceptDate, session 上午/下午/全天, mon); a read of
 * a period asking processResult answers "true" when no record of the owner is dated in it (on its
 * first and last day, in its half days: a record's ...Session 上午/下午), else "false" and words.
 * A merging write naming its action's own key is also stored under its action when a read there
 * wants a field it sets. A confirm... or scan... finds its record by the ids it names other than the
 * user's (the caller's id, else its userId) and fails when none is held (a scan: status "2"). A send
 * whose callers read patIdsToRecIds is one record holding the patients it went to as one text list
 * of ids (pLists, as its choseInfo names them), and answers an entry {patId, recId} per patient. An
 * assessment (content with assessDateTime) goes at the head of the assessmentContent (a list) of the
 * day records it names (recId, pdReviewRecIds), and into nothing else of theirs; an ...EnabledDetail read answers the newest (none: states "false"), and an add
 * of the action is in use (enabled "1", enabledOn) where the others with the ...Id fields that read
 * sends (patientId) no longer are (enabled "0"); a merging write of a field whose ...On its readers read stamps that
 * with when it was written (enabledPdPrescription: enabledOn, the time it was stopped). A field the callers read as text from the bean they
 * parse an object answer into, held as a list of one-value entries (a day's waterTotal
 * [{measureValue}]), answers the first entry's value.
 * A call sending validateCode with mobile needs that mobile's SMS code.
 * sendRequestUtil relays to the action/method of its "uri" (its query fields filter; "null" is no
 * filter) and answers {"result": the answer as text}, "" when the read finds nothing.
 * System.login/msgLogin and Netease.validateLogin are a plain sign-in: any account is accepted (the
 * SMS code is the mobile's last four digits, printed here); token, secret key and user id are made
 * from the account (a stored user with that mobile keeps its id), and the user's IM account (userId,
 * accid, loginToken) is kept under Netease.
 * AliyunOSS.getOSSAccessToken grants an upload token: this server as endpoint, a bucket per fileType,
 * a new uuid; a PUT stores an object and a GET of its name serves it, and a granted object name in an
 * answer reads as this server's address followed by the object's OSS URL.
 * Requests carrying &token= are opened with that token's key. A method the sources don't call and
 * no verb names, or a failure, answers the envelope's error code. A call without a body (a GET)
 * answers the plain JSON instead ({list: matches, total} when its caller parses a bean of lists).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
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
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceBackend {

    private static final Set<String> TRANSPORT = new HashSet<>(Arrays.asList("deviceId", "clientIp", "clientType"));
    private static final Set<String> PAGING = new HashSet<>(Arrays.asList("pageIndex", "pageSize", "page", "currentPage"));
    private static final Pattern FREE_TEXT = Pattern.compile("search\\w*|\\w*([kK]ey(word)?s?|String|Text)|name");
    /** The names of a record's time of storing (time, createTime, sendDateTime). */
    private static final String STORED = "time|(create|send)(Date)?Time";
    private static final Set<String> ADDRESS = new HashSet<>(Arrays.asList("module", "action", "method", "token", "tokenId"));
    /** The master data a server holds (packages, food compositions, expert fields, medicines...), loaded at start. */
    static final String MASTER_DATA = "stubs/backend-data.json";

    private final Map<String, List<JSONObject>> store = new HashMap<>();
    /** when each record was stored (for the times its readers want and no field holds) */
    private final Map<JSONObject, String> stamps = new IdentityHashMap<>();
    /** who stored each record (a user id), the users by token, and the token of the call being answered */
    private final Map<JSONObject, String> writers = new IdentityHashMap<>();
    private final Map<String, String> users = new HashMap<>();
    private static final ThreadLocal<String> CALLER = new ThreadLocal<>();
    /** the request of the call being answered (its value of a link's "per" field picks the link of that value) */
    private static final ThreadLocal<JSONObject> ASKED = new ThreadLocal<>();
    private final Set<String> keys = new HashSet<>();
    /** The uploads granted (uuid: bucket) and the objects stored (name: content), as an OSS server keeps them. */
    private final Map<String, String> granted = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new java.util.concurrent.ConcurrentHashMap<>();
    /** The master data's declared links: {"Action" or "Action.method": {"records", "fields", "items", "values", "with", "without"}} (see above). */
    private final JSONObject links = new JSONObject();
    private Shapes shapes = new Shapes();
    private HttpServer server;
    private int seq;

    public static void main(String[] args) throws IOException {
        List<String> values = new ArrayList<>(Arrays.asList(args));
        int src = values.indexOf("--src");
        Path sources = src >= 0 && src + 1 < values.size() ? Paths.get(values.remove(src + 1)) : null;
        values.remove("--src");
        ServiceBackend backend = start(values.size() > 0 ? Integer.parseInt(values.get(0)) : 8080, values.size() > 1 ? values.get(1) : null, sources);
        System.out.println("ServiceBackend on http://localhost:" + backend.getPort()
                + " (app: -Dservice.origin=http://localhost:" + backend.getPort() + ")");
    }

    public static ServiceBackend start(int port, String recordsFile) throws IOException {
        return start(port, recordsFile, null);
    }

    /** sources: the app's src/main/java (null: found from the working directory up). */
    public static ServiceBackend start(int port, String recordsFile, Path sources) throws IOException {
        ServiceBackend backend = new ServiceBackend();
        for (Path dir = Paths.get("").toAbsolutePath(); sources == null && dir != null; dir = dir.getParent()) {
            sources = Files.isDirectory(dir.resolve("src/main/java")) ? dir.resolve("src/main/java") : null;
        }
        if (sources != null) {
            backend.shapes = Shapes.of(sources.toAbsolutePath().normalize());
        } else {
            System.out.println("ServiceBackend: no src/main/java found, answers by method names only");
        }
        for (Path dir = (sources != null ? sources : Paths.get("")).toAbsolutePath(); dir != null; dir = dir.getParent()) {
            if (Files.isRegularFile(dir.resolve(MASTER_DATA))) {
                backend.load(dir.resolve(MASTER_DATA).toString());
                break;
            }
        }
        if (recordsFile != null) {
            backend.load(recordsFile);
        }
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        // System.getNewsServer (linked to the record holding newsServer): this server, which also answers the news server's plain GETs
        JSONObject news = new JSONObject();
        news.put("newsServer", "http://localhost:" + backend.getPort() + "/");
        backend.write(backend.records("System"), false, news, Collections.<String>emptySet());
        return backend;
    }

    /** Stores the records of a records file ({"Action": [{...}, ...], ...}). */
    private void load(String file) throws IOException {
        JSONObject records = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        for (String action : records.keySet()) {
            if (action.equals("links")) {
                links.putAll(records.getJSONObject(action));
            } else {
                write(records(action), false, records.getJSONArray(action), Collections.<String>emptySet());
            }
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String object = exchange.getRequestURI().getPath().replaceFirst(".*/", "");
        boolean put = exchange.getRequestMethod().equals("PUT");
        if (put || objects.containsKey(object)) {
            // OSS：上传的对象按名存下，按名答出
            byte[] data = put ? StreamUtil.readBytes(exchange.getRequestBody()) : objects.get(object);
            if (put) {
                objects.put(object, data);
            }
            exchange.sendResponseHeaders(200, put || data.length == 0 ? -1 : data.length);
            exchange.getResponseBody().write(put ? new byte[0] : data);
            exchange.close();
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String action = String.valueOf(query.get("action"));
        String method = String.valueOf(query.get("method"));
        String text = new String(StreamUtil.readBytes(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String token = query.containsKey("token") ? query.get("token") : query.get("tokenId");
        CALLER.set(token);

        if (text.isEmpty()) {
            JSONObject data = new JSONObject();
            data.putAll(query);
            data.keySet().removeAll(ADDRESS);
            try {
                Object result = call(action, method, data);
                if (result instanceof JSONArray && shapes.get(action, method) == null) {
                    // 如 news 服务的 searchMedicines：答 {medicines: [...], count}
                    String noun = method.replaceFirst("^[a-z]+", "");
                    JSONObject page = new JSONObject();
                    page.put(noun.isEmpty() ? "list" : Character.toLowerCase(noun.charAt(0)) + noun.substring(1), result);
                    page.put("count", ((JSONArray) result).size());
                    result = page;
                }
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

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                try {
                    query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    query.put(pair.substring(0, i), pair.substring(i + 1));
                }
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream output = exchange.getResponseBody();
        output.write(data);
        output.close();
    }

    /** The answer, with the request known while it is made (see picked). */
    private Object call(String action, String method, Object data) throws SystemException {
        JSONObject asked = ASKED.get();
        ASKED.set(data instanceof JSONObject ? (JSONObject) data : new JSONObject());
        try {
            return answered(action, method, data);
        } finally {
            ASKED.set(asked);
        }
    }

    /** The answer, copied so that no record stands twice in it (fastjson would write a $ref). */
    private Object answered(String action, String method, Object data) throws SystemException {
        Object answer = joined(urls(JSON.parse(JSON.toJSONString(answer(action, method, data), SerializerFeature.DisableCircularReferenceDetect))), false, link(action, method));
        if (answer instanceof JSONObject) {
            entered(action, (JSONObject) answer, link(action, method).getJSONObject("entries"));
            templated(action, (JSONObject) answer, link(action, method).getJSONObject("templates"));
        }
        if (answer instanceof JSONObject && data instanceof JSONObject) {
            tallied((JSONObject) answer, link(action, method), (JSONObject) data);
        }
        // 列表的每一项：点名它的是按本动作自己的键（用药计划的 planId）存它的别处记录
        for (Object item : answer instanceof JSONArray ? (JSONArray) answer : Collections.emptyList()) {
            if (item instanceof JSONObject && ((JSONObject) item).get(ownKey(action)) != null) {
                JSONObject named = new JSONObject();
                named.put(ownKey(action), ((JSONObject) item).get(ownKey(action)));
                tallied((JSONObject) item, link(action, method), named);
            }
        }
        Shapes.Shape shape = shapes.get(action, method);
        for (String name : shape != null && answer instanceof JSONObject ? shape.texts : Collections.<String>emptySet()) {
            flat((JSONObject) answer, name);
        }
        if (shape != null && verb(action, method) > 0 && !method.equals("sendRequestUtil")) {
            for (Object item : answer instanceof JSONArray ? (JSONArray) answer : Collections.singletonList(answer)) {
                succeeded(item, shape);
            }
        }
        return answer;
    }

    /**
     * A field its callers read as text that the record holds as a list of one-value entries (the
     * day's waterTotal [{measureValue: 1500}], which its list readers read as such): the first
     * entry's value, none when the list is empty.
     */
    private static void flat(JSONObject answer, String name) {
        JSONArray list = answer.get(name) instanceof JSONArray ? answer.getJSONArray(name) : null;
        Object first = list == null || list.isEmpty() ? null : list.get(0);
        if (list != null && list.isEmpty()) {
            answer.remove(name);
        } else if (first instanceof JSONObject && ((JSONObject) first).size() == 1 && !(((JSONObject) first).values().iterator().next() instanceof JSON)) {
            answer.put(name, ((JSONObject) first).values().iterator().next());
        }
    }

    /**
     * A read's counts of another action's records (counts {"allUserCount": {"records": "DoctorPatient",
     * "with": ["patientId"]}}, a link of its own): how many of its records the request names (also
     * under a stored name its "fields" declare: userId as doctorId); with "month" (createTime), of
     * those whose field, else the time they were stored, is in this month; with "mean"
     * (evaluateResult), the mean of that field where they hold it ("0.0" for none); with "newest"
     * (date), the latest value of that field among them (none when none holds it). A field the answer holds stays.
     * Of an array answer, each element is counted so, named by its action's own key (a plan's planId);
     * with "by" (doctorUserId, patientId), named by those fields of the answered record, none when none is answered.
     * With "read" (Doctor.getConfirmedList), the rows that read answers, asked with the request's fields
     * its callers send (also under a name its "fields" declare: doctorId from doctorUserId).
     */
    private void tallied(JSONObject answer, JSONObject link, JSONObject request) throws SystemException {
        JSONObject counts = link.getJSONObject("counts");
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        for (String name : counts == null ? Collections.<String>emptySet() : counts.keySet()) {
            JSONObject count = counts.get(name) instanceof JSONObject ? counts.getJSONObject(name) : new JSONObject();
            JSONObject fields = count.containsKey("fields") ? count.getJSONObject("fields") : new JSONObject();
            if (count.containsKey("read")) {
                String[] read = count.getString("read").split("\\.");
                Shapes.Shape shape = shapes.get(read[0], read[1]);
                JSONObject asked = new JSONObject();
                for (String sent : shape == null ? Collections.<String>emptySet() : shape.sent) {
                    asked.put(sent, request.get(fields.containsKey(sent) ? fields.getString(sent) : sent));
                }
                asked.values().removeIf(java.util.Objects::isNull);
                Object rows = answer(read[0], read[1], asked);
                answer.putIfAbsent(name, String.valueOf(rows instanceof JSONArray ? ((JSONArray) rows).size() : 0));
                continue;
            }
            // 带 by 的：所答记录（医患关系）以这些字段点名的记录；什么也没答时不计
            JSONObject naming = count.containsKey("by") ? new JSONObject() : request;
            for (Object field : count.containsKey("by") ? count.getJSONArray("by") : Collections.emptyList()) {
                naming.put(String.valueOf(field), answer.get(field));
            }
            if (count.containsKey("by") && naming.containsValue(null)) {
                continue;
            }
            int found = 0;
            int rated = 0;
            double sum = 0;
            String newest = null;
            synchronized (store) {
                for (JSONObject record : count.containsKey("records") ? held(count, records(count.getString("records"))) : Collections.<JSONObject>emptyList()) {
                    JSONObject named = new JSONObject();
                    named.putAll(record);
                    fields.forEach((read, stored) -> {
                        if (record.get(stored) != null) {
                            named.putIfAbsent(read, record.get(stored));
                        }
                    });
                    String time = record.containsKey(count.getString("month")) ? record.getString(count.getString("month")) : stamps.get(record);
                    Object value = record.get(count.getString("mean"));
                    if (compare(named, naming, false) > 0 && (!count.containsKey("month") || String.valueOf(time).startsWith(month))) {
                        found++;
                        rated += value != null ? 1 : 0;
                        sum += value != null ? Double.parseDouble(String.valueOf(value)) : 0;
                        String latest = record.getString(count.getString("newest"));
                        newest = latest != null && (newest == null || latest.compareTo(newest) > 0) ? latest : newest;
                    }
                }
            }
            if (count.containsKey("newest")) {
                if (newest != null) {
                    answer.putIfAbsent(name, newest);
                }
            } else if (count.containsKey("records")) {
                answer.putIfAbsent(name, count.containsKey("mean") ? String.format(java.util.Locale.ROOT, "%.1f", rated == 0 ? 0 : sum / rated) : String.valueOf(found));
            }
        }
    }

    /**
     * The names of granted uploads (uuid.jpg) in an answer, as the URL where this server serves the
     * object: its address followed by the object's OSS URL (https://bucket.oss-localhost.aliyuncs.com/name),
     * from which the app reads the name back.
     */
    private Object urls(Object answer) {
        if (answer instanceof JSONObject) {
            for (Map.Entry<String, Object> field : ((JSONObject) answer).entrySet()) {
                field.setValue(urls(field.getValue()));
            }
        } else if (answer instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) answer).size(); i++) {
                ((JSONArray) answer).set(i, urls(((JSONArray) answer).get(i)));
            }
        } else if (answer instanceof String && ((String) answer).matches("\\w{32}(\\.\\w+)?") && granted.containsKey(((String) answer).substring(0, 32))) {
            return "http://localhost:" + getPort() + "/https://" + granted.get(((String) answer).substring(0, 32)) + ".oss-localhost.aliyuncs.com/" + answer;
        }
        return answer;
    }

    /**
     * The entries of a record's lists that name a record of another action by its id or code
     * (foodCompositionId of FoodComposition, measureItemCode of MeasureItem) gain its plain fields
     * under the entity's name (foodCompositionName, foodCompositionUnit), as a server joins them.
     * The link's "codes": the master lists of codes named otherwise ({"frequencyCode": "commonFrequencyList"}:
     * an action, or the lists of that name in the stored records; their entries hold the code, or "code"),
     * also in the answered records themselves (a PD prescription's userId: its doctor's Doctor record, one his
     * read by that code, Doctor.getDoctorByUserId, answers, not his team's);
     * its "fields" name a joined field under another name too (a TCM template's name: frequencyName).
     */
    private Object joined(Object answer, boolean entry, JSONObject link) {
        JSONObject codes = link.getJSONObject("codes");
        if (answer instanceof JSONArray) {
            for (Object item : (JSONArray) answer) {
                joined(item, entry, link);
            }
        } else if (answer instanceof JSONObject) {
            JSONObject object = (JSONObject) answer;
            for (Object value : object.values()) {
                joined(value instanceof JSONArray ? value : null, true, link);
            }
            for (String key : entry ? new ArrayList<>(object.keySet()) : codes != null ? new ArrayList<>(codes.keySet()) : Collections.<String>emptyList()) {
                String entity = key.matches("\\w+(Id|Code)") ? key.replaceFirst("(Id|Code)$", "") : "";
                String action = entity.isEmpty() ? "" : Character.toUpperCase(entity.charAt(0)) + entity.substring(1);
                boolean declared = codes != null && codes.containsKey(key);
                action = declared ? codes.getString(key) : action;
                List<JSONObject> source = new ArrayList<>(store.containsKey(action) ? store.get(action) : Collections.<JSONObject>emptyList());
                // 按这个码读那个动作的一条（Doctor.getDoctorByUserId）所留下的记录：医生自己的，不是带着他 userId 的团队
                JSONObject own = readBy(action, key);
                source = own != null ? held(own, source) : source;
                for (List<JSONObject> records : declared && !store.containsKey(action) ? store.values() : Collections.<List<JSONObject>>emptyList()) {
                    for (JSONObject record : records) {
                        source.addAll(record.get(action) instanceof JSONArray ? record.getJSONArray(action).toJavaList(JSONObject.class) : Collections.<JSONObject>emptyList());
                    }
                }
                for (JSONObject record : source) {
                    Object code = record.containsKey(key) ? record.get(key) : record.get("code");
                    for (Map.Entry<String, Object> field : code != null && String.valueOf(object.get(key)).equals(String.valueOf(code))
                            ? record.entrySet() : Collections.<Map.Entry<String, Object>>emptySet()) {
                        if (!(field.getValue() instanceof JSON) && !field.getKey().matches("id|\\w*Id")) {
                            String name = field.getKey().startsWith(entity) ? field.getKey() : entity + Character.toUpperCase(field.getKey().charAt(0)) + field.getKey().substring(1);
                            object.putIfAbsent(name, field.getValue());
                            for (Map.Entry<String, Object> read : link.containsKey("fields") ? link.getJSONObject("fields").entrySet() : Collections.<Map.Entry<String, Object>>emptySet()) {
                                if (name.equals(read.getValue())) {
                                    object.putIfAbsent(read.getKey(), field.getValue());
                                }
                            }
                        }
                    }
                }
            }
        }
        return answer;
    }

    /**
     * The link's "entries" ({"xyjcArray": "labTestResultArray"}): the list, where the answer holds
     * none of its own, is the master data's (the action's default record's lab items), and each of
     * its entries gains the fields of the entry of the other list (what the record was saved with)
     * holding its ...Id (labTestItemId), so a saved testResult stands in its lab item.
     */
    private void entered(String action, JSONObject answer, JSONObject entries) {
        for (String name : entries == null ? Collections.<String>emptySet() : entries.keySet()) {
            synchronized (store) {
                boolean own = answer.get(name) instanceof JSONArray && !answer.getJSONArray(name).isEmpty();
                for (JSONObject record : own ? Collections.<JSONObject>emptyList() : store.getOrDefault(action, Collections.<JSONObject>emptyList())) {
                    if (Boolean.TRUE.equals(record.get("default")) && record.get(name) instanceof JSONArray) {
                        answer.put(name, JSON.parse(JSON.toJSONString(record.get(name))));
                    }
                }
            }
            Object saved = answer.get(entries.getString(name));
            for (Object item : answer.get(name) instanceof JSONArray && saved instanceof JSONArray ? (JSONArray) answer.get(name) : Collections.emptyList()) {
                for (Object entry : item instanceof JSONObject ? (JSONArray) saved : Collections.emptyList()) {
                    Set<String> ids = entry instanceof JSONObject ? new HashSet<>(((JSONObject) entry).keySet()) : new HashSet<>();
                    ids.removeIf(key -> !key.matches("\\w*Id"));
                    boolean same = !ids.isEmpty();
                    for (String key : ids) {
                        same &= String.valueOf(((JSONObject) entry).get(key)).equals(String.valueOf(((JSONObject) item).get(key)));
                    }
                    if (same) {
                        ((JSONObject) item).putAll((JSONObject) entry);
                    }
                }
            }
        }
    }

    /**
     * The link's "templates" ({"illnessModal": "illnessDescription"}): the template, where the answer
     * holds none of its own, is the master data's (the action's default record's), and where the
     * record was saved with an answer to it, each of its content's fields takes the value of each
     * name the saved answer holds (defaultValue: the text), and each item of a field is selected
     * ("1", else "0") where its value is in one of the saved answer's lists (defaultValues: the ticked).
     */
    private void templated(String action, JSONObject answer, JSONObject templates) {
        for (String name : templates == null ? Collections.<String>emptySet() : templates.keySet()) {
            synchronized (store) {
                for (JSONObject record : answer.get(name) instanceof JSONObject ? Collections.<JSONObject>emptyList() : store.getOrDefault(action, Collections.<JSONObject>emptyList())) {
                    if (Boolean.TRUE.equals(record.get("default")) && record.get(name) instanceof JSONObject) {
                        answer.put(name, JSON.parse(JSON.toJSONString(record.get(name))));
                    }
                }
            }
            Object saved = answer.get(templates.getString(name));
            Object content = answer.get(name) instanceof JSONObject ? answer.getJSONObject(name).get("content") : null;
            Object fields = content instanceof JSONObject && saved instanceof JSONObject ? ((JSONObject) content).get("fields") : null;
            for (Object field : fields instanceof JSONArray ? (JSONArray) fields : Collections.emptyList()) {
                for (String key : field instanceof JSONObject ? ((JSONObject) saved).keySet() : Collections.<String>emptySet()) {
                    if (((JSONObject) field).containsKey(key)) {
                        ((JSONObject) field).put(key, ((JSONObject) saved).get(key));
                    }
                }
                Object items = field instanceof JSONObject ? ((JSONObject) field).get("items") : null;
                for (Object item : items instanceof JSONArray ? (JSONArray) items : Collections.emptyList()) {
                    boolean selected = false;
                    for (Object list : ((JSONObject) saved).values()) {
                        selected |= list instanceof JSONArray && ((JSONArray) list).contains(((JSONObject) item).get("value"));
                    }
                    ((JSONObject) item).put("isSelected", selected ? "1" : "0");
                }
            }
        }
    }

    /**
     * A write that succeeded answers what its callers' success tests compare (processResult "true",
     * result "true", state "success", msg "修改成功"...), and no echoed field they show as the
     * server's message.
     */
    private static void succeeded(Object answer, Shapes.Shape shape) {
        if (answer instanceof JSONObject && !"false".equals(((JSONObject) answer).getString("processResult"))) {
            JSONObject result = (JSONObject) answer;
            result.keySet().removeAll(shape.messages);
            result.put("processResult", "true");
            result.putAll(shape.success);
        }
    }

    private Object answer(String action, String method, Object data) throws SystemException {
        JSONObject request = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        synchronized (store) {
            if ("System".equals(action) && (method.equals("login") || method.equals("msgLogin"))) {
                return signIn(request, method.equals("msgLogin"));
            }
            if ("AliyunOSS".equals(action) && method.equals("getOSSAccessToken")) {
                return uploadToken(request);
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
            if (request.containsKey("validateCode") && request.get("mobile") instanceof String
                    && !smsCodeOf(request.getString("mobile")).equals(request.getString("validateCode"))) {
                throw new SystemException(1513, "验证码错误"); // 如 updateMobile：与登录同一条验证码规则
            }
            String uri = request.getString("uri");
            if (method.equals("sendRequestUtil") && uri != null) {
                Map<String, String> query = query(uri.substring(uri.indexOf('?') + 1));
                JSONObject inner = new JSONObject();
                inner.putAll(query);
                inner.keySet().removeAll(Arrays.asList("module", "action", "method", "tokenId", "secretKey"));
                inner.values().removeIf("null"::equals); // 拼进地址的空值（centerId=null）不是条件
                if (request.get("param") instanceof JSONObject) {
                    inner.putAll(request.getJSONObject("param"));
                }
                Object answer = call(String.valueOf(query.get("action")), String.valueOf(query.get("method")), inner);
                JSONObject result = new JSONObject();
                // 转来的读什么也没找到：答空文本（调用处见空即不动页面）
                result.put("result", answer == null || answer instanceof JSONObject && ((JSONObject) answer).isEmpty() ? "" : JSON.toJSONString(answer));
                return result;
            }
            Shapes.Shape shape = shapes.get(action, method);
            boolean array = shape != null && shape.array();
            int verb = verb(action, method);
            // 声明了别处记录的写（登录时报的医生在线状态）存在那里
            List<JSONObject> records = records(verb > 0 && link(action, method).get("records") instanceof String ? link(action, method).getString("records") : action);
            if (method.equals("getNewestVersionInfo")) {
                return newestVersion(records, request);
            }
            if (method.matches("checkIn[A-Z]\\w*|checkDate")) {
                return checkIn(records, method, request);
            }
            if (verb == 0 && shape != null && shape.reads.contains("processResult") && request.containsKey("beginDate") && request.containsKey("endDate")) {
                return freePeriod(records, request);
            }
            if (verb < 0 && shape == null) {
                throw new SystemException(1404, "未知方法:" + action + "." + method);
            }
            String joiner = joiner(action, request);
            if (joiner != null) {
                return join(records, request, joiner);
            }
            if (method.startsWith("setting") || method.matches("\\w+OrCancel\\w*") || verb == UPDATE && verbWord(method).equals("finish")) {
                Object done = method.startsWith("setting") ? setting(records, request) : method.contains("OrCancel") ? toggle(records, request) : finish(records, request);
                if (done != null) {
                    return done;
                }
            }
            if (verb == DELETE) {
                List<JSONObject> found = matches(records, request, false, 1, words(action));
                int count = found.size();
                records.removeAll(found);
                JSONObject result = new JSONObject();
                result.put("count", count);
                result.put("processResult", "true");
                return array ? owned(records, owner(found, request)) : result;
            }
            if (verb == ADD || verb == UPDATE) {
                Set<String> ownKeys = ownKeys(action);
                for (String name : shape == null ? Collections.<String>emptySet() : shape.reads) {
                    if (name.endsWith("Id")) {
                        ownKeys.add(name);
                    }
                }
                if (verb == UPDATE && method.startsWith("batch") && data instanceof JSONObject) {
                    data = batch(records, (JSONObject) data, ownKeys);
                }
                String fan = null;
                for (String name : shape == null ? Collections.<String>emptySet() : shape.lists) {
                    fan = name.matches("\\w+IdsTo[A-Z]\\w*Ids") ? name : fan;
                }
                if (verb == ADD && fan != null) {
                    return perPatient(records, request, fan, ownKeys);
                }
                if (verb == ADD && request.containsKey("beginSession") && wanted(action).contains("session")) {
                    return restDays(action, records, request, ownKeys);
                }
                JSONObject part = verb == ADD ? part(action, method, request) : null;
                if (part != null) {
                    return part;
                }
                List<JSONObject> holder = verb == UPDATE ? holder(action, method, request) : null;
                String requested = verb == UPDATE && verbWord(method).matches("confirm|scan") && holder == null ? others(request) : null;
                if (requested != null && !known(records, request, requested)) {
                    // 确认、扫描的是别处建的记录（如电脑端的登录请求），按它点名的用户以外的编号找：没有它就是失败（扫到的码已失效：status "2"）
                    JSONObject failed = new JSONObject();
                    failed.put("processResult", "false");
                    if (verbWord(method).equals("scan")) {
                        failed.put("status", "2");
                    }
                    for (String name : shape == null ? Collections.<String>emptySet() : shape.success.keySet()) {
                        failed.put(name, "false");
                    }
                    return failed;
                }
                if (verb == ADD) {
                    switchOn(action, data);
                }
                // 带着已存记录自己的键（addFollowUp1 的 recId）的添加改的是那条记录
                JSONObject own = new JSONObject();
                own.put(ownKey(action), request.get(ownKey(action)));
                JSONObject byId = new JSONObject();
                byId.put("id", own.get(ownKey(action)));
                if (ownKeys.contains("id") && byId.get("id") != null && data instanceof JSONObject && !known(records, own) && known(records, byId)) {
                    // 按 id 点名记录的动作：己键（文章的 articleId）的值是那条记录的 id
                    JSONObject named = new JSONObject();
                    named.putAll((JSONObject) data);
                    named.putAll(byId);
                    data = named;
                }
                boolean merge = verb == UPDATE || own.get(ownKey(action)) != null && known(records, own);
                // 写自己的链接里 with 的值（作废 cancelPdPrescription：state 已作废）：写后的记录带着它们
                JSONObject written = links.getJSONObject(action + "." + method);
                for (Object value : written != null && written.get("with") instanceof JSONArray && data instanceof JSONObject ? written.getJSONArray("with") : Collections.emptyList()) {
                    if (value instanceof JSONObject) {
                        ((JSONObject) data).putAll((JSONObject) value);
                    }
                }
                // 评估（带 assessDateTime 的 content）只进所评各天的评估列表，不并进那几天的记录
                boolean assessment = !CommonUtil.isNullOrWhiteSpace(request.getString("content")) && request.containsKey("assessDateTime");
                // 按某键读这动作的一条（Doctor.getDoctorByUserId）所留下的记录里有它点的那条：改的是那条（医生自己的），不是带着他 userId 的团队
                List<JSONObject> target = holder != null ? holder : records;
                for (String key : verb == UPDATE && holder == null ? request.keySet() : Collections.<String>emptySet()) {
                    List<JSONObject> read = readBy(action, key) != null ? held(readBy(action, key), records) : null;
                    JSONObject ids = new JSONObject();
                    ids.put(key, request.get(key));
                    target = read != null && known(read, ids) ? read : target;
                }
                Object stored = holder == null && verb == UPDATE && data instanceof JSONObject && (assessment || elsewhere(action, records, (JSONObject) data))
                        ? data : write(target, merge, data, ownKeys, requested != null ? requested : verb == ADD && merge ? ownKey(action) : "\\w*Id");
                // 写的链接里声明为存下时刻的字段（提现的 applyTime 即 createTime）：这条记录存下的时刻，也在答复里
                JSONObject stamped = written != null && written.get("fields") instanceof JSONObject ? written.getJSONObject("fields") : new JSONObject();
                for (String name : stored instanceof JSONObject && stamps.containsKey(stored) ? stamped.keySet() : Collections.<String>emptySet()) {
                    if (stamped.getString(name).matches(STORED)) {
                        ((JSONObject) stored).putIfAbsent(name, stamps.get(stored));
                    }
                }
                // 改了一个其读者也读其 ...On 的字段的（enabledPdPrescription 的 enabled "0"，停用）：那个 ...On 是改的这一刻（enabledOn，停用时间）
                for (String name : verb == UPDATE && stored instanceof JSONObject ? new ArrayList<>(request.keySet()) : Collections.<String>emptyList()) {
                    if (wanted(action).contains(name + "On")) {
                        ((JSONObject) stored).put(name + "On", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    }
                }
                if (verb == ADD && stored instanceof JSONObject) {
                    enable(action, records, (JSONObject) stored);
                }
                if (assessment) {
                    assess(records, request);
                }
                if (verb == ADD && verbWord(method).equals("pay") && stored instanceof JSONObject) {
                    return order((JSONObject) stored, shape);
                }
                if (array) {
                    return owned(records, request);
                }
                JSONObject result = new JSONObject();
                if (stored instanceof JSONObject) {
                    result.putAll((JSONObject) stored);
                }
                result.put("processResult", "true");
                return result;
            }
            return read(action, held(link(action, method), items(action, method, members(action, method, request, linked(action, method, records)))), method, request, shape);
        }
    }

    /**
     * The ...Id of a write of names (tagNameList "A,B" with patientId) whose id lists the action's
     * calls send (patientIdList), else null.
     */
    private String joiner(String action, JSONObject request) {
        for (String name : request.keySet()) {
            for (Map.Entry<String, Shapes.Shape> entry : request.get(name) instanceof String && name.endsWith("Id") ? shapes.map.entrySet()
                    : Collections.<Map.Entry<String, Shapes.Shape>>emptySet()) {
                if (entry.getKey().startsWith(action + ".") && entry.getValue().sent.contains(name + "List") && names(request) != null) {
                    return name;
                }
            }
        }
        return null;
    }

    /** The request's text list of names (tagNameList), or null. */
    private static String names(JSONObject request) {
        for (String name : request.keySet()) {
            if (name.matches("\\w+NameList") && request.get(name) instanceof String) {
                return name;
            }
        }
        return null;
    }

    /**
     * The id (patientId) joins each of the owner's records named in the list (tagName of
     * tagNameList) in their id list (patientIdList) and leaves the owner's others; a name no record
     * has gets a record of its own. The owner: the request's other fields. Answers the joined records.
     */
    private JSONArray join(List<JSONObject> records, JSONObject request, String key) {
        String list = names(request);
        String name = list.replaceFirst("List$", "");
        String id = request.getString(key);
        Set<String> wanted = new HashSet<>();
        for (String one : request.getString(list).split(",")) {
            if (!one.trim().isEmpty()) {
                wanted.add(one.trim());
            }
        }
        JSONObject owner = new JSONObject();
        owner.putAll(request);
        owner.keySet().removeAll(Arrays.asList(list, key));
        owner.keySet().removeAll(TRANSPORT);
        JSONArray joined = new JSONArray();
        for (JSONObject record : records) {
            if (!record.containsKey(name) || compare(record, owner, false) < 0) {
                continue;
            }
            List<String> ids = new ArrayList<>(Arrays.asList(String.valueOf(record.get(key + "List") == null ? "" : record.get(key + "List")).split(",")));
            ids.removeAll(Arrays.asList(id, ""));
            if (wanted.remove(record.getString(name))) {
                ids.add(id);
                joined.add(record);
            }
            record.put(key + "List", String.join(",", ids));
        }
        for (String one : wanted) {
            JSONObject made = new JSONObject();
            made.putAll(owner);
            made.put(name, one);
            made.put(key + "List", id);
            joined.add(write(records, false, made, Collections.<String>emptySet()));
        }
        return joined;
    }

    /** A setting (settingVoucher): one record per the sent ...Id fields and type, merged into or made. */
    private JSONObject setting(List<JSONObject> records, JSONObject request) {
        List<JSONObject> kind = new ArrayList<>();
        for (JSONObject record : records) {
            if (String.valueOf(record.get("type")).equals(String.valueOf(request.get("type")))) {
                kind.add(record);
            }
        }
        int before = kind.size();
        JSONObject result = new JSONObject();
        result.putAll((JSONObject) write(kind, true, request, Collections.<String>emptySet()));
        if (kind.size() > before) {
            records.add(kind.get(before));
        }
        result.put("processResult", "true");
        return result;
    }

    /** ...OrCancel... (collectOrCancelHospitalArticle): cancels the record of the same ...Id fields, else stores one. */
    private JSONObject toggle(List<JSONObject> records, JSONObject request) {
        JSONObject ids = new JSONObject();
        for (String name : request.keySet()) {
            if (name.endsWith("Id") && !TRANSPORT.contains(name)) {
                ids.put(name, request.get(name));
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : records) {
            if (!ids.isEmpty() && compare(record, ids, false) == ids.size()) {
                found.add(record);
            }
        }
        records.removeAll(found);
        JSONObject result = new JSONObject();
        result.putAll(found.isEmpty() ? (JSONObject) write(records, false, request, Collections.<String>emptySet()) : ids);
        result.put("processResult", "true");
        return result;
    }

    /**
     * finish... of the records named by a text list of ids (ordIdList "o1,o2": the records whose
     * orderId, an ...Id beginning "ord", is one of them) ends them: they are removed. Null when the
     * request names none so.
     */
    private JSONObject finish(List<JSONObject> records, JSONObject request) {
        for (String name : request.keySet()) {
            String key = name.replaceFirst("IdList$", "");
            if (name.equals(key) || !(request.get(name) instanceof String)) {
                continue;
            }
            List<String> ids = Arrays.asList(request.getString(name).split(","));
            List<JSONObject> ended = new ArrayList<>();
            for (JSONObject record : records) {
                for (Map.Entry<String, Object> field : record.entrySet()) {
                    if (field.getKey().startsWith(key) && field.getKey().endsWith("Id") && ids.contains(String.valueOf(field.getValue()))) {
                        ended.add(record);
                        break;
                    }
                }
            }
            records.removeAll(ended);
            JSONObject result = new JSONObject();
            result.put("count", ended.size());
            result.put("processResult", "true");
            return result;
        }
        return null;
    }

    /**
     * A field its readers want and the answer lacks, taken from the element of one of its lists
     * that agrees with it in another field (discountName of the detailDiscountList entry with its discount);
     * a list they read is the answer's own (not a reply's images), [] when it has none.
     */
    private static JSONObject chosen(JSONObject result, Set<String> reads, Set<String> lists) {
        for (String name : reads) {
            for (Object list : result.containsKey(name) || lists.contains(name) ? Collections.emptyList() : new ArrayList<>(result.values())) {
                for (Object item : list instanceof JSONArray ? (JSONArray) list : Collections.emptyList()) {
                    for (Map.Entry<String, Object> field : item instanceof JSONObject && ((JSONObject) item).containsKey(name)
                            ? ((JSONObject) item).entrySet() : Collections.<Map.Entry<String, Object>>emptySet()) {
                        if (!field.getKey().equals(name) && result.containsKey(field.getKey())
                                && String.valueOf(field.getValue()).equals(String.valueOf(result.get(field.getKey())))) {
                            result.putIfAbsent(name, ((JSONObject) item).get(name));
                        }
                    }
                }
            }
        }
        for (String name : lists) {
            result.putIfAbsent(name, new JSONArray());
        }
        return result;
    }

    /**
     * A batch write's lists: each element merged into its own record, named by its ...Id and
     * ...Name fields; the rest is its owner's (a doctor's orderTime beside his service items): written
     * to the record of the same ...Id fields that holds its other fields, else to one of its own,
     * never to an element's.
     */
    private JSONObject batch(List<JSONObject> records, JSONObject request, Set<String> ownKeys) {
        JSONObject rest = new JSONObject();
        for (Map.Entry<String, Object> entry : request.entrySet()) {
            if (entry.getValue() instanceof JSONArray) {
                for (Object item : (JSONArray) entry.getValue()) {
                    write(records, true, item, ownKeys, "\\w*(Id|Name)");
                }
            } else {
                rest.put(entry.getKey(), entry.getValue());
            }
        }
        Set<String> fields = new HashSet<>(rest.keySet());
        fields.removeIf(name -> name.matches("\\w*Id|userID") || TRANSPORT.contains(name));
        for (JSONObject record : fields.isEmpty() ? Collections.<JSONObject>emptyList() : records) {
            if (record.keySet().containsAll(fields) && sameRecord(record, rest, true, "\\w*Id")) {
                rest.putIfAbsent("id", record.get("id"));
            }
        }
        if (!fields.isEmpty()) {
            rest.putIfAbsent("id", String.valueOf(++seq));
        }
        return rest;
    }

    /**
     * A merging write that names its action's own key (applicationId for ...Application, userId for
     * User) sets, in the other actions' records holding that value, the fields they hold or their
     * readers want. True when only those hold it: then it is not stored under its own action.
     */
    private boolean elsewhere(String action, List<JSONObject> own, JSONObject request) {
        String key = ownKey(action);
        String value = request.getString(key);
        Map<JSONObject, Set<String>> found = new IdentityHashMap<>();
        boolean kept = false;
        for (Map.Entry<String, List<JSONObject>> entry : store.entrySet()) {
            for (JSONObject record : CommonUtil.isNullOrWhiteSpace(value) ? Collections.<JSONObject>emptyList() : entry.getValue()) {
                if (value.equals(record.getString(key)) && entry.getValue() == own) {
                    kept = true;
                } else if (value.equals(record.getString(key))) {
                    found.put(record, wanted(entry.getKey()));
                }
            }
        }
        for (Map.Entry<JSONObject, Set<String>> entry : found.entrySet()) {
            for (String name : request.keySet()) {
                if (!TRANSPORT.contains(name) && (entry.getKey().containsKey(name) || entry.getValue().contains(name))) {
                    entry.getKey().put(name, request.get(name));
                }
            }
        }
        return !found.isEmpty() && !kept && !readBack(action, request, key);
    }

    /** Whether a read of the action wants a field the write sets besides its key (a User's checkInReminder): then it is kept there too. */
    private boolean readBack(String action, JSONObject request, String key) {
        for (Map.Entry<String, Shapes.Shape> entry : shapes.map.entrySet()) {
            boolean read = entry.getKey().startsWith(action + ".") && verb(action, entry.getKey().substring(action.length() + 1)) == 0;
            for (String name : read ? request.keySet() : Collections.<String>emptySet()) {
                if (!name.equals(key) && !TRANSPORT.contains(name) && (entry.getValue().reads.contains(name) || entry.getValue().items.contains(name))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The fields the callers of the action read from its answers, and those its reads' links pick its records by (with/without). */
    private Set<String> wanted(String action) {
        Set<String> wanted = new HashSet<>();
        for (Map.Entry<String, Shapes.Shape> entry : shapes.map.entrySet()) {
            if (entry.getKey().startsWith(action + ".")) {
                wanted.addAll(entry.getValue().reads);
                wanted.addAll(entry.getValue().items);
                JSONObject link = link(action, entry.getKey().substring(action.length() + 1));
                picked(link.containsKey("records") ? null : Arrays.asList(link.get("with"), link.get("without")), wanted);
            }
        }
        return wanted;
    }

    /** The fields named in a link's with/without entries (a name, an object of values, a list of them). */
    private static void picked(Object entry, Set<String> names) {
        if (entry instanceof List) {
            ((List<?>) entry).forEach(one -> picked(one, names));
        } else if (entry instanceof JSONObject) {
            names.addAll(((JSONObject) entry).keySet());
        } else if (entry != null) {
            names.add(String.valueOf(entry));
        }
    }

    private static final int ADD = 1;
    private static final int UPDATE = 2;
    private static final int DELETE = 3;
    private static final Map<String, Integer> VERBS = new HashMap<>();

    static {
        String[] verbs = {
                "get list query search find select count show judge check display if whether is has compare validate verify my load",
                "add insert create send push submit apply join collect withdraw pay share remind",
                "save update upload write set change modify edit record confirm cancel agree refuse process enabled enable disable finish operate read assess reply sort batch response scan mark bind",
                "delete del delect remove quit clear unbind"};
        for (int i = 0; i < verbs.length; i++) {
            for (String verb : verbs[i].split(" ")) {
                VERBS.put(verb, i);
            }
        }
    }

    /** The kind of the first verb word of the method's name (0: a read, -1: none); cancel... of what another method stores deletes. */
    int verb(String action, String method) {
        String[] words = method.split("(?=[A-Z])");
        for (int i = 0; i < words.length; i++) {
            Integer verb = VERBS.get(words[i].toLowerCase());
            String rest = method.replaceFirst(words[i], "");
            if (verb != null && verb == UPDATE && words[i].equalsIgnoreCase("cancel") && !rest.isEmpty()) {
                rest = Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
                return shapes.get(action, rest) != null && verb(action, rest) == ADD ? DELETE : verb;
            }
            // 记下（record）的正是动作逐条详情读的东西的（recordDoctorSuggestion/…New，有 getDoctorSuggestionDetail）：每次存为新的一条；recordDoctorInfo（Doctor 只有 getPatientListDetail）照旧并入
            if (verb != null && words[i].equals("record") && shapes.map.keySet().stream().anyMatch(name -> name.matches(action + "\\.get\\w+Detail\\w*") && method.startsWith(name.replaceFirst(action + "\\.get(\\w+?)Detail\\w*", "record$1")))) {
                return ADD;
            }
            if (verb != null) {
                return verb;
            }
        }
        // 动词与名词连写（addbulletinAction），动名词（settingVoucher）除外
        for (Map.Entry<String, Integer> verb : VERBS.entrySet()) {
            if (words[0].startsWith(verb.getKey()) && !words[0].substring(verb.getKey().length()).matches("t?ing\\w*")) {
                return verb.getValue();
            }
        }
        return -1;
    }

    /** The ...Id keys that name one record of the action: sent to its other calls, never to its adds and list reads (and id, where they name it so). */
    Set<String> ownKeys(String action) {
        Set<String> named = new HashSet<>();
        Set<String> owners = new HashSet<>();
        for (Map.Entry<String, Shapes.Shape> entry : shapes.map.entrySet()) {
            if (entry.getKey().startsWith(action + ".")) {
                String method = entry.getKey().substring(action.length() + 1);
                int verb = verb(action, method);
                if (entry.getValue().array() && verb != UPDATE && verb != DELETE || verb == ADD) {
                    // 按名字里的键读一条记录的（showTemplistByTempId 的 tempId）不算列出
                    Set<String> sent = new HashSet<>(entry.getValue().sent);
                    Matcher by = Pattern.compile("By(\\w)(\\w*Id)$").matcher(method);
                    sent.remove(by.find() ? by.group(1).toLowerCase() + by.group(2) : "");
                    owners.addAll(sent);
                } else if (verb == DELETE || method.contains("Detail")) {
                    named.addAll(entry.getValue().sent);
                    for (String name : verb == DELETE ? entry.getValue().sent : Collections.<String>emptySet()) {
                        if (name.endsWith("IdList")) {
                            named.add(name.substring(0, name.length() - 4)); // recIdList of deleteWorkSchedule: its records' recId
                        }
                    }
                }
            }
        }
        boolean own = named.contains(ownKey(action));
        named.removeAll(owners);
        named.removeIf(name -> !name.endsWith("Id") && !name.equals("id")); // id: the action names its records by their id (getDoctorArticleDetailById)
        if (own) {
            named.add(ownKey(action)); // recId of FollowUpDoseRec names its records even where an add sends it
        }
        return named;
    }

    /**
     * The key named after the action's last word (applicationId for ...Application, recId for ...Rec,
     * userId for User); where no call sends it, the longer one ending in it by which its Detail and
     * delete calls name a record (operationRecId of VascularAccessOpRec).
     */
    private String ownKey(String action) {
        String[] words = action.split("(?=[A-Z])");
        String key = words[words.length - 1].toLowerCase() + "Id";
        String longer = null;
        for (Map.Entry<String, Shapes.Shape> entry : shapes.map.entrySet()) {
            String method = entry.getKey().startsWith(action + ".") ? entry.getKey().substring(action.length() + 1) : null;
            if (method != null && entry.getValue().sent.contains(key)) {
                return key;
            }
            for (String sent : method != null && (method.contains("Detail") || verb(action, method) == DELETE) ? entry.getValue().sent : Collections.<String>emptySet()) {
                longer = suffix(sent, key) ? sent : longer;
            }
        }
        return longer != null ? longer : key;
    }

    /** Whose the deleted records were: their ...Id fields but those the request named them by (else the request's). */
    private static JSONObject owner(List<JSONObject> deleted, JSONObject request) {
        JSONObject owner = new JSONObject();
        for (Map.Entry<String, Object> entry : deleted.isEmpty() ? request.entrySet() : deleted.get(0).entrySet()) {
            if (deleted.isEmpty() || !request.containsKey(entry.getKey())) {
                owner.put(entry.getKey(), entry.getValue());
            }
        }
        return owner;
    }

    /** The records with the request's ...Id values (the owner's records after a write). */
    private static JSONArray owned(List<JSONObject> records, JSONObject request) {
        JSONObject ids = new JSONObject();
        for (String name : request.keySet()) {
            if (name.endsWith("Id")) {
                ids.put(name, request.get(name));
            }
        }
        return new JSONArray(new ArrayList<Object>(matches(records, ids, false, 0, Collections.<String>emptySet())));
    }

    /** The first verb word of the method's name, in lower case ("" when none). */
    private static String verbWord(String method) {
        for (String word : method.split("(?=[A-Z])")) {
            if (VERBS.containsKey(word.toLowerCase())) {
                return word.toLowerCase();
            }
        }
        return "";
    }

    /** Whether a stored record is the one the request's ...Id fields name. */
    private static boolean known(List<JSONObject> records, JSONObject request) {
        return known(records, request, "\\w*Id");
    }

    /** Whether a stored record is the one the request's key fields (a pattern of names) name. */
    private static boolean known(List<JSONObject> records, JSONObject request, String keys) {
        for (JSONObject old : records) {
            if (sameRecord(old, request, true, keys)) {
                return true;
            }
        }
        return false;
    }

    /** The names of the request's ...Id fields but those naming the user (the caller's id, else its userId), as a pattern ("" when none). */
    private String others(JSONObject request) {
        String user = users.containsKey(CALLER.get()) ? users.get(CALLER.get()) : request.getString("userId");
        List<String> names = new ArrayList<>();
        for (String name : request.keySet()) {
            if (name.endsWith("Id") && !TRANSPORT.contains(name) && !String.valueOf(request.get(name)).equals(user)) {
                names.add(name);
            }
        }
        return String.join("|", names);
    }

    /**
     * The records an update of another action's entity goes to: the method names the entity of one
     * of its ...Id fields (updateTeamIntroduction with teamId), the own action holds no record with
     * it and an action named after the entity (MedicalTeam) does. Else null.
     */
    private List<JSONObject> holder(String action, String method, JSONObject request) {
        for (String name : request.keySet()) {
            String entity = name.length() > 2 && name.endsWith("Id") ? Character.toUpperCase(name.charAt(0)) + name.substring(1, name.length() - 2) : "";
            JSONObject ids = new JSONObject();
            ids.put(name, request.get(name));
            if (entity.isEmpty() || action.endsWith(entity) || !method.contains(entity) || known(records(action), ids)) {
                continue;
            }
            for (Map.Entry<String, List<JSONObject>> entry : store.entrySet()) {
                if (entry.getKey().endsWith(entity) && known(entry.getValue(), ids)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /** A new record of an action whose other calls switch its state (update...State) starts switched on. */
    private void switchOn(String action, Object data) {
        for (Map.Entry<String, Shapes.Shape> entry : shapes.map.entrySet()) {
            if (data instanceof JSONObject && entry.getKey().startsWith(action + ".") && entry.getKey().endsWith("State")
                    && entry.getValue().sent.contains("state")) {
                ((JSONObject) data).putIfAbsent("state", "1");
            }
        }
    }

    /** AndroidPackage: the newest stored package of the name sent, "Y" with its fields when its versionCode is above the one sent. */
    private static JSONObject newestVersion(List<JSONObject> records, JSONObject request) {
        JSONObject newest = null;
        for (JSONObject record : records) {
            if (String.valueOf(record.get("name")).equals(request.getString("name")) && record.containsKey("versionCode")
                    && (newest == null || record.getIntValue("versionCode") > newest.getIntValue("versionCode"))) {
                newest = record;
            }
        }
        JSONObject result = new JSONObject();
        boolean newer = newest != null && newest.getIntValue("versionCode") > request.getIntValue("versionCode");
        if (newer) {
            result.putAll(newest);
        }
        result.put("hasNewVersion", newer ? "Y" : "N");
        result.put("processResult", "true");
        return result;
    }

    /** CheckInRec: a check-in (checkIn...) stores the user's check-in of today; checkDate answers whether it is stored. */
    private JSONObject checkIn(List<JSONObject> records, String method, JSONObject request) {
        JSONObject day = new JSONObject();
        day.put("userId", request.getString("userId"));
        day.put("checkDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        boolean stored = false;
        for (JSONObject record : records) {
            stored |= compare(record, day, false) == 2;
        }
        if (!stored && method.startsWith("checkIn")) {
            write(records, false, day, Collections.<String>emptySet());
            stored = true;
        }
        JSONObject result = new JSONObject();
        result.put("result", stored);
        result.put("processResult", "true");
        return result;
    }

    /**
     * A send to several patients (the comma lists choseInfo[].pLists, or patientId) whose callers
     * read key (patIdsToRecIds): one record of the send, holding the patients it went to as one
     * text list of ids (pLists), and per patient an entry {patId, recId}.
     */
    private JSONObject perPatient(List<JSONObject> records, JSONObject request, String key, Set<String> ownKeys) {
        Matcher names = Pattern.compile("(\\w+)IdsTo(\\w)(\\w*)Ids").matcher(key);
        names.matches();
        List<String> patients = new ArrayList<>();
        for (Object chosen : request.get("choseInfo") instanceof JSONArray ? request.getJSONArray("choseInfo") : new JSONArray()) {
            String ids = chosen instanceof JSONObject ? ((JSONObject) chosen).getString("pLists") : null;
            patients.addAll(Arrays.asList(ids == null ? new String[0] : ids.split(",")));
        }
        patients.add(request.getString("patientId"));
        List<String> sent = new ArrayList<>();
        for (String patient : patients) {
            if (!CommonUtil.isNullOrWhiteSpace(patient)) {
                sent.add(patient.trim());
            }
        }
        JSONObject record = new JSONObject();
        record.putAll(request);
        record.remove("choseInfo");
        record.put("pLists", String.join(",", sent));
        Object id = sent.isEmpty() ? null : ((JSONObject) write(records, false, record, ownKeys)).get("id");
        JSONArray entries = new JSONArray();
        for (String patient : sent) {
            JSONObject entry = new JSONObject();
            entry.put(names.group(1) + "Id", patient);
            entry.put(names.group(2).toLowerCase() + names.group(3) + "Id", id);
            entries.add(entry);
        }
        JSONObject result = new JSONObject();
        result.put(key, entries);
        result.put("processResult", "true");
        return result;
    }

    /**
     * An add of a part of the action's record (addTeamConsultationReply: a Reply) naming a stored
     * record by a key its reads name it by (recId for consultationRecId): an entry at the end of
     * that record's list of parts its readers read (replyContent), whose count they read
     * (replyCount) follows. The entry holds what the write's link declares: under a field named
     * as a time of storing (replyDateTime: createDateTime), the time it was stored; the fields of
     * the record its codes name (the replying doctor's, by userId), also under its "fields" names
     * (replyType: userName); a text of values joined with commas, as the list its "lists" names
     * (images as replyImages). Null when the action's readers read no such list or no record is named.
     */
    private JSONObject part(String action, String method, JSONObject request) {
        String part = method.startsWith("add" + action) ? method.substring(3 + action.length()).toLowerCase() : "";
        String list = null;
        for (Map.Entry<String, Shapes.Shape> entry : part.matches("[a-z]+") ? shapes.map.entrySet() : Collections.<Map.Entry<String, Shapes.Shape>>emptySet()) {
            for (String name : entry.getKey().startsWith(action + ".") ? entry.getValue().lists() : Collections.<String>emptySet()) {
                list = name.startsWith(part) ? name : list;
            }
        }
        JSONObject key = new JSONObject();
        for (String name : list == null ? Collections.<String>emptySet() : ownKeys(action)) {
            for (String sent : request.keySet()) {
                if (sent.equals(name) || suffix(name, sent)) {
                    key.put(sent, request.get(sent));
                }
            }
        }
        for (JSONObject record : key.isEmpty() ? Collections.<JSONObject>emptyList() : records(action)) {
            if (compare(record, key, false) > 0) {
                JSONObject entry = new JSONObject();
                entry.putAll(request);
                entry.keySet().removeAll(TRANSPORT);
                // 写的链接所声明的：存下的时刻（replyDateTime 即 createDateTime），写者记录里的字段（userId 的 Doctor：姓名、头像）
                JSONObject fields = link(action, method).containsKey("fields") ? link(action, method).getJSONObject("fields") : new JSONObject();
                for (String name : fields.keySet()) {
                    if (fields.getString(name).matches(STORED)) {
                        entry.putIfAbsent(name, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    }
                }
                // 以逗号连成一段、读者当列表读的（回复的图片 images 读作 replyImages）：一项一个值
                JSONObject lists = link(action, method).containsKey("lists") ? link(action, method).getJSONObject("lists") : new JSONObject();
                for (String name : lists.keySet()) {
                    String text = request.getString(lists.getString(name));
                    if (!CommonUtil.isNullOrWhiteSpace(text)) {
                        entry.put(name, new JSONArray(new ArrayList<Object>(Arrays.asList(text.split(",")))));
                    }
                }
                joined(entry, true, link(action, method));
                JSONArray entries = record.get(list) instanceof JSONArray ? record.getJSONArray(list) : new JSONArray();
                entries.add(entry);
                record.put(list, entries);
                record.put(part + "Count", String.valueOf(entries.size()));
                JSONObject result = new JSONObject();
                result.putAll(entry);
                result.put("processResult", "true");
                return result;
            }
        }
        return null;
    }

    /**
     * An add to an action whose in-use read (...EnabledDetail) names the record in use by ...Id
     * fields (patientId): the new record is in use from now (enabled "1", enabledOn), and the
     * others with those ids that were no longer are (enabled "0" from now).
     */
    private void enable(String action, List<JSONObject> records, JSONObject added) {
        for (Map.Entry<String, Shapes.Shape> entry : shapes.map.entrySet()) {
            for (JSONObject record : entry.getKey().matches(action + "\\.\\w+EnabledDetail") ? records : Collections.<JSONObject>emptyList()) {
                boolean same = true;
                for (String name : entry.getValue().sent) {
                    same &= !name.endsWith("Id") || String.valueOf(added.get(name)).equals(String.valueOf(record.get(name)));
                }
                if (same && (record == added || !"0".equals(record.get("enabled")))) {
                    record.put("enabled", record == added ? "1" : "0");
                    record.put("enabledOn", stamps.get(added));
                }
            }
        }
    }

    /**
     * An assessment (content at assessDateTime) of the days it names (their recId, or in
     * pdReviewRecIds) goes at the head of each day's assessments, kept as a list (assessmentContent:
     * [{assessDate, assessmentContent}, ...]) that the day's detail takes as one and the list of
     * assessed days as its text.
     */
    private static void assess(List<JSONObject> records, JSONObject request) {
        Set<String> days = new HashSet<>(Arrays.asList(String.valueOf(request.get("pdReviewRecIds")).split(",")));
        if (request.containsKey("recId")) {
            days.add(request.getString("recId"));
        }
        for (JSONObject record : records) {
            if (record.containsKey("pdDate") && days.contains(record.getString("recId"))) {
                JSONArray assessments = record.containsKey("assessmentContent") ? JSON.parseArray(record.getString("assessmentContent")) : new JSONArray();
                JSONObject assessment = new JSONObject();
                assessment.put("assessDate", request.getString("assessDateTime"));
                assessment.put("assessmentContent", request.getString("content"));
                assessments.add(0, assessment);
                record.put("assessmentContent", assessments);
            }
        }
    }

    /**
     * A read of a period (beginDate to endDate) whose callers ask processResult: "true" when none of
     * the stored records of the request's owner has a date (...Date) in it, else "false" and the
     * words its callers show. On the first and last day a record's half day (...Session 上午/1,
     * 下午/2) counts: one before beginSession or after endSession is outside the period.
     */
    private static JSONObject freePeriod(List<JSONObject> records, JSONObject request) {
        JSONObject owner = new JSONObject();
        owner.putAll(request);
        owner.keySet().removeAll(Arrays.asList("beginDate", "endDate", "beginSession", "endSession"));
        int from = "2".equals(request.getString("beginSession")) ? 2 : 1;
        int to = "1".equals(request.getString("endSession")) ? 1 : 2;
        int count = 0;
        for (JSONObject record : matches(records, owner, false, 1, Collections.<String>emptySet())) {
            int half = 0;
            for (Map.Entry<String, Object> entry : record.entrySet()) {
                String session = entry.getKey().endsWith("Session") ? String.valueOf(entry.getValue()) : "";
                half = session.matches("1|上午") ? 1 : session.matches("2|下午") ? 2 : half;
            }
            for (Map.Entry<String, Object> entry : record.entrySet()) {
                String day = String.valueOf(entry.getValue());
                day = day.length() > 10 ? day.substring(0, 10) : day;
                boolean outside = half > 0 && (day.equals(request.getString("beginDate")) && half < from || day.equals(request.getString("endDate")) && half > to);
                if (entry.getKey().endsWith("Date") && day.compareTo(request.getString("beginDate")) >= 0 && day.compareTo(request.getString("endDate")) <= 0 && !outside) {
                    count++;
                    break;
                }
            }
        }
        JSONObject result = new JSONObject();
        result.put("processResult", String.valueOf(count == 0));
        if (count > 0) {
            result.put("words", "所选时间内有" + count + "个预约，确定暂停吗？");
        }
        return result;
    }

    /**
     * A period written (beginDate/beginSession to endDate/endSession, session 1 上午, 2 下午) for
     * readers of one day and session each: a record per day with the date they read (exceptDate),
     * its session (上午, 下午 or 全天) and its month (mon).
     */
    private JSONObject restDays(String action, List<JSONObject> records, JSONObject request, Set<String> ownKeys) {
        String field = "date";
        for (String name : wanted(action)) {
            field = name.endsWith("Date") && !request.containsKey(name) ? name : field;
        }
        java.time.LocalDate begin = java.time.LocalDate.parse(request.getString("beginDate"));
        java.time.LocalDate end = java.time.LocalDate.parse(request.getString("endDate"));
        for (java.time.LocalDate day = begin; !day.isAfter(end); day = day.plusDays(1)) {
            String from = day.equals(begin) ? request.getString("beginSession") : "1";
            String to = day.equals(end) ? request.getString("endSession") : "2";
            JSONObject record = new JSONObject();
            record.putAll(request);
            record.keySet().removeAll(Arrays.asList("beginDate", "endDate", "beginSession", "endSession"));
            record.put(field, day.toString());
            record.put("session", !from.equals(to) ? "全天" : "1".equals(from) ? "上午" : "下午");
            record.put("mon", day.getYear() + "年" + String.format("%02d", day.getMonthValue()) + "月");
            write(records, false, record, ownKeys);
        }
        JSONObject result = new JSONObject();
        result.put("processResult", "true");
        return result;
    }

    /**
     * A pay call (a billing stand-in: nothing is paid) answers the order made from what it stored:
     * the order text (orderString) and the prepay fields (response) its callers read.
     */
    private static JSONObject order(JSONObject stored, Shapes.Shape shape) {
        JSONObject result = new JSONObject();
        result.putAll(stored);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : stored.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        Set<String> reads = shape == null ? Collections.<String>emptySet() : shape.reads;
        if (reads.contains("orderString")) {
            result.put("orderString", text.toString());
        }
        if (reads.contains("response")) {
            JSONObject prepay = new JSONObject();
            prepay.put("prepayid", stored.getString("id"));
            prepay.put("noncestr", md5("nonce|" + text).substring(0, 16));
            prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            prepay.put("sign", md5(text.toString()));
            result.put("response", prepay);
        }
        result.put("processResult", "true");
        return result;
    }

    private List<JSONObject> records(String action) {
        List<JSONObject> records = store.get(action);
        if (records == null) {
            records = new ArrayList<>();
            store.put(action, records);
        }
        return records;
    }

    private Object write(List<JSONObject> records, boolean update, Object data, Set<String> ownKeys) {
        return write(records, update, data, ownKeys, "\\w*Id");
    }

    /** keys: the fields that name a record (besides id); originalX with newX renames the records whose X is originalX. */
    private Object write(List<JSONObject> records, boolean update, Object data, Set<String> ownKeys, String keys) {
        if (data instanceof JSONArray) {
            JSONArray result = new JSONArray();
            for (Object item : (JSONArray) data) {
                result.add(write(records, update, item, ownKeys, keys));
            }
            return result;
        }
        if (!(data instanceof JSONObject)) {
            return null;
        }
        JSONObject record = new JSONObject();
        record.putAll((JSONObject) data);
        record.keySet().removeAll(TRANSPORT);
        JSONObject renamed = new JSONObject();
        for (String name : new ArrayList<>(record.keySet())) {
            String field = name.startsWith("original") && name.length() > 8 && record.containsKey("new" + name.substring(8))
                    ? Character.toLowerCase(name.charAt(8)) + name.substring(9) : null;
            if (field != null) {
                record.put(field, record.remove(name));
                renamed.put(field, record.remove("new" + name.substring(8)));
                keys += "|" + field;
            }
        }
        List<JSONObject> same = new ArrayList<>();
        for (JSONObject old : records) {
            if ((same.isEmpty() || !renamed.isEmpty()) && sameRecord(old, record, update, keys)) {
                same.add(old);
            }
        }
        record.putAll(renamed);
        for (JSONObject old : same) {
            old.putAll(record);
        }
        if (!same.isEmpty()) {
            return same.get(0);
        }
        String id = record.getString("id");
        if (CommonUtil.isNullOrWhiteSpace(id)) {
            id = String.valueOf(++seq);
            record.put("id", id);
        }
        for (String name : ownKeys) {
            record.putIfAbsent(name, id);
        }
        for (Map.Entry<String, Object> entry : record.entrySet()) {
            if (entry.getKey().endsWith("Id") && (entry.getValue() == null || "".equals(entry.getValue()))) {
                entry.setValue(id);
            }
        }
        records.add(record);
        stamps.put(record, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        writers.put(record, users.get(CALLER.get()));
        return record;
    }

    /** Same id; for a merging write also: equal in every key field (...Id) both have, and at least one. */
    private static boolean sameRecord(JSONObject old, JSONObject record, boolean update, String keys) {
        if (record.containsKey("id")) {
            return String.valueOf(record.get("id")).equals(String.valueOf(old.get("id")));
        }
        boolean any = false;
        for (String name : record.keySet()) {
            if (update && name.matches(keys) && old.containsKey(name) && record.get(name) != null) {
                if (!String.valueOf(record.get(name)).equals(String.valueOf(old.get(name)))) {
                    return false;
                }
                any = true;
            }
        }
        return any;
    }

    /** The declared link of the action's read of one record by that key (Doctor.getDoctorByUserId for userId), or null. */
    private JSONObject readBy(String action, String key) {
        return links.getJSONObject(action + ".get" + action + "By" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
    }

    /**
     * The declared link of a read (by action.method, else by action), or none; of a read declared
     * "per" a request field (type), the link of the value the request sends (Action.method.healthEdu).
     */
    private JSONObject link(String action, String method) {
        JSONObject link = links.getJSONObject(action + "." + method);
        link = link != null ? link : links.getJSONObject(action);
        String picked = picked(action, method);
        link = picked != null ? links.getJSONObject(action + "." + method + "." + picked) : link;
        return link != null ? link : new JSONObject();
    }

    /** The value of the request field a read's link is declared "per" (type "healthEdu") that names a link of its own, else null. */
    private String picked(String action, String method) {
        String per = links.containsKey(action + "." + method) ? links.getJSONObject(action + "." + method).getString("per") : null;
        String value = per == null || ASKED.get() == null ? null : ASKED.get().getString(per);
        return value != null && links.containsKey(action + "." + method + "." + value) ? value : null;
    }

    /** A declared "items" list (newsList): a record holding it stands for one record per element, with its own plain fields. */
    private List<JSONObject> items(String action, String method, List<JSONObject> records) {
        String name = link(action, method).getString("items");
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject record : records) {
            int before = result.size();
            for (Object item : name != null && record.get(name) instanceof JSONArray ? record.getJSONArray(name) : Collections.emptyList()) {
                JSONObject copy = new JSONObject();
                for (Map.Entry<String, Object> field : item instanceof JSONObject ? record.entrySet() : Collections.<Map.Entry<String, Object>>emptySet()) {
                    if (!(field.getValue() instanceof JSON)) {
                        copy.put(field.getKey(), field.getValue());
                    }
                }
                if (item instanceof JSONObject) {
                    copy.putAll((JSONObject) item);
                    if (stamps.containsKey(record)) {
                        stamps.put(copy, stamps.get(record));
                    }
                    result.add(copy);
                }
            }
            if (result.size() == before) {
                result.add(record);
            }
        }
        return result;
    }

    /** The action's records, or those of the actions (one or a list) its read is declared to answer from. */
    private List<JSONObject> linked(String action, String method, List<JSONObject> records) {
        Object named = link(action, method).get("records");
        if (named == null) {
            return records;
        }
        List<JSONObject> all = new ArrayList<>();
        for (Object other : named instanceof JSONArray ? (JSONArray) named : Collections.singletonList(named)) {
            all.addAll(records(String.valueOf(other)));
        }
        return all;
    }

    /**
     * A read declared to answer a group's members ("members": the lists in which the action's group
     * records name them by id halves, patIdArr [{patIdStart "p", patIdEnd "1"}] for p1): the records
     * that the group the request names by an id other than the user's (teamId, groupId), stored under
     * any action (a team under Doctor for HealthEdu.getRecArticleTeamPatient), lists, each
     * as that group's (with the request's ids it lacks: a member keeps its own patientId); all of them as they are when it names no
     * group that lists the member it names (getPatientTagCodes of a patient in no team: his own DoctorPatient record).
     */
    private List<JSONObject> members(String action, String method, JSONObject request, List<JSONObject> records) {
        JSONArray lists = link(action, method).getJSONArray("members");
        if (lists == null) {
            return records;
        }
        JSONObject group = new JSONObject();
        for (String name : request.keySet()) {
            if (name.matches(others(request)) && !CommonUtil.isNullOrWhiteSpace(request.getString(name))) {
                group.put(name, request.get(name));
            }
        }
        Set<String> ids = null;
        for (JSONObject record : group.isEmpty() ? Collections.<JSONObject>emptyList() : store.values().stream().flatMap(List::stream).collect(java.util.stream.Collectors.toList())) {
            Set<String> listed = new HashSet<>();
            boolean agrees = compare(record, group, false) > 0;
            for (Object list : agrees ? lists : Collections.emptyList()) {
                JSONArray entries = record.get(list) instanceof JSONArray ? (JSONArray) record.get(list) : new JSONArray();
                for (Object entry : entries) {
                    for (Map.Entry<String, Object> half : ((JSONObject) entry).entrySet()) {
                        if (half.getKey().endsWith("Start")) {
                            listed.add(half.getValue() + ((JSONObject) entry).getString(half.getKey().replaceFirst("Start$", "End")));
                        }
                    }
                }
            }
            // 组是列着成员的记录（团队），不是患者自己的记录；请求点名的成员（patientId，答的记录带着的编号）它没列着：不是他的组
            if (agrees && lists.stream().anyMatch(record::containsKey) && group.keySet().stream().allMatch(name -> record.containsKey(name)
                    || records.stream().noneMatch(one -> one.containsKey(name)) || listed.contains(group.getString(name)))) {
                ids = ids == null ? new HashSet<>() : ids;
                ids.addAll(listed);
            }
        }
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject record : records) {
            boolean member = ids == null;
            for (Map.Entry<String, Object> field : record.entrySet()) {
                member = member || field.getKey().endsWith("Id") && ids.contains(String.valueOf(field.getValue()));
            }
            if (member) {
                JSONObject copy = new JSONObject();
                copy.putAll(record);
                (ids == null ? new JSONObject() : group).forEach(copy::putIfAbsent); // 它自己的编号（patientId）留着：团队只是点出了它
                result.add(copy);
            }
        }
        return result;
    }

    /**
     * The records a read's link lets through: holding each field of its "with" and none of its
     * "without" (the assessed days: with assessmentContent); an entry naming values ({"state": "3"},
     * a deleted schedule) is held by the records holding those values.
     */
    private static List<JSONObject> held(JSONObject link, List<JSONObject> records) {
        List<Object> with = link.containsKey("with") ? link.getJSONArray("with") : Collections.emptyList();
        List<Object> without = link.containsKey("without") ? link.getJSONArray("without") : Collections.emptyList();
        List<JSONObject> held = new ArrayList<>(records);
        held.removeIf(record -> !with.stream().allMatch(entry -> holds(record, entry)) || without.stream().anyMatch(entry -> holds(record, entry)));
        return held;
    }

    /** Whether the record holds the field (a name), all the values (an object) or one of the entries (a list) of a link's entry. */
    private static boolean holds(JSONObject record, Object entry) {
        if (entry instanceof JSONArray) {
            return ((JSONArray) entry).stream().anyMatch(one -> holds(record, one));
        }
        if (!(entry instanceof JSONObject)) {
            return record.containsKey(entry);
        }
        for (Map.Entry<String, Object> value : ((JSONObject) entry).entrySet()) {
            if (!String.valueOf(value.getValue()).equals(String.valueOf(record.get(value.getKey())))) {
                return false;
            }
        }
        return true;
    }

    private Object read(String action, List<JSONObject> records, String method, JSONObject request, Shapes.Shape shape) {
        boolean fuzzy = method.matches("(search|query|find).*|.*(Like|ByName)");
        boolean list = shape != null && (shape.arrays > 0 || shape.objects > 0) ? shape.array()
                : !method.matches(".*(Count|Detail|Info|Config|Setting|State|Status).*")
                && method.replaceAll("(NoToken|By[A-Z]\\w*|For[A-Z]\\w*|BeforeQuitTime|\\d+)$", "")
                .matches("(search|select|find|list|show|getAll).*|.*(List|Lists|s|History|All|Patient|Adv)");
        Set<String> items = list && shape != null ? shape.items : Collections.<String>emptySet();
        owners(records, request);
        // 对象读（详情）也答其读者所读的存下时刻（AdviceTemplate.createTime，录入时间 createDateTime），同它在列表里的
        Set<String> times = new HashSet<>(items);
        for (Set<String> read : shape != null && !list ? Arrays.asList(shape.reads, shape.texts) : Collections.<Set<String>>emptyList()) {
            read.stream().filter(name -> name.matches(STORED)).forEach(times::add);
        }
        // 声明了字段的读也按那些名字筛选（模板的 doctorUserId 答 userId）
        List<JSONObject> held = link(action, method).containsKey("fields") ? named(action, method, records, times) : records;
        // 名字末尾点名一个值的读（getClinicAppointmentForState1）只答那个值（state "1"）的记录
        JSONObject filter = filter(action, records, request, shape);
        // 按其值挑了链接的字段（getDoctorMessageByType 的 type）点的是哪类记录，不是记录里的值
        filter.keySet().removeIf(name -> picked(action, method) != null && name.equals(links.getJSONObject(action + "." + method).getString("per")));
        Matcher value = Pattern.compile("For([A-Z])(\\w*?)(\\d+)$").matcher(method);
        if (value.find()) {
            filter.putIfAbsent(value.group(1).toLowerCase() + value.group(2), value.group(3));
        }
        List<JSONObject> found = listed(members(named(action, method, matches(held, filter, fuzzy, 0, words(action)), times), items), items);
        found.removeIf(record -> !items.isEmpty() && Collections.disjoint(items, record.keySet()));
        // 主数据里的默认（"default": true）只答名字带 Default 的读，且没有别的记录时；不点名记录的默认读只答带着调用处当对象读的键（illnessModal）的记录
        found.removeIf(record -> Boolean.TRUE.equals(record.get("default")) || method.contains("Default") && shape != null
                && !request.containsKey(ownKey(action)) && !record.keySet().containsAll(shape.nested));
        for (JSONObject record : found.isEmpty() && method.contains("Default") ? records : Collections.<JSONObject>emptyList()) {
            if (Boolean.TRUE.equals(record.get("default"))) {
                found.add(record);
            }
        }
        // 不点名记录的详情读（新增时的 getVascularAccessOpRecDetail，不带 operationRecId）：什么也不答
        if (method.contains("Detail") && shape != null && shape.sent.stream().anyMatch(name -> name.endsWith("Id"))
                && shape.sent.stream().noneMatch(name -> name.endsWith("Id") && !CommonUtil.isNullOrWhiteSpace(request.getString(name)))) {
            found.clear();
        }
        if (method.contains("EnabledDetail") && found.size() > 1) {
            found = new ArrayList<>(found.subList(found.size() - 1, found.size())); // 在用的（getPdPrescriptionEnabledDetail）：最新开的那条
        }
        if (method.contains("EnabledDetail") && found.isEmpty()) {
            JSONObject none = new JSONObject();
            none.put("states", "false"); // 没有在用的：调用处的无处方状态（states "false"）
            return none;
        }
        int total = found.size();
        // 按页码（pageNum）要而不给页大小的：一页是调用处当满页的条数（不足即当最后一页），看不出时 10 条；页码 -1 是全部
        int size = request.containsKey("pageSize") || request.getIntValue("pageNum") < 1 ? request.getIntValue("pageSize") : shape != null && shape.page > 0 ? shape.page : 10;
        int page = Math.max(1, request.getIntValue(request.containsKey("pageIndex") ? "pageIndex"
                : request.containsKey("pageNum") ? "pageNum" : request.containsKey("page") ? "page" : "currentPage"));
        List<JSONObject> paged = size <= 0 ? found
                : found.subList(Math.min(total, (page - 1) * size), Math.min(total, page * size));
        if (list && found.isEmpty() && shape != null && shape.single) {
            // 调用处单看只有一项的答复里所示的字段（团队患者：result.size() == 1 而 name 为空）：什么也没找到时答这样空的一项
            return new JSONArray(Collections.<Object>singletonList(new JSONObject()));
        }
        if (list) {
            return new JSONArray(new ArrayList<Object>(paged));
        }
        if (found.isEmpty() && shape != null && !Collections.disjoint(shape.lists, shape.nested)) {
            return null; // 调用处对同一键或读数组或读对象：无记录时只有 null 各处都接得住
        }
        Set<String> reads = shape == null ? Collections.<String>emptySet() : shape.reads;
        Set<String> lists = shape == null ? Collections.<String>emptySet() : shape.lists();
        JSONObject result = new JSONObject();
        if (method.contains("Status") && reads.isEmpty()) {
            result.put("status", !found.isEmpty() && compare(found.get(0), request, fuzzy) == compare(request, request, fuzzy) ? "1" : "0");
            return result;
        }
        for (JSONObject record : found) {
            for (String name : lists) {
                if (record.get(name) instanceof JSONArray) {
                    return chosen(itself(action, record, lists, reads), reads, lists);
                }
            }
        }
        // 调用处读的普通字段（列表键、页级字段除外）；把对象交给别处的调用处读什么不得而知
        Set<String> fields = new HashSet<>(reads);
        fields.removeAll(lists);
        fields.removeIf(name -> name.matches("total\\w*|count|\\w*Count|page\\w*|processResult|errorMessage"));
        Set<String> wanted = lists.isEmpty() ? reads : fields;
        // 声明了别处记录的读：后存的（新写的工作公告）在先，所读的字段这条没有的，取自别的对上的记录（医生的资料）
        List<JSONObject> order = new ArrayList<>(found);
        if (link(action, method).containsKey("records")) {
            Collections.reverse(order);
        }
        // 主数据里与请求对上字段的默认（抵用券按 type 的原价、期限、折扣）：所答的记录缺的字段取自它，没有别的记录带所读的字段时答它
        List<JSONObject> defaults = new ArrayList<>(held);
        // 或带着调用处所读的每个字段（接单时限的默认与各档选项；编号连着的一串，Discount0…Discount20，带其中的就算）：医生自己的没有的取自它
        defaults.removeIf(record -> !Boolean.TRUE.equals(record.get("default")) || compare(record, filter, fuzzy) < 1 && (reads.isEmpty() || !runs(record.keySet()).containsAll(runs(reads))));
        order.addAll(defaults);
        for (JSONObject record : order) {
            if (shape != null && shape.opaque || wanted.isEmpty() && lists.isEmpty() || !Collections.disjoint(wanted, itself(action, record, lists, reads).keySet())) {
                result.putAll(itself(action, record, lists, reads));
                for (JSONObject other : link(action, method).containsKey("records") ? order : defaults) {
                    for (String name : reads) {
                        if (other.get(name) != null) {
                            result.putIfAbsent(name, other.get(name));
                        }
                    }
                }
                return chosen(result, reads, lists);
            }
        }
        for (String name : lists) {
            // 按值挑的链接（type healthEdu）：记录只在以那个值起头的列表（healthEduArray）里，别的列表空着
            result.put(name, picked(action, method) == null || name.startsWith(picked(action, method)) ? paged : new JSONArray());
            result.put("total", total);
            result.putAll(shape.success); // 读到的一页也答调用处的成功判断（process "true"）
        }
        if (method.matches("count.*|.*Count.*") || !lists.isEmpty() && fields.isEmpty() && reads.contains("count")) {
            result.put("count", total); // 只读一页的调用处读的 count 也是总数（团队页的本团队患者数）
            result.put("total", total);
        }
        return result;
    }

    /**
     * The request without the texts that name a view rather than records: one its caller writes out
     * that no write of the action writes out for that key, and no record holds (type "doc" where
     * messages are stored with type "1").
     */
    private JSONObject filter(String action, List<JSONObject> records, JSONObject request, Shapes.Shape shape) {
        JSONObject filter = new JSONObject();
        filter.putAll(request);
        for (String name : shape == null ? Collections.<String>emptySet() : shape.literals.keySet()) {
            Set<String> written = new HashSet<>();
            for (Map.Entry<String, Shapes.Shape> entry : shapes.map.entrySet()) {
                int verb = entry.getKey().startsWith(action + ".") ? verb(action, entry.getKey().substring(action.length() + 1)) : 0;
                if ((verb == ADD || verb == UPDATE) && entry.getValue().literals.containsKey(name)) {
                    written.addAll(entry.getValue().literals.get(name));
                }
            }
            boolean held = false;
            for (JSONObject record : records) {
                held |= String.valueOf(record.get(name)).equals(request.getString(name));
            }
            if (!written.isEmpty() && !written.contains(request.getString(name)) && !held) {
                filter.remove(name);
            }
        }
        return filter;
    }

    /** The record, and under the array or object named after the action that its readers want (followUpDoseRecArray of FollowUpDoseRec, patientInfo of Patient) itself. */
    private static JSONObject itself(String action, JSONObject record, Set<String> lists, Set<String> reads) {
        JSONObject result = new JSONObject();
        result.putAll(record);
        for (String name : lists) {
            if (name.equalsIgnoreCase(action + "Array") && !(record.get(name) instanceof JSONArray)) {
                result.put(name, new JSONArray(Collections.<Object>singletonList(record)));
            }
        }
        for (String name : reads) {
            if (name.equalsIgnoreCase(action + "Info") && !(record.get(name) instanceof JSONObject)) {
                result.put(name, record);
            }
        }
        return result;
    }

    /**
     * The caller's own records that name no one else (no ...Id field but those holding the caller
     * or the record's own id) get the field by which the request names the caller (docId...): the
     * server knows who stored them.
     */
    private void owners(List<JSONObject> records, JSONObject request) {
        String user = users.get(CALLER.get());
        for (JSONObject record : user == null ? Collections.<JSONObject>emptyList() : records) {
            boolean named = false;
            for (String name : record.keySet()) {
                String value = record.getString(name);
                named |= name.endsWith("Id") && !user.equals(value) && !String.valueOf(record.get("id")).equals(value);
            }
            for (String name : user.equals(writers.get(record)) && !named ? request.keySet() : Collections.<String>emptySet()) {
                if (user.equals(request.getString(name))) {
                    record.putIfAbsent(name, user);
                }
            }
        }
    }

    /**
     * Copies of the records with each field their readers want and lack taken from the field of the
     * same words (msg or message_content for content, tempName for templateName), which may also
     * hold words of the action's name (templateName for name in AdviceTemplate, followUpDate for
     * time in FollowUpDoseRec); failing that, a time of storing (time, createTime, sendDateTime)
     * is when the record was stored.
     */
    private List<JSONObject> named(String action, String method, List<JSONObject> found, Set<String> wanted) {
        Set<String> own = words(action);
        JSONObject fields = link(action, method).getJSONObject("fields");
        List<JSONObject> copies = new ArrayList<>();
        for (JSONObject record : found) {
            JSONObject copy = new JSONObject();
            copy.putAll(record);
            for (String name : wanted) {
                String best = record.containsKey(name) ? null : named(record, name, own);
                if (best != null) {
                    copy.put(name, record.get(best));
                } else if (!record.containsKey(name) && name.matches(STORED) && stamps.containsKey(record)) {
                    copy.put(name, stamps.get(record));
                }
            }
            for (String name : fields == null ? Collections.<String>emptySet() : fields.keySet()) {
                JSONObject entry = new JSONObject();
                String[] path = fields.getString(name).split("\\.", 2);
                for (Object field : fields.get(name) instanceof JSONArray ? fields.getJSONArray(name) : Collections.emptyList()) {
                    if (!CommonUtil.isNullOrWhiteSpace(record.getString(String.valueOf(field)))) {
                        entry.put(String.valueOf(field), record.get(field));
                    }
                }
                if (!record.containsKey(name) && !entry.isEmpty()) {
                    copy.put(name, new JSONArray(Collections.<Object>singletonList(entry))); // 一条列表项（模板的运动 activityList：[{calorie, duration}]）
                } else if (!record.containsKey(name) && record.containsKey(fields.getString(name))) {
                    copy.put(name, record.get(fields.getString(name)));
                } else if (!record.containsKey(name) && path.length == 2 && (record.get(path[0]) instanceof JSONArray || record.get(path[0]) instanceof String)) {
                    List<String> values = new ArrayList<>(); // 列表各项的字段连成一段（用药建议模板的药名 itemName：jsona 各项的 itemName；发送的 pLists 各患者的 pname）
                    for (Object item : record.get(path[0]) instanceof String ? holders(record.getString(path[0]), path[1]) : record.getJSONArray(path[0])) {
                        if (item instanceof JSONObject && ((JSONObject) item).get(path[1]) != null) {
                            values.add(((JSONObject) item).getString(path[1]));
                        }
                    }
                    copy.put(name, String.join("、", values));
                } else if (!record.containsKey(name) && fields.getString(name).matches(STORED) && stamps.containsKey(record)) {
                    copy.put(name, stamps.get(record)); // 声明为存下时刻的（recommendTime 即 sendTime）
                }
            }
            JSONObject counts = link(action, method).getJSONObject("counts");
            for (String name : counts == null ? Collections.<String>emptySet() : counts.keySet()) {
                Object counted = record.get(counts.getString(name));
                if (!record.containsKey(name) && (counted instanceof String || counted instanceof JSONArray)) {
                    copy.put(name, String.valueOf(counted instanceof JSONArray ? ((JSONArray) counted).size() : ((String) counted).split(",").length));
                }
            }
            decoded(copy, record, fields, link(action, method).getJSONObject("values"));
            formatted(copy, link(action, method).getJSONObject("formats"));
            // 声明为拼音首字母的（firstAlphabet：name 的拼音的头一个字母，王五 W）
            JSONObject pinyin = link(action, method).getJSONObject("pinyin");
            for (String name : pinyin == null ? Collections.<String>emptySet() : pinyin.keySet()) {
                String text = copy.getString(pinyin.getString(name));
                if (!copy.containsKey(name) && !CommonUtil.isNullOrWhiteSpace(text)) {
                    String[] readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(text.trim().charAt(0));
                    copy.put(name, (readings != null && readings.length > 0 ? readings[0] : text.trim()).substring(0, 1).toUpperCase());
                }
            }
            copies.add(copy);
        }
        return copies;
    }

    /** Per id of a text list (pLists "p1,p2"), the first record naming it by an ...Id of its own (patientId) and holding the field. */
    private List<JSONObject> holders(String ids, String field) {
        List<JSONObject> holders = new ArrayList<>();
        for (String id : ids.split(",")) {
            records:
            for (List<JSONObject> records : store.values()) {
                for (JSONObject record : records) {
                    if (record.get(field) != null && record.keySet().stream().anyMatch(key -> key.matches("\\w+Id") && id.trim().equals(record.getString(key)))) {
                        holders.add(record);
                        break records;
                    }
                }
            }
        }
        return holders;
    }

    /** The record's plain field of the name's words, also holding words of the action's name (own), the fewest words first; null when none. */
    private static String named(JSONObject record, String name, Set<String> own) {
        Set<String> words = words(name);
        String best = null;
        for (String have : record.keySet()) {
            Set<String> extra = words(have);
            if (!(record.get(have) instanceof JSON) && extra.containsAll(words) && extra.removeAll(words)
                    && own.containsAll(extra) && (best == null || words(have).size() < words(best).size())) {
                best = have;
            }
        }
        return best;
    }

    /** A record holding the items its readers want only in one of its lists (a template's medicines, jsona) stands for them. */
    private static List<JSONObject> listed(List<JSONObject> found, Set<String> items) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject record : found) {
            JSONArray inner = null;
            for (Object value : items.isEmpty() || !Collections.disjoint(items, record.keySet()) ? Collections.emptySet() : record.values()) {
                boolean held = value instanceof JSONArray && !((JSONArray) value).isEmpty() && ((JSONArray) value).get(0) instanceof JSONObject;
                inner = held && !Collections.disjoint(items, ((JSONArray) value).getJSONObject(0).keySet()) ? (JSONArray) value : inner;
            }
            for (Object item : inner != null ? inner : Collections.singletonList(record)) {
                result.add((JSONObject) item);
            }
        }
        return result;
    }

    /**
     * A code its readers read by name (pdLong "1" as 长期处方): the name the link's "values" declare for it;
     * a name the link's "fields" take from a code (sexName from sexCode) is that of the stored code.
     */
    private static void decoded(JSONObject copy, JSONObject record, JSONObject fields, JSONObject values) {
        for (String name : values == null ? Collections.<String>emptySet() : values.keySet()) {
            Object code = fields != null && record.containsKey(fields.get(name)) ? record.get(fields.get(name)) : copy.get(name);
            String value = values.getJSONObject(name).getString(String.valueOf(code));
            if (value != null) {
                copy.put(name, value);
            }
        }
    }

    /**
     * A time its readers read in another form (beginTime "2024-05-01 08:30:00" as a date): the
     * pattern the link's "formats" declare for it ("yyyy-MM-dd", "yyyy-MM-dd EEE HH:mm": 周三).
     */
    private static void formatted(JSONObject copy, JSONObject formats) {
        for (String name : formats == null ? Collections.<String>emptySet() : formats.keySet()) {
            String value = String.valueOf(copy.get(name));
            if (value.matches("\\d{4}-\\d{1,2}-\\d{1,2}(\\D.*)?")) {
                int[] time = new int[6];
                String[] parts = value.split("\\D+");
                for (int i = 0; i < Math.min(time.length, parts.length); i++) {
                    time[i] = Integer.parseInt(parts[i]);
                }
                copy.put(name, java.time.LocalDateTime.of(time[0], time[1], time[2], time[3], time[4], time[5])
                        .format(java.time.format.DateTimeFormatter.ofPattern(formats.getString(name), java.util.Locale.CHINA)));
            }
        }
    }

    /** The names, each numbered run (Discount0…Discount20) as one name without its number. */
    private static Set<String> runs(Set<String> names) {
        Set<String> runs = new HashSet<>();
        names.forEach(name -> runs.add(name.replaceFirst("\\d+$", "")));
        return runs;
    }

    /** The words of a name (camelCase or snake_case), each in one spelling: msg and content as message, temp as template, date as time. */
    private static Set<String> words(String name) {
        Set<String> words = new HashSet<>();
        for (String word : name.split("(?=[A-Z])|_")) {
            word = word.toLowerCase();
            words.add(word.matches("msg|content") ? "message" : word.equals("temp") ? "template" : word.equals("date") ? "time" : word);
        }
        words.remove("");
        return words;
    }

    /**
     * A record holding ids as text (patientIdList "p1,p2", expertFieldCodeList) stands, for readers
     * of items with that id, for one item per id with the fields of the records stored under it;
     * for the others it gains their count and list (patientCount, patientList).
     */
    private List<JSONObject> members(List<JSONObject> found, Set<String> items) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject record : found) {
            boolean replaced = false;
            for (String name : new ArrayList<>(record.keySet())) {
                String key = name.replaceFirst("List$", "");
                if (!(record.get(name) instanceof String) || name.equals(key) || !key.matches("\\w*(Id|Code)")) {
                    continue;
                }
                JSONArray list = new JSONArray();
                for (String id : record.getString(name).split(",")) {
                    if (!id.trim().isEmpty()) {
                        list.add(member(key, id.trim()));
                    }
                }
                if (items.contains(key) && !record.containsKey(key)) {
                    for (Object member : list) {
                        result.add((JSONObject) member);
                    }
                    replaced = true;
                } else {
                    String base = key.replaceFirst("(Id|Code)$", "");
                    record.putIfAbsent(base + "Count", list.size());
                    record.putIfAbsent(base + "List", list);
                }
            }
            if (!replaced) {
                result.add(record);
            }
        }
        return result;
    }

    /** One item with the id, and the plain fields of the records stored with it. */
    private JSONObject member(String key, String id) {
        JSONObject member = new JSONObject();
        member.put(key, id);
        for (List<JSONObject> records : store.values()) {
            for (JSONObject record : records) {
                for (Map.Entry<String, Object> entry : id.equals(record.getString(key)) ? record.entrySet() : Collections.<Map.Entry<String, Object>>emptySet()) {
                    if (!(entry.getValue() instanceof JSON) && !entry.getKey().equals("id")) {
                        member.putIfAbsent(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return member;
    }

    /**
     * The records holding all the request's fields when some do, else those with at least min fields
     * equal and none different; a field that one of the records holds differs in those lacking it.
     * own: the words of the action's name, which a record's own date may hold (see compare).
     */
    private static List<JSONObject> matches(List<JSONObject> records, JSONObject request, boolean fuzzy, int min, Set<String> own) {
        int want = compare(request, request, fuzzy);
        Set<String> held = new HashSet<>();
        records.forEach(record -> held.addAll(record.keySet()));
        List<JSONObject> whole = new ArrayList<>();
        List<JSONObject> some = new ArrayList<>();
        for (JSONObject record : records) {
            int same = compare(record, request, fuzzy, held, own);
            if (same == want && want > 0) {
                whole.add(record);
            } else if (same >= min) {
                some.add(record);
            }
        }
        return whole.isEmpty() ? some : whole;
    }

    /**
     * The number of request fields found equal in the record, or -1 when one differs, or when the
     * request filters by fields (userID aside) of which the record has none; a field sent as "all"
     * filters nothing. A free-text field
     * (search..., ...key, ...keyword, ...String, ...Text, name), and in a search any
     * field but an ...Id, matches when contained; a free-text field the record lacks must be in
     * one of its values, a date or month (date, time, ...Date, ...Month: "yyyy-MM[-dd]") it lacks must begin one
     * (a period: the record's own date falls between, see above).
     */
    private static int compare(JSONObject record, JSONObject request, boolean fuzzy) {
        return compare(record, request, fuzzy, Collections.<String>emptySet(), Collections.<String>emptySet());
    }

    /**
     * held: the fields that a record lacking them differs in (those another record of the read holds: a team's tagName; userID aside);
     * own: the words of the action's name.
     */
    private static int compare(JSONObject record, JSONObject request, boolean fuzzy, Set<String> held, Set<String> own) {
        int compared = 0;
        int filters = 0;
        for (Map.Entry<String, Object> entry : request.entrySet()) {
            String name = entry.getKey();
            Object value = entry.getValue();
            String text = value == null ? "" : String.valueOf(value);
            if (TRANSPORT.contains(name) || PAGING.contains(name) || text.isEmpty() || text.equals("all") || value instanceof JSON) {
                continue;
            }
            boolean counted = !name.equals("userID");
            boolean free = FREE_TEXT.matcher(name).matches();
            boolean month = name.matches("date|time|\\w*(Date|Month)") && text.matches("\\d{4}-\\d{2}(-\\d{2})?");
            // 起止日期（beginDate 与 endDate，firstDate 与 secondDate）是一段：记录的日期落在其中
            String begin = request.getString(name.replaceFirst("^end", "begin").replaceFirst("^second", "first"));
            String end = request.getString(name.replaceFirst("^begin", "end").replaceFirst("^first", "second"));
            boolean range = month && name.matches("(begin|end|first|second)[A-Z]\\w*") && begin != null && end != null;
            if (counted) {
                filters++;
            }
            if (record.containsKey(name)) {
                String have = String.valueOf(record.get(name));
                // 一个代码也对上记录的代码列表（serviceCode "3,6" 里有 "3"）
                if ((free || fuzzy) && !name.endsWith("Id") ? !have.contains(text) : !have.equals(text) && !(name.endsWith("Code") && Arrays.asList(have.split(",")).contains(text))) {
                    return -1;
                }
                compared += counted ? 1 : 0;
            } else if (free || month) {
                boolean hit = false;
                // 记录自己的日期：与 date 同词、或再带动作名的词的字段（随访记录的 followUpDate）；没有时看它的各个值
                String dated = range ? named(record, name.replaceFirst("^(begin|end|first|second)", ""), own) : null;
                for (Object have : dated != null ? Collections.singletonList(record.get(dated)) : record.values()) {
                    String day = String.valueOf(have);
                    hit |= !(have instanceof JSON) && (free ? day.contains(text) : range ? day.matches("\\d{4}-\\d{2}.*")
                            && day.compareTo(begin) >= 0 && day.substring(0, Math.min(day.length(), end.length())).compareTo(end) <= 0 : day.startsWith(text));
                }
                if (!hit) {
                    return -1;
                }
                compared++;
            } else if (name.endsWith("Id") && record.get(name + "List") instanceof String && !Arrays.asList(record.getString(name + "List").split(",")).contains(text)) {
                return -1; // 列出了所含编号（分组的 patientIdList）而没有它：不含它
            } else if (name.endsWith("Id")) {
                // 记录按另一种写法存编号（receiver_id 存患者的编号）、存在更宽或更窄的名下（userId 与 doctorUserId）、
                // 或编号列表（patientIdList "p1,p2"）里有它，也算对上
                for (Map.Entry<String, Object> have : record.entrySet()) {
                    if ((have.getKey().endsWith("_id") || suffix(have.getKey(), name) || suffix(name, have.getKey())) && text.equals(String.valueOf(have.getValue()))
                            || have.getKey().equals(name + "List") && Arrays.asList(String.valueOf(have.getValue()).split(",")).contains(text)) {
                        compared += counted ? 1 : 0;
                        break;
                    }
                }
            } else if (counted && held.contains(name)) {
                return -1; // 别的记录有这个字段而它没有（筛选 糖尿病 时没有 tagName 的腹透团队）：不符
            }
        }
        return filters > 0 && compared == 0 ? -1 : compared;
    }

    /** Whether the id name ends with the other one (doctorUserId with userId). */
    private static boolean suffix(String name, String end) {
        return end.endsWith("Id") && name.endsWith(Character.toUpperCase(end.charAt(0)) + end.substring(1));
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
        String userId = userOf(account) != null ? userOf(account) : md5("user|" + account).substring(0, 16);
        String tokenId = md5("token|" + account);
        // 即时通讯帐号随登录建立（getClientInfoByUserId 读它）
        JSONObject im = new JSONObject();
        im.put("userId", userId);
        im.put("accid", userId);
        im.put("loginToken", md5("im|" + account));
        write(records("Netease"), true, im, Collections.<String>emptySet());
        synchronized (keys) {
            keys.add(keyOf(tokenId));
        }
        users.put(tokenId, userId);
        JSONObject token = new JSONObject();
        token.put("tokenId", tokenId);
        token.put("secretKey", keyOf(tokenId));
        token.put("userId", userId);
        token.put("userType", request.getString("userTypeCode") != null ? request.getString("userTypeCode") : "doctor");
        token.put("isFirstLogin", "false");
        token.put("firstFlag", "false");
        return token;
    }

    /** The id of a stored user with that mobile: a User record, or a user's own write of its mobile (updateMobile); else null. */
    private String userOf(String mobile) {
        for (Map.Entry<String, List<JSONObject>> entry : store.entrySet()) {
            for (JSONObject record : entry.getValue()) {
                String user = record.getString("userId");
                if (user != null && (entry.getKey().equals("User") || user.equals(writers.get(record)))
                        && (mobile.equals(record.getString("mobile")) || mobile.equals(record.getString("mobilePhone")))) {
                    return user;
                }
            }
        }
        return null;
    }

    /** An upload token as an OSS server grants it: a bucket for the file type and a new object name (uuid), for an hour. */
    private JSONObject uploadToken(JSONObject request) {
        String uuid = java.util.UUID.randomUUID().toString().replace("-", "");
        JSONObject token = new JSONObject();
        token.put("endpoint", "http://localhost:" + getPort());
        granted.put(uuid, "uploads-" + request.getString("fileType"));
        token.put("ossRegion", "localhost");
        token.put("ossBucket", "uploads-" + request.getString("fileType"));
        token.put("uuid", uuid);
        token.put("accessKeyId", md5("oss-id|" + request.getString("userId")).substring(0, 16));
        token.put("accessKeySecret", md5("oss-secret|" + uuid));
        token.put("securityToken", md5("oss-token|" + uuid));
        token.put("expiration", java.time.Instant.now().plusSeconds(3600).toString());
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
