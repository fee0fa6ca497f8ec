/*
 * Sends one blocking POST with HttpURLConnection and collects the status code and body text. The
 * connection is disconnected on every exit, including a thrown IOException.
 */
package com.netease.yunxin.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 简单的 HTTP 请求
 */
public class HttpStack {

    public static class HttpStackResponse {
        public int code;
        public String result;

        @Override
        public String toString() {
            return "code : " + code + ", result : " + result;
        }
    }

    /**
     * 以 POST 发送 body，timeout 为连接和读取的超时（毫秒）
     */
    public static HttpStackResponse doPost(String url, Map<String, String> headers, byte[] body, int timeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            // Output must be enabled before getOutputStream. A null headers map sends no extra
            // headers.
            conn.setDoOutput(true);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            // body must be non-null; an empty array sends an empty request body.
            out.write(body);
            out.close();

            HttpStackResponse response = new HttpStackResponse();
            response.code = conn.getResponseCode();
            // Codes of 400 and above are read from the error stream, which can be null; result
            // then stays null.
            InputStream in = response.code < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    data.write(buffer, 0, len);
                }
                in.close();
                // The body is decoded as UTF-8, whatever charset the response declares.
                response.result = data.toString("UTF-8");
            }
            return response;
        } finally {
            conn.disconnect();
        }
    }
}
