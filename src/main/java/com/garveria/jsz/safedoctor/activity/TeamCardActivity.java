/*
 * Shows a team's card screen with the team's name, institution and avatar taken from the
 * serialized bean in the launching intent. It also shows a QR code that encodes a registration
 * link built from the signed-in user's stored id and type and the team id. Tapping share shows a
 * paused-service warning when the intent's state extra is "0". Otherwise it hides the share
 * controls, saves a snapshot of the window as a PNG on external storage and opens a one-key share
 * sheet with that image. The QR bitmap comes from the static getQRCode.
 */
package com.garveria.jsz.safedoctor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.TeamDoctorsBean;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Constants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 团队名片
 */
public class TeamCardActivity extends AppCompatActivity {

    /**
     * Root scroll container; its system UI visibility flag is switched around the screenshot
     * together with the tab row and share button.
     */
    private ScrollView mainRL;
    /**
     * 分享按钮
     */
    private View rlShare;
    /**
     * 邀请按钮父独家
     */
    private View tab;
    /**
     * Team shown on the card, read from the teamNameBean intent extra; onCreate dereferences it
     * right away, so launching without that extra fails.
     */
    private TeamDoctorsBean teamNameBean;
    /**
     * Team status from the intent; only the value "0" blocks sharing, and any other value, null
     * included, lets sharing go ahead.
     */
    private String state;
    /**
     * Registration link used by both the QR code and the link-style showShare(); it stays null if
     * the try block throws before assigning it.
     */
    private String requestUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_card);

        teamNameBean= (TeamDoctorsBean) getIntent().getSerializableExtra("teamNameBean");
        state=getIntent().getStringExtra("state");

        /** 团队名字 */
        TextView mTeamName = (TextView) findViewById(R.id.tv_team_name);
        /** 内容 */
        mainRL = (ScrollView) findViewById(R.id.mainRL);
        /** 医院名字 */
        TextView mInstitutionName = (TextView) findViewById(R.id.tv_team_institutionName);
        /** 返回按钮 */
        ImageView mBack = (ImageView) findViewById(R.id.iv_back);
        /** 头像 */
        CircleImageView mHeader = (CircleImageView) findViewById(R.id.iv_head);

        mTeamName.setText(teamNameBean.getName());
        ImageLoader2.loadThumbnail(this,teamNameBean.getTeamImageUri(), R.mipmap.icon_sy_tuan,mHeader);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /** 二维码 */
        ImageView mErWeiMa = (ImageView) findViewById(R.id.iv_erweima);

        mInstitutionName.setText(teamNameBean.getInstitutionName());
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userNickName=StwPreferences.getInstance(this).getString("nickName", null);
        // User id and type come from shared preferences; if either is missing, string
        // concatenation writes the text null into the link.
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String userType =StwPreferences.getInstance(this).getString(Constants.UserType, null);
        try {
            String s = URLEncoder.encode(userNickName == null ? "" : userNickName, "UTF-8");
            s = URLEncoder.encode(teamNameBean.getName(), "UTF-8").replaceAll("\\+", "%20");
            // The query carries user type, user id, a fixed rTp of 2 and the team id; for example,
            // type 1, id 42 and team 7 give uTp=1&uId=42&rTp=2&tId=7.
            requestUrl="https://app.example/mobile-web/mobile/registerByScan/register_type.jsp?uTp="+userType+"&uId="+userId+"&rTp="+2+"&tId="+teamNameBean.getTeamId();


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The QR code is square, 180 dp per side converted to pixels by DensityUtils, and is built
        // on the main thread during onCreate.
        mErWeiMa.setImageBitmap(getQRCode(requestUrl, DensityUtils.dpToPx(this, 180f)));

        rlShare = findViewById(R.id.tv_share);
        tab = findViewById(R.id.rl_tab);
        rlShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "0".equals(state) cannot throw on null, so a missing state extra falls through
                // to the screenshot branch.
                if("0".equals(state)){
                    showPerfectDialog();
                }else{
                    // Hiding the tab row and share button before capture keeps them out of the
                    // screenshot; GetandSaveCurrentImage makes them visible again whether saving
                    // succeeds or fails.
                    tab.setVisibility(View.INVISIBLE);
                    rlShare.setVisibility(View.INVISIBLE);
                    mainRL.setSystemUiVisibility(View.INVISIBLE);
                    GetandSaveCurrentImage();
                }


            }
        });
    }

    /**
     * 团队暂停服务
     */
    private void showPerfectDialog() {
        // Single-button warning whose button only dismisses the dialog; nothing else changes.
        final WarnningDialog dialog=new WarnningDialog(this,"团队已暂停服务，不能邀请好友！");
        dialog.setYesOnclickListener("我知道了",new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 保存当前截屏并分享*/
    //得到和保存当前分享图片
    private void GetandSaveCurrentImage() {
        Display display = getWindowManager().getDefaultDisplay();

        int width1 = display.getWidth();

        int height1 = display.getHeight();
        //构建一个bitmap
        Bitmap bitmap = Bitmap.createBitmap(width1,height1, Bitmap.Config.ARGB_8888);
        // Enabling the drawing cache on the decor view and then reading it renders the whole
        // window into bmp, which is the bitmap written to the file.
        View view = this.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        Bitmap bmp = view.getDrawingCache();
        //定义输出流
        FileOutputStream stream = null;
        // The target is always AppImage/Card.png under the external storage root, so each share
        // overwrites the previous snapshot.
        String path = getSDCardPath() + "/AppImage";
        try {//定义文件和路径
            File dir = new File(path);
            String picName = "/Card.png";
            String picPath = path + picName;
            //定义file
            File file = new File(picPath);
            //创建文件夹
            if (!dir.exists()) {
                // The result of mkdirs is not checked; if the folder cannot be made, opening the
                // stream throws and control moves to the catch block.
                dir.mkdirs();
            } //创建图片，如果不存在
            if (!file.exists()) {
                file.createNewFile();
            }
            stream = new FileOutputStream(file);//指定输出流保存为图片
            //如果成功压缩
            boolean isCompress = bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // The stream is flushed and closed before sharing so the share sheet reads a complete
            // file; PNG is lossless, so the quality argument 100 does not change the output.
            stream.flush();
            stream.close();
            // The hidden views are restored in every case; the share is opened only after a
            // successful compress.
            tab.setVisibility(View.VISIBLE);
            rlShare.setVisibility(View.VISIBLE);
            mainRL.setSystemUiVisibility(View.VISIBLE);
            if (isCompress) {
                showShare(file.getCanonicalPath());
            }
        } catch (Exception e) {
            // Any failure, from file creation through compress, restores the hidden views and
            // closes the stream if it was opened; no share sheet is shown.
            tab.setVisibility(View.VISIBLE);
            rlShare.setVisibility(View.VISIBLE);
            mainRL.setSystemUiVisibility(View.VISIBLE);
            if (stream != null) {
                try {
                    stream.flush();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
        }
    }

    //生成二维码
    public static Bitmap getQRCode(String str, int width){
        // Encodes str as a QR code with a UTF-8 character set hint into a width by width bit
        // matrix, then turns each module into one opaque pixel.
        MultiFormatWriter writer = new MultiFormatWriter();
        Map map = new HashMap();
        map.put(EncodeHintType.CHARACTER_SET, "UTF-8");

        try {
            BitMatrix bitMatrix = writer.encode(str, BarcodeFormat.QR_CODE,
                    width, width, map);
            // pixels is row-major: with width 4, the module at x=1, y=2 lands at index 2*4+1=9.
            int [] pixels=new int[width*width];
            // 逐个像素生成二维码的图片
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black (ARGB 0xff000000) and unset ones opaque
                        // white, so the code has no transparent background.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width,width,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels,0,width, 0,0, width, width);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // On a WriterException the stack trace is printed and null is returned, so callers get a
        // null bitmap.
        return null;
    }


    /**
     * @return sd卡的路径*/
    private String getSDCardPath() {
        // Returns the path of the primary external storage root from Environment.
        return Environment.getExternalStorageDirectory().getPath();
    }

    //截屏后分享
    private void showShare(String imagePath) {
        // Shares the saved screenshot by its local file path, with the title and text set below as
        // the default content.
        OnekeyShare oks = new OnekeyShare();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("标题");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("我是分享文本");
        oks.setImagePath(imagePath);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For the two WeChat targets, the callback shares the image itself through
                // ShareSDK as an image-type share, with the local path as the image URL; other
                // platforms use the title, text and image path set above.
                if (platform.getName().equalsIgnoreCase(Wechat.NAME)) {
                    // 微信属性分享
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setImageUrl(imagePath);
                    sp.setShareType(Platform.SHARE_IMAGE);
                    Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                    wx.share(sp);
                }else if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                    // 微信属性分享
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setImageUrl(imagePath);
                    sp.setShareType(Platform.SHARE_IMAGE);
                    Platform wx = ShareSDK.getPlatform(WechatMoments.NAME);
                    wx.share(sp);
                }
            }
        });

        // 启动分享GUI
        oks.show(this);
    }

    // 分享
    private void showShare() {
        // Link-style invitation share that carries requestUrl, with SSO turned off for
        // authorization and the stored nickname in the title, empty when none is stored.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        String userName = StwPreferences.getInstance(this).getString("nickName", null);
        //分享标题
        oks.setTitle("[邀请注册]您的好友"+(userName==null?"":userName)+"邀请您注册示例网");
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl("https://www.baidu.com");
        // 分享内容
        oks.setText("示例网，为了您的肾脏健康！");
        //分享的连接地址
        oks.setUrl(requestUrl);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl("https://www.baidu.com");
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("https://www.baidu.com");
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // WeChat and WeChat Moments get the bundled logo decoded as image data; names are
                // matched exactly here, unlike the case-insensitive match in the other showShare.
                if ("Wechat".equals(platform.getName())) {
                    Bitmap bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.icon_yqhy_logo);
                    paramsToShare.setImageData(bitmap);
                }
                if ("WechatMoments".equals(platform.getName())) {
                    Bitmap bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.icon_yqhy_logo);
                    paramsToShare.setImageData(bitmap);
                }
            }
        });
        // 启动分享GUI
        oks.show(this);
    }



}
