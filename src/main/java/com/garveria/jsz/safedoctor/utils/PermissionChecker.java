/*
 * Checks whether the camera and microphone can be used by opening each device and releasing it
 * before returning; any exception counts as unavailable.
 */
package com.garveria.jsz.safedoctor.utils;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.lang.reflect.Field;

public class PermissionChecker {

  public static boolean isCameraAvailable() {
    Camera camera = null;
    try {
      // The finally block releases the camera on every path, so it is not left held.
      camera = Camera.open();
      if (PermissionChecker.hasCameraPermission(camera)) {
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      return false;
    } finally {
      if (camera != null) camera.release();
    }
  }

  public static boolean hasCameraPermission(Camera camera) {
    final String mHasPermission = "mHasPermission";
    try {
      Class<?> cls = camera.getClass();
      // Reads the Camera's private mHasPermission field by reflection; if that field is missing or
      // cannot be read, this returns true.
      Field fh = cls.getDeclaredField(mHasPermission);
      fh.setAccessible(true);
      return (Boolean) fh.get(camera);
    } catch (Exception e) {
      return true;
    }
  }

  public static boolean isMicrophoneAvailable() {
    AudioRecord audioRecord = null;
    try {
      final int frequencyHz = 22050;
      final int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
      final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
      audioRecord = new AudioRecord(
              MediaRecorder.AudioSource.MIC, frequencyHz, channelConfig, audioEncoding,
              AudioRecord.getMinBufferSize(frequencyHz, channelConfig, audioEncoding));
      audioRecord.startRecording();
      // If the recorder is still stopped after startRecording, the microphone counts as
      // unavailable; the recorder is released in both branches.
      if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
        audioRecord.release();
        return false;
      } else {
        audioRecord.release();
        return true;
      }
    } catch (Exception e) {
      if (audioRecord != null) audioRecord.release();
      return false;
    }
  }

}
