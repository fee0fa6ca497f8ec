/*
 * Shows the confirmation after a withdrawal request, filling the screen from five string extras on
 * the launching Intent, with the owner name and card number masked. Both buttons close the wallet
 * screen through MyApplication.finishActivity, start either MainActivity or a new PurseActivity,
 * and then finish this screen.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;

public class PurseToMoneySuccessActivity extends AppCompatActivity {

    private ImageView iv_title_bar_left;
    private TextView tv_title_bar_text, tv_title_bar_right;
    private Button bt_to_home,bt_to_purse;
    private TextView tv_cache,tv_card_own_name,tv_bank_start,tv_card_number,tv_to_money_time;

    private String cardOwnerName;
    private String withDrawAmount;
    private String applyTime;
    private String bankName;
    private String cardNumber;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purse_to_money_success);

        initView();
    }


    private void initView() {
        // cardOwnerName and cardNumber are dereferenced below, so the launching Intent must supply
        // both or the screen throws a NullPointerException.
        cardOwnerName = getIntent().getStringExtra("cardOwnerName");
        withDrawAmount = getIntent().getStringExtra("withDrawAmount");
        applyTime = getIntent().getStringExtra("applyTime");
        bankName = getIntent().getStringExtra("bankName");
        cardNumber = getIntent().getStringExtra("cardNumber");


        tv_cache = (TextView) findViewById(R.id.tv_cache);


        iv_title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);
        // The back arrow is hidden, leaving the two buttons as the way out of this screen.
        iv_title_bar_left.setVisibility(View.GONE);
        tv_title_bar_text = (TextView) findViewById(R.id.tv_title_bar_text);
        tv_title_bar_text.setText("提现");
        tv_title_bar_right = (TextView) findViewById(R.id.tv_title_bar_right);
        tv_title_bar_right.setVisibility(View.GONE);

        tv_card_own_name = (TextView) findViewById(R.id.tv_card_own_name);
        tv_bank_start = (TextView) findViewById(R.id.tv_bank_start);
        tv_card_number = (TextView) findViewById(R.id.tv_card_number);
        tv_to_money_time = (TextView) findViewById(R.id.tv_to_money_time);
        //赋值
        bt_to_home = (Button) findViewById(R.id.bt_to_home); 

        // The amount string is shown as received, behind a ¥ sign.
        tv_cache.setText("¥"+withDrawAmount);

        // replace swaps every occurrence of the first character, not just the first one: for
        // example "abca" becomes "*bc*"; an empty name leaves the view untouched.
        if (cardOwnerName.length()!=0){
            char c = cardOwnerName.charAt(0);
            String s = cardOwnerName.replace(c, '*');
            tv_card_own_name.setText(s);
        }

        tv_bank_start.setText(bankName);
        // Everything but the last four characters becomes a fixed mask: "1234567890123456" gives
        // the prefix "123456789012" and shows "**** **** **** 3456"; numbers of four characters or
        // fewer leave the view untouched.
        if (cardNumber.length()>4){
            String sub = cardNumber.substring(0, cardNumber.length() - 4);
            String s1 = cardNumber.replace(sub, "**** **** **** ");
            tv_card_number.setText(s1);
        }

        tv_to_money_time.setText(applyTime);


        bt_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭钱包
                MyApplication.finishActivity("PurseActivity");

                Intent intent = new Intent(PurseToMoneySuccessActivity.this,MainActivity.class);
                startActivity(intent);
                finish();

            }
        });

        bt_to_purse = (Button) findViewById(R.id.bt_to_purse);
        bt_to_purse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭钱包
                MyApplication.finishActivity("PurseActivity");
                Intent intent = new Intent(PurseToMoneySuccessActivity.this,PurseActivity.class);
                startActivity(intent);
                finish();
            }
        });




    }


}
