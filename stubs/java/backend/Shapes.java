/*
 * Part of the back-end stand-in (ServiceBackend): what the app's callers want from each
 * action/method, read from the app's own sources (src/main/java) when the stand-in starts. At each
 * call of a service proxy's request(...) it works out the path ("module=STW&action=A&method=M",
 * written out or built from variables and StringBuilders), the type the callback asks for
 * (Callback<T>, also held in a variable, or X.class; for a bean, its fields), the keys its
 * success() reads from an object (getString("k"), getName() ...) or from an element of an array
 * it takes (e = a.getJSONObject(2); e.getJSONArray("k")), those it reads as arrays (getJSONArray("k"),
 * parseArray(o.getString("k"))) or as objects, whether it hands the object on, the text fields of a
 * bean it parses the object into (JSON.parseObject(o + "", X.class)), whether it tests an array
 * answer of one element (a.size() == 1) other than for an errorMessage, and the keys the call sends
 * (put("k", ...); not those put in a branch that chooses another path).
 */
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

final class Shapes {

    /** What the callers of one action.method want. */
    static final class Shape {
        int arrays;
        int objects;
        /** callers hand the object on or keep it (so reads is not all they read) */
        boolean opaque;
        final Set<String> reads = new HashSet<>();
        final Set<String> lists = new LinkedHashSet<>();
        final Set<String> nested = new HashSet<>();
        final Set<String> items = new HashSet<>();
        final Set<String> sent = new HashSet<>();
        /** per key, the literal the callers' success tests compare it with ("true", "success", "修改成功") */
        final Map<String, String> success = new HashMap<>();
        /** the keys whose text the callers show as the server's message */
        final Set<String> messages = new HashSet<>();
        /** the texts the calls send as written out, by key */
        final Map<String, Set<String>> literals = new HashMap<>();
        /** the keys read as text (String fields) of a bean that success() parses the object into */
        final Set<String> texts = new HashSet<>();
        /** the rows of a page its callers take as full (the most they compare a page's size with), 0 when none */
        int page;
        /** callers test an array answer of one element (result.size() == 1) for a field they show, not for an errorMessage: a lone entry lacking it is the server's answer of none */
        boolean single;

        boolean array() {
            return arrays > objects;
        }

        /** The keys read as arrays and by no caller as an object. */
        Set<String> lists() {
            Set<String> lists = new LinkedHashSet<>(this.lists);
            lists.removeAll(nested);
            return lists;
        }
    }

    private static final Pattern REQUEST = Pattern.compile("\\.(?:<[\\w.\\[\\]]+>)?request\\s*\\(|\\bvoid\\s+\\w+\\s*\\(");
    private static final Pattern ACTION = Pattern.compile("action=(\\w+)");
    private static final Pattern METHOD = Pattern.compile("method=(\\w+)");
    private static final Pattern CALLBACK = Pattern.compile("Callback\\s*<(.+?)>\\s*\\(\\s*\\)\\s*\\{");
    private static final Pattern CLASS = Pattern.compile("([\\w.]+(?:\\[\\])?)\\.class");
    private static final Pattern SUCCESS = Pattern.compile("void\\s+success\\s*\\(\\s*(?:final\\s+)?[\\w.<>\\[\\]]+\\s+(\\w+)\\s*\\)\\s*\\{");
    private static final Pattern FIELD = Pattern.compile("(?m)^\\s*(?:private|protected|public)\\s+[\\w.<>\\[\\]]+\\s+(\\w+)\\s*;");
    private static final Pattern LIST_FIELD = Pattern.compile("(?m)^ {4}(?:private|protected|public)\\s+(?:java\\.util\\.)?List<[\\w.<>]+>\\s+(\\w+)\\s*;");
    private static final Pattern TEXT_FIELD = Pattern.compile("(?m)^ {4}(?:private|protected|public)\\s+String\\s+(\\w+)\\s*;");
    private static final Pattern URI = Pattern.compile("\\.put\\s*\\(\\s*\"uri\"\\s*,");
    private static final Pattern PUT = Pattern.compile("\\.put\\s*\\(\\s*\"(\\w+)\"");
    private static final Pattern LITERAL = Pattern.compile("\\.put\\s*\\(\\s*\"(\\w+)\"\\s*,\\s*\"([^\"]*)\"\\s*\\)");
    private static final Pattern NAME = Pattern.compile("(?:this\\.)?(\\w+)(?:\\.toString\\(\\))?");
    private static final Pattern BUILDER = Pattern.compile("new\\s+String(?:Builder|Buffer)\\s*\\(");
    private static final Pattern CHAIN = Pattern.compile("\\s*\\.\\s*append\\s*\\(");
    private static final Pattern LAST_PAGE = Pattern.compile("\\bsize(?:\\s*\\(\\s*\\))?\\s*<\\s*(\\d+)\\b");
    private static final Pattern VOID = Pattern.compile("\\bvoid\\s+(\\w+)\\s*\\([^)]*\\)\\s*\\{");
    private static final Map<Path, Shapes> CACHE = new HashMap<>();

