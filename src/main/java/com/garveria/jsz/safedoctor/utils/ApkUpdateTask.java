/*
 * Starts downloading apkUri into the "download" folder as soon as the object is built. Each
 * progress callback moves the progress dialog. On success, it rebuilds the saved file's path,
 * turns it into a content URI and opens the package installer. On failure, it closes the dialog
 * and shows a toast.
 */
package com.garveria.jsz.safedoctor.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

/**
 * 下载新版安装包，进度显示在 progressDialog 上，完成后打开系统安装界面。
 * 构造即开始下载。安装包经 FileProvider（授权名 包名 + ".fileprovider"）交给安装程序。
 */
public class ApkUpdateTask {
    private static final String DIR = "download";

    public ApkUpdateTask(final Activity activity, final String apkUri, final ProgressDialog progressDialog,
                         final String forceUpdate) {
        HttpFileDownloader.getInstance().downloadAsync(apkUri, DIR, new HttpFileDownloader.DownloadListener() {
            @Override
            public void onDownloadSuccess() {
                progressDialog.dismiss();
                // This path must match where HttpFileDownloader saved the file, because it is
                // rebuilt from external storage, DIR and the URL's file name rather than returned
                // by the callback.
                File apk = new File(new File(Environment.getExternalStorageDirectory(), DIR),
                        HttpFileDownloader.getInstance().getFileNameFromUrl(apkUri));
                // The file must lie under a path declared for this authority in the FileProvider
                // configuration, or getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // The read grant lets the installer open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

            @Override
            public void onDownloading(int progress) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void onDownloadFailed() {
                progressDialog.dismiss();
                Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
