// Stand-in for the NetEase chat kit's (UIKit, not served) TeamMemberAitHelper: whether a team message
// mentions ("@") the logged-in account.
package com.netease.nim.uikit.business.recent;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class TeamMemberAitHelper {
    /** Remote-extension key listing the accounts a team message mentions. */
    private static final String KEY_AIT = "mentionedAccounts";

    public static boolean isAitMessage(IMMessage message) {
        if (message == null || message.getSessionType() != SessionTypeEnum.Team) {
            return false;
        }
        Map<String, Object> ext = message.getRemoteExtension();
        Object accounts = ext == null ? null : ext.get(KEY_AIT);
        return accounts instanceof Collection && ((Collection<?>) accounts).contains(NimUIKitImpl.getAccount());
    }

    /** The recent lists of this app show no "@" mark, so nothing is kept. */
    public static void setRecentContactAited(RecentContact recent, Set<IMMessage> aitMessages) {
    }
}
