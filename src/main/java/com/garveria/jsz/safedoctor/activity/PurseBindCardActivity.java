/*
 * Lets a signed-in user withdraw wallet balance to a bank card picked in PurseChooseCardActivity,
 * gated by a four-digit code generated on the device. The available balance arrives as the "money"
 * extra, and picking a card fills the card fields and swaps the bind-card row for the card row;
 * ApplyCash later reads that row's visibility to decide whether a card is set. Requesting a code
 * stores it in the field number and in StwPreferences, starts a 60-second TimeCount and sends it
 * to the server. When the timer ends, the stored code is overwritten, so ApplyCash refuses it.
 * ApplyCash then posts the withdrawal and opens the success page, and on restart the card list is
 * reloaded to catch a removed card.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.PurseCardMessgeBean;
import com.garveria.jsz.safedoctor.utils.RandomCodeUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 提现页面
 */
public class PurseBindCardActivity extends AppCompatActivity {
    private static final String TAG = "PurseBindCardActivity";
    private RelativeLayout rl_bind_to_card;
    private RelativeLayout rl_card_message;

    private EditText pursebind_et;
    private TextView bt_yzm;//获取验证码
    private TextView bt_tx;//立即提现
    private TextView tv_money_have;//可提现余额

    private ImageView iv_title_bar_left;
    private TextView tv_title_bar_text;
    private TextView tv_title_bar_right;
    /**
     * Created once in onCreate and reused, so each start() restarts the same countdown; it is
     * cancelled in onDestroy.
     */
    private TimeCount mTimeCount;// 倒计时
    /**
     * Code from the last request, null until the send button passes all its checks; both the
     * code-field watcher and ApplyCash compare the typed code with it.
     */
    private String number;//验证码
    private EditText et_money;//输入的提现金额
    private ImageView iv_checked;

