/*
 * Lets the user replace their avatar. The top-bar save control opens a dialog offering the camera
 * or the gallery. Each choice first requests storage permission through RxPermissions, then hands
 * off to one shared ImagePicker and its callback, which crops the image to a square. After
 * cropping, the image is shown, compressed to a file named by the current time, uploaded through
 * OssUploadHelper, and uploaded to the IM service's NosService. When that upload succeeds, the IM
 * user's avatar field is set to the returned URL. Activity results and permission results are
 * forwarded to the picker so that its flows can finish.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.OssUploadHelper;
import com.garveria.jsz.safedoctor.utils.PhotoUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.SuccessCallback;
import com.garveria.jsz.safedoctor.view.HeadIconDialog;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.garveria.jsz.safedoctor.wangyiyunxint.contact.helper.UserUpdateHelper;
import com.squareup.picasso.Picasso;
import com.evvinix.common.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HeadIconActivity extends BaseActivity {

    private static final String TAG = HeadIconActivity.class.getSimpleName();

    public static final int CROP_IMG = 100;


    public static final int CODE_SETHDIMG_ALNUM = 1;    //选择本地相册

    public static final int CODE_SETHDIMG_CAM = 2;      //进入相机


    /**
     * Request code that getPermission passes to requestPermissions; kept apart from the other
     * codes declared here.
     */
    private static final int STORAGE_REQUEST_PERMISSSIONS = 3;      //申请存储权限

    /**
     * Request code used when the permission dialog opens this app's system settings page.
     */
    private static final int CAMERA_RESULT = 0;

    /**
     * 申请相关权限
     */
    private com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;

    private ImageView icon_touxiangImageView;
    private Context mContext;
    private HeadIconDialog mHeadIconDialog;

    /**
     * The same instance starts the camera and gallery flows and receives the forwarded results.
     * Both roles must use this one object.
     */
    private ImagePicker imagePicker = new ImagePicker();
    private PhotoUtils mImageUtil;
    private String result;
    private TextView tv_top_save;

    /**
     * Shared by the camera and gallery flows. onPickImage does nothing, so all work happens after
     * cropping, in onCropImage.
     */
    ImagePicker.Callback callback = new ImagePicker.Callback() {
        @Override
        public void onPickImage(Uri imageUri) {

        }

        @Override
        public void onCropImage(Uri imageUri) {
            icon_touxiangImageView.setImageURI(imageUri);
            // Yields a 14-digit name running from the year down to the second, which is used for
            // the compressed file.
            String format = "yyyyMMddHHmmss";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            //时间转换成字符串
            String time = sdf.format(new Date(System.currentTimeMillis()));// new Date()为获取当前系统时间
            // Resolves the cropped image's content URI to a file path, because the compressor
            // works on a path. Needs mImageUtil, which init creates.
            String realPathFromUri = mImageUtil.getRealPathFromUri(getApplicationContext(), imageUri);

            // onSuccess receives the compressed file's path. That one file feeds both uploads and
            // the preview refresh.
            PhotoUtils.saveCompressedImage(realPathFromUri, time, new SuccessCallback() {
                @Override
                public void onSuccess(String path) {
                    String UserId = StwPreferences.getInstance(getApplicationContext()).getString(Constants.UserId, null);
                    String TokenId = StwPreferences.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
                    //上传头像
                    OssUploadHelper.uploadFile(HeadIconActivity.this, path, TokenId, UserId);
                    //将图片上传至网易云信
                    updateIMHeadIcon(path);
                    // Replaces the preview from the raw crop with the compressed file.
                    Picasso.with(getBaseContext()).load(new File(path)).into(icon_touxiangImageView);
                }
            });

        }

        @Override
        public void cropConfig(CropImage.ActivityBuilder options) {
            // Fixes the crop frame to a 1:1 square with guidelines on and auto-zoom off, and
            // requests an output size of 960 by 540.
            options
                    .setAutoZoomEnabled(false)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .setRequestedSize(960, 540)
                    .setFixAspectRatio(true)
                    .setAspectRatio(1, 1);
        }
    };


    /**
     * 设置网易云信头像
     *
     * @param path
     */
    private void updateIMHeadIcon(String path) {
        // Uploads the file to NosService as image/jpeg. Only code 200 with a non-empty URL goes on
        // to set the AVATAR field. A failed upload shows user_info_update_failed, and a failed
        // field update shows head_update_failed. A successful update shows a toast and records
        // behavior code "07000201".
        File file = new File(path);
        NIMClient.getService(NosService.class).upload(file, "image/jpeg").setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, String url, Throwable exception) {
                if (code == 200 && !TextUtils.isEmpty(url)) {
                    AbsNimLog.i(TAG, "upload avatar success, url =" + url);
                    UserUpdateHelper.update(UserInfoFieldEnum.AVATAR, url, new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            if (code == 200) {
                                Toast.makeText(HeadIconActivity.this, R.string.head_update_success, Toast.LENGTH_SHORT).show();
                                BehaviorReporter.recordBehavior(HeadIconActivity.this,"07000201");
                            } else {
                                Toast.makeText(HeadIconActivity.this, R.string.head_update_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(HeadIconActivity.this, R.string.user_info_update_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void init() {
        // Loads the current avatar from the preference stored under PortraitUri followed by the
        // stored mobile number, passing the default portrait drawable along with it.
        ImageLoader2.loadImageScaledToView(this,
                StwPreferences.getInstance(this)
                        .getString(
                                Constants.PortraitUri
                                        + StwPreferences.getInstance(this)
                                        .getString(Constants.Mobile, "")
                                , ""),
                R.drawable.icon_geren_list_touxiang, icon_touxiangImageView);
        mImageUtil = new PhotoUtils();
    }


    /**
     * Asks for storage permission only when it is not yet granted and the device runs Android M or
     * later. Before M, runtime requests do not exist, so nothing is asked.
     */
    public void getPermission() {
        if (ContextCompat.checkSelfPermission(HeadIconActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] mPermissionList = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                HeadIconActivity.this.requestPermissions(mPermissionList, STORAGE_REQUEST_PERMISSSIONS);
            }
        }
    }

    @Override
    protected void initData() {
        mContext = this;
        // The three ids are the album, cancel and take-photo rows that setTopSaveonlick looks up.
        mHeadIconDialog = new HeadIconDialog(mContext, R.layout.dialog_headicon, new int[]{R.id.album_LL, R.id.cancle_LL, R.id.takePhotoLL});

        icon_touxiangImageView = (ImageView) findViewById(R.id.icon_touxiangImageView);
        tv_top_save = findViewById(R.id.tv_top_save);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_clzb_caidan);
        // setCompoundDrawables draws a drawable only at the bounds already set on it, so the 20dp
        // by 5dp size must be applied first.
        drawable.setBounds(0, 0, DensityUtils.dp2px(this, 20.0F), DensityUtils.dp2px(this, 5.0F));
        tv_top_save.setCompoundDrawables(drawable, null, null, null);
        // Must run after icon_touxiangImageView is found, because init loads the stored avatar
        // into it.
        init();
    }


    @Override
    public void initView(View view) {
        // The dialog's click handlers use this instance, so it must exist before either row is
        // tapped.
        rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(HeadIconActivity.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the picker receive camera, gallery and crop results; without this call onCropImage
        // never fires.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * The top-bar save control opens the avatar dialog. Each time the dialog is shown, new click
     * listeners replace the old ones on its three rows.
     */
    @Override
    public void setTopSaveonlick() {
        mHeadIconDialog.show();
        LinearLayout takePhotoLL = (LinearLayout) mHeadIconDialog.findViewById(R.id.takePhotoLL);
        LinearLayout album_LL = (LinearLayout) mHeadIconDialog.findViewById(R.id.album_LL);
        LinearLayout cancle_LL = (LinearLayout) mHeadIconDialog.findViewById(R.id.cancle_LL);
        takePhotoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadIconDialog.dismiss();
                // requestEach emits one result per permission, giving three outcomes. If granted,
                // the camera starts. If denied but a rationale can still be shown, a toast
                // appears. If denied with no rationale allowed, a dialog offers the app's settings
                // page.
                rxPermissions.requestEach("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(permission -> {

                    if (permission.granted) {
                        imagePicker.startCamera(HeadIconActivity.this, callback);
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        Toast.makeText(mContext, "权限不全,无法使用该功能!", Toast.LENGTH_LONG).show();
                    } else {

                        WarnningDialog warnningDialog = new WarnningDialog(HeadIconActivity.this, "请前往设置中开启应用所需的权限");
                        warnningDialog.setYesOnclickListener("去设置", new WarnningDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // Opens this package's system settings page, where the user can
                                // grant the denied permission by hand.
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, CAMERA_RESULT);
                            }
                        });
                        warnningDialog.show();
                    }
                });
            }
        });
        album_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadIconDialog.dismiss();
                rxPermissions.requestEach("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(permission -> {

                    if (permission.granted) {
                        // Same three permission outcomes as the camera row, but a grant opens the
                        // gallery.
                        imagePicker.startGallery(HeadIconActivity.this, callback);
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        Toast.makeText(mContext, "权限不全,无法使用该功能!", Toast.LENGTH_LONG).show();
                    } else {

                        WarnningDialog warnningDialog = new WarnningDialog(HeadIconActivity.this, "请前往设置中开启应用所需的权限");
                        warnningDialog.setYesOnclickListener("去设置", new WarnningDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, CAMERA_RESULT);
                            }
                        });
                        warnningDialog.show();

                    }
                });
            }
        });
        cancle_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; no picker flow is started.
                mHeadIconDialog.dismiss();
            }
        });
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_head_icon;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "头像";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }
}
