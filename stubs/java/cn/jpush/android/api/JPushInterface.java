// Stand-in for JPush's JPushInterface (cn.jpush.android.api; JPush is not served). There is no
// push server here: init and stop have nothing to start or stop, alias and tags are kept in
// memory and each setting is reported to its callback as done (0).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    private static String sAlias;
    private static Set<String> sTags;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        sAlias = alias;
        if (callback != null) {
            callback.gotResult(0, sAlias, sTags);
        }
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        sTags = tags;
        if (callback != null) {
            callback.gotResult(0, sAlias, sTags);
        }
    }
}
