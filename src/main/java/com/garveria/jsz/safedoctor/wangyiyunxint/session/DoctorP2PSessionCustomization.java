/*
 * Builds the list of chat panel actions for a session screen, with one preset per constructor. The
 * no-argument constructor gives the doctor set. The String constructor gives an image and report
 * set. The Context constructor gives a full set that also adds audio and video calls and reads two
 * stored flags. Each constructor fills a fresh list and assigns it to the inherited actions field,
 * so the list keeps the order of the add calls. setmIsDisplayReferral can append a referral action
 * after construction.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.AVChatAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.FollowUpGuideAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ImageAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.InspectionAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.LiaotianXJAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.PackageDetailAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.PackageServiceAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.QuestionnaireAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.QuickReplyAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.RecommendMedicalAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ReferralAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ReportAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.StopServiceAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.TeamInfoAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.UseMedicineAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.VirtualDialUpAction;

import java.util.ArrayList;

/**
 * p2p或群聊对话框定制项
 */
public class DoctorP2PSessionCustomization extends SessionCustomization {

    /**
     * Set by setmIsDisplayReferral; assigning the field directly changes the flag without adding
     * the referral action.
     */
    public boolean mIsDisplayReferral;//是否显示转诊按钮

    public DoctorP2PSessionCustomization() {

        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction()); // 显示拍照和相册
        actions.add(new QuickReplyAction()); // 快捷回复

        actions.add(new FollowUpGuideAction());//随访指导
        actions.add(new LiaotianXJAction());//询问及检查
        actions.add(new UseMedicineAction()); // 用药指导
        actions.add(new RecommendMedicalAction()); // 推荐医嘱
        actions.add(new VirtualDialUpAction());//虚拟拨号

        actions.add(new InspectionAction()); // 检验检查单
        actions.add(new PackageDetailAction());//套餐详情
        actions.add(new QuestionnaireAction());//咨询单
        this.actions = actions;
    }

    /**
     * Only the exact value "team" adds the team info action; any other value, null included,
     * leaves just image and report.
     */
    public DoctorP2PSessionCustomization(String chatBody) {

        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction()); // 显示拍照和相册
        actions.add(new ReportAction());

        if ("team".equals(chatBody)){
            actions.add(new TeamInfoAction());
        }
        this.actions = actions;
    }

    public DoctorP2PSessionCustomization(Context context, String chatBody) {
        ArrayList<BaseAction> actions = new ArrayList<>();
        // ICE_CREAM_SANDWICH is API level 14; below it the two call actions are skipped and the
        // list starts with the image action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            actions.add(new AVChatAction(AVChatType.AUDIO));
            actions.add(new AVChatAction(AVChatType.VIDEO));
        }
        actions.add(new ImageAction()); // 显示拍照和相册
        actions.add(new QuickReplyAction()); // 快捷回复

        actions.add(new FollowUpGuideAction());//随访指导
        actions.add(new LiaotianXJAction());//询问及检查
        actions.add(new StopServiceAction()); // 结束服务
        // The literal comes first, so a null chatBody gives false and the medicine guidance action
        // is left out.
        boolean isDoctor = "doctor".equals(chatBody);
        if (isDoctor)
            actions.add(new UseMedicineAction()); // 用药指导
        actions.add(new RecommendMedicalAction()); // 推荐医嘱

        // Both keys default to false, so the service package action appears only when both were
        // stored as true; for example, DoctorIsShow true with DoctorPackage missing adds nothing.
        boolean isShowPackage = StwPreferences.getInstance(context).getBoolean("DoctorIsShow", false);
        boolean haveServicePackage = StwPreferences.getInstance(context).getBoolean("DoctorPackage", false);
        if (isShowPackage && haveServicePackage)
            actions.add(new PackageServiceAction());//服务包

        actions.add(new InspectionAction()); // 检验检查单
        actions.add(new QuestionnaireAction());//咨询单
        this.actions = actions;
    }

    /**
     * Returns only the stored flag; it does not check whether a referral action is actually in the
     * list.
     */
    public boolean ismIsDisplayReferral() {
        return mIsDisplayReferral;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public MsgAttachment createStickerAttachment(String category, String item) {
        // Returns null for every category and item rather than building a sticker attachment.
        return null;
    }

    /**
     * Appends to whatever list the constructor built, so two calls with true add two referral
     * actions, and a call with false does not remove one already added.
     */
    public void setmIsDisplayReferral(boolean mIsDisplayReferral) {
        this.mIsDisplayReferral = mIsDisplayReferral;
        if (mIsDisplayReferral)
            actions.add(new ReferralAction());//转诊
    }
}
