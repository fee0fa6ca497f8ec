package com.netease.yunxin.base.encrypt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 编码器类
 */
public class Base64 {

    /**
     * 合法字符表
     */
    private static final char[] legalChars =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
                    .toCharArray();

    /**
     * 译探测表
     * <p/>
     * 根據編碼找到原始碼
     *
     * @param code 字符编码
     * @return 原始码
     */
    private static int decode(char code) {
        if (code >= 'A' && code <= 'Z') {
            return (code - 'A');
        } else if (code >= 'a' && code <= 'z') {
            return ((code - 'a') + 26);
        } else if (code >= '0' && code <= '9') {
            return ((code - '0') + 26 + 26);
        } else // this must go after all the letters+digits
            switch (code) {
                case '+':
                    return (62);
                case '/':
                    return (63);
                // '=' counts as zero so a padded quad still combines into one int; the caller
                // stops on '=' before writing the bytes those zeros would form.
                case '=':
                    return (0);
                default:
                    throw new RuntimeException("unexpected code: " + code);
            }
    }

    /**
     * 编码函数
     *
     * @param line 被编码的字节数组
     * @return 編碼後字串
     */
    public static String encode(byte[] line) {
        /**
         * encodes a 8-bit String using base64 encoding
         */
        int len = line.length;
        StringBuilder ret = new StringBuilder((line.length * 3) / 2);
        int d = 0;
        int e = 0;
        int len2 = len - 3;

        int count = 0;

        // The loop runs only while at least three bytes remain (len2 = len - 3). For 7 bytes it
        // encodes offsets 0 and 3 and leaves one byte for the tail. For empty input len2 is -3,
        // the loop is skipped and "" is returned.
        while (d <= len2) {
            // get the next 3 bytes in unsigned form (lastly convert from byte
            // to int)
            int d1 = line[d++] & 0xff;
            int d2 = line[d++] & 0xff;
            int d3 = line[d++] & 0xff;

            // d1,d2 and d3 are used as 8-bit octets. Here their are
            // concatenated to form a 24 bit int.
            int d4 = (d1 << 16) + (d2 << 8) + d3;

            // This 24 bit int is split into an array of 6-bit ints
            int[] d5 = {(d4 >> 18) & 0x3f, (d4 >> 12) & 0x3f, (d4 >> 6) & 0x3f,
                    d4 & 0x3f};

            for (int i = 0; i < 4; i++) {
                ret.append(legalChars[d5[i]]);
            }
            e++;
            // 每編碼15組後加一個空白
            if (count++ >= 14)
            {
                count = 0;
                ret.append(" ");
            }
        }

        // e counts whole 3-byte groups, so r is the 0 to 2 bytes left over. For example, 7 - 2 * 3
        // = 1.
        int r = len - e * 3;

        // Two leftover bytes give 16 bits, written as three characters plus one '='. For example,
        // "Ma" encodes to "TWE=".
        if (r == 2) {
            int i1 = line[d++] & 0xff;
            int i2 = line[d++] & 0xff;
            int i3 = (i1 << 16) + (i2 << 8);

            int[] io = {((i3 >> 18) & 0x3f), ((i3 >> 12) & 0x3f),
                    ((i3 >> 6) & 0x3f)};

            ret.append(legalChars[io[0]]);
            ret.append(legalChars[io[1]]);
            ret.append(legalChars[io[2]]);
            ret.append("=");
        } else if (r == 1) {
            int i1 = line[d++] & 0xff;
            int i2 = (i1 << 16);

            int[] io = {((i2 >> 18) & 0x3f), ((i2 >> 12) & 0x3f)};

            ret.append(legalChars[io[0]]);
            ret.append(legalChars[io[1]]);
            ret.append("==");
        }

        return ret.toString();
    }

    /**
     * 用於編碼文件
     *
     * @param file 檔案路徑
     * @return 編碼後字串
     */
    public static String encodeFile(String file) {
        InputStream is = null;
        ByteArrayOutputStream os = null;
        try {
            is = new FileInputStream(new File(file));
            os = new ByteArrayOutputStream();

            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            byte[] b = os.toByteArray();
            return encode(b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ep) {
                    ep.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ep) {
                    ep.printStackTrace();
                }
            }
        }
        // Reached only when opening or reading failed, so the result is the same as for an empty
        // file.
        return "";
    }

    /**
     * 解碼
     *
     * @param s 字串
     * @return 位元數組
     */
    public static byte[] decode(String s) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

        try {
            decode(s, byteStream);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] result = byteStream.toByteArray();
        try {
            byteStream.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return result;
    }

    /**
     * Decodes a BASE64 encoded String into the given stream. Whitespace is
     * skipped; any other illegal character throws a RuntimeException.
     *
     * @param s          The String to be decoded
     * @param byteStream the stream receiving the decoded bytes
     * @throws IOException if writing to the stream fails
     */
    private static void decode(String s, OutputStream byteStream)
            throws IOException {
        int i = 0;

        int len = s.length();

        while (true) {
            while (i < len && s.charAt(i) <= ' ') {
                i++;
            }

            if (i == len) {
                return;
            }
            // Whitespace is skipped only between quads. A space inside a quad reaches decode(char)
            // and throws, and a quad cut short by the end of the string throws
            // StringIndexOutOfBoundsException.
            int tri = (decode(s.charAt(i)) << 18)
                    + (decode(s.charAt(i + 1)) << 12)
                    + (decode(s.charAt(i + 2)) << 6) + (decode(s.charAt(i + 3)));

            byteStream.write((tri >> 16) & 255);
            // '=' in the third position means the quad held one byte; anything after the padding
            // is never read.
            if (s.charAt(i + 2) == '=') {
                break;
            }

            byteStream.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=') {
                break;
            }

            byteStream.write((tri) & 255);

            i += 4;
        }

    }


}
