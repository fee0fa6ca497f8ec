/*
 * Reacts to download-complete broadcasts from the system DownloadManager. onReceive asks
 * isSuccessful for the download's status, then shows a failure or success toast. On success it
 * steps an optional WebView back one page, resets the status text and tries to open the file with
 * an app that can view its MIME type. Broadcasts with any other action are reported as failures.
 */
package com.garveria.jsz.safedoctor.boradcastreceiver;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvinix.common.Log;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    private WebView webView;
    private TextView statusText;
   /**
    * webView may be null; statusText is only touched when webView is non-null and can go back.
    */
   public DownloadCompleteReceiver(WebView webView,TextView statusText){
        this.webView = webView;
        this.statusText=statusText;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null)
            return;
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {//download
            // A missing download id falls back to -1, which matches no row, so isSuccessful
            // returns false and the failure toast is shown.
            if (!isSuccessful(context, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1))) {
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
            if(webView!=null&&webView.canGoBack()) {

                webView.goBack();
                statusText.setText("在线教育");
            }
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);//获取下载文件的id
            DownloadManager downMgr = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
            String type = downMgr.getMimeTypeForDownloadedFile(downloadId);
            Log.debug("getMimeTypeForDownloadedFile:{}type=",type);
            if (TextUtils.isEmpty(type)) {
                type = "*/*";//设置intent的Type属性
            }
            Uri uri = downMgr.getUriForDownloadedFile(downloadId);
            Log.debug("UriForDownloadedFile:{}uri=",uri);
            if (uri != null) {
                Intent handlerIntent = new Intent(Intent.ACTION_VIEW);
                handlerIntent.setDataAndType(uri, type);
                // The read grant lets the receiving app open the content URI handed out by
                // DownloadManager.
                handlerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try{
                    // With no app able to handle the type, the exception is printed and nothing
                    // opens.
                    context.startActivity(handlerIntent);
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                };

            }


        } else{
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        }

}

    /**
     * Reads COLUMN_STATUS from the first matching row. A null cursor or an empty result counts as
     * failure, and the cursor is closed on every path through the try.
     */
    private static boolean isSuccessful(Context context, long downloadId) {
        DownloadManager downMgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = downMgr.query(new DownloadManager.Query().setFilterById(downloadId));
        if (c == null)
            return false;
        try {
            return c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            c.close();
        }
    }
}
