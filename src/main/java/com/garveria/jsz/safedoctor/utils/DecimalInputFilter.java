/*
 * Attaches a TextWatcher that, on each edit, cuts digits beyond decimalPlaces after the point,
 * turns a lone point into 0., and reduces a leading 0 that is not followed by a point.
 */
package com.garveria.jsz.safedoctor.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DecimalInputFilter {

    public static void limitDecimalPlaces(final EditText editText, final int decimalPlaces){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除“.”后面超过 decimalPlaces 位的数据
                if (s.toString().contains(".")) {
                    // Counts the characters after the point; for example, 12.345 with
                    // decimalPlaces 2 gives 3, which exceeds 2, so the text is cut at the point
                    // index plus 3, giving 12.34.
                    if (s.length() - 1 - s.toString().indexOf(".") > decimalPlaces) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + (decimalPlaces + 1));
                        // setText fires this watcher again with the shortened text, and s is
                        // reassigned so the checks below in this pass see that text.
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                //首位输入“.”时自动补“0”
                if (s.toString().trim().substring(0).equals(".")) {
                    // This fires only when the whole trimmed text is a single point, so typing .
                    // into an empty field gives 0. with the cursor after it.
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                //如果第一个数字为0，第二个不为点，就不允许输入
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    // For example, 05 becomes 0, while 0.5 is kept.
                    if (!s.toString().substring(1,2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
