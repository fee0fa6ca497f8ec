package com.garveria.jsz.safedoctor.entity;

import android.text.TextUtils;

import com.garveria.jsz.safedoctor.utils.PinyinUtils;

/**
 * A patient row of the contact list, sorted by the upper-case pinyin of the name; firstLetter is the
 * first letter of that pinyin, or "#" when it is not a letter. Rows with "#" sort last.
 */
public class Sort implements Comparable<Sort> {
    public String name;
    public String portraitUri;
    public String patientId;
    public String age;
    public String sex;
    public String disease;
    public String pinyin;
    public String firstLetter;
    public boolean isTagSelected;
    // A patient already under the tag: taps on its row are ignored.
    public boolean ischecked;

    public Sort(String name, String portraitUri, boolean isTagSelected, String patientId, String age, String sex, String disease) {
        this(name, portraitUri, isTagSelected, patientId, false, age, sex, disease);
    }

    public Sort(String name, String portraitUri, boolean isTagSelected, String patientId, boolean ischecked, String age, String sex, String disease) {
        this.name = name;
        this.portraitUri = portraitUri;
        this.isTagSelected = isTagSelected;
        this.patientId = patientId;
        this.ischecked = ischecked;
        this.age = age;
        this.sex = sex;
        this.disease = disease;
        pinyin = TextUtils.isEmpty(name) ? null : PinyinUtils.toPinyin(name).toUpperCase();
        String first = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
        firstLetter = first.matches("[A-Z]") ? first : "#";
    }

    @Override
    public int compareTo(Sort other) {
        if ("#".equals(firstLetter) != "#".equals(other.firstLetter)) {
            return "#".equals(firstLetter) ? 1 : -1;
        }
        String a = pinyin == null ? "" : pinyin.toUpperCase();
        String b = other.pinyin == null ? "" : other.pinyin.toUpperCase();
        return a.compareTo(b);
    }
}