    final Map<String, Shape> map = new HashMap<>();

    static synchronized Shapes of(Path root) throws IOException {
        Shapes shapes = CACHE.get(root);
        if (shapes == null) {
            shapes = new Shapes();
            Map<String, String> sources = new HashMap<>();
            List<String> texts = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Iterator<Path> it = files.filter(p -> p.toString().endsWith(".java")).iterator(); it.hasNext(); ) {
                    Path file = it.next();
                    texts.add(code(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
                    sources.putIfAbsent(file.getFileName().toString().replace(".java", ""), texts.get(texts.size() - 1));
                }
            }
            for (String text : texts) {
                shapes.scan(text, sources);
            }
            CACHE.put(root, shapes);
        }
        return shapes;
    }

    Shape get(String action, String method) {
        return map.get(action + "." + method);
    }

    /** sources: the texts by class name (for the fields of a bean the callers ask for) */
    private void scan(String t, Map<String, String> sources) {
        Matcher m = REQUEST.matcher(t);
        int from = 0;
        while (m.find()) {
            if (!m.group().startsWith(".")) {
                from = m.start();
                continue;
            }
            List<String> args = args(t, m.end() - 1);
            Set<String> keys = keys(t, args.get(0), from, m.start());
            Matcher uri = URI.matcher(t).region(from, m.start());
            String inner = uri.find() ? key(resolve(t, args(t, t.indexOf('(', uri.start())).get(1), uri.start(), 0)) : null;
            String window = t.substring(from, m.start());
            from = m.start();
            if (keys.isEmpty()) {
                continue;
            }
            Shape site = site(t, args, sources);
            for (Matcher put = LITERAL.matcher(window); put.find(); ) {
                site.literals.computeIfAbsent(put.group(1), k -> new HashSet<>()).add(put.group(2));
            }
            for (String key : keys) {
                Shape shape = map.computeIfAbsent(key, k -> new Shape());
                shape.arrays += site.arrays;
                shape.objects += site.objects;
                shape.opaque |= site.opaque;
                shape.reads.addAll(site.reads);
                shape.lists.addAll(site.lists);
                shape.nested.addAll(site.nested);
                shape.items.addAll(site.items);
                for (Matcher put = PUT.matcher(window); put.find(); ) {
                    String branch = keys.size() > 1 ? branch(t, args.get(0), m.start() - window.length() + put.start(), m.start()) : null;
                    if (branch == null || branch.equals(key)) {
                        shape.sent.add(put.group(1)); // 选另一条路径的分支里放的键不是这条的
                    }
                }
                shape.success.putAll(site.success);
                shape.messages.addAll(site.messages);
                shape.texts.addAll(site.texts);
                shape.page = Math.max(shape.page, site.page);
                shape.single |= site.single;
                site.literals.forEach((name, values) -> shape.literals.computeIfAbsent(name, k -> new HashSet<>()).addAll(values));
            }
            if (inner != null && site.objects > 0) {
                // sendRequestUtil：答复的 result 是转去的 uri 的答复，调用处按数组或对象解析它
                Shape relayed = map.computeIfAbsent(inner, k -> new Shape());
                relayed.arrays += site.lists.contains("result") ? 1 : 0;
                relayed.objects += site.lists.contains("result") ? 0 : 1;
            }
        }
    }

