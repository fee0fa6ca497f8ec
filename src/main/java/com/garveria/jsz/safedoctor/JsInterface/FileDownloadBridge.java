/*
 * Lets a WebView page start a download of one file whose address, name and extension are fixed
 * when the bridge is built. javaFunction posts to the main looper and passes those values to
 * downloadFile. downloadFile queues a system DownloadManager request that saves into the public
 * Downloads folder and shows a notification.
 */
package com.garveria.jsz.safedoctor.JsInterface;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

public class FileDownloadBridge {
    private String url;
    private String fileName;
    private String extra;

    private String extension;
    private Activity activity;
    private WebView webView;

    public FileDownloadBridge(Activity activity, String url, String fileName, String extra, String extension,WebView webView) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
        this.extra = extra;
        this.extension = extension;
        this.webView = webView;

    }
    /**
     * The saved name is fileName followed by extension, so the extension must include its dot:
     * "report" and ".pdf" give "report.pdf", while ".pdf" becomes "pdf" for the MIME lookup. Any
     * failure, such as a null extension or a URL the request rejects, is caught and only printed,
     * so the page gets no signal.
     */
    private void downloadFile(Context context,String url, String fileName, String extension){
        try {
            DownloadManager downloadManager;
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);

            // An extension with no known mapping gives a null MIME type here.
            String mimeTString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.replace(".", ""));
            //确定MIME类型
            request.setMimeType(mimeTString);
            //下载时在通知栏显示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            //在系统下载界面中可见
            request.setVisibleInDownloadsUi(true);
            //设置存储目录
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,fileName+extension);
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            //将任务加入队列
            downloadManager.enqueue(request);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void javaFunction() {
        //切换到主线程执行
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                downloadFile(activity,url,fileName,extension);
            }
        });

    }

}
