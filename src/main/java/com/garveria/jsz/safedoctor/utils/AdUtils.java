/*
 * Caches advertisement images on external storage and decodes them at a reduced size.
 * preloadFirstAd starts a background download of the first ad's image. The download streams the
 * URL held in the ad into a ".bak" temp file beside the path from getAdImageFile. It renames the
 * temp file only when the byte count matches the Content-Length, then rewrites the ad's image
 * field to the local path and saves the ad through AdStore. The same field therefore holds a URL
 * before a download and a file path after one, which deleteAdImage relies on. getSdAppDir supplies
 * the cache root and getTodayMillis returns local midnight.
 */
package com.garveria.jsz.safedoctor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.garveria.jsz.safedoctor.entity.Ad;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 广告工具类
 */

public class AdUtils {
    /**
     * Shared date-only pattern; getTodayMillis formats and then reparses with it, which drops the
     * time of day.
     */
    static SimpleDateFormat dateFormat2=new SimpleDateFormat("yyyy-MM-dd");
    /**预加载第一个广告*/
    public static void preloadFirstAd(Context context,List<Ad> adList){
        // An empty list starts no download, and only element 0 is ever fetched.
        if (adList.size()>0){
            downloadAdImage(context,adList.get(0));
        }
    }

    /**删除广告缓存图片*/
    public static void deleteAdImage(Context context,Ad ad){
        // Treats the image field as a local path, which is what it holds after a completed
        // download has replaced the URL.
        File file=new File(ad.getAndroidimg());
        if (file.exists()){
            file.delete();
        }
    }

    /**获取广告图片文件*/
    public static File getAdImageFile(Context context,Ad ad){
        // When no storage is mounted, getSdAppDir returns "" and this becomes the relative path
        // "save/ad_cache/".
        File adCacheDir=new File(getSdAppDir()+"save/ad_cache/");
        if (!adCacheDir.exists()){
            adCacheDir.mkdirs();
        }
        String adId=ad.getId();
        String[] strings=ad.getAndroidimg().split("/");
        // Example: id "7" and image ".../x/b.jpg" give "7_b.jpg", so ads whose URLs end in the
        // same segment still get separate files.
        String fileName=adId+"_"+strings[strings.length-1];
        File file=new File(adCacheDir,fileName);
        return file;
    }

    /**
     * 从服务器下载广告图片
     */
    public static void downloadAdImage(Context context,Ad ad){
        // Each call runs on its own thread; the ".bak" check below stops two threads from writing
        // the same ad's file at once.
        Thread adImageDownLoadThread = new Thread() {
            @Override
            public void run() {
                FileOutputStream fileOutputStream = null;
                InputStream inputStream = null;
                BufferedInputStream bufferedInputStream = null;
                File file = null;
                File tmpFile =  null;
                HttpURLConnection urlConnection = null;
                int fileLength = 0;
                try {
                    //获取服务器上广告图片的大小
                    URL mURL = new URL(ad.getAndroidimg());
                    urlConnection = (HttpURLConnection) mURL.openConnection();
                    urlConnection.setConnectTimeout(5 * 1000);
                    // The value is -1 when the server sends no length, and then total never
                    // matches, so the file is never promoted.
                    fileLength = urlConnection.getContentLength();

                    inputStream = urlConnection.getInputStream();

                    file = AdUtils.getAdImageFile(context, ad);
                    tmpFile = new File(file.getAbsolutePath() + ".bak");
                    long tmpTime = System.currentTimeMillis();
                    if (tmpFile.exists()) {
                        // A temp file younger than three minutes counts as a download still
                        // running, and an older one is treated as abandoned and replaced.
                        if (tmpTime - tmpFile.lastModified() > 3 * 60 * 1000) { //大于3分钟重新下载
                            tmpFile.delete();
                        } else {// 正在下载的不启动新的下载线程
                            // Setting it to null makes the finally block leave the other thread's
                            // temp file alone.
                            tmpFile = null; // 保留正在下载的临时文件
                            return;
                        }
                    }
                    tmpFile.createNewFile();
                    fileOutputStream = new FileOutputStream(tmpFile);

                    bufferedInputStream = new BufferedInputStream(inputStream);
                    int byteCountToRead = 1024;
                    int numBytesRead = 0;
                    byte[] readedBytes = new byte[byteCountToRead];
                    int total = 0;
                    while ((numBytesRead = bufferedInputStream.read(readedBytes)) != -1) {
                        fileOutputStream.write(readedBytes, 0, numBytesRead);
                        total+=numBytesRead;
                    }

                    // Only a download whose size matches replaces the cached file; a short read
                    // leaves just the temp file, which the finally block deletes.
                    if(total==fileLength){
                        tmpFile.renameTo(file);
                        if (file.exists()) {
                            // From here on the ad points at the local copy instead of the URL.
                            ad.setAndroidimg( file.getPath() );
                            AdStore.save( ad );
                        }
                    }


                } catch (Exception e) {
                    // 下载失败时忽略
                }finally {
                    // After a successful rename the temp path no longer exists, so in practice
                    // this removes only partial or failed downloads.
                    if (tmpFile != null)
                        tmpFile.delete();
                    try {
                        if (fileOutputStream != null)
                            fileOutputStream.close();
                        if (bufferedInputStream != null)
                            bufferedInputStream.close();
                        if (inputStream != null)
                            inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.run();
            }
        };
        adImageDownLoadThread.start();
    }
    /**
     * 今天(零点)的毫秒数
     */
    public static  long getTodayMillis() {
        // Example: at 15:30 the string holds only the date, and parsing it back gives 00:00 of
        // that day; a parse failure returns 0.
        String currentDate = dateFormat2.format(new Date());
        long todayMillis = 0;
        try {
            todayMillis = dateFormat2.parse(currentDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return todayMillis;
    }

    /**测试加载*/
    public static void loadTestAd(Context context){
        // Builds a one-item list and runs it through preloadFirstAd to exercise the download path.
        List<Ad> list=new ArrayList<>();
        Ad ad=new Ad();
        ad.setAndroidimg("http://cdn.duitang.com/uploads/item/201610/20/20161020070310_c5xWi.thumb.700_0.jpeg");
        ad.setUrl("http:www.baidu.com");
        ad.setEnd("123456465767567");
        list.add(ad);
        AdUtils.preloadFirstAd(context, list);
    }

    public static String getSdAppDir() {
        String sdDir = getExternalStorageRoot();
        // Callers get "" rather than null when external storage isn't mounted.
        if (TextUtils.isEmpty(sdDir)) return "";
        return sdDir + File.separator +  "com.garveria.jsz.safedoctor" + File.separator;
    }
    public static String getExternalStorageRoot() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }

        return "";
    }

    /**对图片进行压缩到合适大小*/
    public static Bitmap decodeSampledBitmap(File file){
        double fileSize= file.length();
        double scaledSize=fileSize;
        // Picks the smallest power-of-two sample size n with fileSize / n² at or below 1 MiB,
        // since sampling by n divides the pixel count by n². Example: a 3 MiB file gives n=2 and
        // an estimate of 0.75 MiB.
        int n=1;
        int i=1;
        // 需要进行最大1MB压缩
        while (scaledSize>1024* 1024 * 1){
            // n takes the values 2, 4, 8 and so on as i grows.
            n= (int) Math.pow(2,i++);
            scaledSize=(1/(double)n)*(1/(double)n)*fileSize;
        }
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds=false;
        // inSampleSize stays 1 for files of 1 MiB or less, so those decode at full size.
        options.inSampleSize = n;
        return BitmapFactory.decodeFile(file.getAbsolutePath(),options);
    }
}
