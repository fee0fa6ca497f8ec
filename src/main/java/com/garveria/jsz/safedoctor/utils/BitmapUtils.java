/*
 * Decodes an image file into a bitmap that is downsampled by a power of two so that neither side
 * exceeds 1000 pixels. It reads the file twice: once for the bounds, then once for the pixels.
 */
package com.garveria.jsz.safedoctor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BitmapUtils {

  public static int sampleSize;

  public static ArrayList<ImageItemHolder> cachedItems = new ArrayList<>();

  public static Bitmap decodeSampledBitmap(String filePath) throws IOException {
    BufferedInputStream boundsStream = new BufferedInputStream(new FileInputStream(new File(filePath)));
    BitmapFactory.Options opts = new BitmapFactory.Options();
    //只解析图片边沿，获取宽高
    opts.inJustDecodeBounds = true;
    BitmapFactory.decodeStream(boundsStream, null, opts);
    boundsStream.close();
    // argo is the smallest shift that brings both sides to 1000 or less; for example, 3000x2000
    // needs argo 2, which gives an inSampleSize of 4 and about 750x500.
    int argo = 0;
    //规定压缩后的图片的大小<=1000像素
    while (opts.outWidth >> argo > 1000 || opts.outHeight >> argo > 1000) {
      argo++;
    }
    // A fresh stream is needed because the first one has been read and closed.
    BufferedInputStream decodeStream = new BufferedInputStream(new FileInputStream(new File(filePath)));
    opts.inSampleSize = (int) Math.pow(2d, argo);
    opts.inJustDecodeBounds = false;
    try {
      return BitmapFactory.decodeStream(decodeStream, null, opts);
    } finally {
      decodeStream.close();
    }
  }

}
