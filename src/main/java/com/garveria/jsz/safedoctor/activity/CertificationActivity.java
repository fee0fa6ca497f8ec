/*
 * Shows the signed-in user's identity certification status and lets them pick and submit five
 * certificate photos. Slot labels and type codes depend on whether the stored user type is
 * "doctor". On start it fetches the saved certificates and fills mMap with their URIs. A
 * background thread then loads each image into the shared static BitmapUtils.cachedItems list of
 * five slots, and a handler message redraws the previews. Picking a photo stores it in the slot
 * for chooseWhich, and confirming needs five mMap keys before it uploads every cached bitmap and
 * posts the returned ids with addCert. Each shown path that closes the screen clears that shared
 * cache first.
 */
package com.garveria.jsz.safedoctor.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.media.ExifInterface;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.alibabaoss.PutObjectSamples;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.Certification;
import com.garveria.jsz.safedoctor.entity.ImageItem;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageTypeUtil;
import com.garveria.jsz.safedoctor.utils.SuccessCallback;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.BitmapUtils;
import com.garveria.jsz.safedoctor.utils.PermissionChecker;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.OssUploadHelper;
import com.garveria.jsz.safedoctor.utils.HttpFileDownloader;
import com.garveria.jsz.safedoctor.utils.ImageItemHolder;
import com.garveria.jsz.safedoctor.utils.PhotoUtils;
import com.garveria.jsz.safedoctor.view.HeadIconDialog;
import com.garveria.jsz.safedoctor.view.LogoutDialog;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.squareup.picasso.Picasso;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 身份认证
 */
