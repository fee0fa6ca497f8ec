/*
 * Lets the user edit their nickname and hand it back to the calling screen. onCreate fills the
 * field from StwPreferences, falling back to a fixed default name, and puts the cursor at the end.
 * saveName returns the text as the nickName extra with RESULT_OK and finishes; nothing is written
 * to preferences here.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.StwPreferences;

public class EditNameActivity extends AppCompatActivity {
    private ImageView reImageView;
    private TextView saveNameTextView;
    private EditText nameEditText;
    @Override
    public void onBackPressed() {
        // System back starts a new PersonInfoActivity instead of just closing, while the top back
        // icon only finishes without a result.
        startActivity(new Intent(this,PersonInfoActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        reImageView=(ImageView)findViewById(R.id.reImageView);
        nameEditText=(EditText)findViewById(R.id.nameEditText);
        saveNameTextView=(TextView)findViewById(R.id.saveNameTextView);
        reImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        finish();
            }
        });
        //设置自己的名字
        StwPreferences stwPreferences=StwPreferences.getInstance(this);
        String nickName=stwPreferences.getString("nickName","张三");
        nameEditText.setText(nickName);
        nameEditText.setSelection(nameEditText.getText().toString().length());



        saveNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveName();
            }
        });
    }
    public void saveName(){
        String nickName=nameEditText.getText().toString();
        Intent intent=new Intent(this,PersonInfoActivity.class);
        // The text is returned as typed, so an empty or all-space name passes through unchanged.
        intent.putExtra("nickName",nickName);
        setResult(RESULT_OK,intent);
        finish();
    }
}
