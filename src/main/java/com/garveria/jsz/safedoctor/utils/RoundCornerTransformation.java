/*
 * A Picasso transformation that copies the source into a new bitmap with its corners rounded to 4
 * dp, leaving the cut-off corners transparent.
 */
package com.garveria.jsz.safedoctor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * picasso图片圆角处理
 */

public class RoundCornerTransformation implements Transformation {
    private Context context;
public RoundCornerTransformation(Context context){
    this.context=context;
}
    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        // The 4 dp radius is converted to pixels through DensityUtils.dpToPx using the stored
        // Context.
        int corner = DensityUtils.dpToPx(context,4);
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        RectF rectF = new RectF(new Rect(0, 0, width, height));
        canvas.drawRoundRect(rectF, corner, corner, paint);
        Paint paintImage = new Paint();
        // SRC_ATOP draws the image only where the rounded rectangle is already opaque, which clips
        // the image to that shape.
        paintImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(source, 0, 0, paintImage);
        // The source is recycled because a new bitmap is returned, as Picasso's Transformation
        // contract expects.
        source.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // The key is fixed, so Picasso treats every instance as the same transformation.
        return "roundcorner";
    }
}
