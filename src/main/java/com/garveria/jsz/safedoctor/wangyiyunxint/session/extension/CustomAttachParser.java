/*
 * Turns the JSON text of a custom chat message into a typed attachment object, and builds that
 * text from a type and a data object. parse reads the envelope's integer type and its data object,
 * picks an attachment class by the constants in CustomAttachmentType, and then lets that
 * attachment fill itself from data with fromJson. packData produces the same type/data envelope
 * that parse expects. Unknown types fall back to DefaultCustomAttachment, and an exception thrown
 * before an attachment is created makes parse return null.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息解析类
 *
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";
    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // A missing type key gives a null Integer whose unboxing throws; the catch below then
            // makes parse return null.
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case CustomAttachmentType.Guess:
                    attachment = new GuessAttachment();
                    break;
                case CustomAttachmentType.SnapChat:
                    // SnapChat is built directly from data and returned at once, so it skips the
                    // fromJson call below.
                    return new SnapChatAttachment(data);
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.RTS:
                    attachment = new RTSAttachment();
                    break;
                case CustomAttachmentType.SHARE:
                    attachment = new FghGuessAttachment();
                    break;
                case CustomAttachmentType.OpenedRedPacket:
                    attachment = new RedPacketOpenedAttachment();
                    break;
                case CustomAttachmentType.MedicalTemplates:
                    attachment = new MedicalTemplatesAttachment();
                    break;
                case CustomAttachmentType.SHOPURL:
                    attachment = new ShopGuessAttachment();
                    break;
                case CustomAttachmentType.BuyM:
                    attachment = new BuyGuessAttachment();
                    break;
                case CustomAttachmentType.BuyMM:
                    attachment = new BuyMedicineAttachment();
                    break;
                case CustomAttachmentType.SreachMedical:
                    attachment = new SearchMedicalAttachment();
                    break;
                case CustomAttachmentType.PackageService:
                    attachment = new PackageServiceAttachment();
                    break;
                case CustomAttachmentType.Recommended:
                    attachment = new RecommendedAttachment();
                    break;
                case CustomAttachmentType.Appointment:
                    attachment = new AppointmentAttachment();
                    break;
                case CustomAttachmentType.PreApp:
                    attachment = new PreApplicationAttachment();
                    break;
                case CustomAttachmentType.ChronicDisease:
                    // Type 2020 builds the uikit ChronicDiseaseAttachment, not the class of the
                    // same name in this package.
                    attachment = new com.netease.nim.uikit.business.session.helper.ChronicDiseaseAttachment(CustomAttachmentType.ChronicDisease);
                    break;
                case CustomAttachmentType.ApplyFor:
                    attachment = new ApplyForRelateDoctorAttachment();
                    break;

                case CustomAttachmentType.Questionnaire:
                    attachment = new QuestionnaireAttachment();
                    break;
                case CustomAttachmentType.VoiceTime:
                    attachment = new VoiceTimeAttachment();
                    break;

                case CustomAttachmentType.Referral:
                    attachment = new ReferralAttachment();
                    break;
                case CustomAttachmentType.OpenInspection: //开启检查功能。
                    attachment = new OpenInspectionAttachment();
                    break;

                default:
                    // Unrecognised type numbers still produce an attachment instead of null.
                    attachment = new DefaultCustomAttachment();
                    break;
            }
            // Runs for every case except SnapChat; if it throws, the attachment built above is
            // still returned with whatever fields were set before the failure.
            attachment.fromJson(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }

    /**
     * Example: packData(88, data) gives {"type":88,"data":{...}}, the shape parse reads; with null
     * data only the type key is written.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