    /** "Action.method" of a path, or null. */
    private static String key(String path) {
        Matcher action = ACTION.matcher(path);
        Matcher method = METHOD.matcher(path);
        return action.find() && method.find() ? action.group(1) + "." + method.group(1) : null;
    }

    /** The paths of a call: its argument's, and each other one assigned to that variable since from (if/else branches). */
    private static Set<String> keys(String t, String arg, int from, int pos) {
        Set<String> keys = new LinkedHashSet<>();
        keys.add(key(resolve(t, arg, pos, 0)));
        Matcher name = NAME.matcher(arg.trim());
        Matcher m = Pattern.compile("(?<![\\w.\"&?])" + (name.matches() ? name.group(1) : "\\b\\B") + "\\s*=(?!=)").matcher(t).region(from, pos);
        while (m.find()) {
            keys.add(key(resolve(t, t.substring(m.end(), end(t, m.end())), m.start(), 0)));
        }
        keys.remove(null);
        return keys;
    }

    /**
     * The path assigned to the call's variable in the innermost block around pos that closes before
     * the call and assigns it (the if/else branch that chooses updateX puts templateId), else null.
     */
    private static String branch(String t, String arg, int pos, int call) {
        Matcher name = NAME.matcher(arg.trim());
        int depth = 0;
        for (int i = pos; i >= 0 && name.matches(); i--) {
            depth += t.charAt(i) == '}' ? 1 : t.charAt(i) == '{' ? -1 : 0;
            if (depth < 0 && close(t, i) > call) {
                return null;
            } else if (depth < 0) {
                Matcher m = Pattern.compile("(?<![\\w.\"&?])" + name.group(1) + "\\s*=(?!=)").matcher(t).region(i, close(t, i));
                if (m.find()) {
                    return key(resolve(t, t.substring(m.end(), end(t, m.end())), m.start(), 0));
                }
                depth = 0;
            }
        }
        return null;
    }