    private ImageView iv_bank_icon;
    private TextView tv_bank_name;//银行名称
    private TextView tv_bank_type;//持卡人姓名(首字打码)
    private TextView tv_bank_lastnumber;//后四位数
    private TextView tv_yuan_have;
    /**
     * cardNumber, bankName, cardOwnerName and cardId stay null until onActivityResult receives a
     * chosen card; the send-code button refuses to act while cardNumber is null or empty.
     */
    private String cardNumber;//银行卡号
    private String cardOwnerName;
    private TextView tv_bindcard;
    private String bankName;
    /**
     * Compared against the reloaded card list in doGetBankCardList to detect that the chosen card
     * has been removed.
     */
    private String cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purse_bind_card);
        // 60000 ms in total with 1000 ms ticks; the total matches the "60" timeLimit sent with the
        // code in doGetSndYzm.
        mTimeCount = new TimeCount(60000L, 1000L);// 构造CountDownTimer对象
        initView();
    }



    /**
     * Drives the send-code button during the wait: each tick shows the whole seconds left and
     * locks the button, and onFinish unlocks it and replaces the stored code.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Overwriting the stored code with "12345" makes ApplyCash reject the withdrawal until
            // a new code is requested, so a code is accepted only within the countdown.
            StwPreferences.getInstance(getApplicationContext()).putString(Constants.IdentifyCode, "12345");
            bt_yzm.setText("重新发送");
            bt_yzm.setClickable(true);
            bt_yzm.setSelected(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 59400 ms left is shown as 59.
            bt_yzm.setText(millisUntilFinished / 1000 + "秒后可重新发送");
            bt_yzm.setClickable(false);
            bt_yzm.setSelected(true);
        }
    }


    private void initView() {
        et_money =  (EditText) findViewById(R.id.et_money);
        bt_tx =  (TextView) findViewById(R.id.bt_tx);
        bt_tx.setSelected(true);
        pursebind_et =  (EditText) findViewById(R.id.pursebind_et);
        Intent intentexit=getIntent();
        // Balance text passed by the caller; if it is missing, empty or the literal string "null",
        // both balance views show "0.00" instead.
        String money=intentexit.getStringExtra("money");
        tv_money_have = findViewById(R.id.tv_money_have);
        tv_yuan_have = findViewById(R.id.tv_yuan_have);
        if(money!=null && !"".equals(money) && !"null".equals(money)) {
            tv_money_have.setText(money);
            tv_yuan_have.setText(money);
        }else{
            tv_money_have.setText("0.00");
            tv_yuan_have.setText("0.00");
        }
        //立即提现
        bt_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyCash();
            }
        });
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_money.getText().toString().trim() != null) {
                    try {
                        // When the typed amount exceeds the balance, it is replaced by the balance
                        // minus its last three characters, e.g. "120.00" becomes "120". The
                        // setText re-enters this watcher, but "120" is not above 120.00, so it
                        // stops. Text that does not parse, such as an empty field, throws
                        // NumberFormatException and is ignored.
                        if (Double.parseDouble(et_money.getText().toString().trim()) > Double.parseDouble(tv_money_have.getText().toString().trim())) {
                            String moneyhaveTotal = tv_money_have.getText().toString().trim();
                            if(moneyhaveTotal!=null) {
                                et_money.setText(moneyhaveTotal.substring(0,moneyhaveTotal.length()-3));
                            }
                            // setText resets the cursor, so it is moved back to the end of the new
                            // text.
                            et_money.setSelection(et_money.getText().toString().length());//把鼠标定到editetext的最后
                            Toast.makeText(PurseBindCardActivity.this, "超出账户余额", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Applies the same balance cap as the amount watcher each time the code field gains focus.
        pursebind_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    if (et_money.getText().toString().trim() != null) {
                        try {
                            if (Double.parseDouble(et_money.getText().toString().trim()) > Double.parseDouble(tv_money_have.getText().toString().trim())) {
                                String moneyhaveTotal = tv_money_have.getText().toString().trim();
                                if(moneyhaveTotal!=null) {
                                    et_money.setText(moneyhaveTotal.substring(0,moneyhaveTotal.length()-3));
                                }
                                et_money.setSelection(et_money.getText().toString().length());//把鼠标定到editetext的最后
                                Toast.makeText(PurseBindCardActivity.this, "超出账户余额", Toast.LENGTH_SHORT).show();
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        pursebind_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The withdraw button becomes clickable and unselected only when exactly four
                // characters equal number. Any other length, or a mismatch, sets it back to
                // selected. While number is null, a four-character entry leaves its state
                // unchanged.
                if(s.toString().length()==4) {
                    if(number!=null){
                        if(s.toString().equals(number.toString())){
                            bt_tx.setClickable(true);
                            bt_tx.setSelected(false);
                        }
                        else{
                            bt_tx.setSelected(true) ;
                        }
                    }
                }else{
                    bt_tx.setSelected(true) ;
                }
            }
        });
        bt_yzm = findViewById(R.id.bt_yzm);
        // Starts in the selected state; onActivityResult clears it once a card with number, bank
        // name and owner name has been picked.
        bt_yzm.setSelected(true);
        bt_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: a card must be chosen, an amount must be typed, and
                // the amount must be at least 50. parseAmount turns unparsable text into 0, so
                // "abc" is refused as below 50.
                if(cardNumber==null || "".equals(cardNumber)) {
                    bt_yzm.setSelected(true);
                    Toast.makeText(PurseBindCardActivity.this, "未绑定银行卡", Toast.LENGTH_SHORT).show();
                }else{
                    if(et_money.getText().toString().trim() == null || "".equals(et_money.getText().toString().trim())) {
                        Toast.makeText(PurseBindCardActivity.this,"请输入提现金额！",Toast.LENGTH_SHORT).show();
                    }else{
                        if(parseAmount(et_money.getText().toString().trim()) >= Double.parseDouble("50")){
                            //获取随机验证码
                            number = RandomCodeUtils.randomFourDigitCode();
                            mTimeCount.start();//获取验证码就开启定时器

                            //拿到验证码保存到sp里面
                            StwPreferences.getInstance(getApplicationContext()).putString(Constants.IdentifyCode, number);
                            doGetSndYzm(StwPreferences.getInstance(getApplicationContext()).getString(Constants.IdentifyCode,"12345"));
                        }else{
                            Toast.makeText(PurseBindCardActivity.this,"提现金额不低于50元！",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // onActivityResult and doGetBankCardList switch these two rows so that one is visible and
        // the other gone; ApplyCash treats a visible rl_bind_to_card as "no card chosen".
        rl_bind_to_card = (RelativeLayout) findViewById(R.id.rl_tx_to_card);
        rl_card_message = (RelativeLayout) findViewById(R.id.rl_card_message);
        iv_bank_icon = (ImageView) findViewById(R.id.iv_bank_icon);//银行图标
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_type = (TextView) findViewById(R.id.tv_bank_type);
        tv_bank_lastnumber = (TextView) findViewById(R.id.tv_bank_lastnumber);
        iv_checked = (ImageView) findViewById(R.id.iv_checked);//选择图标
        rl_card_message.setOnClickListener(new View.OnClickListener() {//重新选择银行卡
            @Override
            public void onClick(View v) {
                // Sends the current card number along. Both rows use request code 1, so either
                // result is handled the same way in onActivityResult.
                Intent lastintent = new Intent(PurseBindCardActivity.this,PurseChooseCardActivity.class);
                lastintent.putExtra("cardNumber",cardNumber);
                startActivityForResult(lastintent,1);
            }
        });
        rl_bind_to_card.setOnClickListener(new View.OnClickListener() {//绑定银行卡
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PurseBindCardActivity.this,PurseChooseCardActivity.class);
                startActivityForResult(intent,1);
            }
        });
        initTitleBar();
    }

    //验证码提交给后台
    private void doGetSndYzm(String identifyCode) {
        // Sends the generated code, the amount and a 60-second limit to the server, passing null
        // where the other requests pass the user token. Success ignores the result and errors are
        // only logged, so the user sees no failure message.
        String doctorId = StwPreferences.getInstance(this).getString("userId",null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId",null);

        JSONObject jsonObject = new JSONObject();
        String withDrawAmount = et_money.getText().toString().trim();
        jsonObject.put("doctorId",doctorId);
        jsonObject.put("validateCode",identifyCode);
        jsonObject.put("withDrawAmount",withDrawAmount);
        jsonObject.put("timeLimit","60");

        String actName = "module=STW&action=Netease&method=verifyForWithdraw&token=" + tokenId;
        ServiceServletProxy.getDefault().request(actName, jsonObject, null,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject result) {
                    }
                    @Override
                    public void error(SystemException ex) {
                        Log.error(this,ex);
                    }
                });
    }

    //向后台提交提现请求
    private void doGetToMoney() {
        // Builds the withdrawal from the stored user id and the card fields set in
        // onActivityResult; the amount is re-read from et_money at call time.
        String doctorId = StwPreferences.getInstance(this).getString("userId",null);
        String userToken = StwPreferences.getInstance(this).getString("secretKey",null);//secretKey表示userToken
        String tokenId = StwPreferences.getInstance(this).getString("tokenId",null);
        String withDrawAmount = et_money.getText().toString().trim();//提现金额(输入的)
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",doctorId);//用户ID
        jsonObject.put("cardOwnerName",cardOwnerName);//持卡人姓名
        jsonObject.put("withDrawAmount",withDrawAmount);//提现金额
        jsonObject.put("bankName",bankName);//银行名称
        jsonObject.put("cardNumber",cardNumber);//卡号
        jsonObject.put("withdrawType","1");//默认值

        String actName = "module=STW&action=DoctorWallet&method=doctorWithdraw&token=" + tokenId;
        ServiceServletProxy.getDefault().request(actName, jsonObject, userToken,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject result) {
                        //提现申请成功
                        if(result == null) {
                            return;
                        }
                        String cardOwnerName = result.getString("cardOwnerName");
                        String withDrawAmount = result.getString("withDrawAmount");
                        String applyTime = result.getString("applyTime");
                        String bankName = result.getString("bankName");
                        String cardNumber = result.getString("cardNumber");
                        // The server's returned values, not the local fields, are passed to the
                        // success page. This page is then closed, so Back does not return to the
                        // filled form.
                        Intent intent = new Intent(PurseBindCardActivity.this,PurseToMoneySuccessActivity.class);
                        intent.putExtra("cardOwnerName",cardOwnerName);
                        intent.putExtra("withDrawAmount",withDrawAmount);
                        intent.putExtra("applyTime",applyTime);
                        intent.putExtra("bankName",bankName);
                        intent.putExtra("cardNumber",cardNumber);
                        startActivity(intent);
                        finish();
                    }
                    @Override
                    public void error(SystemException ex) {
                        Log.error(this,ex);
                        Toast.makeText(PurseBindCardActivity.this, "提现申请失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });

    }


    //提现操作
    private void ApplyCash() {
        // A visible bind-card row means no card is chosen, so the withdrawal stops here before any
        // code checks.
        if(rl_bind_to_card.getVisibility() == View.VISIBLE) {
            Toast.makeText(PurseBindCardActivity.this,"银行卡不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if(pursebind_et.getText().toString().trim() == null || "".equals(pursebind_et.getText().toString().trim())){
            Toast.makeText(PurseBindCardActivity.this,"验证码不能为空",Toast.LENGTH_SHORT).show();
        }else if(StwPreferences.getInstance(getApplicationContext()).getString(Constants.IdentifyCode,"12345").equals("12345")) {
            Toast.makeText(getApplicationContext(), "验证码不正确", Toast.LENGTH_SHORT).show();
        }else if(!pursebind_et.getText().toString().equals(number)){
            Toast.makeText(getApplicationContext(), "验证码输入有误", Toast.LENGTH_SHORT).show();
        }else if(et_money.getText().toString().trim() == null || "".equals(et_money.getText().toString().trim())){
            Toast.makeText(PurseBindCardActivity.this,"提现金额不能为空",Toast.LENGTH_SHORT).show();
        } else if(parseAmount(et_money.getText().toString().trim()) < 50.0) {
            Toast.makeText(PurseBindCardActivity.this, "提现金额不能低于50元", Toast.LENGTH_SHORT).show();
        }else{
            doGetToMoney();
        }
    }


    private void initTitleBar() {
        iv_title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);
        iv_title_bar_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_bar_text = (TextView) findViewById(R.id.tv_title_bar_text);
        tv_title_bar_text.setText("提现");

        tv_title_bar_right = (TextView) findViewById(R.id.tv_title_bar_right);
        tv_title_bar_right.setText("");
        tv_title_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 1 that end with RESULT_OK are used; a cancelled chooser
        // leaves the current card unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK){
            cardNumber = data.getStringExtra("cardNumber");
            bankName = data.getStringExtra("bankName");
            cardOwnerName = data.getStringExtra("cardOwnerName");
            cardId = data.getStringExtra("cardId");//当前选中的卡ID
            rl_bind_to_card.setVisibility(View.GONE);
            rl_card_message.setVisibility(View.VISIBLE);
            String lastFour ;
            // Card numbers shorter than four characters are shown whole; "1234567890" shows
            // "7890".
            if(cardNumber.length()>=4) {
                lastFour = cardNumber.substring(cardNumber.length() - 4);
                tv_bank_lastnumber.setText(lastFour);
            }else{
                tv_bank_lastnumber.setText(cardNumber);
            }


            tv_bank_name.setText(bankName);
            StringBuilder stringBuilder = null;
            // The first character of the owner name is replaced with "*", so a three-character
            // name keeps only its last two. An empty name leaves the previous text in place.
            if(cardOwnerName.length() != 0) {
                stringBuilder = new StringBuilder(cardOwnerName);
                stringBuilder.replace(0,1,"*");
                tv_bank_type.setText(stringBuilder);
            }
            // The send-code button is unselected only when all three values are non-null.
            if(!(cardNumber == null) && !(bankName == null) && !(cardOwnerName == null)) {
                //这三个都不为空，说明已绑卡
                bt_yzm.setSelected(false);
            }
        }
    }


    @Override
    protected void onRestart() {
        // The list is refetched every time the user returns to this page, for example from the
        // chooser or from another app, so a card removed in the meantime hides the card row.
        doGetBankCardList();//当返回这个页面的时候，判断list里面有没有列表
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching views after the activity is destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Returns 0 for any text that is not a number, so callers treat it as below the 50 minimum.
     */
    private double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void doGetBankCardList() {
        String doctorId = StwPreferences.getInstance(this).getString("userId",null);
        String userToken = StwPreferences.getInstance(this).getString("secretKey",null);//secretKey表示userToken
        String tokenId = StwPreferences.getInstance(this).getString("tokenId",null);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",doctorId);
        String actName = "module=STW&action=DoctorBankCard&method=getDoctorBankCardList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(actName, jsonObject, userToken,
                new ServiceServletProxy.Callback<PurseCardMessgeBean[]>() {
                    @Override
                    public void success(PurseCardMessgeBean[] result) {
                        // A null or empty list means no cards remain, so the bind-card row is
                        // shown and ApplyCash will refuse to continue.
                        if(result == null || result.length == 0) {
                            //将要进去的页面，默认显示没有银行卡
                            rl_bind_to_card.setVisibility(View.VISIBLE);
                            rl_card_message.setVisibility(View.GONE);
                            return;
                        }
                        //选中的卡已不在列表里时，显示绑定银行卡
                        if(cardId != null){
                            // The check is a substring search over the whole array's JSON text, so
                            // cardId counts as present if it appears anywhere in that text, in any
                            // field. If it is found, the rows stay as they are.
                            String cardlist = JSON.toJSONString(result)+"";
                            if(!cardlist.contains(cardId)) {
                                rl_bind_to_card.setVisibility(View.VISIBLE);
                                rl_card_message.setVisibility(View.GONE);
                                return;
                            }
                        }
                    }

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this,ex);
                    }
                });
    }
}
