/*
 * Lets the user record salt intake either by tapping one of two preset rows or by typing an amount
 * with at most one decimal digit. Tapping a preset clears the field, and typing deselects both
 * presets. Confirm sends "2-3", "5-6" or the typed text to the listener; cancel sends the same
 * placeholder that setSelected ignores. setSelected reads the views bound in onCreate, so it only
 * works after the dialog has been created.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;

/**
 * Describe:盐摄入量选择dialog
 */
public class SelectedSaltDialog extends Dialog {

    private TextView tvSalt1, tvSalt2, tvCancle, tvEnsure;
    private EditText etSalt;
    private static final int DECIMAL_DIGITS = 1;
    private SaltListener saltListener;

    public SelectedSaltDialog(Context context) {
        super(context, R.style.logout_dialog_custom);
    }

    private void initData() {
        tvSalt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSalt1.setSelected(true);
                tvSalt2.setSelected(false);
                // Typed text overrides a preset on confirm, so the field is emptied when a preset
                // is chosen.
                etSalt.setText(null);
            }
        });
        tvSalt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSalt1.setSelected(false);
                tvSalt2.setSelected(true);
                etSalt.setText(null);
            }
        });
        etSalt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The emptiness check stops the field clearing from a preset tap from deselecting
                // that same preset.
                if (!TextUtils.isEmpty(etSalt.getText().toString())) {
                    tvSalt1.setSelected(false);
                    tvSalt2.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //过滤
        InputFilter lengthfilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty source means a deletion, which is always accepted.
                if ("".equals(source.toString())) {
                    return null;
                }
                String dStr = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                // The check uses the text as it would read after this edit, so only digits past
                // DECIMAL_DIGITS after the point are trimmed from the end of the insert.
                String[] splitArray = dStr.split("\\.");
                if (splitArray.length > 1) {
                    String dotValue = splitArray[1];
                    // Example: dest "12." with "56" pasted at the end gives "12.56", so diff = 1
                    // and only "5" is kept. Typing "45" after "12.3" gives diff 2 and returns an
                    // empty insert.
                    int diff = dotValue.length() - DECIMAL_DIGITS;
                    if (diff > 0) {
                        return source.subSequence(start, Math.max(start, end - diff));
                    }
                }
                return null;
            }
        };
        // setFilters replaces any filters declared on the field in the layout, so this is its only
        // filter.
        etSalt.setFilters(new InputFilter[]{lengthfilter});
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saltListener != null) saltListener.setSaltListener("请选择");
                dismiss();
            }
        });
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String saltText = etSalt.getText().toString();
                // If nothing is typed and neither preset is selected, no value is sent, but the
                // dialog still closes.
                if (TextUtils.isEmpty(saltText) || "".equals(saltText)) {
                    if (tvSalt1.isSelected()) {
                        saltListener.setSaltListener("2-3");
                    } else if (tvSalt2.isSelected()) {
                        saltListener.setSaltListener("5-6");
                    }
                } else {
                    saltListener.setSaltListener(saltText);
                }
                dismiss();
            }
        });
    }

    private void initView() {
        tvSalt1 = (TextView) findViewById(R.id.tv_salt_1);
        tvSalt2 = (TextView) findViewById(R.id.tv_salt_2);
        etSalt = (EditText) findViewById(R.id.et_salt);
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvEnsure = (TextView) findViewById(R.id.tv_ensure);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_salt_selected);
        setCanceledOnTouchOutside(true);
        initView();
        initData();
    }

    public void setSelected(String saltText) {
        // The placeholder leaves the current state unchanged. A preset value selects its row, and
        // any other text goes into the field, whose watcher then clears both rows.
        if (!"请选择".equals(saltText)) {
            if ("2-3".equals(saltText)) {
                tvSalt1.setSelected(true);
                tvSalt2.setSelected(false);
                etSalt.setText("");
            } else if ("5-6".equals(saltText)) {
                tvSalt1.setSelected(false);
                tvSalt2.setSelected(true);
                etSalt.setText("");
            } else {
                etSalt.setText(saltText);
            }
        }
    }

    public void setTextSaltListener(SaltListener saltListener) {
        this.saltListener = saltListener;
    }

    /**
     * Called with the chosen preset range, the typed amount, or the cancel placeholder.
     */
    public interface SaltListener {
        void setSaltListener(String self_data);
    }
}