    /** What one call site wants. */
    private static Shape site(String t, List<String> args, Map<String, String> sources) {
        Shape site = new Shape();
        String type = null;
        String body = null;
        for (String arg : args) {
            Matcher callback = CALLBACK.matcher(arg);
            Matcher type2 = CLASS.matcher(arg.trim());
            if (callback.find()) {
                type = callback.group(1).replaceAll("\\s", "");
                body = arg.substring(callback.end() - 1);
            } else if (type2.matches()) {
                type = type2.group(1);
            }
        }
        String last = args.get(args.size() - 1).trim();
        Matcher held = Pattern.compile("Callback\\s*<(.+?)>\\s+" + (last.matches("\\w+") ? last : "\\b\\B") + "\\b").matcher(t);
        if (type == null && held.find()) {
            type = held.group(1).replaceAll("\\s", ""); // a callback held in a variable or parameter
        }
        Matcher untyped = Pattern.compile("parseObject\\s*\\([^;]*,\\s*(\\w+)\\.class").matcher(type == null ? last : "");
        String page = untyped.find() && sources.containsKey(untyped.group(1)) ? sources.get(untyped.group(1)) : "";
        for (Matcher field = LIST_FIELD.matcher(page.replaceAll("(?m)^ {4}(?:private|protected|public)\\s+(?!(?:java\\.util\\.)?List<)[\\w.<>\\[\\]]+\\s+\\w+\\s*;", "").equals(page) ? page : ""); field.find(); ) {
            // 无类型的回调（ServletUtil）把答复解析成只有列表字段的 bean（一页）：其列表字段按数组读
            site.objects += site.lists.isEmpty() ? 1 : 0;
            site.reads.add(field.group(1));
            site.lists.add(field.group(1));
        }
        if (type == null || type.equals("Object") || type.equals("String")) {
            return site;
        }
        boolean array = type.endsWith("[]") || type.matches("(Array)?List<.*|.*JSONArray");
        String bean = sources.get(type.replaceAll("^(Array)?List<|>$|\\[]$|.*\\.", ""));
        for (Matcher field = FIELD.matcher(bean == null ? "" : bean); field.find(); ) {
            (array ? site.items : site.reads).add(field.group(1));
        }
        tests(site, body);
        Matcher paged = body == null ? null : SUCCESS.matcher(body);
        site.page = paged != null && paged.find() ? page(t, body.substring(paged.end(), close(body, paged.end() - 1))) : 0;
        if (array) {
            // Callback<JSONArray> whose success() parses the items as a bean: the bean's fields
            Matcher parsed = Pattern.compile("parseArray\\s*\\([^;]*,\\s*(\\w+)\\.class").matcher(bean == null && body != null ? body : "");
            for (Matcher field = FIELD.matcher(parsed.find() && sources.containsKey(parsed.group(1)) ? sources.get(parsed.group(1)) : ""); field.find(); ) {
                site.items.add(field.group(1));
            }
            // and the keys it reads of an element it takes (JSONObject e = v.getJSONObject(2); e.getJSONArray("k"))
            Matcher success = body == null ? null : SUCCESS.matcher(body);
            String b = success != null && success.find() ? body.substring(success.end(), close(body, success.end() - 1)) : "";
            site.single = !b.isEmpty() && !b.contains("\"errorMessage\"") && Pattern.compile("\\b" + success.group(1) + "\\s*\\.\\s*size\\s*\\(\\s*\\)\\s*==\\s*1\\b").matcher(b).find();
            for (Matcher element = Pattern.compile("(\\w+)\\s*=\\s*" + (b.isEmpty() ? "\\b\\B" : success.group(1)) + "\\s*\\.\\s*getJSONObject\\s*\\(").matcher(b); element.find(); ) {
                for (Matcher get = Pattern.compile("\\b" + element.group(1) + "\\s*\\.\\s*get\\w*\\s*\\(\\s*\"(\\w+)\"").matcher(b); get.find(); ) {
                    site.items.add(get.group(1));
                }
            }
            site.arrays++;
            return site;
        }
        site.objects++;
        Matcher success = body == null ? null : SUCCESS.matcher(body);
        if (success != null && success.find()) {
            String v = success.group(1);
            String b = body.substring(success.end(), close(body, success.end() - 1));
            Matcher get = Pattern.compile("\\b" + v + "\\s*\\.\\s*get(\\w*)\\s*\\(\\s*(?:\"(\\w+)\")?\\s*(?:,\\s*[\\w.]+\\s*)?\\)").matcher(b);
            while (get.find()) {
                if (get.group(2) != null) {
                    site.reads.add(get.group(2));
                    if (get.group(1).matches("JSON(Array|Object)")) {
                        (get.group(1).equals("JSONArray") ? site.lists : site.nested).add(get.group(2));
                    }
                } else if (!get.group(1).isEmpty() && !type.endsWith("JSONObject")) {
                    site.reads.add(Character.toLowerCase(get.group(1).charAt(0)) + get.group(1).substring(1));
                }
            }
            Matcher text = Pattern.compile("(?:(\\w+)\\s*=\\s*|parseArray\\s*\\(\\s*)" + v + "\\s*\\.\\s*getString\\s*\\(\\s*\"(\\w+)\"").matcher(b);
            while (text.find()) {
                if (text.group(1) == null || Pattern.compile("parseArray\\s*\\(\\s*" + text.group(1) + "\\b").matcher(b).find()) {
                    site.lists.add(text.group(2));
                }
            }
            // 把答复解析成 bean 的（JSON.parseObject(o + "", X.class)）：bean 的文本字段按文本读
            Matcher parsed = Pattern.compile("parseObject\\s*\\(\\s*(?:JSON\\.toJSONString\\s*\\(\\s*)?" + v + "\\b[^;,]*,\\s*(\\w+)\\.class").matcher(b);
            String parsedBean = parsed.find() && sources.containsKey(parsed.group(1)) ? sources.get(parsed.group(1)) : "";
            for (Matcher field = TEXT_FIELD.matcher(parsedBean); field.find(); ) {
                site.texts.add(field.group(1));
            }
            site.opaque |= Pattern.compile("(?<!toJSONString)\\(\\s*" + v + "\\s*[,)]|,\\s*" + v + "\\s*[,)]|=\\s*" + v + "\\s*;").matcher(b).find();
        }
        return site;
    }

