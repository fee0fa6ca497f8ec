/*
 * Runs a camera barcode scanner and routes each decoded string according to how the screen was
 * opened. onResume opens the shared camera once the preview surface exists, and ScanHandler
 * decodes frames and hands results to handleDecode. With the HD extra it looks up a patient, with
 * the shop extra it looks up a product by numeric barcode, and otherwise it recognises team-join,
 * PC-login and profile codes. Each flow calls a server method through ServiceServletProxy, then
 * navigates, finishes, or restarts preview for another scan. The camera manager is opened in
 * initCamera and closed in onPause.
 */
package com.garveria.jsz.safedoctor.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.ConfirmLoginPCActivity;
import com.garveria.jsz.safedoctor.activity.HomeDialysisPatientInfoActivity;
import com.garveria.jsz.safedoctor.activity.TeamIntroduceActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.ReceivershopBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.DeviceInfoUtil;
import com.garveria.jsz.safedoctor.utils.LoginNavigator;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.garveria.jsz.safedoctor.zxing.view.ViewfinderView;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.zxing.camera.ScanCameraManager;

import com.garveria.jsz.safedoctor.zxing.decoding.ScanHandler;
import com.garveria.jsz.safedoctor.zxing.decoding.ScanInactivityTimer;

import com.garveria.jsz.safedoctor.utils.EventBusHelper;

import com.garveria.jsz.safedoctor.utils.StatusBarUtil;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Pattern;

public class CaptureActivity extends Activity  implements SurfaceHolder.Callback {
    /**
     * Kept as a field so the dialog's own Yes listener can dismiss it. Each showWarning call
     * replaces it with a new dialog.
     */
    WarnningDialog warningDialog;

    private static final String TAG = CaptureActivity.class.getSimpleName();

    
    /**
     * Created lazily by initCamera and cleared in onPause. It is null while paused or when the
     * camera failed to open.
     */
    private ScanHandler handler;
    
    private ViewfinderView viewfinderView;
    
    /**
     * Set true only by surfaceCreated and false by surfaceDestroyed. onResume opens the camera
     * directly only when this is true; otherwise it waits for the surface callback.
     */
    private boolean hasSurface;
    
    /**
     * Reset to null on every onResume and passed, together with characterSet, into each new
     * ScanHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    
    private String characterSet;
    
    private ScanInactivityTimer inactivityTimer;
    
    private MediaPlayer mediaPlayer;
    
    /**
     * Recomputed on each resume: it is false whenever the ringer is not in normal mode, which also
     * stops initBeepSound from creating a player.
     */
    private boolean playBeep;
    
    private boolean vibrate;

    /**
     * Filled from the launching intent's "shop" extra. handleDecode checks hdParam first, so when
     * both extras are set the shop flow never runs.
     */
    private String shopParam;

    private String hdParam;


    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    public Handler getHandler() {
        return handler;
    }
    
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        setContentView(R.layout.camera);

