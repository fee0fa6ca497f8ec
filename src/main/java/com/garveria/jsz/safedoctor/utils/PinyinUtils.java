/*
 * Converts text to lowercase pinyin without tones using pinyin4j, skipping whitespace and copying
 * ASCII characters unchanged; a null or empty input returns null.
 */
package com.garveria.jsz.safedoctor.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class PinyinUtils {

    /**
     * 汉字转换为汉语拼音，英文字符不变
     *
     * @param chinese
     *            汉字
     * @return 拼音
     */
    public static String toPinyin(String chinese) {
        // 非空校验
        if (TextUtils.isEmpty(chinese)) return null;

        StringBuilder pinyinStringBuilder = new StringBuilder();

        // 汉语拼音格式化工具类
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        char[] charArray = chinese.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            char c = charArray[i];
            // 判断是不是空字符
            if (Character.isWhitespace(c)) {
                continue;
            }

            // 非 ASCII 字符转换为拼音，取第一个结果
            if (c > 0x7F) {
                try {
                    String[] hanyuPinyinStringArray = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    if (hanyuPinyinStringArray != null && hanyuPinyinStringArray.length > 0) {
                        pinyinStringBuilder.append(hanyuPinyinStringArray[0]);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                // No separators are added, so, for example, 张 三A becomes zhangsanA.
                pinyinStringBuilder.append(c);
            }
        }

        return pinyinStringBuilder.toString();
    }
}
