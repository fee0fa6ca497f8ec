/*
 * Reuses the patient conversation rows for doctor friends and groups, changing only the name and
 * the digest. getName prefers a group name. getDigest asks the RecentContactsCallback set here for
 * tip and attachment text, and falls back to PatientRecentContactAdapter.getDigest when that gives
 * nothing.
 */
package com.garveria.jsz.safedoctor.activity.patientmanege;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.garveria.jsz.safedoctor.entity.PatientRecentContact;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 医生好友和群的会话列表：和患者会话列表一样显示，群会话用群名，文字说明问的是 RecentContactsCallback。
 */
public class FriendRecentContactAdapter extends PatientRecentContactAdapter {

    /**
     * Separate from the parent's private PatientRecentContactsCallback. setCallback is overloaded,
     * and this overload only affects the digest overridden below.
     */
    private RecentContactsCallback callback;

    public FriendRecentContactAdapter(RecyclerView recyclerView, List<PatientRecentContact> data) {
        super(recyclerView, data);
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String getName(PatientRecentContact item) {
        return TextUtils.isEmpty(item.getGroupName()) ? super.getName(item) : item.getGroupName();
    }

    @Override
    protected String getDigest(PatientRecentContact item) {
        RecentContact recent = item.getRecent();
        String digest = null;
        // Text messages skip both branches and go to the parent, which shows their content. A null
        // callback also goes straight to the parent.
        if (callback != null && recent.getMsgType() == MsgTypeEnum.tip) {
            digest = callback.getDigestOfTipMsg(recent);
        } else if (callback != null && recent.getMsgType() != MsgTypeEnum.text && recent.getAttachment() != null) {
            digest = callback.getDigestOfAttachment(recent, recent.getAttachment());
        }
        return digest != null ? digest : super.getDigest(item);
    }
}
