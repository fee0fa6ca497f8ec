/*
 * Static helpers for rich text editing. One collects img src values from HTML with a regex; the
 * other turns a content Uri into a file path through PhotoUtils.
 */
package com.garveria.jsz.safedoctor.view.richedittext.handle;

import android.content.Context;
import android.net.Uri;

import com.garveria.jsz.safedoctor.utils.PhotoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本编辑的辅助方法
 */
public class Utils {

    /** HTML 中按出现顺序排列的全部 img 的 src */
    public static String[] getImgaddress(String html) {
        List<String> sources = new ArrayList<>();
        // Matches case-insensitively and only quoted src values. For <img alt="x" src='a.png'> it
        // yields a.png; an unquoted src=a.png is skipped.
        Matcher matcher = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE).matcher(html);
        while (matcher.find()) {
            sources.add(matcher.group(1));
        }
        return sources.toArray(new String[0]);
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        // Returns null when PhotoUtils reports the Uri as private; otherwise returns whatever
        // PhotoUtils resolves.
        return PhotoUtils.isPrivateFile(context, uri) ? null : new PhotoUtils().getRealPathFromUri(context, uri);
    }
}
