// Stand-in for JPush's TagAliasCallback (cn.jpush.android.api; JPush is not served): told the
// outcome of setting an alias or tags, 0 meaning success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int resultCode, String alias, Set<String> tags);
}
