/*
 * Shows up to four images in one area clipped to a circle. setImages, or setImageUrl for a single
 * URL, replaces the child ImageViews with one per URL and requests layout. onMeasure records the
 * size in mWidth and mHeight, and onLayout stretches every child over that whole area and starts
 * loading its image. dispatchDraw clips drawing to a circle centred in the view before the
 * children are drawn.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ImageGroupView extends ViewGroup {
    private List<String> mImgUrls;//存放图片URL的集合
    /**
     * Lists longer than this are cut to their first MAX_SIZE entries in setImages.
     */
    private int MAX_SIZE = 4;//最多显示的图片数量
    /**
     * Number of child ImageViews created by the last setImages call; layoutChild reads exactly
     * that many children.
     */
    private int mImgSize;//图片实际数量
    private Paint mPaint = new Paint();
    private int mHeight;
    private int mWidth;
    /**
     * Size in pixels used when a measure spec is UNSPECIFIED, and the upper cap when it is
     * AT_MOST.
     */
    int MIN_WIDTH_AND_HEIGHT = 20;
    Context mContext;

    public ImageGroupView( Context context) {
        this(context, null);
        mContext = context;
    }

    public ImageGroupView( Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public ImageGroupView( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * 根据参数 重新布局的图片
     */
    private void layoutChild() {
        if (mImgUrls == null || mImgUrls.isEmpty()) {
            return;
        }

        for (int i = 0; i < mImgSize; i++) {

            ImageView oneItemView = (ImageView) getChildAt(i);
            // Every child gets the full view size at offset 0,0, so with several URLs the children
            // overlap and the last one added is drawn on top.
            oneItemView.measure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
            oneItemView.layout(0, 0, mWidth, mHeight);
            // Loading runs on every layout pass, so each relayout starts the image request again.
            showImage(oneItemView, mImgUrls.get(i));
        }
    }
    //根据条件，加载图片
    private void showImage(ImageView imageView,String imagePath){
        // Null or empty paths show the bundled placeholder directly, without going through
        // ImageLoader2.
        if(TextUtils.isEmpty(imagePath)){
            imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.icon_geren_list_touxiang));
        }else {
            ImageLoader2.loadThumbnail(mContext, imagePath, R.drawable.icon_geren_list_touxiang, imageView);
        }
    }
    /**
     * 绘制边框线条
     *
     */
    private void drawGroupView(Canvas canvas){
        float[] pointA = new float[2];
        float[] pointB = new float[2];
        drawLine(canvas, pointA, pointB);
    }

    /**
     * 绘制一条线段
     *
     * @param canvas
     * @param pointA 起点
     * @param pointB 终点
     */
    private void drawLine(Canvas canvas, float[] pointA, float[] pointB) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1.0f);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(pointA[0], pointA[1], pointB[0], pointB[1], mPaint);
    }

    //根据布局文件的宽度，这里不是固定的值，就是父类的宽度
    private int getWidth(int widthMeasureSpec) {
        int width = MIN_WIDTH_AND_HEIGHT;

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        // Example: EXACTLY 300 gives 300; AT_MOST 300 gives min(20, 300) = 20; UNSPECIFIED keeps
        // 20. So a wrap_content view stays 20 pixels unless the parent offers less.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = Math.min(MIN_WIDTH_AND_HEIGHT, widthSpecSize);
        }

        return width;
    }

    //根据布局文件的高度，这里不是固定的值，就是父类的高度
    private int getHeight(int heightMeasureSpec) {
        int height = MIN_WIDTH_AND_HEIGHT;

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            height = Math.min(MIN_WIDTH_AND_HEIGHT, heightSpecSize);
        }

        return height;
    }

    //动态设置父View需要加载的ImageView.因为在布局中不能固定写几个ImageView
    private ImageView getItemView(int position) {
        ImageView oneItemView = new ImageView(mContext);
        return  oneItemView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path dstPath1 = new Path();
        // The radius is half the width, so a view 100 wide and 140 tall is clipped to a circle of
        // radius 50 centred at (50, 70).
        dstPath1.addCircle(mWidth/2, mHeight/2, mWidth/2, Path.Direction.CW);
        // 如果想显示圆形图片，需要裁剪
        canvas.clipPath(dstPath1);
        canvas.drawColor(Color.TRANSPARENT);
        // Children are drawn after the clip is set, so image parts outside the circle are cut off.
        super.dispatchDraw(canvas);
        drawGroupView(canvas);
    }

    /**
     *  布局子View
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChild();
    }


    /**
     *  View需要的宽高由这个方法中确定
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = getWidth(widthMeasureSpec);
        mHeight = getHeight(heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }


    public void setImageUrl(String imgUrl) {
        List<String> list = new ArrayList<>();
        // A null URL still gives a one-entry list, which showImage turns into the placeholder.
        list.add(imgUrl);
        setImages(list);
    }
    /**
     * @param imgUrls 需要显示的图片URL集合
     */
    public void setImages(List<String> imgUrls) {
        // A null or empty list returns early and leaves the images shown before in place.
        if (imgUrls == null || imgUrls.isEmpty()) {
            return;
        }
        //如果图片超过4张,则截取前4张
        if (imgUrls.size() > MAX_SIZE) {
            // mImgUrls keeps the caller's list itself, or a subList view on it, so later changes
            // by the caller reach layoutChild.
            imgUrls = imgUrls.subList(0, MAX_SIZE);
        }
        //动态移除之前的ImageView
        removeAllViews();
        mImgUrls = imgUrls;
        //实际显示的数量
        mImgSize = imgUrls.size();

        //动态添加ImageView
        for (int i = 0; i < mImgSize; i++) {
            ImageView itemView = getItemView(i);
            if(itemView ==null){
                return;
            }
            addView(itemView, generateDefaultLayoutParams());
        }
        // 关于requestLayout方法,当增减子view时需调用,该方法会遍历子view重新计算View树,然后重绘
        requestLayout();
    }
}
