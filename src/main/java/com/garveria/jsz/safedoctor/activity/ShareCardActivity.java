/*
 * Shows the user's personal card: the name, job title, institution and portrait come from the
 * launching intent, and the stored credentials, nickname, mobile and user type come from
 * preferences. initView ends by asking the server for an expiry time. Only the success callback
 * builds the card link from that time, the user id and the user type, draws it as a QR code and
 * wires the share button. Because of that order, expireTime is already set whenever the share
 * panel can be opened. A second share path captures the whole window as a PNG on external storage
 * and shares that file as an image.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.CommonUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.DigestAlgorithm;
import com.evvinix.common.FileCache;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人名片
 */
public class ShareCardActivity extends BaseActivity{
    /**
     * Filled from the intent in initView. portraitUri is used both to load the avatar and to
     * locate its cached copy when sharing.
     */
    private String jobTitleName,institutionName,portraitUri;//职位名称,医院名称,头像
    /**
     * secretKey, tokenId, name, mobile and usertype come from preferences and may be null if never
     * stored. expireTime stays null until the whetherInvalid response arrives.
     */
    private String secretKey,tokenId,name,mobile,usertype,userId,expireTime;//secretKey,tokenId,姓名,手机号,身份,用户Id,到期时间
    /**
     * Set in the whetherInvalid success callback, where it becomes the QR code content.
     */
    private String requestUrl;
    private String strUTF8;
    private View tvShare;
    /**
     * Looked up in the whetherInvalid success callback and made visible only after a screen
     * capture has been written successfully.
     */
    private View tab;

