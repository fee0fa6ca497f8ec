/*
 * Blocking HTTP helper with an async wrapper. The byte version opens a connection with timeouts
 * from ConfigManager, sends JSON by POST when data is given, requires status 200 and returns the
 * whole body. The callback version runs a GET on AsyncTask's thread pool and hands either a
 * Response or the exception to the callback on the UI thread.
 */
package com.evvinix.common;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 请求：有数据时 POST，否则 GET；返回应答的全部字节。
 */
public final class ServletUtil {

    public interface Callback {

        void error(Exception exception);

        void success(Response response);
    }

    public static class Response {

        private final byte[] data;

        Response(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }

        public String getString() {
            // Decodes the body as UTF-8; a null body gives null.
            return data == null ? null : Encoding.UTF_8.getString(data);
        }
    }

    private ServletUtil() {
    }

    public static byte[] request(String url, byte[] postData) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int timeout = ConfigManager.getDefault().getConnectTimeout();
        connection.setConnectTimeout(timeout);
        // The read timeout is six times the connect timeout, e.g. 5000 ms to connect gives 30000
        // ms to read.
        connection.setReadTimeout(timeout * 6);
        try {
            if (postData != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream output = connection.getOutputStream();
                output.write(postData);
                // Closing the output finishes the request body before the response is read.
                output.close();
            }
            int status = connection.getResponseCode();
            // Any other status, including other 2xx codes, becomes an IOException that names the
            // code.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            InputStream input = connection.getInputStream();
            try {
                return StreamUtil.readBytes(input);
            } finally {
                CommonUtil.close(input);
            }
        } finally {
            // disconnect runs on every path, including errors.
            connection.disconnect();
        }
    }

    /**
     * 在线程池中 GET，回调在 UI 线程执行
     */
    public static void request(String url, final Callback callback) {
        new AsyncTask<String, Object, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                try {
                    // The cast picks the byte overload; without it a bare null would match both
                    // request methods.
                    return new Response(request(params[0], (byte[]) null));
                } catch (Exception e) {
                    // Returning the exception as the result carries it to onPostExecute, which
                    // runs on the UI thread.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // With a null callback the result is dropped.
                if (callback == null) {
                    return;
                }
                if (result instanceof Exception) {
                    callback.error((Exception) result);
                } else {
                    callback.success((Response) result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
}
