/*
 * Downloads a URL into a folder under external storage, streaming it to a file named after the
 * URL's last segment and reporting percentage progress, and adds small file and size helpers.
 * download works on the calling thread; downloadAsync runs it on a new thread and wraps the
 * listener so each callback is posted to the main looper. getInstance hands out one lazily created
 * shared object that holds no per-download state, so overlapping downloads use only their own
 * locals.
 */
package com.garveria.jsz.safedoctor.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把网络文件下载到外部存储 /dirName/ 下，文件名取 url 最后一段
 */
public class HttpFileDownloader {
    private static HttpFileDownloader instance;

    public interface DownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public static synchronized HttpFileDownloader getInstance() {
        if (instance == null) {
            instance = new HttpFileDownloader();
        }
        return instance;
    }

    /** 在当前线程下载，回调也在当前线程 */
    public void download(String url, String dirName, DownloadListener listener) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        // An existing directory is used as is, otherwise mkdirs must succeed; this is the only
        // IOException download throws, and it comes before any listener call.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, getFileNameFromUrl(url));
        InputStream in = null;
        OutputStream out = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength is -1 when the server sends no length, and then no progress
            // callbacks are made.
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    // Computed in long so done * 100 cannot overflow on large files; 4096 of 16384
                    // bytes gives 25.
                    listener.onDownloading((int) (done * 100 / total));
                }
            }
            // Closing before onDownloadSuccess means the file is fully written when the listener
            // sees it; nulling it stops the finally block closing it again.
            out.close();
            out = null;
            listener.onDownloadSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an HTTP error status that makes getInputStream throw, deletes
            // the partial file before onDownloadFailed.
            file.delete();
            listener.onDownloadFailed();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** 在后台线程下载，回调切回主线程 */
    public void downloadAsync(final String url, final String dirName, final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each callback is reposted through the main-thread Handler, so the listener runs
                // there in the order the worker called it.
                DownloadListener onMain = new DownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadSuccess();
                            }
                        });
                    }

                    @Override
                    public void onDownloading(final int progress) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloading(progress);
                            }
                        });
                    }

                    @Override
                    public void onDownloadFailed() {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadFailed();
                            }
                        });
                    }
                };
                try {
                    download(url, dirName, onMain);
                } catch (IOException e) {
                    // The directory failure thrown by download reaches the listener through the
                    // same main-thread onDownloadFailed.
                    onMain.onDownloadFailed();
                }
            }
        }).start();
    }

    public String getFileNameFromUrl(String url) {
        // Everything after the last slash: "files/app.apk" gives "app.apk", a string with no slash
        // comes back whole because lastIndexOf gives -1, and a query string stays in the name.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public boolean fileExists(String path) {
        return new File(path).exists();
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** 网络文件大小（MB，两位小数）；取不到时为 "0.00"。需在子线程调用 */
    public String getFileSizeMb(String url) {
        long length = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            // An unknown length of -1 is clamped to 0, so the result is then "0.00".
            length = Math.max(connection.getContentLength(), 0);
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 3,145,728 bytes gives "3.00"; String.format uses the default locale, so some locales
        // print a comma as the decimal mark.
        return String.format("%.2f", length / 1024f / 1024f);
    }

    /** 外部存储可用空间（MB） */
    public long getAvailableSpaceMb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Integer division rounds down, so 1.9 MB free reports 1.
        return statFs.getAvailableBytes() / 1024 / 1024;
    }
}
