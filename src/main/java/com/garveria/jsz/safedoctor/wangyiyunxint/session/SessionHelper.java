/*
 * Connects custom message types to the views that draw them, and opens group chats. init tells the
 * UI kit which view holder class draws each custom attachment class. When a message carries one of
 * those attachments, the kit uses the matching holder. init also sets the single holder used for
 * tip messages. NimApplication calls init once at startup, right after registering the custom
 * attachment parser. startTeamSession opens the kit's group chat screen with the doctor session
 * customization.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session;

import android.content.Context;

import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.AppointmentAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.ApplyForRelateDoctorAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.BuyGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.BuyMedicineAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.FghGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.MedicalTemplatesAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.OpenInspectionAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.PackageServiceAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.PreApplicationAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.QuestionnaireAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.RecommendedAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.ReferralAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.SearchMedicalAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.ShopGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder.AppointmentSessionHelper;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder.ApplyForRelateDoctorHelper;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder.BuyMedicineHelper;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder.BuySessionHelper;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder.ChronicDiseaseHelper;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder.FghSessionHelper;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder.MedicalTemplatesHelper;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder.MsgViewHolderTip;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder.OpenInspectionSessionHelper;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder.PackageServiceHelper;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder.PrescribingApplicationHelper;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder.QuestionnaireHelper;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder.RecommendedPackageHelper;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder.ReferralSessionHelper;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder.SearchMedicalHelper;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder.ShopSessionHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.business.session.helper.ChronicDiseaseAttachment;

/**
 * 会话的登记与入口：每种自定义消息由哪个 viewholder 显示，以及打开群聊。
 */
public class SessionHelper {

    /**
     * Each call pairs exactly one attachment class with one view holder class. A new attachment
     * type needs its own line here, or the kit has no holder registered for that class.
     */
    public static void init() {
        // The Fgh, Shop and Buy guess attachments are distinct classes, so each gets its own
        // holder even though they are related.
        NimUIKit.registerMsgItemViewHolder(FghGuessAttachment.class, FghSessionHelper.class);
        NimUIKit.registerMsgItemViewHolder(ShopGuessAttachment.class, ShopSessionHelper.class);
        NimUIKit.registerMsgItemViewHolder(BuyGuessAttachment.class, BuySessionHelper.class);
        NimUIKit.registerMsgItemViewHolder(BuyMedicineAttachment.class, BuyMedicineHelper.class);
        NimUIKit.registerMsgItemViewHolder(MedicalTemplatesAttachment.class, MedicalTemplatesHelper.class);
        NimUIKit.registerMsgItemViewHolder(SearchMedicalAttachment.class, SearchMedicalHelper.class);
        NimUIKit.registerMsgItemViewHolder(PackageServiceAttachment.class, PackageServiceHelper.class);
        NimUIKit.registerMsgItemViewHolder(RecommendedAttachment.class, RecommendedPackageHelper.class);
        NimUIKit.registerMsgItemViewHolder(AppointmentAttachment.class, AppointmentSessionHelper.class);
        NimUIKit.registerMsgItemViewHolder(PreApplicationAttachment.class, PrescribingApplicationHelper.class);
        // This attachment class comes from the UI kit's helper package rather than this app's
        // extension package, but it registers the same way.
        NimUIKit.registerMsgItemViewHolder(ChronicDiseaseAttachment.class, ChronicDiseaseHelper.class);
        NimUIKit.registerMsgItemViewHolder(ApplyForRelateDoctorAttachment.class, ApplyForRelateDoctorHelper.class);
        NimUIKit.registerMsgItemViewHolder(QuestionnaireAttachment.class, QuestionnaireHelper.class);
        NimUIKit.registerMsgItemViewHolder(ReferralAttachment.class, ReferralSessionHelper.class);
        NimUIKit.registerMsgItemViewHolder(OpenInspectionAttachment.class, OpenInspectionSessionHelper.class);
        // Tip messages are not keyed by attachment class; this one holder serves all of them.
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
    }

    /**
     * tid is the group id. The kit's group activity opens with a customization labelled "team",
     * and the remaining start arguments are left null.
     */
    public static void startTeamSession(Context context, String tid) {
        TeamMessageActivity.start(context, tid, new DoctorP2PSessionCustomization("team"), null, null, null, null);
    }
}