    /**
     * What the success() body tests: the success literals ("true", "success", ...成功) it compares
     * the answer's keys with, read directly or through a variable ("x".equals(v.getString("k")),
     * k = v.getK(); k.equals("x"), v[0].getK()), and the keys whose text it toasts.
     */
    private static void tests(Shape site, String body) {
        Matcher success = body == null ? null : SUCCESS.matcher(body);
        if (success == null || !success.find()) {
            return;
        }
        String v = success.group(1);
        String b = body.substring(success.end(), close(body, success.end() - 1));
        String read = v + "\\s*(?:\\[\\s*\\d+\\s*])?\\s*\\.\\s*get(\\w*)\\s*\\(\\s*(?:\"(\\w+)\")?\\s*\\)";
        Map<String, String> held = new HashMap<>();
        for (Matcher m = Pattern.compile("\\b(\\w+)\\s*=\\s*" + read).matcher(b); m.find(); ) {
            held.put(m.group(1), key(m.group(2), m.group(3)));
        }
        String expr = "(\\w+|" + read + ")";
        Matcher test = Pattern.compile("\"([^\"\\\\]*)\"\\s*\\.\\s*equals\\s*\\(\\s*" + expr + "\\s*\\)|" + expr
                + "\\s*\\.\\s*equals\\s*\\(\\s*\"([^\"\\\\]*)\"\\s*\\)").matcher(b);
        while (test.find()) {
            boolean first = test.group(1) != null;
            String literal = first ? test.group(1) : test.group(8);
            String key = first ? (test.group(3) != null ? key(test.group(3), test.group(4)) : held.get(test.group(2)))
                    : (test.group(6) != null ? key(test.group(6), test.group(7)) : held.get(test.group(5)));
            if (key != null && literal.matches("(?i)true|success|ok|.*成功.*")) {
                site.success.put(key, literal);
            }
        }
        for (Matcher m = Pattern.compile("makeText\\s*\\([^,]+,\\s*" + expr + "\\s*,").matcher(b); m.find(); ) {
            String key = m.group(2) != null ? key(m.group(2), m.group(3)) : held.get(m.group(1));
            if (key != null) {
                site.messages.add(key);
            }
        }
    }

    /**
     * The rows of a page that a success() body takes as full: the number it compares a page's size
     * with (list.size() < 10: fewer is the last page), there or in a method of the class it calls
     * (setNewData: size < 20); 0 when none.
     */
    private static int page(String t, String b) {
        Matcher less = LAST_PAGE.matcher(b);
        if (less.find()) {
            return Integer.parseInt(less.group(1));
        }
        for (Matcher method = VOID.matcher(LAST_PAGE.matcher(t).find() ? t : ""); method.find(); ) {
            Matcher inner = LAST_PAGE.matcher(t).region(method.end(), close(t, method.end() - 1));
            if (inner.find() && Pattern.compile("(?<![\\w.])" + method.group(1) + "\\s*\\(").matcher(b).find()) {
                return Integer.parseInt(inner.group(1));
            }
        }
        return 0;
    }

