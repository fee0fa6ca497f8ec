/*
 * Lets the user edit a display name, check it locally, push it to the NIM user profile and hand it
 * back to the calling screen. onCreate fills the field from the incoming "nickName" extra.
 * Pressing save in onClick runs a fixed chain of checks and shows a toast at the first one that
 * fails. Only a name that passes every check is sent through update and returned as the RESULT_OK
 * extra under the same "nickName" key.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateNameActivity extends AppCompatActivity implements View.OnClickListener {
    EditText etName;
    TextView tvSave;
    ImageView ivBack;
    private String patientName;
    /**
     * matches() must cover the whole input, so the name must be 2 to 6 characters, each either a
     * CJK ideograph in U+4E00–U+9FA5 or whitespace. For example, "张三" passes, while "Tom" and an
     * eight-ideograph name fail.
     */
    public static boolean isValidName(String name) {
        Pattern p= Pattern.compile("[\\u4e00-\\u9fa5\\s]{2,6}");
        //限制中文汉字的长个能为2到6个字符，注意如果不限制长度的话，输入6个个以上的汉字仍然能识别
        Matcher m=p.matcher(name);
        return m.matches();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        etName= (EditText) this.findViewById(R.id.et_name);
        tvSave= (TextView) this.findViewById(R.id.tv_save);
        ivBack= (ImageView) this.findViewById(R.id.iv_back);
        tvSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        Intent intent = getIntent();
        patientName = intent.getStringExtra("nickName");
        // Without the extra the field stays empty. When it is filled, the cursor is placed after
        // the existing text.
        if (patientName != null) {
            etName.setText(patientName);
            etName.setSelection(etName.getText().toString().length());
        }

    }

    private void update(String nickName) {
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(UserInfoFieldEnum.Name, nickName);
        // The request is asynchronous. onClick finishes the activity right after calling this,
        // without waiting for the callback.
        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
            }
        });
    }
    public boolean isDot(String text){
        // Returns true when the text is empty or made only of dots: "..." becomes "" and gives
        // true.
        String s = text.replace(".", "");
        if (s.length() <= 0) {
            return true;
        }
        return false;
    }

    public boolean isEmpy(String text){
        // Only plain spaces are removed, so tabs or other whitespace still count as content.
        String space = text.replace(" ", "");
        if (space.length() <= 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                if (NetworkUtils.isNetworkConnected(UpdateNameActivity.this)) {
                    String ph = etName.getText().toString();
                    if (TextUtils.isEmpty(ph)) {
                        Toast.makeText(this,"姓名不能为空",Toast.LENGTH_SHORT).show();
                    } else  {
                        // break leaves the switch, so the later checks are skipped.
                        if(ph.length()<=1){
                            Toast.makeText(this, "姓名不得为一个字或一个字母", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (isValidName(ph)) {
                            if (!isDot(ph)){
                                // Two spaces pass the regex, because whitespace is allowed, so
                                // this check rejects an all-space name.
                                if (!isEmpy(ph)){
                                    update(ph);
                                    Intent intent = new Intent();
                                    // The caller reads the new name from the same key it supplied
                                    // in onCreate.
                                    intent.putExtra("nickName", ph);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    Toast.makeText(this, "姓名不能全为空", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(this, "姓名不能全为点", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "姓名格式输入有误，请检查后重新输入", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this,"网络连接失败",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
