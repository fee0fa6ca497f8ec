/*
 * Welcome screen that hides the top bar, shows a full-screen background picture, greets the
 * signed-in user by name and closes when the zhidao view is tapped. IM message alerts are muted in
 * initView and turned back on in onDestroy, so they stay off for as long as the activity lives.
 * initData reads the stored user type and starts one of two asynchronous server lookups. Each
 * callback writes a greeting into the name TextView that initView found.
 */
package com.garveria.jsz.safedoctor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.Doctor;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.Nurse;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.IOException;
import java.io.InputStream;

public class WelcomeSTWActivity extends BaseActivity {

    /**
     * Only index 0 is read, as the raw stream decoded in initView.
     */
    private final int[] drawable = {R.drawable.bg_syyd};

    private TextView name;

    private View zhidao;
    /**
     * Set from the "isFromH5" intent extra; it is false when the extra is absent.
     */
    private boolean mIsFromH5 = false;
    /**
     * Order id from the "payorder" extra; it is null when the extra is missing.
     */
    private String payorder;

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_welcome_stw;
    }

    @Override
    public void initView(View view) {
        findViewById(R.id.top).setVisibility(View.GONE);
        zhidao = findViewById(R.id.zhidao);
        name = (TextView) findViewById(R.id.name);
        ImageView iv = (ImageView) findViewById(R.id.iv);
        mIsFromH5 = getIntent().getBooleanExtra("isFromH5", false);
        InputStream is = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4, so a 1080x1920 picture takes about 4 MB
            // (1080*1920*2) rather than about 8 MB.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // These two flags let older platforms drop and re-decode the pixel memory. Newer
            // Android versions ignore them.
            options.inPurgeable = true;
            options.inInputShareable = true;
            is = getResources().openRawResource(drawable[0]);
            iv.setImageBitmap(BitmapFactory.decodeStream(is, null, options));
        } catch (Exception e) {
            // A decode failure is only logged. The ImageView stays empty and the rest of the
            // screen still works.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the resource stream whether decoding succeeded or threw.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        enableMsgNotification(false);
    }

    @Override
    public String getTitleName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected void initData() {
        payorder = getIntent().getStringExtra("payorder");
        // 获取用户类型
        String userType = StwPreferences.getInstance(this).getString(Constants.UserType, null);
        // With no stored user type, no request is sent and the name view keeps its layout text.
        // "doctor" selects the doctor lookup, and any other non-null value is treated as a nurse.
        if (userType != null) {
            if ("doctor".equals(userType)) {
                doGetDoctorInfo();
            } else {
                getNurseByUserId();
            }
        }

        zhidao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    /**
     * 开启/关闭消息提醒
     */
    public void enableMsgNotification(boolean enable) {
        // true resets the chatting account to MSG_CHATTING_ACCOUNT_NONE. false passes "all", which
        // makes the NIM SDK treat every session as the open chat and so suppresses message alerts.
        if (enable) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the enableMsgNotification(false) made in initView.
        enableMsgNotification(true);
    }

    /**
     * Reads the credentials from StwPreferences and returns without a request when no tokenId is
     * stored. userId is sent even if it is null.
     */
    public void doGetDoctorInfo() {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);

        JSONObject jo = new JSONObject();
        jo.put("userId", userId);

        StringBuilder path = new StringBuilder("module=STW&action=Doctor&method=getDoctorByUserId");
        path.append("&token=").append(tokenId);
        // The token goes in the query string and secretKey is handed to the proxy separately. The
        // reply is mapped to a Doctor.
        ServiceServletProxy.getDefault().request(path.toString(), jo, secretKey, new ServiceServletProxy.Callback<Doctor>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(Doctor doctor) {
                if (doctor != null) {
                    // The reply arrives asynchronously, so both the Doctor and the view are
                    // null-checked before writing.
                    if (name != null) {
                        // A name "X" gives "亲爱的X，您好". An empty or null name falls back to the
                        // greeting without a name.
                        if (TextUtils.isEmpty(doctor.getName())) {
                            name.setText("亲爱的，您好");
                        } else {
                            name.setText("亲爱的" + doctor.getName() + "，您好");
                        }
                    }
                }
            }
        });
    }

    /**
     * Same credential checks and greeting rules as doGetDoctorInfo, but it calls the Nurse
     * endpoint and maps the reply to a Nurse.
     */
    public void getNurseByUserId() {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject jo = new JSONObject();
        jo.put("userId", userId);

        StringBuilder path = new StringBuilder("module=STW&action=Nurse&method=getNurseByUserId");
        path.append("&token=").append(tokenId);
        ServiceServletProxy.getDefault().request(path.toString(), jo, secretKey, new ServiceServletProxy.Callback<Nurse>() {
            @Override
            public void error(SystemException e) {
                // A failed lookup is only logged, so the greeting stays at its layout text.
                Log.error(this, e);
            }

            @Override
            public void success(Nurse nurse) {
                if (nurse != null) {
                    if (name != null) {
                        if (TextUtils.isEmpty(nurse.getName())) {
                            name.setText("亲爱的，您好");
                        } else {
                            name.setText("亲爱的" + nurse.getName() + "，您好");
                        }
                    }
                }
            }
        });
    }
}
