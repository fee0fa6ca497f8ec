/*
 * Static helpers shared across the app: array-to-list conversion, Base64 and hex encoding, XML
 * text escaping, gzip compression, closing and flushing, padding, joining and case conversion.
 * Methods that wrap I/O catch the checked exception, log it through Log.error and return null or
 * nothing, so callers check for null instead of catching. The join overloads all end in the
 * String[] form, which applies delimiter, prefix and suffix. toCamelName and
 * toPascalName(String[]) convert each word with toPascalName(String) and then join the words
 * without a delimiter. The character tests cover ASCII only.
 */
package com.evvinix.common;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CommonUtil {
    /**
     * A private constructor stops instantiation of this static-only class.
     */
    private CommonUtil() {
    }

    //构造并返回List
    public static List arrayToList(Object object) {
        if (object == null) return null;
        // Object arrays come back as the fixed-size Arrays.asList view, which writes through to
        // the array and rejects add and remove; primitive arrays are boxed one by one into a new
        // ArrayList, e.g. int[]{1,2} becomes [1, 2].
        if (!object.getClass().isArray()) return null;
        //非基本类型用Arrays
        if (!object.getClass().getComponentType().isPrimitive()) return Arrays.asList((Object[]) object);
        //基本类型用循环处理
        int length = Array.getLength(object);
        List list = new ArrayList(length);
        for (int i = 0; i < length; i++) list.add(Array.get(object, i));
        return list;
    }

    public static void close(Closeable closeable) {
        if (closeable == null) return;
        // An IOException from close is logged and swallowed, so this can be used in finally blocks
        // without throwing.
        try {
            closeable.close();
        } catch (IOException ex) {
            Log.error(ex);
        }
    }

    public static byte[] decodeBase64(String base64add) {
        if (base64add==null)
            return null;
        return Base64.decode(base64add.getBytes(), Base64.DEFAULT);
    }

    public static byte[] decodeHexString(String sourceString) {
        char[] hex = sourceString.toCharArray();
        // Two hex digits make one byte and an odd trailing digit is ignored; e.g. "4a7" gives
        // {74}, that is 16*4 + 10. A non-hex digit throws NumberFormatException and a null string
        // throws NullPointerException.
        byte[] buffer = new byte[hex.length / 2];
        for (int i = 0; i < buffer.length; ++i)
            buffer[i] = (byte) (16 * CommonUtil.decodeHexChar(hex[2 * i]) + CommonUtil.decodeHexChar(hex[2 * i + 1]));
        return buffer;
    }

    public static String encodeBase64(byte[] source) {
        if (source==null)
            return null;
        // Base64.DEFAULT wraps output lines, so the returned string contains line terminators.
        return new String(Base64.encode(source, Base64.DEFAULT));
    }

    public static String encodeHexString(byte[] source) {
        if (source == null) return null;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < source.length; ++i) {
            // Masking with 0xff maps bytes to 0..255 so negative bytes encode correctly: (byte)-1
            // becomes "ff" and 10 becomes "0a"; the output is lowercase, two characters per byte.
            int unsignedByte = ((int) source[i]) & 0xff;
            builder.append(CommonUtil.encodeHexChar(unsignedByte / 16));
            builder.append(CommonUtil.encodeHexChar(unsignedByte % 16));
        }
        return builder.toString();
    }

    public static String escapeInnerText(String sourceString) {
        if (sourceString == null) return "";
        StringBuffer buffer = new StringBuffer();
        Matcher m = CommonUtil.pSpecialXMLCharacters.matcher(sourceString);
        // Each match is a single character, so at most one of the five checks replaces it; e.g.
        // "a<b" becomes "a&lt;b". None of the replacements contains a $ or a backslash, which
        // appendReplacement would treat specially.
        while (m.find()) {
            String s = m.group();
            s = "<".equals(s) ? "&lt;" : s;
            s = ">".equals(s) ? "&gt;" : s;
            s = "&".equals(s) ? "&amp;" : s;
            s = "\"".equals(s) ? "&quot;" : s;
            s = "'".equals(s) ? "&#x27;" : s;
            m.appendReplacement(buffer, s);
        }
        m.appendTail(buffer);
        return buffer.toString();
    }

    public static void flush(Flushable flushable) {
        if (flushable == null) return;
        try {
            flushable.flush();
        } catch (IOException ex) {
            Log.error(ex);
        }
    }

    public static byte[] gzipCompress(byte[] source) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gzipOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            // A null source throws NullPointerException, which is not caught here.
            gzipOutputStream.write(source);
            gzipOutputStream.flush();
            // finish writes the gzip trailer before the bytes are taken; without it the output
            // would be incomplete and would fail to decompress.
            gzipOutputStream.finish();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException ex) {
            Log.error(ex);
            return null;
        } finally {
            CommonUtil.close(gzipOutputStream);
            CommonUtil.close(byteArrayOutputStream);
        }
    }

    public static byte[] gzipDecompress(byte[] source) {
        ByteArrayInputStream byteArrayInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPInputStream gzipInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(source);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[Constants.BLOCK_SIZE];
            int length;
            // read returns -1 at the end of the stream, which ends the loop; corrupt or non-gzip
            // data raises an IOException that is logged and turned into null.
            while ((length = gzipInputStream.read(buffer)) > 0)
                byteArrayOutputStream.write(buffer, 0, length);
            byteArrayOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException ex) {
            Log.error(ex);
            return null;
        } finally {
            CommonUtil.close(byteArrayOutputStream);
            CommonUtil.close(gzipInputStream);
        }
    }

    public static boolean isLetter(char c) {
        // Only ASCII A-Z and a-z count, so accented letters and letters from other scripts return
        // false.
        return CommonUtil.isUpperCase(c) || CommonUtil.isLowerCase(c);
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.size() == 0;
    }

    public static boolean isNullOrWhiteSpace(String sourceString) {
        // trim strips every character up to U+0020, so a string holding only spaces, tabs or
        // newlines counts as blank.
        return sourceString == null || sourceString.trim().length() == 0;
    }

    public static String join(List list) {
        return CommonUtil.join(null, null, null, list);
    }

    public static String padLeft(String paddingString, int paddedLength, char paddingChar) {
        // Input of equal or greater length is returned unchanged and never truncated; e.g.
        // padLeft("7", 3, '0') gives "007".
        if (paddingString.length() >= paddedLength) return paddingString;
        char[] paddingChars = new char[paddedLength - paddingString.length()];
        Arrays.fill(paddingChars, paddingChar);
        return new StringBuilder(new String(paddingChars)).append(paddingString).toString();
    }

    public static String readText(Reader reader) {
        if (reader == null) return null;
        try {
            // Reads in 1000-character chunks until read returns -1; any exception is logged and
            // yields null, and the reader is not closed here.
            char[] buffer = new char[1000];
            int length;
            StringBuilder builder = new StringBuilder();
            while ((length = reader.read(buffer)) > 0) builder.append(buffer, 0, length);
            return builder.toString();
        } catch (Exception ex) {
            Log.error(ex);
            return null;
        }
    }

    public static void testNull(String argumentName, Object argument) {
        // Throws NullPointerException with argumentName as its message when argument is null.
        Objects.requireNonNull(argument, argumentName);
    }

    public static String toCamelName(String[] sourceStringArray) {
        if (sourceStringArray == null) return "";
        // The caller's array is overwritten: the first word is only lowercased and the others go
        // through toPascalName, so {"USER", "id"} becomes "userId". An empty array gives null from
        // join, and a null first word throws.
        for (int i = 0; i < sourceStringArray.length; i++) {
            if (i == 0) sourceStringArray[0] = sourceStringArray[0].toLowerCase();
            else sourceStringArray[i] = CommonUtil.toPascalName(sourceStringArray[i]);
        }
        return CommonUtil.join(sourceStringArray);
    }

    public static int[] toIntArray(List list) {
        if (list == null) return null;
        int[] array = new int[list.size()];
        // Each element is unboxed as Integer, so a null element throws NullPointerException and
        // any other type throws ClassCastException.
        for (int i = 0; i < array.length; i++) array[i] = (Integer) list.get(i);
        return array;
    }

    public static String toPascalName(String[] sourceStringArray) {
        if (sourceStringArray == null) return "";
        for (int i = 0; i < sourceStringArray.length; i++)
            sourceStringArray[i] = CommonUtil.toPascalName(sourceStringArray[i]);
        return CommonUtil.join(sourceStringArray);
    }

    private static int decodeHexChar(char c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'A' && c <= 'F') return c - 'A' + 10;
        if (c >= 'a' && c <= 'f') return c - 'a' + 10;
        // Accepts both upper- and lowercase hex digits.
        throw new NumberFormatException();
    }

    private static char encodeHexChar(int i) {
        char c;
        if (i >= 0 && i <= 9) c = (char) ('0' + i);
        else if (i >= 10 && i <= 15) c = (char) ('a' + i - 10);
        else throw new NumberFormatException();
        return c;
    }

    public static boolean isNullOrEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static String join(String[] sourceStringArray) {
        return CommonUtil.join(null, null, null, sourceStringArray);
    }

    public static boolean isNullOrEmpty(String sourceString) {
        return sourceString == null || sourceString.length() == 0;
    }

    public static String join(String delimiter, List list) {
        return CommonUtil.join(delimiter, null, null, list);
    }

    public static String join(String delimiter, String[] sourceStringArray) {
        return CommonUtil.join(delimiter, null, null, sourceStringArray);
    }

    public static String join(String delimiter, String prefix, String suffix, List list) {
        if (CommonUtil.isNullOrEmpty(list)) return null;
        // A null or empty list gives null, not an empty string; toArray throws ArrayStoreException
        // if the list holds anything other than strings.
        return CommonUtil.join(delimiter, prefix, suffix, (String[]) list.toArray(new String[0]));
    }

    public static String join(String delimiter, String prefix, String suffix, String[] sourceStringArray) {
        if (CommonUtil.isNullOrEmpty(sourceStringArray)) return null;
        StringBuilder builder = new StringBuilder();
        // The delimiter goes only between items, while prefix and suffix wrap every item; a null
        // item still gets both, e.g. join(",", "[", "]", {"a", null}) gives "[a],[]".
        for (int i = 0; i < sourceStringArray.length; i++) {
            if (!CommonUtil.isNullOrEmpty(delimiter) && i > 0) builder.append(delimiter);
            if (!CommonUtil.isNullOrEmpty(prefix)) builder.append(prefix);
            if (sourceStringArray[i] != null) builder.append(sourceStringArray[i]);
            if (!CommonUtil.isNullOrEmpty(suffix)) builder.append(suffix);
        }
        return builder.toString();
    }


    public static boolean isLowerCase(char c) {
        return c >= 'a' && c <= 'z';
    }

    // 判断字符是否为数字
    public static boolean isNumber(char c) {
        return c>='0' && c<='9';
    }

    public static boolean isUpperCase(char c) {
        return c >= 'A' && c <= 'Z';
    }

    public static String toPascalName(String sourceString) {
        // A letter is uppercased when it is the first letter or follows a digit, and every other
        // letter is lowercased; symbols such as '_' keep the current state. E.g. "ab2cd" gives
        // "Ab2Cd" and "HELLO_world" gives "Hello_world".
        if (CommonUtil.isNullOrEmpty(sourceString)) return "";
        char[] sourceChars = sourceString.toCharArray();
        boolean isBreaked = true;
        for (int i = 0; i < sourceChars.length; i++) {
            char c = sourceChars[i];
            if (CommonUtil.isLetter(c)) {
                if (isBreaked) {
                    isBreaked = false;
                    // Adding or subtracting 32 is the ASCII offset between cases, and it is valid
                    // only because isLetter has limited c to A-Z and a-z.
                    if (CommonUtil.isLowerCase(c)) sourceChars[i] -= 32;
                } else {
                    if (CommonUtil.isUpperCase(c)) sourceChars[i] += 32;
                }
            } else if (CommonUtil.isNumber(c)) {
                isBreaked = true;
            }
        }
        return new String(sourceChars);
    }

    /**
     * Matches any one of the five characters that escapeInnerText replaces; it is compiled once in
     * the static block and reused by every call.
     */
    private final static Pattern pSpecialXMLCharacters;

    static {
        pSpecialXMLCharacters = Pattern.compile("[<>&\"']");
    }
}