public class CertificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this in initData before the dialogs and initView use it; most toasts, behavior
     * reports and the picker and leave dialogs take it.
     */
    private Context mContext;
    private static final String TAG = CertificationActivity.class.getSimpleName();
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code passed to requestPermissions in getPermission and matched in
     * onRequestPermissionsResult, where neither outcome changes any state.
     */
    private static final int STORAGE_REQUEST_PERMISSSIONS = 3;
    private LinearLayout certificationStatus_RL;
    private TextView certificationStatus_TextView;
    private TextView certificationStatus_Time_TextView;
    private TextView certificationStatus_reason_TextView;
    private TextView choose_identification_card_frontage_TextView;
    private ImageView identification_card_frontage_ImageView;
    private TextView choose_identification_card_opposite_TextView;
    private ImageView identification_card_opposite_ImageView;
    private TextView choose_certificate_of_practicing_physician_TextView;
    private ImageView certificate_of_practicing_physician_ImageView;
    private TextView choose_professional_title_certificate_TextView;
    private ImageView professional_title_certificate_ImageView;
    private TextView confirm_authentication_TextView;
    /**
     * Progress layer shown while the saved certificates load and for the whole upload and submit;
     * every success, failure and empty-reply path hides it again.
     */
    private FrameLayout ll_progress;
    /**
     * Read from the "finishType" extra with 5 as default; after an update is accepted, 1 only
     * closes the screen and any other value also opens MainActivity.
     */
    private int mFinishType;
    private LogoutDialog mLogoutDialog;
    /**
     * Opens the camera or gallery and resolves picked URIs; onActivityResult returns early while
     * it is still null, that is before initData has run.
     */
    private PhotoUtils mImageUtil;
    private HeadIconDialog mHeadIconDialog;
    private TextView update_TextView;
    private TextView qualification_certificate_TextView;
    private TextView professional_title_certificate_TextView;
    /**
     * Status code from the "realNameAuth" extra: "1" to "4" switch the status row in
     * setCertificationStatus, null skips that call, and any other value leaves the layout as
     * inflated.
     */
    private String realNameAuth;
    /**
     * Slot code set by onClick before the picker opens and read by setPicture when the image
     * returns; codes map to cache slots as 1 to 0, 2 to 1, 3 or 6 to 2, 4 or 5 to 3, and 7 to 4.
     */
    private int chooseWhich = 1;
    /**
     * Comma-joined ids and type codes built by addPicture; both start as "" and keep their last
     * values until addPicture rebuilds them.
     */
    private String certPicList = "";
    private String certTypeList = "";
    /**
     * Keys are slot codes, values a local path picked here or a server URI from
     * getDoctorCertsById. Only the number of keys is checked, and five are needed before an upload
     * starts, so certificates loaded from the server already meet it.
     */
    private Map<String, String> mMap = new HashMap<>();
    /**
     * Scratch lists addPicture fills in slot order and then joins; entry i of the id list belongs
     * with entry i of the type list.
     */
    private ArrayList<String> certPicListString = new ArrayList<>();
    private ArrayList<String> certTypeListString = new ArrayList<>();
    /**
     * Set by the update dialog; when true, back asks before leaving and a successful addCert shows
     * the update notice instead of closing at once.
     */
    private boolean isUpdate = false;
    private ImageView hand_id_card_ImageView;
    private TextView hand_id_card_TextView;
    /**
     * Read once when the instance is created. "doctor" selects the doctor labels, placeholders and
     * type codes, any other non-null value selects the second set, and null leaves the layout
     * labels and builds no id lists in addPicture.
     */
    String userType = StwPreferences.getInstance(this).getString(Constants.UserType,null);

    @Override
    public int getBaseView() {
        return R.layout.activity_certification;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "身份认证";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    /**
     * Pairs the uploaded image ids with certificate type codes by position and sends them through
     * addCert. For example fileUrl "a,b,c,d,e" from a doctor gives certPicList "a,b,c,d,e" and
     * certTypeList "1,2,3,4,7"; another user type gets "1,2,6,5,7". Ids past the fifth are
     * dropped.
     */
    private void addPicture(String fileUrl) {
        try {
            // Expects at least five comma-separated image ids in slot order 0 to 4. With fewer,
            // strings[4] throws, and the catch below reports the failed upload instead of addCert.
            // Each submission starts from empty lists, so a retry sends only its own ids.
            certPicListString.clear();
            certTypeListString.clear();
            String[] strings = fileUrl.split(",");
            // With a null userType neither branch runs, both lists stay empty, and certPicList and
            // certTypeList keep their earlier values for addCert.
            if (userType != null) {
                if (userType.equals("doctor")) {
                    certPicListString.add(strings[0]);
                    certPicListString.add(strings[1]);
                    certPicListString.add(strings[2]);
                    certPicListString.add(strings[3]);
                    certPicListString.add(strings[4]);
                    certTypeListString.add("1");
                    certTypeListString.add("2");
                    certTypeListString.add("3");
                    certTypeListString.add("4");
                    certTypeListString.add("7");
                } else {
                    certPicListString.add(strings[0]);
                    certPicListString.add(strings[1]);
                    certPicListString.add(strings[2]);
                    certPicListString.add(strings[3]);
                    certPicListString.add(strings[4]);
                    certTypeListString.add("1");
                    certTypeListString.add("2");
                    certTypeListString.add("6");
                    certTypeListString.add("5");
                    certTypeListString.add("7");
                }
            }

            // Appends a comma after each entry and then cuts the last character, so ["a","b"]
            // becomes "a,b"; an empty list leaves certPicList unchanged.
            StringBuffer picStringBuffer = new StringBuffer();
            for (int i = 0; i < certPicListString.size(); i++) {
                picStringBuffer.append(certPicListString.get(i));
                picStringBuffer.append(",");
            }
            if (picStringBuffer.length() > 0) {
                certPicList = picStringBuffer.substring(0, picStringBuffer.length() - 1);
            }

            // Same join for the type codes; with a non-null userType it always yields the five
            // fixed codes.
            StringBuffer certStringBuffer = new StringBuffer();
            for (int i = 0; i < certTypeListString.size(); i++) {
                certStringBuffer.append(certTypeListString.get(i));
                certStringBuffer.append(",");
            }
            if (certStringBuffer.length() > 0) {
                certTypeList = certStringBuffer.substring(0, certStringBuffer.length() - 1);
            }
            addCert(certPicList, certTypeList,userType);
        }catch (Exception e){
            // Restores the confirm button that onClick disabled, so the user can start another
            // attempt.
            ll_progress.setVisibility(View.GONE);
            confirm_authentication_TextView.setClickable(true);
            Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Comma-separated upload ids collected by the uploader listeners; reset at the start of each
     * submission and read once in onPostExecute.
     */
    String fileUrl = "";

    //上传认证资料
    private void doUploadMedicinePicture() {
        // The progress layer stays up across the upload and the addCert request; addPicture's
        // failure path, addCert's callbacks or the update notice hide it.
        ll_progress.setVisibility(View.VISIBLE);
        // Cleared before the task starts so ids from an earlier attempt cannot reach addPicture.
        fileUrl = "";
        AsyncTaskUtil.doAsync(new AsyncCallBack() {

            @Override
            public Object doInBackground(Void... params) {
                // Uploads the cached slots in index order. Each id is appended to fileUrl (emptied
                // when the submission starts) in the order the listener fires, and addPicture pairs
                // ids with type codes by position.
                // A null id is skipped, which moves every later id one position forward. A slot
                // still without a picture (its stored one could not be fetched) is skipped too, so
                // the submission ends as a failed upload instead of crashing.
                for (int i = 0; i < BitmapUtils.cachedItems.size(); i++) {
                    if (BitmapUtils.cachedItems.get(i).item == null) {
                        continue;
                    }
                    // Each slot's cached bitmap is written to a temporary file, which becomes the
                    // upload source.
                    String photoPath = PhotoUtils.saveBitmapToTempFile(BitmapUtils.cachedItems.get(i).item.getBitmap());
                    // A null uploader skips the slot without an id, which shifts later ids forward
                    // just as a null id does.
                    PutObjectSamples putObjectSamples = OssUploadHelper.buildUploader(CertificationActivity.this, photoPath, "1");
                    if (putObjectSamples != null) {
                        putObjectSamples.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {
                            @Override
                            public void sendOssGetImageUuid(String ossGetImageUuid) {
                                if (ossGetImageUuid != null) {
                                    if (fileUrl.length() > 0) {
                                        fileUrl += "," + ossGetImageUuid;
                                    } else {
                                        fileUrl = ossGetImageUuid;
                                    }
                                }

                            }
                        });
                        putObjectSamples.putObjectFromLocalFile();
                    }
                }
                return null;
            }

            @Override
            public void onCancelled() {
                // Only the button is restored here; the progress layer keeps its current state.
                confirm_authentication_TextView.setClickable(true);
            }

            @Override
            public void onPostExecute(Object result) {
                // Runs after doInBackground returns and hands whatever ids were collected so far
                // to addPicture, which needs five of them.
                addPicture(fileUrl);
            }

            @Override
            public void onProgressUpdate(Integer... values) {

            }
        });
    }

    //获取图片旋转角度
    public static int getPictureDegree(String path) {
        // Maps the EXIF orientation tag to the degrees toturn rotates by: rotate 90, 180 and 270
        // give those values, while normal, flipped or missing tags and an unreadable file give 0.
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);

            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
    /**
     * Binds the views and wires the tap targets to onClick, then sets labels by user type before
     * loading saved certificates; views must be bound first because getDoctorCertsById shows
     * ll_progress at once.
     */
    private void initView() {
        certificationStatus_RL = (LinearLayout) findViewById(R.id.certificationStatus_RL);
        certificationStatus_TextView = (TextView) findViewById(R.id.certificationStatus_TextView);
        certificationStatus_Time_TextView = (TextView) findViewById(R.id.certificationStatus_Time_TextView);
        certificationStatus_reason_TextView = (TextView) findViewById(R.id.certificationStatus_reason_TextView);
        choose_identification_card_frontage_TextView = (TextView) findViewById(R.id.choose_identification_card_frontage_TextView);
        choose_identification_card_frontage_TextView.setOnClickListener(this);
        identification_card_frontage_ImageView = (ImageView) findViewById(R.id.identification_card_frontage_ImageView);
        choose_identification_card_opposite_TextView = (TextView) findViewById(R.id.choose_identification_card_opposite_TextView);
        choose_identification_card_opposite_TextView.setOnClickListener(this);
        identification_card_opposite_ImageView = (ImageView) findViewById(R.id.identification_card_opposite_ImageView);
        choose_certificate_of_practicing_physician_TextView = (TextView) findViewById(R.id.choose_certificate_of_practicing_physician_TextView);
        choose_certificate_of_practicing_physician_TextView.setOnClickListener(this);
        certificate_of_practicing_physician_ImageView = (ImageView) findViewById(R.id.certificate_of_practicing_physician_ImageView);
        choose_professional_title_certificate_TextView = (TextView) findViewById(R.id.choose_professional_title_certificate_TextView);
        choose_professional_title_certificate_TextView.setOnClickListener(this);
        professional_title_certificate_ImageView = (ImageView) findViewById(R.id.professional_title_certificate_ImageView);
        confirm_authentication_TextView = (TextView) findViewById(R.id.confirm_authentication_TextView);
        confirm_authentication_TextView.setOnClickListener(this);
        qualification_certificate_TextView = (TextView) findViewById(R.id.qualification_certificate_TextView);
        professional_title_certificate_TextView = (TextView) findViewById(R.id.professional_title_certificate_TextView);
        hand_id_card_TextView = (TextView) findViewById(R.id.hand_id_card_TextView);
        hand_id_card_TextView.setOnClickListener(this);
        hand_id_card_ImageView = (ImageView) findViewById(R.id.hand_id_card_ImageView);
        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);

        // Only the two middle slots differ by user type; the identity card and hand-held slots use
        // the same views and placeholders for both.
        if (userType != null) {
            if (userType.equals("doctor")) {
                qualification_certificate_TextView.setText("执业医师资格证书");
                professional_title_certificate_TextView.setText("职称证书");
                certificate_of_practicing_physician_ImageView.setImageResource(R.drawable.icon_sf_zy);
                professional_title_certificate_ImageView.setImageResource(R.drawable.icon_sf_zc);
            } else {
                qualification_certificate_TextView.setText("专业技术资格证书");
                professional_title_certificate_TextView.setText("护士执业证书");
                certificate_of_practicing_physician_ImageView.setImageResource(R.drawable.icon_sf_js);
                professional_title_certificate_ImageView.setImageResource(R.drawable.icon_sf_hs);
            }
        }

        update_TextView = (TextView) findViewById(R.id.update_TextView);
        update_TextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        update_TextView.setOnClickListener(this);
        // The slot list is static and shared, so five empty holders are added only when it is
        // empty and a list kept from earlier keeps its images. Indexes 0 to 4 are read elsewhere,
        // and the loader posts its redraw only when the size is exactly five.
        if (BitmapUtils.cachedItems.size() == 0) {
            BitmapUtils.cachedItems.add(new ImageItemHolder());
            BitmapUtils.cachedItems.add(new ImageItemHolder());
            BitmapUtils.cachedItems.add(new ImageItemHolder());
            BitmapUtils.cachedItems.add(new ImageItemHolder());
            BitmapUtils.cachedItems.add(new ImageItemHolder());
        }
        realNameAuth = getIntent().getStringExtra("realNameAuth");
        mFinishType = getIntent().getIntExtra("finishType", 5);
        // Cleared before the server load refills it, so keys from an earlier load or pick do not
        // count toward the five.
        mMap.clear();
        getDoctorCertsById();
    }

    /**
     * Returns bm turned by degree with filtering. If createBitmap runs out of memory the original
     * comes back untouched; otherwise the original is recycled only when a new bitmap was made, so
     * with degree 0, where createBitmap can return bm itself, nothing is recycled.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    /**
     * 设置认证状态
     * @param realNameAuth 认证状态
     */
    private void setCertificationStatus(String realNameAuth, List<Certification> list) {
        // Only the four listed codes change the layout. Time and reason come from the first
        // certificate in list; "2" and "3" hide the pickers and confirm, while "4" shows them so a
        // rejected user can resubmit.
        switch (realNameAuth) {
            case "1":
                certificationStatus_RL.setVisibility(View.GONE);
                break;
            case "2"://2审核中
                certificationStatus_RL.setVisibility(View.VISIBLE);
                certificationStatus_TextView.setText("待审核");
                certificationStatus_Time_TextView.setVisibility(View.GONE);
                certificationStatus_reason_TextView.setVisibility(View.GONE);

                update_TextView.setVisibility(View.GONE);
                choose_identification_card_frontage_TextView.setVisibility(View.GONE);
                choose_identification_card_opposite_TextView.setVisibility(View.GONE);
                choose_certificate_of_practicing_physician_TextView.setVisibility(View.GONE);
                choose_professional_title_certificate_TextView.setVisibility(View.GONE);
                hand_id_card_TextView.setVisibility(View.GONE);
                confirm_authentication_TextView.setVisibility(View.GONE);
                break;
            case "3"://3审核通过
                certificationStatus_RL.setVisibility(View.VISIBLE);
                certificationStatus_TextView.setText("认证成功！");
                certificationStatus_Time_TextView.setVisibility(View.VISIBLE);
                // The size check guards get(0); the time row is shown even when no time is
                // available and keeps its layout text.
                if (list.size() != 0 && list.get(0).getAuthTime() != null) {
                    certificationStatus_Time_TextView.setText("审核时间：" + list.get(0).getAuthTime());
                }
                certificationStatus_reason_TextView.setVisibility(View.GONE);

                update_TextView.setVisibility(View.VISIBLE);
                choose_identification_card_frontage_TextView.setVisibility(View.GONE);
                choose_identification_card_opposite_TextView.setVisibility(View.GONE);
                choose_certificate_of_practicing_physician_TextView.setVisibility(View.GONE);
                choose_professional_title_certificate_TextView.setVisibility(View.GONE);
                hand_id_card_TextView.setVisibility(View.GONE);
                confirm_authentication_TextView.setVisibility(View.GONE);
                break;
            case "4"://4审核未通过
                certificationStatus_RL.setVisibility(View.VISIBLE);
                certificationStatus_TextView.setText("身份认证审核未通过！");
                // Only this branch sets a text colour on the status title.
                certificationStatus_TextView.setTextColor(Color.parseColor("#e10b0b"));
                certificationStatus_Time_TextView.setVisibility(View.VISIBLE);
                certificationStatus_reason_TextView.setVisibility(View.VISIBLE);
                if (list.size() != 0) {
                    if (list.get(0).getAuthTime() != null) {
                        certificationStatus_Time_TextView.setText("审核时间：" + list.get(0).getAuthTime());
                    }
                    if (list.get(0).getRejectReason() != null) {
                        certificationStatus_reason_TextView.setText("原因：" + list.get(0).getRejectReason());
                    }
                }

                update_TextView.setVisibility(View.GONE);
                // The pickers and confirm become visible only here, for a rejected certification,
                // or after the update dialog is confirmed.
                choose_identification_card_frontage_TextView.setVisibility(View.VISIBLE);
                choose_identification_card_opposite_TextView.setVisibility(View.VISIBLE);
                choose_certificate_of_practicing_physician_TextView.setVisibility(View.VISIBLE);
                choose_professional_title_certificate_TextView.setVisibility(View.VISIBLE);
                hand_id_card_TextView.setVisibility(View.VISIBLE);
                confirm_authentication_TextView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Receives what 1 from the loader thread and, on the thread that runs this handler, draws each
     * cache slot into its preview or the slot's placeholder when the bitmap is null. Other codes
     * only reach the base handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    // Hidden before any slot is read, so the progress layer goes away even if
                    // reading a slot throws below.
                    ll_progress.setVisibility(View.GONE);
                    // A slot whose item is still null throws here, and the catch stops the
                    // remaining slots, which keep the images they already show.
                    if (BitmapUtils.cachedItems.get(0).item.getBitmap() == null ||
                            "".equals(BitmapUtils.cachedItems.get(0).item.getBitmap())) {
                        identification_card_frontage_ImageView.setImageResource(R.drawable.icon_sf_zm);
                    } else {
                        identification_card_frontage_ImageView
                                .setImageBitmap(BitmapUtils.cachedItems.get(0).item.getBitmap());
                    }

                    if (BitmapUtils.cachedItems.get(1).item.getBitmap() == null ||
                            "".equals(BitmapUtils.cachedItems.get(1).item.getBitmap())) {
                        identification_card_opposite_ImageView.setImageResource(R.drawable.icon_sf_fm);
                    } else {
                        identification_card_opposite_ImageView
                                .setImageBitmap(BitmapUtils.cachedItems.get(1).item.getBitmap());
                    }

                    if (BitmapUtils.cachedItems.get(4).item.getBitmap() == null ||
                            "".equals(BitmapUtils.cachedItems.get(4).item.getBitmap())) {
                        hand_id_card_ImageView.setImageResource(R.drawable.icon_shouchi);
                    } else {
                        hand_id_card_ImageView.setImageBitmap(BitmapUtils.cachedItems.get(4).item.getBitmap());
                    }

                    // Slots 2 and 3 use the doctor or the other type's placeholders; with a null
                    // userType they are not redrawn.
                    if (userType != null) {
                        if (userType.equals("doctor")) {
                            if (BitmapUtils.cachedItems.get(2).item.getBitmap() == null ||
                                    "".equals(BitmapUtils.cachedItems.get(2).item.getBitmap())) {
                                certificate_of_practicing_physician_ImageView.setImageResource(R.drawable.icon_sf_zy);
                            } else {
                                certificate_of_practicing_physician_ImageView
                                        .setImageBitmap(BitmapUtils.cachedItems.get(2).item.getBitmap());
                            }

                            if (BitmapUtils.cachedItems.get(3).item.getBitmap() == null ||
                                    "".equals(BitmapUtils.cachedItems.get(3).item.getBitmap())) {
                                professional_title_certificate_ImageView.setImageResource(R.drawable.icon_sf_zc);
                            } else {
                                professional_title_certificate_ImageView
                                        .setImageBitmap(BitmapUtils.cachedItems.get(3).item.getBitmap());
                            }
                        } else {
                            if (BitmapUtils.cachedItems.get(2).item.getBitmap() == null ||
                                    "".equals(BitmapUtils.cachedItems.get(2).item.getBitmap())) {
                                certificate_of_practicing_physician_ImageView.setImageResource(R.drawable.icon_sf_js);
                            } else {
                                certificate_of_practicing_physician_ImageView
                                        .setImageBitmap(BitmapUtils.cachedItems.get(2).item.getBitmap());
                            }

                            if (BitmapUtils.cachedItems.get(3).item.getBitmap() == null ||
                                    "".equals(BitmapUtils.cachedItems.get(3).item.getBitmap())) {
                                professional_title_certificate_ImageView.setImageResource(R.drawable.icon_sf_hs);
                            } else {
                                professional_title_certificate_ImageView
                                        .setImageBitmap(BitmapUtils.cachedItems.get(3).item.getBitmap());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Stores the image at thumbPath in the cache slot for chooseWhich, records the code in mMap
     * and shows the file through Picasso. Code 1 decodes through toturn, which samples and
     * rotates; the others decode the file as is. Codes outside 1 to 7 change nothing.
     */
    private void setPicture(int chooseWhich, String thumbPath) {
        switch (chooseWhich) {
            case 1:
                mMap.put("1", thumbPath);
                Bitmap bitmap = toturn(thumbPath);
                ImageItem imageItem = new ImageItem();
                imageItem.setImagePath(thumbPath);
                imageItem.setBitmap(bitmap);
                BitmapUtils.cachedItems.get(0).item = imageItem;
                // The preview is loaded from the file, while the cached bitmap is what
                // doUploadMedicinePicture later uploads.
                Picasso.with(getBaseContext()).load(new File(thumbPath)).into(identification_card_frontage_ImageView);
                break;
            case 2:
                mMap.put("2", thumbPath);
                Bitmap bitmap0 = BitmapFactory.decodeFile(thumbPath);
                ImageItem imageItem0 = new ImageItem();
                imageItem0.setImagePath(thumbPath);
                imageItem0.setBitmap(bitmap0);
                BitmapUtils.cachedItems.get(1).item = imageItem0;
                Picasso.with(getBaseContext()).load(new File(thumbPath)).into(identification_card_opposite_ImageView);
                break;
            case 3:
                mMap.put("3", thumbPath);
                Bitmap bitmap1 = BitmapFactory.decodeFile(thumbPath);
                ImageItem imageItem1 = new ImageItem();
                imageItem1.setImagePath(thumbPath);
                imageItem1.setBitmap(bitmap1);
                BitmapUtils.cachedItems.get(2).item = imageItem1;
                Picasso.with(getBaseContext()).load(new File(thumbPath)).into(certificate_of_practicing_physician_ImageView);
                break;
            case 4:
                mMap.put("4", thumbPath);
                Bitmap bitmap2 = BitmapFactory.decodeFile(thumbPath);
                ImageItem imageItem2 = new ImageItem();
                imageItem2.setImagePath(thumbPath);
                imageItem2.setBitmap(bitmap2);
                BitmapUtils.cachedItems.get(3).item = imageItem2;
                Picasso.with(getBaseContext()).load(new File(thumbPath)).into(professional_title_certificate_ImageView);
                break;
            // Code 5 shares slot 3 and the professional title view with code 4, and code 6 shares
            // slot 2 with code 3, so both user types fill the same five slots and only the mMap
            // key differs.
            case 5:
                mMap.put("5", thumbPath);
                Bitmap bitmap3 = BitmapFactory.decodeFile(thumbPath);
                ImageItem imageItem3 = new ImageItem();
                imageItem3.setImagePath(thumbPath);
                imageItem3.setBitmap(bitmap3);
                BitmapUtils.cachedItems.get(3).item = imageItem3;
                Picasso.with(getBaseContext()).load(new File(thumbPath)).into(professional_title_certificate_ImageView);
                break;
            case 6:
                mMap.put("6", thumbPath);
                Bitmap bitmap4 = BitmapFactory.decodeFile(thumbPath);
                ImageItem imageItem4 = new ImageItem();
                imageItem4.setImagePath(thumbPath);
                imageItem4.setBitmap(bitmap4);
                BitmapUtils.cachedItems.get(2).item = imageItem4;
                Picasso.with(getBaseContext()).load(new File(thumbPath)).into(certificate_of_practicing_physician_ImageView);
                break;
            case 7:
                mMap.put("7", thumbPath);
                Bitmap bitmap5 = BitmapFactory.decodeFile(thumbPath);
                ImageItem imageItem5 = new ImageItem();
                imageItem5.setImagePath(thumbPath);
                imageItem5.setBitmap(bitmap5);
                BitmapUtils.cachedItems.get(4).item = imageItem5;
                Picasso.with(getBaseContext()).load(new File(thumbPath)).into(hand_id_card_ImageView);
                break;
        }
    }

    /**
     * Shown by onClick when mMap has other than five keys; dismissing it changes nothing else.
     */
    private void showAllPictureDialog() {
        final WarnningDialog warnningDialog = new WarnningDialog(CertificationActivity.this, "请上传完整图片！");
        warnningDialog.setYesOnclickListener("确定", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                warnningDialog.dismiss();
            }
        });
        warnningDialog.show();
    }

    //退出提示
    private void showGoAwayDialog() {
        // Confirming clears the shared slots and sample size before finishing, so the next visit
        // starts with empty holders; cancelling keeps the screen and the update in progress.
        mLogoutDialog = new LogoutDialog(mContext, R.layout.goaway_dialog,
                new int[]{R.id.cancleBtn, R.id.sureBtn});
        mLogoutDialog.show();

        Button cancleBtn = (Button) mLogoutDialog.findViewById(R.id.cancleBtn);
        final Button sureBtn = (Button) mLogoutDialog.findViewById(R.id.sureBtn);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogoutDialog.dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogoutDialog.dismiss();
                if (BitmapUtils.cachedItems.size() > 0) {
                    BitmapUtils.cachedItems.clear();
                    BitmapUtils.sampleSize = 0;
                }
                finish();
            }
        });
    }

    /**
     * Shown after a successful update submission. The progress layer is hidden right after
     * showing, while clearing the cache and closing wait for the user's tap.
     */
    private void showWarningDialog() {
        final WarnningDialog warnningDialog = new WarnningDialog(CertificationActivity.this, "您已更新证件，系统会在审核通过后同步更新您的个人信息！");
        warnningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                warnningDialog.dismiss();

                if (BitmapUtils.cachedItems.size() > 0) {
                    BitmapUtils.cachedItems.clear();
                    BitmapUtils.sampleSize = 0;
                }
                // 1 only closes; any other value, including the default 5, also starts
                // MainActivity.
                if (mFinishType == 1) {
                    finish();
                } else {
                    finish();
                    startActivity(new Intent(CertificationActivity.this,MainActivity.class));
                }
                confirm_authentication_TextView.setClickable(true);
            }
        });
        warnningDialog.show();
        ll_progress.setVisibility(View.GONE);
    }

    /*
    * 用于对图片进行旋转
    * ① 获取图片路径
    * ② 获取图片角度
    * ③ 将图片按照图片角度进行旋转，产生新的图片
    * ④ 将原图片回收
    * */
    public static Bitmap toturn(String imgPath) {
        // 从指定路径获取图片，并按固定采样率压缩
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inSampleSize 4 decodes one pixel in four along each side, so a 4000x3000 photo becomes a
        // 1000x750 bitmap.
        opts.inJustDecodeBounds = true;
        opts.inSampleSize = 4;
        opts.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(imgPath, opts);

        // 获取图片的旋转角度，并根据该角度构造一个新的图片
        String photoPath = imgPath;
        // The angle is read from the file's EXIF data, since the decoded bitmap carries no
        // orientation; 90 degrees turns the 1000x750 bitmap into 750x1000.
        int degree = getPictureDegree(photoPath);

        // 将图片按照某个角度进行旋转
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotaBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        if (rotaBitmap == null) {
            rotaBitmap = bm;
        }
        // The sampled original is recycled only when a new bitmap was produced; at 0 degrees the
        // same bitmap can come back and is kept.
        if (bm != rotaBitmap) {
            bm.recycle();
        }
        return rotaBitmap;
    }


    /**
     * Posts the joined ids and type codes with the stored user id, user type and institution code,
     * sent with the saved token and secret key. error hides the progress layer and re-enables
     * confirm without a message.
     */
    public void addCert(String certPicList, final String certTypeList, String userTypeCode) {
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String method = "module=STW&action=Doctor&method=addCert&token=" + tokenId;
        JSONObject eParams = new JSONObject();
        eParams.put("userId", userId);
        eParams.put("userTypeCode", userTypeCode);
        eParams.put("certPicList", certPicList);
        eParams.put("certTypeList", certTypeList);
        // Falls back to an empty string when no institution code is stored.
        eParams.put("institutionCode", StwPreferences.getInstance(this).getString("institutionCode", ""));
        ServiceServletProxy.getDefault().request(method, eParams, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                ll_progress.setVisibility(View.GONE);
                confirm_authentication_TextView.setClickable(true);
            }

            @Override
            public void success(JSONObject eUserResu) {
                // A null or empty reply hides the progress layer and re-enables the button, and so
                // does any other result than "success", which also shows the server's errorMessage.
                // On the update path, clearing the cache and closing are left to the notice dialog.
                if (eUserResu == null || eUserResu.size() == 0) {
                    ll_progress.setVisibility(View.GONE);
                    confirm_authentication_TextView.setClickable(true);
                } else {
                    if ("success".equals(eUserResu.getString("result"))) {
                        if (isUpdate) {
                            showWarningDialog();
                        } else {
                            ll_progress.setVisibility(View.GONE);
                            Toast.makeText(mContext, "上传成功", Toast.LENGTH_SHORT).show();
                            // Cleared before finishing so the next opening starts from empty
                            // holders and a fresh server load.
                            if (BitmapUtils.cachedItems.size() > 0) {
                                BitmapUtils.cachedItems.clear();
                                BitmapUtils.sampleSize = 0;
                            }
                            // The whole joined list is compared with single codes, so only a
                            // certTypeList holding exactly one code can record a behavior here.
                            if ("1".equals(certTypeList)) {
                                BehaviorReporter.recordBehavior(mContext, "07000203");
                            } else if ("2".equals(certTypeList)) {
                                BehaviorReporter.recordBehavior(mContext, "07000204");
                            } else if ("3".equals(certTypeList)) {
                                BehaviorReporter.recordBehavior(mContext, "07000204");
                            } else if ("4".equals(certTypeList)) {

                            } else if ("5".equals(certTypeList)) {

                            } else {

                            }
                            finish();
                        }
                    } else {
                        ll_progress.setVisibility(View.GONE);
                        confirm_authentication_TextView.setClickable(true);
                        String errorMessage = eUserResu.getString("errorMessage");
                        Toast.makeText(mContext, errorMessage != null ? errorMessage : "上传失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Loads the user's saved certificates, updates the status row, records the URIs in mMap and
     * starts a thread that fills the cache slots. An error or empty reply only hides the progress
     * layer.
     */
    public void getDoctorCertsById() {
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String method = "module=STW&action=Doctor&method=getDoctorCertsById&token=" + tokenId;
        final JSONObject eParams = new JSONObject();
        eParams.put("userId", userId);
        ServiceServletProxy.getDefault().request(method, eParams, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException ex) {
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONArray eMRRArray) {
                // Nothing saved yet: mMap stays empty and the user must pick all five images
                // before confirming.
                if (eMRRArray == null || eMRRArray.size() == 0) {
                    ll_progress.setVisibility(View.GONE);
                    return;
                } else {
                    ll_progress.setVisibility(View.VISIBLE);
                    try {
                        // The array is serialised again and parsed into Certification objects; a
                        // parse failure lands in the catch below, which hides the progress layer.
                        final List<Certification> certificationList = JSON.parseArray(JSON.toJSONString(eMRRArray), Certification.class);
                        if (realNameAuth != null) {
                            setCertificationStatus(realNameAuth, certificationList);
                        }

                        // Entries are read by position: 0 and 1 under codes 1 and 2, 2 and 3 under
                        // 3 and 4 or 6 and 5 by user type, 4 under code 7. With three entries,
                        // get(3) throws after three keys are stored, and the catch leaves mMap
                        // with those three.
                        if (certificationList.get(0).getCertImageUri() != null) {
                            mMap.put("1", certificationList.get(0).getCertImageUri());
                            mMap.put("2", certificationList.get(1).getCertImageUri());
                            if (userType != null) {
                                if (userType.equals("doctor")) {
                                    mMap.put("3", certificationList.get(2).getCertImageUri());
                                    mMap.put("4", certificationList.get(3).getCertImageUri());
                                } else {
                                    mMap.put("6", certificationList.get(2).getCertImageUri());
                                    mMap.put("5", certificationList.get(3).getCertImageUri());
                                }
                            }
                            mMap.put("7", certificationList.get(4).getCertImageUri());
                        } else {
                            // A first entry without a URI stops here with no images loaded and no
                            // redraw message.
                            ll_progress.setVisibility(View.GONE);
                            return;
                        }

                        // File checks and decoding run on a separate thread; it reaches the views
                        // only through handler, or through runOnUiThread to hide the progress
                        // layer after a download error.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs off the main thread. Each certificate image is read from
                                // the stwimages folder on external storage when it is present, or
                                // downloaded there otherwise, and is placed in the cache slot of
                                // the same index. Entries past index 4, or all of them once back
                                // has cleared the shared cache meanwhile, are not stored.
                                for (int i = 0; i < certificationList.size(); i++) {
                                    String fileName = Environment.getExternalStorageDirectory().getPath()
                                            + "/stwimages/"
                                            + HttpFileDownloader.getInstance().getFileNameFromUrl(certificationList.get(i).getCertImageUri());
                                    if (HttpFileDownloader.getInstance().fileExists(fileName)) {
                                        Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                                        ImageItem imageItem = new ImageItem();
                                        imageItem.setImagePath(fileName);
                                        imageItem.setBitmap(bitmap);
                                        if (i < BitmapUtils.cachedItems.size()) {
                                            BitmapUtils.cachedItems.get(i).item = imageItem;
                                        }
                                    } else {
                                        try {
                                            // Copied to a final local so the listener refers to
                                            // this entry's index.
                                            final int index = i;
                                            // The slot is filled in onDownloadSuccess only if the
                                            // file then exists and the slot index is still inside
                                            // the cache.
                                            HttpFileDownloader.getInstance().download(certificationList.get(i).getCertImageUri(), "stwimages", new HttpFileDownloader.DownloadListener() {
                                                @Override
                                                public void onDownloadSuccess() {
                                                    String fileName = Environment.getExternalStorageDirectory().getPath()
                                                            + "/stwimages/"
                                                            + HttpFileDownloader.getInstance().getFileNameFromUrl(certificationList.get(index).getCertImageUri());
                                                    if (HttpFileDownloader.getInstance().fileExists(fileName)) {
                                                        Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                                                        ImageItem imageItem = new ImageItem();
                                                        imageItem.setImagePath(fileName);
                                                        imageItem.setBitmap(bitmap);
                                                        if (index < BitmapUtils.cachedItems.size()) {
                                                            BitmapUtils.cachedItems.get(index).item = imageItem;
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onDownloading(int progress) {
                                                }

                                                @Override
                                                public void onDownloadFailed() {

                                                }
                                            });
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ll_progress.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                    }
                                }
                                // Posts the redraw only while all five slots exist; if the cache
                                // was cleared meanwhile no message is sent.
                                if (BitmapUtils.cachedItems.size() == 5) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ll_progress.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Requests write access to external storage only on API 23 and up and only when it is not yet
     * granted; the result is handled in onRequestPermissionsResult.
     */
    public void getPermission() {
        //动态获取读写权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_PERMISSSIONS);
            }
        }
    }

    @Override
    protected void initData() {
        // Order matters: mContext must be set before HeadIconDialog is built with it, and
        // initView, which starts the server load, runs last.
        getPermission();
        mImageUtil = new PhotoUtils();
        mContext = this;
        mHeadIconDialog = new HeadIconDialog(mContext, R.layout.dialog_headicon,
                new int[]{R.id.album_LL, R.id.cancle_LL, R.id.takePhotoLL});
        initView();
    }

    /**
     * Request codes compared in onActivityResult: only 1 takes the gallery branch, and 100
     * suppresses the low-space toast.
     */
    public static final int CODE_SETHDIMG_ALNUM = 1;
    public static final int CODE_SETHDIMG_CAM = 2;
    public static final int CROP_IMG = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers, and results arriving before initData has created mImageUtil, are
        // ignored.
        if (resultCode != RESULT_OK || mImageUtil == null) {
            return;
        }
        // Needs more than 1 MB reported free before any picture is processed; otherwise it warns,
        // except for the crop request code.
        if (HttpFileDownloader.getInstance().getAvailableSpaceMb() > 1) {
            if (requestCode == CODE_SETHDIMG_ALNUM) {
                // A 14-digit local time stamp, passed to saveCompressedImage with the source path.
                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                // URIs that PhotoUtils treats as private files give a null path instead of being
                // resolved.
                String absPathString = PhotoUtils.isPrivateFile(this, data.getData())
                        ? null : mImageUtil.getRealPathFromUri(getApplicationContext(), data.getData());
                // A non-image pick stops with a toast and leaves the slot and mMap unchanged.
                if (ImageTypeUtil.isImageFile(absPathString)) {
                    PhotoUtils.saveCompressedImage(absPathString, timeStamp, new SuccessCallback() {
                        @Override
                        public void onSuccess(String path) {
                            // chooseWhich is read when the compression callback fires, so the
                            // image goes to the slot tapped last.
                            setPicture(chooseWhich, path);
                        }
                    });
                } else {
                    Toast.makeText(mContext, "请勿选择非图片类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                mImageUtil.openCamera(this, absPathString);
            } else {
                mImageUtil.openCamera(this, getExternalFilesDir("image_hd").toString());
                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
                // Camera results are compressed from mImageUtil.cameraFile and placed in the slot
                // for chooseWhich the same way.
                PhotoUtils.saveCompressedImage(mImageUtil.cameraFile.toString(), timeStamp, new SuccessCallback() {
                    @Override
                    public void onSuccess(String path) {
                        setPicture(chooseWhich, path);
                    }
                });
            }
        } else {
            if (requestCode != CROP_IMG) {
                Toast.makeText(this, "图片上传失败，内部存储空间不足", Toast.LENGTH_SHORT).show();
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_identification_card_frontage_TextView:
                BehaviorReporter.recordBehavior(mContext, "07000203");
                chooseWhich = 1;
                showDialog();
                break;
            case R.id.choose_identification_card_opposite_TextView:
                BehaviorReporter.recordBehavior(mContext, "07000204");
                chooseWhich = 2;
                showDialog();
                break;
            case R.id.hand_id_card_TextView:
                BehaviorReporter.recordBehavior(mContext, "07000205");
                chooseWhich = 7;
                showDialog();
                break;
            case R.id.choose_certificate_of_practicing_physician_TextView:
                // A doctor gets code 3 and another user type 6; both land in cache slot 2.
                if (userType != null) {
                    if (userType.equals("doctor")) {
                        chooseWhich = 3;
                    } else {
                        chooseWhich = 6;
                    }
                }
                BehaviorReporter.recordBehavior(mContext, "07000206");
                showDialog();
                break;
            case R.id.choose_professional_title_certificate_TextView:
                if (userType != null) {
                    if (userType.equals("doctor")) {
                        chooseWhich = 4;
                    } else {
                        chooseWhich = 5;
                    }
                }
                BehaviorReporter.recordBehavior(mContext, "07000207");
                showDialog();
                break;
            case R.id.update_TextView:
                showUpdateAuthenticationDialog();
                break;
            case R.id.confirm_authentication_TextView:
                // Stays disabled until the submission ends, so a second tap cannot start another
                // upload. It is re-enabled on an incomplete set, a cancelled or failed upload, a
                // request error, an empty or unsuccessful reply, or after the update notice.
                confirm_authentication_TextView.setClickable(false);
                // Counts keys, not images: five codes picked here or loaded from the server pass,
                // even while a cache slot has no bitmap yet.
                if (mMap.size() != 5) {
                    confirm_authentication_TextView.setClickable(true);
                    showAllPictureDialog();
                } else {
                    BehaviorReporter.recordBehavior(mContext, "07000208");
                    doUploadMedicinePicture();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = super.onKeyDown(keyCode, event);
        // Back is reported as handled; other keys keep their default handling. Back during an
        // update asks before leaving; otherwise the shared cache is cleared and the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isUpdate) {
                showGoAwayDialog();
            } else {
                if (BitmapUtils.cachedItems.size() > 0) {
                    BitmapUtils.cachedItems.clear();
                    BitmapUtils.sampleSize = 0;
                }
                finish();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case STORAGE_REQUEST_PERMISSSIONS:
                if (grantResults.length == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Permission Granted
                    } else {
                        // Permission Denied
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    @Override
    protected void onRestart() {
        // If the shared slots were cleared while the screen was stopped, five empty holders are
        // recreated and the certificates reloaded; otherwise the existing slots are kept.
        super.onRestart();
        if (BitmapUtils.cachedItems.size() == 0) {
            BitmapUtils.cachedItems.add(new ImageItemHolder());
            BitmapUtils.cachedItems.add(new ImageItemHolder());
            BitmapUtils.cachedItems.add(new ImageItemHolder());
            BitmapUtils.cachedItems.add(new ImageItemHolder());
            BitmapUtils.cachedItems.add(new ImageItemHolder());
            getDoctorCertsById();
        }
    }

    @Override
    public void setBackTopOnlickListnter() {
        if (isUpdate) {
            showGoAwayDialog();
        } else {
            if (BitmapUtils.cachedItems.size() > 0) {
                BitmapUtils.cachedItems.clear();
                BitmapUtils.sampleSize = 0;
            }
            finish();
        }
    }

    /**
     * Opens the camera or gallery picker for the slot in chooseWhich; the listeners are set again
     * on each show, replacing the earlier ones. The camera opens only when PermissionChecker
     * reports it available, otherwise a warning asks the user to enable it in settings.
     */
    public void showDialog() {
        mHeadIconDialog.show();
        LinearLayout takePhotoLL = (LinearLayout) mHeadIconDialog.findViewById(R.id.takePhotoLL);
        LinearLayout albumLL = (LinearLayout) mHeadIconDialog.findViewById(R.id.album_LL);
        LinearLayout cancleLL = (LinearLayout) mHeadIconDialog.findViewById(R.id.cancle_LL);
        takePhotoLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadIconDialog.dismiss();
                if (PermissionChecker.isCameraAvailable()) {
                    mImageUtil.openCamera(mContext);
                } else {
                    final WarnningDialog warnningDialog = new WarnningDialog(CertificationActivity.this, "应用相机权限受限，请在设置中启用");
                    warnningDialog.setYesOnclickListener("好", new WarnningDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            warnningDialog.dismiss();
                        }
                    });
                    warnningDialog.show();
                }
            }
        });

        albumLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadIconDialog.dismiss();
                mImageUtil.openGallery(mContext);
            }
        });

        cancleLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadIconDialog.dismiss();
            }
        });
    }

    /**
     * Reached from the update link, which only the approved status shows. Confirming sets isUpdate
     * and shows the five pickers and confirm; cancelling clears isUpdate and hides them again.
     */
    public void showUpdateAuthenticationDialog() {
        mLogoutDialog = new LogoutDialog(mContext, R.layout.update_authentication_dialog,
                new int[]{R.id.cancleBtn, R.id.sureBtn});
        mLogoutDialog.show();

        Button cancleBtn = (Button) mLogoutDialog.findViewById(R.id.cancleBtn);
        final Button sureBtn = (Button) mLogoutDialog.findViewById(R.id.sureBtn);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogoutDialog.dismiss();
                isUpdate = false;
                choose_identification_card_frontage_TextView.setVisibility(View.GONE);
                choose_identification_card_opposite_TextView.setVisibility(View.GONE);
                choose_certificate_of_practicing_physician_TextView.setVisibility(View.GONE);
                choose_professional_title_certificate_TextView.setVisibility(View.GONE);
                hand_id_card_TextView.setVisibility(View.GONE);
                confirm_authentication_TextView.setVisibility(View.GONE);
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogoutDialog.dismiss();
                isUpdate = true;
                choose_identification_card_frontage_TextView.setVisibility(View.VISIBLE);
                choose_identification_card_opposite_TextView.setVisibility(View.VISIBLE);
                choose_certificate_of_practicing_physician_TextView.setVisibility(View.VISIBLE);
                choose_professional_title_certificate_TextView.setVisibility(View.VISIBLE);
                hand_id_card_TextView.setVisibility(View.VISIBLE);
                confirm_authentication_TextView.setVisibility(View.VISIBLE);
            }
        });
    }
}
