/*
 * Shows the user's own QR code. initData finds the image view and calls whetherInvalid, which asks
 * the server for an expiry time. From that time and the user type and id in preferences it builds
 * a share-card link, renders it with getQRCode at 330dp, and puts the result in the image view.
 * GenerateQRCode is a second static encoder that paints a logo over the centre. onActivityResult
 * copies a "result" extra into mTextView for request code 100.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.view.QRCodeDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ScanActivity extends BaseActivity  {

    private TextView mTextView;
    private EditText mEditText;
    private Button mButton;
    private ImageView mImageView;
    private QRCodeDialog mQRCodeDialog;
    private Button btn_GenCode;


    @Override
    public int getBaseView() {
        return R.layout.activity_scan;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "我的二维码";
    }

    @Override
    public void initView(View view) {
    }

    /**
     * 生成二维码Bitmap
     *
     * @param content   内容
     * @param widthPix  图片宽度
     * @param logoBm    二维码中心的Logo图标
     */
    public static Bitmap GenerateQRCode(String content, int widthPix, Bitmap logoBm) {
        //配置参数
        Matrix m = new Matrix();
        // Scales the logo to 80 by 80 pixels. A 160-pixel-wide logo gives sx = 80 / 160 = 0.5.
        float sx = (float) 2 * 40 / logoBm.getWidth();
        float sy = (float) 2 * 40 / logoBm.getHeight();
        m.setScale(sx, sy);//设置缩放信息
        //将logo图片按martix设置的信息缩放
        logoBm = Bitmap.createBitmap(logoBm, 0, 0, logoBm.getWidth(), logoBm.getHeight(), m, false);
        Map<EncodeHintType, Object> map = new Hashtable<EncodeHintType, Object>();
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //容错级别
        map.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        try {
            //创建一个二维矩阵图像
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix martix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, widthPix);
            //创建像素数组    
            int[] pixels = new int[widthPix * widthPix];
            int halfW = widthPix / 2;
            int halfH = widthPix / 2;
            for (int y = 0; y < widthPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Pixels strictly within 40 of the centre come from the logo, offset so the
                    // square maps to logo coordinates 1 to 79. With widthPix 200, half is 100, and
                    // x from 61 to 139 reads logo x from 1 to 79.
                    if (y > halfW - 40 && y < halfW + 40 && x > halfH - 40 && x < halfH + 40) {
                        pixels[y * widthPix + x] = logoBm.getPixel(x - halfH + 40, y - halfW + 40);//设置logo图片
                    } else {
                        if (martix.get(x, y)) {
                            pixels[y * widthPix + x]=0xff000000;//设置二维码颜色
                        }
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_8888  
            Bitmap bitmap = Bitmap.createBitmap(widthPix, widthPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, widthPix);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when encoding throws.
        return null;
    }






    /**
     * Plain QR code with no logo. Every pixel is set explicitly to opaque black or opaque white.
     * If the writer throws, the result is null.
     */
    public static Bitmap getQRCode(String url, int windowsSize) {
        //生成二维码主体，无中心logo
        MultiFormatWriter writer = new MultiFormatWriter();
        Bitmap bitmap = null;
        Map hints = new HashMap();
        //对为二维码进行设置，字符编码为utf-8
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BitMatrix bitMatrix = writer.encode(
                    url,
                    BarcodeFormat.QR_CODE,
                    windowsSize,
                    windowsSize,
                    hints);
            int[] pixels = new int[windowsSize * windowsSize];
            // The index y * windowsSize + x is row-major, which matches the stride of windowsSize
            // passed to setPixels.
            for (int y = 0; y < windowsSize; y++) {
                for (int x = 0; x < windowsSize; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * windowsSize + x]=0xff000000;
                    }
                    else
                    {
                        pixels[y * windowsSize + x]=0xffffffff;
                    }
                }

            }
            bitmap= Bitmap.createBitmap(windowsSize, windowsSize, Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels,0,windowsSize,0,0,windowsSize,windowsSize);

        } catch (WriterException e) {
            e.printStackTrace();

        }
        return bitmap;

    }

    @Override
    protected void initData() {
        mImageView= (ImageView) findViewById(R.id.imageView);
        // The image view must be found before the request, because the success callback writes
        // into it.
        whetherInvalid();
    }

    /**
     * 获取失效时间并生成名片二维码
     */
    private void whetherInvalid() {
        final String url = "module=STW&action=User&method=whetherInvalid";

        // Sent with no parameters, no secret key and no token.
        ServiceServletProxy.getDefault().request(url, null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject response) {
                String id = StwPreferences.getInstance(ScanActivity.this).getString("userId",null);
                String type = StwPreferences.getInstance(ScanActivity.this).getString(Constants.UserType,null);
                // The server's "time" value becomes the failureTime query parameter of the encoded
                // link.
                String failureTime = response.getString("time");
                // 330dp is converted to pixels, so the code appears at the same physical size on
                // screens of any density.
                Bitmap mBitmap = getQRCode("https://app.doctor-portal.example/portal-web/mobile/registerByScan/shareCard.html?failureTime="+failureTime+"&userType="+type+"&userId="+id+"", DensityUtils.dp2px(ScanActivity.this, 330.0F));
                mImageView.setImageBitmap(mBitmap);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 returning RESULT_OK with non-null data updates the text.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("result");
                mTextView.setText(result);
            }
        }
    }


}