    /** The key a read get<Name>("key") / get<Name>() names. */
    private static String key(String name, String key) {
        return key != null ? key : name.isEmpty() ? null : Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /** The string an expression of literals, variables and StringBuilders comes to ("" for the rest). */
    private static String resolve(String t, String expr, int pos, int depth) {
        StringBuilder out = new StringBuilder();
        for (String part : split(expr, '+')) {
            part = part.trim();
            Matcher name = NAME.matcher(part);
            if (part.length() > 1 && part.startsWith("\"") && part.endsWith("\"")) {
                out.append(part, 1, part.length() - 1);
            } else if (depth < 6 && name.matches()) {
                out.append(value(t, name.group(1), pos, depth + 1));
            }
        }
        return out.toString();
    }

    /** The value of a variable at pos: its last assignment before pos (else the first one), with the appends that follow. */
    private static String value(String t, String name, int pos, int depth) {
        Matcher m = Pattern.compile("(?<![\\w.\"&?])" + name + "\\s*=(?!=)").matcher(t);
        int at = -1;
        int from = -1;
        while (m.find() && (at < 0 || m.start() < pos)) {
            at = m.start();
            from = m.end();
        }
        if (at < 0) {
            return "";
        }
        int end = end(t, from);
        String init = t.substring(from, end).trim();
        Matcher builder = BUILDER.matcher(init);
        if (!builder.lookingAt()) {
            String value = resolve(t, init, at, depth);
            Matcher plus = Pattern.compile("(?<![\\w.])" + name + "\\s*\\+=").matcher(t);
            for (int i = end; plus.find(i) && plus.start() < pos; i = plus.end()) {
                value += resolve(t, t.substring(plus.end(), end(t, plus.end())), plus.start(), depth);
            }
            return value;
        }
        StringBuilder out = new StringBuilder(resolve(t, args(init, builder.end() - 1).get(0), at, depth));
        Matcher append = Pattern.compile("\\b" + name + "\\s*\\.\\s*append\\s*\\(").matcher(t);
        for (int i = end; append.find(i) && append.start() < pos; ) {
            int open = append.end() - 1;
            while (true) {
                out.append(resolve(t, args(t, open).get(0), open, depth));
                i = close(t, open) + 1;
                Matcher chain = CHAIN.matcher(t).region(i, t.length());
                if (!chain.lookingAt()) {
                    break;
                }
                open = chain.end() - 1;
            }
        }
        return out.toString();
    }

    /** The text with its comments blanked (offsets kept). */
    private static String code(String text) {
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '"' || c[i] == '\'') {
                i = skip(text, i);
            } else if (c[i] == '/' && i + 1 < c.length && (c[i + 1] == '/' || c[i + 1] == '*')) {
                int end = c[i + 1] == '/' ? text.indexOf('\n', i) : text.indexOf("*/", i + 2) + 2;
                for (end = end < 2 ? c.length : end; i < end; i++) {
                    c[i] = ' ';
                }
                i--;
            }
        }
        return new String(c);
    }

    /** The index of the quote closing the string or char literal opened at i. */
    private static int skip(String t, int i) {
        char quote = t.charAt(i);
        for (i++; i < t.length() && t.charAt(i) != quote && t.charAt(i) != '\n'; i++) {
            if (t.charAt(i) == '\\') {
                i++;
            }
        }
        return i;
    }

    /** The index of the bracket closing the one at open. */
    private static int close(String t, int open) {
        int depth = 0;
        for (int i = open; i < t.length(); i++) {
            char c = t.charAt(i);
            if (c == '"' || c == '\'') {
                i = skip(t, i);
            } else if ("([{".indexOf(c) >= 0) {
                depth++;
            } else if (")]}".indexOf(c) >= 0 && --depth == 0) {
                return i;
            }
        }
        return t.length();
    }

    /** The index of the ';' ending the statement that goes on at from. */
    private static int end(String t, int from) {
        int depth = 0;
        for (int i = from; i < t.length(); i++) {
            char c = t.charAt(i);
            if (c == '"' || c == '\'') {
                i = skip(t, i);
            } else if ("([{".indexOf(c) >= 0) {
                depth++;
            } else if (")]}".indexOf(c) >= 0) {
                depth--;
            } else if (c == ';' && depth <= 0) {
                return i;
            }
        }
        return t.length();
    }

    private static List<String> args(String t, int open) {
        return split(t.substring(open + 1, Math.min(t.length(), close(t, open))), ',');
    }

    /** The parts of t between the separators outside brackets and literals. */
    private static List<String> split(String t, char separator) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            if (c == '"' || c == '\'') {
                i = skip(t, i);
            } else if ("([{".indexOf(c) >= 0) {
                depth++;
            } else if (")]}".indexOf(c) >= 0) {
                depth--;
            } else if (c == separator && depth == 0) {
                parts.add(t.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(t.substring(start));
        return parts;
    }
}