    @Override
    public int getBaseView() {
        return R.layout.activity_share_card_b;
    }

    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        String nickName = intent.getStringExtra("nickName");
        jobTitleName = intent.getStringExtra("jobTitleName");
        institutionName = intent.getStringExtra("institutionName");
        portraitUri = intent.getStringExtra("portraitUri");
        userId = intent.getStringExtra("userId");
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_zhi_wei = (TextView) findViewById(R.id.tv_zhi_wei);
        TextView tv_yi_yuan = (TextView) findViewById(R.id.tv_yi_yuan);
        ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name.setText(nickName);
        tv_zhi_wei.setText(jobTitleName);
        tv_yi_yuan.setText(institutionName);
        // Loads the avatar as a thumbnail; the patient-avatar drawable is passed as the fallback
        // image.
        ImageLoader2.loadThumbnail(this,portraitUri,R.drawable.icon_huanzhe_touxiang,iv_head);
        secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        name = StwPreferences.getInstance(this).getString("nickName", null);
        mobile = StwPreferences.getInstance(this).getString(Constants.Mobile, null);
        usertype = StwPreferences.getInstance(this).getString(Constants.UserType, null);
        // Must run last, because its callback reads usertype, userId and name, which are assigned
        // just above.
        whetherInvalid();
    }

    @Override
    public String getTitleName() {
        return "我的名片";
    }


    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected void initData() {

    }

    /**
     * Returns a size-by-size bitmap of the QR code for content, or null if encoding fails.
     */
    public static Bitmap getQRCode(String content, int size){
        MultiFormatWriter mw = new MultiFormatWriter();
        Map hst = new HashMap();
        // The UTF-8 hint lets non-ASCII text in the content be encoded.
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8"); //字符编码
        try {
            BitMatrix matrix = mw.encode(content, BarcodeFormat.QR_CODE, size, size, hst);
            // Pixels are stored row-major at index y*size+x. For example, with size 330 the array
            // holds 108900 ints, and pixel (2,1) sits at index 332.
            int[] par = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black and the rest opaque white, so the code
                        // stays readable on any background.
                        par[y * size + x] = 0xff000000;
                    } else {
                        par[y * size + x] = 0xffffffff;
                    }
                }
            }
            Bitmap qrBmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // Offset 0 and stride size match the row-major layout of par.
            qrBmp.setPixels(par, 0, size, 0, 0, size, size);
            return qrBmp;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 截取当前界面保存为图片并分享
     */
    private void GetandSaveCurrentImage() {
        Display display = getWindowManager().getDefaultDisplay();
        Bitmap Bmp = Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);

        View view = getWindow().getDecorView();
        //设置是否可以进行绘图缓存
        view.setDrawingCacheEnabled(true);
        // The decor view's drawing cache holds the full window, including the title bar. If the
        // cache is null, compress throws inside the try and control goes to the catch.
        Bitmap bitmap = view.getDrawingCache();

        String filePath = getSDCardPath() + "/STWitincImage";
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            // The file name is fixed, so each capture replaces the previous Card.png.
            // FileOutputStream truncates an existing file.
            String strCaptureFilePath = filePath + "/Card.png";
            File cropFile = new File(strCaptureFilePath);
            // The directory must exist before the file can be created in it.
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!cropFile.exists()) {
                cropFile.createNewFile();
            }
            fos = new FileOutputStream(cropFile);
            boolean b = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The tab is revealed and the share opened only when compress reports success. On
            // failure nothing is shown.
            if (b) {
                tab.setVisibility(View.VISIBLE);
                showShare(cropFile.getCanonicalPath());
            }
        } catch (Exception e) {
            // Reached if any step throws. The stream is flushed and closed only if it was opened.
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
        }
    }


    // 获得SD路径
    private String getSDCardPath()
    {
        return Environment.getExternalStorageDirectory().getPath();
    }

    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        String username = StwPreferences.getInstance(ShareCardActivity.this).getString("nickName", null);
        // A missing nickname becomes an empty title rather than the text "null".
        if (username == null) {
            username = "";
        }
        oks.setTitle(username);
        oks.setTitleUrl("https://www.baidu.com");
        // 分享文本
        oks.setText(jobTitleName + "\n" + institutionName);
        // The shared link carries the expiry time from whetherInvalid, plus the user id and user
        // type. It uses the same values as the QR code, in a different parameter order.
        oks.setUrl("https://app.clinic-portal.example/portal-web/mobile/registerByScan/shareCard.html?" + "failureTime=" + expireTime + "&userId=" + userId + "&userType=" + usertype);
        oks.setImageUrl("https://www.baidu.com");
        oks.setComment("我是测试评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("https://www.baidu.com");
        //头像的缓存文件
        String fileKey = FileCache.getKeyFromOSSURL(portraitUri);
        String fileName = CommonUtil.encodeHexString(DigestAlgorithm.MD5.digest(fileKey));
        File filePath = new File(getCacheDir(), "filecache");
        // Creates the cache directory if it is absent.
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        final File finalFile = new File(filePath, fileName + ".cache");
        // 微信和朋友圈分享时使用头像作为图片，无缓存时使用默认图标
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Both Wechat platforms are handled the same way. They use the cached portrait
                // when the file exists; otherwise a "doctor" gets one default icon, and any other
                // type, including null, gets the other.
                if ("Wechat".equals(platform.getName())) {
                    if (finalFile.exists()) {
                        paramsToShare.setImageData(BitmapFactory.decodeFile(finalFile.getAbsolutePath()));
                    } else {
                        if ("doctor".equals(usertype)) {
                            paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon_sy_toux));

                        } else {
                            paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sy_hs));
                        }

                    }
                }
                if ("WechatMoments".equals(platform.getName())) {
                    if (finalFile.exists()) {
                        paramsToShare.setImageData(BitmapFactory.decodeFile(finalFile.getAbsolutePath()));
                    } else {
                        if ("doctor".equals(usertype)) {
                            paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon_sy_toux));

                        } else {
                            paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sy_hs));
                        }

                    }
                }
            }
        });
        oks.show(this);
    }

    /**
     * Shares a local image file. Other platforms get the fixed title, text and image path set on
     * oks.
     */
    private void showShare(final String imagePath) {
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle("标题");
        oks.setText("我是分享文本");
        oks.setImagePath(imagePath);
        // 微信和朋友圈直接分享图片
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For Wechat and WechatMoments, the callback builds separate image-only
                // ShareParams and shares them directly through the platform from ShareSDK.
                if (platform.getName().equalsIgnoreCase(Wechat.NAME)) {
                    Platform.ShareParams shareParams = new Platform.ShareParams();

                    shareParams.setImagePath(imagePath);
                    shareParams.setShareType(Platform.SHARE_IMAGE);

                    Platform platform1 = ShareSDK.getPlatform(Wechat.NAME);
                    platform1.share(shareParams);
                } else if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                    Platform.ShareParams shareParams = new Platform.ShareParams();
                    shareParams.setImagePath(imagePath);
                    shareParams.setShareType(Platform.SHARE_IMAGE);
                    Platform wechatFavorite = ShareSDK.getPlatform(WechatMoments.NAME);
                    wechatFavorite.share(shareParams);
                }
            }
        });
        oks.show(this);
    }

    /**
     * 获取个人名片二维码
     */
    private void whetherInvalid() {
        // The request passes no parameters and no key. On error it only logs, so the QR code never
        // appears and the share button is never wired.
        ServiceServletProxy.getDefault().request("module=STW" + "&action=User" + "&method=whetherInvalid", null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject response) {
                try {
                    // A null name is encoded as an empty string. UTF-8 is always supported in
                    // Java, so the catch below is not reached in practice.
                    strUTF8 = URLEncoder.encode(name == null ? "" : name, "UTF-8");
                    expireTime = response.getString("time");
                    requestUrl = "https://app.clinic-portal.example/portal-web/mobile/registerByScan/shareCard.html?failureTime=" + expireTime + "&userType=" + usertype + "&userId=" + userId;
                    // 330dp is converted to pixels so the QR bitmap matches the screen density.
                    Bitmap qrCode = getQRCode(requestUrl, DensityUtils.dp2px(ShareCardActivity.this,330.0F));
                    ImageView iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
                    iv_erweima.setImageBitmap(qrCode);
                    tvShare = findViewById(R.id.tv_share);
                    tab = findViewById(R.id.rl_tab);
                    // The listener is attached only here, after expireTime has been assigned, so
                    // showShare always builds its link with a real expiry value.
                    tvShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showShare();

                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
