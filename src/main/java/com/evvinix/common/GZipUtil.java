/*
 * Compresses and decompresses whole byte arrays with GZIP, entirely in memory. Each method builds
 * its streams, runs them to the end and closes them in a finally block through close. When an
 * IOException occurs, both methods return null instead of throwing; only the compress path logs
 * it.
 */
package com.evvinix.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 字节数组（GZip）工具
 *
  */

public class GZipUtil {

    /**
     * Only the three stream types used here are closed; any other object, or null, is left
     * untouched. An IOException from close is passed on to the caller.
     */
    public static void close(Object closeable) throws IOException {

        if (closeable == null) {

            return;
        }

        try {
            if (closeable instanceof GZIPOutputStream) {

                ((GZIPOutputStream) closeable).close();

            } else if (closeable instanceof GZIPInputStream) {

                ((GZIPInputStream) closeable).close();

            } else if (closeable instanceof ByteArrayOutputStream) {

                ((ByteArrayOutputStream) closeable).close();
            }

        } catch(IOException exception) {

            // 重新抛出异常
            throw exception;
        }
    }

    /**
     * GZip 压缩字节数组
     *
     * @param bytes 原始字节数组
     * @return 返回 GZip 压缩后的字节数组
     */
    public static byte[] gzipCompress(byte[] bytes) {

        ByteArrayOutputStream byteArrayOutputStream = null;

        GZIPOutputStream gzipOutputStream = null;


        try {

            byteArrayOutputStream = new ByteArrayOutputStream();

            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);

            gzipOutputStream.write(bytes);

            gzipOutputStream.flush();

            // finish writes the remaining compressed data and the GZIP trailer into the byte
            // buffer, so it must run before toByteArray or the copied bytes would be an incomplete
            // stream.
            gzipOutputStream.finish();

            return byteArrayOutputStream.toByteArray();

        } catch (IOException exception) {

            Log.error(exception);

        } finally {

            try {

                // Failures while closing are swallowed, so they cannot replace the returned array
                // or the null result.
                GZipUtil.close(gzipOutputStream);

                GZipUtil.close(byteArrayOutputStream);

            } catch (IOException exception) {

            }

        }


        return null;
    }


    /**
     * GZip 解压缩字节数组
     *
     * @param bytes GZip 压缩后的字节数组
     * @return 返回解压缩后的字节数组
     */
    public static byte[] gzipDecompress(byte[] bytes) {

        GZIPInputStream gzipInputStream = null;

        ByteArrayOutputStream byteArrayOutputStream = null;

        try {

            // The GZIPInputStream constructor reads the GZIP header at once, so input that is not
            // GZIP data fails here with an IOException and the method returns null.
            gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(bytes));

            byteArrayOutputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[Constants.BLOCK_SIZE];

            int length;

            // 循环读取解压后的数据
            while ((length = gzipInputStream.read(buffer)) > 0) {

                // 将缓冲区数据写入输出流
                byteArrayOutputStream.write(buffer, 0, length);

            }

            byteArrayOutputStream.flush();

            return byteArrayOutputStream.toByteArray();

        } catch (IOException exception) {

            // 解压失败时返回 null

        } finally {

            try {

                GZipUtil.close(byteArrayOutputStream);
                GZipUtil.close(gzipInputStream);

            } catch (IOException exception) {

            }

        }

        return null;
    }
}
