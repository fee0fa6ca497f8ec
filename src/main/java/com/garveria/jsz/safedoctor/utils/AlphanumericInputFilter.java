package com.garveria.jsz.safedoctor.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//只允许输入字母、数字和汉字的输入框
public class AlphanumericInputFilter {
    /**
     * @param editText 只允许输入字母、数字和汉字的输入框
     */
    public static void setAlphanumericFilter(EditText editText) {
        InputFilter alphanumericFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only letters, digits and Chinese characters are accepted. An
                // insertion containing any other character is rejected whole, so pasting "ab c"
                // adds nothing.
                Pattern pattern = Pattern.compile("[a-zA-Z0-9\u4E00-\u9FA5]+");
                Matcher matcher = pattern.matcher(source.toString());
                if (!matcher.matches()) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters already on the view, such as a length limit.
        editText.setFilters(new InputFilter[]{alphanumericFilter});
    }
}
