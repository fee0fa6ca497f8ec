/*
 * Reads an input stream to its end into a byte array, in chunks of Constants.BLOCK_SIZE.
 */
package com.evvinix.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {

    private StreamUtil() {
    }

    /**
     * 读出流中剩余的全部字节，不关闭流
     */
    public static byte[] readBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[Constants.BLOCK_SIZE];
        int length;
        // read returns -1 at the end of the stream; a zero-length read just loops again.
        while ((length = input.read(buffer)) != -1) {
            output.write(buffer, 0, length);
        }
        return output.toByteArray();
    }
}
