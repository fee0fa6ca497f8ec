/*
 * Edits either the personal summary or, when a non-empty nurse extra is present, an expertise
 * field, capped at 500 characters with a live count of characters left. initData wires the views
 * and the length watcher first and only then loads the text from the intent or StwPreferences, so
 * loading runs through the watcher and updates the count. The top save button calls saveSummary,
 * which returns the text to the caller with RESULT_OK under summary or expertField.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;

public class EditSummaryActivity extends BaseActivity {
    private EditText summaryEditText;
    private static final String TAG = "EditSummaryActivity";
    private TextView tvNumber;
    private TextView tvTitle;
    private String nurse;
    private String expertField;

    @Override
    public void setTopSaveonlick() {
        saveSummary();
    }

    @Override
    protected void initData() {
        summaryEditText = (EditText) findViewById(R.id.summaryEditText);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvTitle = (TextView) findViewById(R.id.tv_add);
        // The initial count is taken from the layout's starting text, before anything is loaded;
        // for an empty field it shows 500.
        summaryEditText.setSelection(summaryEditText.getText().toString().length());

        int editLens = summaryEditText.getText().toString().length();
        int laves = 500 - editLens;
        tvNumber.setText(laves + "字");

        summaryEditText.addTextChangedListener(new TextWatcher() {

            // A snapshot taken before each change so that an over-long edit can be undone.
            private String beforeText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int editLens = summaryEditText.getText().toString().length();
                // An edit that pushes past 500 restores the snapshot, and that setText runs the
                // watcher again. Example: pasting 5 characters into 498 gives 503, the
                // 498-character text comes back, and the nested pass shows 2. A loaded value over
                // 500 is likewise replaced by the text that was there before it.
                if (editLens > 500) {
                    summaryEditText.setText(beforeText);
                    return;
                }
                int laves = 500 - editLens;
                tvNumber.setText(laves + "字");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //输入之前的状态
                beforeText = summaryEditText.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });

        nurse = getIntent().getStringExtra("nurse");
        // A non-empty nurse extra switches to expertise mode: the content label changes, the hint
        // is cleared and the expertField extra is shown.
        if (!TextUtils.isEmpty(nurse)) {
            expertField = getIntent().getStringExtra("expertField");
            tvTitle.setText("擅长领域");
            summaryEditText.setHint("");
            summaryEditText.setText(expertField);
        } else {
            //设置个人简介
            StwPreferences stwPreferences = StwPreferences.getInstance(this);
            String summary = stwPreferences.getString("summary", null);
            summaryEditText.setText(summary);
        }
    }


    public void saveSummary() {
        String summary = summaryEditText.getText().toString();
        Intent intent = new Intent(this, PersonInfoActivity.class);

        // Summary mode returns any text, including an empty one.
        if (TextUtils.isEmpty(nurse)) {
            intent.putExtra("summary", summary);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (TextUtils.isEmpty(summary)) {
                Toast.makeText(this, "擅长领域不能为空且不容许都是空格！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only plain spaces are stripped before the blank check. Example: "   " becomes length
            // 0 and is rejected, but text made only of tabs or newlines passes.
            if (summary.replace(" ", "").length() == 0) {
                Toast.makeText(this, "擅长领域不能为空且不容许都是空格！", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.putExtra("expertField", summary);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public int getBaseView() {
        return R.layout.activity_edit_summary;
    }

    @Override
    protected String getSaveName() {
        return "保存";
    }

    @Override
    public String getTitleName() {
        // The bar title stays fixed in both modes; only tvTitle changes in expertise mode.
        return "个人简介";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }
}