        // On API 23 and above the status bar is tinted white. Below that, the statebg view is
        // hidden instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {//6.0+版本才执行
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        } else {
            findViewById(R.id.statebg).setVisibility(View.GONE);
        }
        // Every opening of the scanner is reported to the server: through the no-login method when
        // tokenId is null, and the user-keyed method otherwise. Neither reply affects scanning.
        if (MyApplication.tokenId == null) {
            recordAnonymousScan();
        } else {
            recordScanLogged();
        }

        MyApplication.registerActivity(this, "CaptureActivity");
        // Must run before onResume, because initCamera calls ScanCameraManager.get().
        ScanCameraManager.init(getApplication());
        hdParam = getIntent().getStringExtra("HD");
        shopParam = getIntent().getStringExtra("shop");

        ImageView imageView = (ImageView) findViewById(R.id.my_apply_doctor_iv);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        

        // Starting false makes the first onResume register the surface callback rather than open
        // the camera on a surface that is not ready.
        hasSurface = false;
        
        inactivityTimer = new ScanInactivityTimer(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived the pause, the camera reopens at once. Otherwise surfaceCreated
        // opens it later. The push-buffers type is required for camera preview on old Android
        // versions.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
          decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // A player is built only the first time playBeep is true. Later resumes reuse the same
        // player.
        initBeepSound();
        vibrate = true;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // The handler is quit and cleared before the camera closes, so the next initCamera builds
        // a fresh one instead of keeping the old instance.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        ScanCameraManager.get().closeDriver();
    }
    
    @Override
    protected void onDestroy() {
        // The timer and beep player are released only here, not in onPause, because both are kept
        // across pause and resume.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
    
    /**
     * Called with each decoded result. It signals the scan with beep and vibration, then takes
     * exactly one branch by launch mode. Rejections restart preview directly or when the warning
     * is dismissed; the empty-text branch only shows a toast.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = rawResult.getText();

        if (!TextUtils.isEmpty(hdParam)) {
            // HD mode accepts only text containing userType=patient. The part before the first '&'
            // is sent as the patient id, so "12345&userType=patient" sends "12345".
            if (resultString.contains("userType=patient")) {
                String recId = resultString.split("&")[0];
                fetchPatientInfo(recId);
            } else {
                restartPreview();
                Toast.makeText(this, "请扫描正确的二维码!", Toast.LENGTH_SHORT).show();
            }
        } else if (!TextUtils.isEmpty(shopParam)) {
            // Shop mode accepts only all-digit text. Because isNumeric also matches an empty
            // string, empty text would reach the product query.
            if (isNumeric(resultString)) {
                queryProductByBarcode(resultString);
            } else {
                restartPreview();
                Toast.makeText(CaptureActivity.this, "无法识别，请重新扫码！", Toast.LENGTH_SHORT).show();
            }

        } else {
            if (resultString.equals("")) {
                Toast.makeText(this, "请扫描正确的二维码!", Toast.LENGTH_SHORT).show();
            } else if (resultString.contains("teamId=") && resultString.contains("registerType=2")) {//扫码加入团队
                // The team id is the last 19 characters and must be all digits, e.g.
                // "registerType=2&teamId=1234567890123456789". The two contains checks guarantee
                // at least 21 characters, so the substring stays in range.
                String teamId = resultString.substring(resultString.length() - 19);
                if (teamId.matches("^\\d{19}$")) {
                    openTeamIntroduce(teamId);
                } else {
                    showWarning("请扫描正确的二维码!");
                }
            } else if (resultString.contains("tId=") && resultString.contains("rTp=2")) {//扫码加入团队
                // Same rule for the tId and rTp key names.
                String teamId = resultString.substring(resultString.length() - 19);
                if (teamId.matches("^\\d{19}$")) {
                    openTeamIntroduce(teamId);
                } else {
                    showWarning("请扫描正确的二维码!");
                }
            } else {
                try {
                    if (resultString.contains("?")) {
                        String[] split = resultString.split("[?]");
                        String meet = split[1];
                        String tu = split[0];
                        if ("www.clinic.example".equals((tu))) {
                            // A PC login needs a stored token. Without one, the user is sent to
                            // the login screen instead.
                            String tokenId = StwPreferences.getInstance(CaptureActivity.this).getString(Constants.TokenId, null);
                            if (tokenId != null) {
                                scanQrLogin(meet);
                            } else {
                                LoginNavigator.navigateToLogin(CaptureActivity.this);
                            }
                        } else if (resultString.contains("doctorId=") || resultString.contains("userId=") || resultString.contains("dId=") || resultString.contains("uId=")) {
                            // Profile codes also end in a 19-digit id. That id becomes targetId in
                            // the profile page URL, alongside the session token, key and user id
                            // held in MyApplication.
                            String targetId = resultString.substring(resultString.length() - 19);
                            if (targetId.matches("^\\d{19}$")) {
                                String doctorInfo = "https://app.clinic.example/web/mobile/doctorCommunication/doctorInfo/doctorInfo.html";
                                doctorInfo += "?tokenId=" + MyApplication.tokenId
                                        + "&secretKey=" + MyApplication.secretKey
                                        + "&doctorUserId=" + MyApplication.userId
                                        + "&pageType=add"
                                        + "&targetId=" + targetId;

                                Intent intent = new Intent(CaptureActivity.this, NoTabWEBActivity.class);
                                intent.putExtra("url", doctorInfo);
                                startActivity(intent);
                                CaptureActivity.this.finish();
                            } else {
                                showWarning("请扫描正确的二维码!");
                            }
                        } else {
                            showWarning("请扫描正确的二维码!");
                        }
                    } else {
                        showWarning("请扫描正确的二维码!");
                    }
                } catch (Exception e) {
                    showWarning("请扫描正确的二维码!");
                }
            }
        }
    }

    
    /**
     * Opens the shared camera on the given surface. If opening throws, a toast is shown and no
     * handler is created, so no decoding starts. An existing handler is kept rather than replaced,
     * which is why onPause clears it.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            ScanCameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Toast.makeText(this, "获取相机失败", Toast.LENGTH_SHORT).show();
            return;
        }catch (RuntimeException e){
            Toast.makeText(this, "获取相机失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (handler == null) {
            handler = new ScanHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * The pattern allows zero or more digits and must match the whole string. So "" and "0042"
     * return true, and "12a" returns false.
     */
    public static boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }


    /**
     * Reopens the camera on the preview surface, then asks the handler to resume preview and
     * decoding. The second step is skipped when no handler exists because the camera failed to
     * open.
     */
    private void restartPreview() {
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        initCamera(surfaceHolder);
        if (handler != null) {
            handler.restartPreviewAndDecode();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a repeated callback opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for a new surface instead of opening the camera on a
        // destroyed one.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Loads the raw beep resource into a prepared player at low volume. If loading throws, the
     * player is dropped and scans stay silent until the activity is recreated.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private static final long VIBRATE_DURATION = 200L;

    /**
     * Plays the beep only when enabled and prepared, and vibrates for VIBRATE_DURATION
     * milliseconds. vibrate is set true on every resume.
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }


    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Reports a scan-screen visit for the logged-in user's id. Success is ignored and errors are
     * only logged.
     */
    private void recordScanLogged() {

        String url = "module=STW&action=Scan&method=recordScan&token=" + MyApplication.tokenId;
        JSONObject parameter = new JSONObject();
        parameter.put("userId", MyApplication.userId);

        ServiceServletProxy.getDefault().request(url, parameter, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
            }

            @Override
            public void error(SystemException error) {
                Log.error(this, error);
            }
        });
    }

    /**
     * Reports a visit without any user id or key. The reply is ignored and errors are only logged.
     */
    private void recordAnonymousScan() {
        ServiceServletProxy.getDefault().request("module=STW&action=Scan&method=recordScanNoLog", null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
            }

            @Override
            public void error(SystemException error) {
                Log.error(this, error);
            }
        });
    }


    /**
     * Shows a modal warning that cannot be cancelled by back or outside touches, so the Yes button
     * is the only way out. That button dismisses the dialog and restarts preview.
     */
    private void showWarning(String message){
        warningDialog = new WarnningDialog(CaptureActivity.this, message);

        warningDialog.setYesOnclickListener("确定", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                warningDialog.dismiss();
                restartPreview();
            }
        });
        warningDialog.show();
        warningDialog.setCanceledOnTouchOutside(false);
        warningDialog.setCancelable(false);
    }

    /**
     * Sends the PC login request id with this device's details, using the token, key and user id
     * stored in preferences rather than those in MyApplication. Status "1" opens the confirm
     * screen and leaves this one open. Any other status shows the expired-code warning, and a
     * network error restarts preview with a toast.
     */
    public void scanQrLogin(final String loginReqId) {
        String secretKey;
        String tokenId;
        String userId;
        secretKey = StwPreferences.getInstance(CaptureActivity.this).getString(Constants.SecretKey, null);
        tokenId = StwPreferences.getInstance(CaptureActivity.this).getString(Constants.TokenId, null);
        userId = StwPreferences.getInstance(CaptureActivity.this).getString("userId", null);
        String newUrl = "module=STW&action=System&method=scanQRLogin&token=" + tokenId;

        JSONObject parameter = new JSONObject();
        parameter.put("deviceId", DeviceInfoUtil.getDeviceUniqueId(CaptureActivity.this));
        parameter.put("deviceName", DeviceInfoUtil.getBluetoothName());
        parameter.put("deviceType", DeviceInfoUtil.getBrandAndModel());
        parameter.put("osVersion", DeviceInfoUtil.getOsVersion());
        parameter.put("loginReqId", loginReqId);
        parameter.put("userId", userId);

        ServiceServletProxy.getDefault().request(newUrl, parameter, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                if (object != null) {
                    if (!"".equals(object)) {
                        String dataLogin = object.getString("status");

                        if (dataLogin.equals("1")) {
                            Intent intent = new Intent(CaptureActivity.this, ConfirmLoginPCActivity.class);
                            intent.putExtra("loginReqId", loginReqId);
                            startActivity(intent);
                        } else if (dataLogin.equals("2")) {//二维码过期
                            showWarning("您的二维码已过期，请刷新后扫描");
                        } else {
                            showWarning("您的二维码已过期，请刷新后扫描");
                        }
                    }
                }
            }

            @Override
            public void error(SystemException error) {
                Log.error(this, error);
                restartPreview();
                Toast.makeText(CaptureActivity.this, "网络异常，请重新扫码！", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Asks the mall for the first page, of up to 20 products, matching this barcode. Only when the
     * reply's flag equals the string "true" is the barcode posted as a ReceivershopBean and the
     * scanner closed. An empty reply, any other flag, or an error restarts preview with a retry
     * toast.
     */
    public void  queryProductByBarcode(final String barCode){
        JSONObject parameter = new JSONObject();
        parameter.put("barCode",barCode);
        parameter.put("pageNum","1");
        parameter.put("pageSize","20");
        ServiceServletProxy.getDefault().request("module=STW&action=Mall&method=queryProductListBybarCode",parameter,null,new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject object) {

                if (object!=null&&object.size()!=0) {
                    boolean flag = "true".equals(object.getString("flag"));
                    if (flag){
                            EventBusHelper.getDefault().post(new ReceivershopBean(barCode));
                            finish();

                    }else {
                        restartPreview();
                        Toast.makeText(CaptureActivity.this, "无法识别，请重新扫码！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    restartPreview();
                    Toast.makeText(CaptureActivity.this, "无法识别，请重新扫码！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void error(SystemException error) {
                error.printStackTrace();
                restartPreview();
                Toast.makeText(CaptureActivity.this, "无法识别，请重新扫码！", Toast.LENGTH_SHORT).show();

            }
        });

    }


    /**
     * Looks up the patient's bed schedule by the scanned id, with the token appended to the method
     * string and the key from preferences. A null reply is treated as nothing scheduled and
     * restarts preview. Otherwise the reply's own recId, not the scanned id, is passed to
     * HomeDialysisPatientInfoActivity, and this screen stays open behind it.
     */
    private void fetchPatientInfo(final String recId) {
        String secretKey = StwPreferences.getInstance(CaptureActivity.this).getString(Constants.SecretKey, null);
        String newUrl = "module=STW&action=HdDailyBedSchedule&method=getByPatientId";
        String tokenId = StwPreferences.getInstance(CaptureActivity.this).getString(Constants.TokenId, null);

        newUrl += "&token=" + tokenId;

        JSONObject parameter = new JSONObject();
        parameter.put("patientId", recId);

        ServiceServletProxy.getDefault().request(newUrl, parameter, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                if (object == null) {
                    restartPreview();
                    Toast.makeText(CaptureActivity.this, "该患者今日无血透", Toast.LENGTH_SHORT).show();
                    return;
                }

                android.util.Log.e(CaptureActivity.TAG, object + "");

                Intent intent = new Intent(CaptureActivity.this, HomeDialysisPatientInfoActivity.class);
                intent.putExtra("recId", object.getString("recId"));
                startActivity(intent);
            }

            @Override
            public void error(SystemException error) {
                Log.error(this, error);
                restartPreview();
                Toast.makeText(CaptureActivity.this, "网络异常，请重新扫码！", Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Checks the team's state before opening its introduction. A state of "-1" closes the scanner
     * with a stopped-service toast. Any other state, including null when the key is absent, is
     * forwarded to TeamIntroduceActivity. An empty reply or an error closes the scanner with a
     * toast rather than rescanning.
     */
    public void openTeamIntroduce(final String teamId) {
        JSONObject parameter = new JSONObject();
        parameter.put("teamId", teamId);
        String queryMedicalTeamState = "module=STW&action=MedicalTeam&method=queryMedicalTeamState";

        ServiceServletProxy.getDefault().request(queryMedicalTeamState, parameter, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                if (object != null && object.size() != 0) {
                    String state = object.getString("state");
                    if ("-1".equals(state)) {
                        Toast.makeText(CaptureActivity.this, "该团队已停止服务，不能加入！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Intent intent = new Intent(CaptureActivity.this, TeamIntroduceActivity.class);
                        intent.putExtra("teamId", teamId);
                        intent.putExtra("isTeam", true);
                        intent.putExtra("state", state);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    Toast.makeText(CaptureActivity.this, "请扫描正确的二维码！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void error(SystemException e) {
                Toast.makeText(CaptureActivity.this, "请扫描正确的二维码！", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

}
