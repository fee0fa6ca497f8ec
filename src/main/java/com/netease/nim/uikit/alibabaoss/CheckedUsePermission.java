/*
 * Probes whether the microphone and camera can really be used by briefly opening each device and
 * releasing it again, reporting false when opening fails.
 */
package com.netease.nim.uikit.alibabaoss;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.lang.reflect.Field;

public class CheckedUsePermission {
    public static boolean isVoicePermission(){
        AudioRecord mAudioRecord = null;
        try {
            int sampleRate = 22050;//录制频率
            int buffferSize = AudioRecord.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, buffferSize);

            mAudioRecord.startRecording();
            // Starting can return without throwing yet leave the recorder stopped, which counts as
            // no microphone access; the recorder is released on every path.
            if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                mAudioRecord.release();
                return false;
            }
            mAudioRecord.release();
            return true;
        } catch (Exception e) {
            if (mAudioRecord != null) {
                mAudioRecord.release();
            }
            return false;
        }
    }

    public static boolean isCameraUseable() {
            boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            // Opening can succeed without access, so the camera's own permission field is checked
            // too; the camera is released whether or not that check throws.
            canUse = isHasPermission(mCamera);
        } catch (Exception e) {
            canUse = false;
        }
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    public static boolean isHasPermission(Camera camera){
        boolean result = true;
        try {
            // Reads the private field mHasPermission by reflection. If the field is absent or
            // unreadable, the catch treats permission as granted and returns true.
            Field field = camera.getClass().getDeclaredField("mHasPermission");
            field.setAccessible(true);
            result = (boolean)field.get(camera);
        } catch (Exception e) {
            result = true;
        }
        return result;
    }
}
