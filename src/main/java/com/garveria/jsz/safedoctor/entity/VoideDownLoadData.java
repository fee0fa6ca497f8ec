/*
 * Plain holder for one media item's download data: begin time, duration, media type, an external
 * URI and two voice URIs, all stored as Strings.
 */
package com.garveria.jsz.safedoctor.entity;

/**
 * @ClassName: VoideDownLoadData
 * @Description: 下载类
 */

public class VoideDownLoadData {

    /**
     * No constructor is declared, so only the implicit no-argument one exists, and every field
     * stays null until its setter runs.
     */
    private String beginTime;//开始时间
    private String externalUri;
    private String mediaType;//媒体类型
    /**
     * duration is plain text, and this class implies no unit or numeric format for it.
     */
    private String duration;
    private String voice2Uri;//音频2
    private String voiceUri;//音频

    public String getBeginTime() {
        return beginTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getExternalUri() {
        return externalUri;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getVoice2Uri() {
        return voice2Uri;
    }

    public String getVoiceUri() {
        return voiceUri;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setExternalUri(String externalUri) {
        this.externalUri = externalUri;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setVoice2Uri(String voice2Uri) {
        this.voice2Uri = voice2Uri;
    }

    public void setVoiceUri(String voiceUri) {
        this.voiceUri = voiceUri;
    }
}
