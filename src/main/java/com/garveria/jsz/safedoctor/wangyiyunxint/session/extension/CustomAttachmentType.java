package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

/**
 * 自定义消息类型
 *
 */
public interface CustomAttachmentType {
    /**
     * These are wire codes shared with the other clients. Each must stay distinct for the parser's
     * switch, and 0 is used by DefaultCustomAttachment.
     */
    int ApplyFor= 51;//申请成为O牵绊
    int Appointment = 88;//预约就诊
    int PreApp = 87;//预申请服务
    int PackageService = 31;//智慧就诊
    int Recommended= 33;//推荐药品
    int BuyM = 9; //处方购药(AI陪诊)
    int BuyMM = 10;//患方点击购药(AI陪诊)
    int Guess = 1;
    int SnapChat = 2;
    int Sticker = 3;
    int RTS = 4;
    int SHARE = 5; //分享逛一逛
    int OpenedRedPacket = 6;//红包打开状态
    int MedicalTemplates = 7;//检查单图片
    int SHOPURL = 8;//商城连接商家图文分享消息
    int SreachMedical = 11;//检索检查卡片
    int ChronicDisease=2020;//慢病总结
    int Questionnaire = 77;//调查问卷
    int VoiceTime = 20;//语音接待设置消息
    int Referral = 99;//转诊
    int OpenInspection = 100;
}
