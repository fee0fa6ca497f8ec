/*
 * Shows a QR code for a service account and lets the user save it to the gallery, after which the
 * WeChat app is opened. GenerateQRCode encodes a fixed link into a 300×300 bitmap, and addLogin
 * draws the app logo over its centre. Pressing back asks the Patient service whether the stored
 * mobile number is already bound. If it is, the screen closes. If it is not, or the check fails,
 * showDiaalogRemove asks the user whether to leave anyway.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BindServiceNumberActivity extends BaseActivity {

    /**
     * Holds the current leave-confirmation dialog, so a second request while it is showing does
     * nothing.
     */
    private com.garveria.jsz.safedoctor.view.QiutSelfDialog dialog;

	/**
	 * Styles linked text in colour #4ab9ff with an underline and no shadow. Its click handler does
	 * nothing.
	 */
	ClickableSpan clickableSpan = new ClickableSpan() {

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(Color.parseColor("#4ab9ff"));
			ds.setUnderlineText(true);
			ds.clearShadowLayer();
		}

		@Override
		public void onClick(View widget) {

		}

	};

    /**
     * Returns the logo version of the QR code when addLogin succeeds, the plain QR bitmap
     * otherwise, and null if encoding throws WriterException.
     */
    private Bitmap GenerateQRCode(String content, int widthPix, int heightPix) {
        Bitmap bitmap = null;
        BitMatrix matrix = null;
        try {
            QRCodeWriter writer = new QRCodeWriter();
            Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // The pixel array is row-major. For a 300-pixel width, the point x=5, y=2 lands at
            // index 2*300+5 = 605.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if(matrix.get(x, y)){
                        // Set modules become opaque black, 0xff000000. Unset ones become -1, which
                        // as an ARGB int is opaque white.
                        pixels[y * widthPix + x] = 0xff000000;
                    }else{
                        pixels[y * widthPix + x] = -1;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            
          
            Bitmap loginbitmap=addLogin(bitmap,BitmapFactory.decodeResource(this.getResources(), R.drawable.erweima_logo));
            if(loginbitmap!=null){
            	return loginbitmap;
            }
            
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
     
			return bitmap;

      
    }
    
	/**
	 * Returns null when there is no QR bitmap, and the QR bitmap unchanged when there is no logo.
	 * If drawing throws, result stays null and the caller falls back to the plain code.
	 */
	private Bitmap addLogin(Bitmap bitmap1, Bitmap bitmap2) {
	      Bitmap result = null;
	      if (bitmap1 == null) {
	            return null;
	        }

	        if (bitmap2 == null) {
	            return bitmap1;
	        }

	        int width = bitmap1.getWidth();
	        int height = bitmap1.getHeight();
	        int width2 = bitmap2.getWidth();
	        int height2 = bitmap2.getHeight();

	        /* 缩放logo */
	        float scaleSize = width * 1.0f / 8.0f / width2;


	        Bitmap bmOverlay = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);

	        try {
				Canvas canvas = new Canvas(bmOverlay);
		        canvas.drawBitmap(bitmap1, 0, 0, null);
		        // The scale is applied around the centre, so the logo is drawn at (75,75) in
		        // scaled space and maps to 150+(75-150)*0.25 = 131.25. It spans 131.25 to 168.75,
		        // centred on a 300-pixel code.
		        canvas.scale(scaleSize, scaleSize, width / 2, height / 2);
		        canvas.drawBitmap(bitmap2, (width - width2) / 2, (height - height2) / 2, null);

		        canvas.save();
		        canvas.restore();
		        result = bmOverlay;
			} catch (Exception e) {
				  e.getStackTrace();
			}
	        
	        return result;
	}


	private void checkPatientBindWeixin(){
    	String mobilePhone = StwPreferences.getInstance(BindServiceNumberActivity.this).getString(Constants.Mobile, null);
    	
    	 final String method="checkPatientBindWeixin"; //调用方法
    	 final String service="Patient"; //调用服务
         final String requestUrl = "module=STW&action="+service+"&method="+method+"&token="+MyApplication.tokenId;  

         final JSONObject requestData = new JSONObject();
         requestData.put("mobilePhone", mobilePhone);

         ServiceServletProxy.getDefault().request(requestUrl, requestData, MyApplication.secretKey, 
                 new ServiceServletProxy.Callback<JSONObject>() {


                     @Override
                     public void success(JSONObject obj) {
                    	 // A null response returns without closing or prompting, so the user stays
                    	 // on this screen.
                    	 if(obj==null) return;
                    	// Only the literal string "false" counts as not bound. A missing result
                    	// reads as null, which differs from "false", so the screen closes.
                    	boolean doResult=!"false".equals(obj.getString("result"));
                    	if(!doResult){
                    		showDiaalogRemove();
                    	}else{
                    		finish();
                    	}
                     }

                     @Override
                     public void error(SystemException arg0) {
                         Log.error(this, arg0);
                         // A failed check is handled like "not bound", so the user is asked before
                         // leaving.
                         showDiaalogRemove();
                     }
                 });
    }

    public static void toWeChatScanDirect(Context context) {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER", false);
            // Any exception from creating the API or opening the app is printed and swallowed, so
            // a save is never undone by this step.
            api.openWXApp();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key. Whether the screen closes is decided later, by the bind check's
        // callback or by the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	checkPatientBindWeixin();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void saveImageToGallery(Context context, Bitmap bmp) {  
        // Without mounted external storage, a toast is shown and nothing is written.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
            Toast.makeText(getApplicationContext(), "sdcard未使用", Toast.LENGTH_SHORT).show();  
            return;  
        }  
        File MEDIA_ROOT = Environment  
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);  
        MEDIA_ROOT = MEDIA_ROOT.getAbsoluteFile();  
        if (!MEDIA_ROOT.exists()) {  
            // mkdir creates only the last directory level, so the DCIM parent itself must already
            // exist.
            MEDIA_ROOT.mkdir();  
        }  
        // Names the file by the current millisecond time, so saves made in different milliseconds
        // don't overwrite each other.
        String fileName = "" + System.currentTimeMillis() + ".jpg";  
        File pictureFile = new File(MEDIA_ROOT, fileName);  
          
        FileOutputStream fop = null;  
        try {  
            fop = new FileOutputStream(pictureFile);  
            // Saves as a JPEG at quality 100.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fop);   
            fop.flush();  
            fop.close();  
              
        } catch (FileNotFoundException e) {  
            Toast.makeText(getApplicationContext(),"保存失败", Toast.LENGTH_SHORT).show();  
            e.printStackTrace();  
            // Both failure paths return before the media-scan broadcast and before opening WeChat.
            return;  
        } catch (IOException e) {  
            Toast.makeText(getApplicationContext(),"保存失败", Toast.LENGTH_SHORT).show();  
            e.printStackTrace();  
            return;  
        } finally {
            // The stream is closed again in finally. This covers an exception thrown before the
            // close in the try block.
            if (fop != null) {
                try {
                    fop.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }  
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
        Uri uri = Uri.parse("file://"+pictureFile.getAbsolutePath());
        intent.setData(uri);  
        context.sendBroadcast(intent);  

        Toast.makeText(getApplicationContext(),"保存成功",Toast.LENGTH_SHORT).show();
        BindServiceNumberActivity.toWeChatScanDirect(BindServiceNumberActivity.this);
    }

    @Override
    public void initView(View view) {
        initView();
    }
    public void showDiaalogRemove(){
        try {
            // Keeps repeated back presses from stacking several dialogs.
            if(dialog !=null && dialog.isShowing()){
                return;
            }
            dialog = new QiutSelfDialog(BindServiceNumberActivity.this);
            dialog.isCenter(false);
            dialog.setMessage("您还未关注康宁医护服务号，离开后，下次进入APP时仍需要关注康宁医护服务号，确定离开吗？");
            dialog.setYesTextColor(Color.rgb(226, 10, 11));
            dialog.setYesOnclickListener("离开", new QiutSelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                    // Leaving also closes the activity that MyApplication tracks under
                    // "MainActivity", then this one.
                    MyApplication.finishActivity("MainActivity");
                    finish();
                }
            });
            dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initView(){
        ImageView iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
        Button save = (Button) findViewById(R.id.save);
        TextView detail = (TextView) findViewById(R.id.detail);
        // Built once during view setup. The final local lets the save handler reuse the same
        // bitmap without regenerating it.
        final Bitmap bmp = GenerateQRCode("http://weixin.qq.com/r/EXAMPLE_SERVICE_ACCOUNT",300,300);

        if(bmp !=null){
            iv_erweima.setImageBitmap(bmp);
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If QR generation failed, saving shows a failure toast instead of writing
                // anything.
                if (bmp != null){
                    saveImageToGallery(BindServiceNumberActivity.this,bmp);
                }else {
                    Toast.makeText(getApplicationContext(),"保存失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getBaseView() {
        return R.layout.activity_bind_service_number;
    }

    @Override
    public String getTitleName() {
        return "关注康宁医护服务号";
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }
}
