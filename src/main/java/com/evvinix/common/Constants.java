/*
 * Holds process-wide static state shared across the app: an application Context, the string keys
 * under which login, token, device and user settings are stored, server base addresses and request
 * query strings, and the buffer size used for stream cryptography. Most fields are public and
 * non-final, so any code can read or replace them at any time. The getter and setter pairs near
 * the end each read or overwrite one field, and values set through them live only in memory for
 * the life of the process.
 */
package com.evvinix.common;

import android.annotation.SuppressLint;
import android.content.Context;

public class Constants {
    /**
     * Static Context for code that has none of its own; the annotation only silences the lint
     * warning about holding a Context in a static field. It stays null until some code assigns it.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    public static String tokenAndExpireTime="tokenAndExpireTime";

    public static final boolean yongyaoguanbi=true;

    public static int mainType = 0;

    public static String IdentifyCode = "IdentifyCode";
    /*存储登录设备标识符*/
    public static String mdeviceId;
    /*存储登录IP*/
    public static String mip;

    /*表示个性化界面*/
    public static final String PERSONALISE = "PERSONALISE";

    public static String Password = "StwPassword";

    /*手机*/
    public static String Mobile = "StwMobile";

    /*保存医生好友列表*/
    public static String doctorFriendsList = "doctorList";

    /*保存患者好友列表*/
    public static String patientList = "patientList";

    public static String patientdpflag = "patientdpflag";

    public static final String ADDTAG = "alltag";

    public static final String FIRST_OPEN = "first_open";

    /*存储PatientId*/
    public static String PatientId = "patientId";

    /*存储PatientUrl*/
    public static String PatientURL = "patientUrl";
    /*存储用户id*/
    public static String UserId = "userId";
    /*存储用户token*/
    public static String TokenId = "tokenId";
    /*存储userType*/
    public static String UserType = "userType";
    /*存储是否首次登录*/
    public static String isFirstLogin = "isFirstLogin";
    /*存储用户secretKey*/
    public static String SecretKey = "secretKey";
    public static String HDSToken = "HDSToken";
    public static String HDSSecretKey = "HDSSecretKey";
    /*存储androidPush pushkey*/
    public static String HwPushToken = "HwPushToken";
    /*存储头像地址*/
    public static String PortraitUri = "portraitUri";
    public static final String LocationCityCode = "LocationCityCode";
    /**
     * Holds only a query string with no scheme or host, so it must be joined to a base address
     * before use; Medicine_URL below ends in an empty keyword parameter, so the search term is
     * appended directly.
     */
    public static String News_URL = "?module=stwnews&action=News&method=getNewsList&tokenId=YOUR_TOKEN_ID";
    public static String Medicine_URL = "?module=stwnews&action=Medicine&method=searchMedicines&tokenId=YOUR_TOKEN_ID&keyword=";
    public static final String MYPERMISSIONS = "MYPERMISSIONS";
    public static final String MainDepartment = "MainDepartment";
    public static final String PD_WEB_URL = "https://app.health-service.example/pds";

    public static String FRAGMENT_ID = "FRAGMENT_ID";

    public static final String Web_URL = "https://app.health-service.example/web/service";
    public static final String PD_WEB = "https://app.health-service.example/pds/service";
    public static final String Web_URL_SHARE = "https://app.health-service.example/web";


    /**
     * Unlike the final addresses above, these two and PD_URL are non-final and have setters, so
     * the base addresses they hold can be switched while the app runs; readers should fetch them
     * each time rather than keep a copy.
     */
    public static  String Hemodialysis_Center_Web_URL = "https://app.health-service.example/hds";
    public static  String Hemodialysis_Center_Web = "https://app.health-service.example/hds/service";

    public static final String AGREE_URL = "https://app.health-service.example/web/web?module=STW&action=Agreement&method=showUserRegisterAgreement&agreementCode=doctor_register_agreement";
    public static final String APP_ID="YOUR_WECHAT_APP_ID";


    /*备用地址*/
    public static final String BACKUP_SERVER_ENDPOINT = "https://app.health-service.example/web/service";
    /**
     * Chunk size in bytes for every buffered read in CryptographyUtil (stream encryption, digests
     * and CRC32); a 10000-byte stream is read as 4096, 4096 and 1808 bytes. Changing it changes
     * the chunking but not the results.
     */
    public static int BLOCK_SIZE = 4096;
    public static String PD_URL = "https://app.health-service.example/pds/web";


    public static final String privacyTip="privacyTip";
    public static String voiceSetting="voiceSetting";
    public static String voiceAndText="voiceAndText";
    public static final String Advertisement = "Advertisement";
    public final static String FORCEUPDATECODE = "FORCEUPDATECODE";


    /**
     * These six fields start out holding their own names as text and are overwritten by their
     * setters, so until a setter runs its getter returns that initial text; getHdIp() returns
     * "hdIp", for example.
     */
    public static String hdIp="hdIp";
    public static String hdPort="hdPort";

    public static String pdIp="pdIp";
    public static String pdPort="pdPort";
    public static String pdSecretKey="pdSecretKey";
    public static String pdToken="pdToken";




    public static String getHdIp() {
        return hdIp;
    }

    public static void setHdIp(String hdIp) {
        Constants.hdIp = hdIp;
    }

    public static String getHdPort() {
        return hdPort;
    }

    public static void setHdPort(String hdPort) {
        Constants.hdPort = hdPort;
    }


    public static String getHemodialysis_Center_Web() {
        return Hemodialysis_Center_Web;
    }

    public static void setHemodialysis_Center_Web(String hemodialysis_Center_Web) {
        Hemodialysis_Center_Web = hemodialysis_Center_Web;
    }

    public static String getHemodialysis_Center_Web_URL() {
        return Hemodialysis_Center_Web_URL;
    }

    public static void setHemodialysis_Center_Web_URL(String hemodialysis_Center_Web_URL) {
        Hemodialysis_Center_Web_URL = hemodialysis_Center_Web_URL;
    }

    public static String getPdUrl() {
        return PD_URL;
    }

    public static void setPdUrl(String pdUrl) {
        PD_URL = pdUrl;
    }

    public static String getPdIp()
    {
        return pdIp;
    }

    public static void setPdIp(String pdIp)
    {
        Constants.pdIp=pdIp;
    }

    public static String getPdPort()
    {
        return pdPort;
    }

    public static void setPdPort(String pdPort)
    {
        Constants.pdPort=pdPort;
    }

    public static String getPdSecretKey()
    {
        return Constants.pdSecretKey;
    }

    public static void setPdSecretKey(String pdSecretKey)
    {
        Constants.pdSecretKey=pdSecretKey;
    }

    public static String getPdToken()
    {
        return Constants.pdToken;
    }

    public static void setPdToken(String pdToken)
    {
        Constants.pdToken=pdToken;
    }

    public static int getMainType()
    {
        return Constants.mainType;
    }

    public static void setMainType(int mainType)
    {
        Constants.mainType=mainType;
    }

    public static String getMdeviceId() {
        return mdeviceId;
    }
    public static String getMip(){
        return mip;
    }
    /**
     * Sets the device identifier and IP together; before the first call, getMdeviceId and getMip
     * both return null.
     */
    public static void setPhoneSate(String deviceId,String ip) {
        mdeviceId = deviceId;
        mip=ip;
    }





}
