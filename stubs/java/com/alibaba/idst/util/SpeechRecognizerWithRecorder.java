// Stand-in for the Alibaba NLS speech SDK's SpeechRecognizerWithRecorder (com.alibaba.idst.util;
// not served). It records from the microphone on its own thread and reports the states, the audio
// and its volume (0-100) through the callback. The cloud recognizer is not reachable here, so the
// result it completes with, in the service's JSON form, has an empty text.
package com.alibaba.idst.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class SpeechRecognizerWithRecorder {
    private static final int SAMPLE_RATE = 16000;
    /** 每 100 毫秒（3200 字节）报一次音量 */
    private static final int VOLUME_BYTES = SAMPLE_RATE * 2 / 10;

    private final SpeechRecognizerWithRecorderCallback mCallback;
    private volatile boolean mRunning;

    SpeechRecognizerWithRecorder(SpeechRecognizerWithRecorderCallback callback) {
        mCallback = callback;
    }

    // 以下是云端识别服务的参数，这里没有云端服务
    public void setToken(String token) {
    }

    public void setAppkey(String appkey) {
    }

    public void enableInverseTextNormalization(boolean enable) {
    }

    public void enablePunctuationPrediction(boolean enable) {
    }

    /**
     * This stub ignores the flag, so onRecognizedResultChanged is never called, while the real
     * recognizer reports partial text through it when this is enabled.
     */
    public void enableIntermediateResult(boolean enable) {
    }

    public void enableVoiceDetection(boolean enable) {
    }

    public void setMaxStartSilence(int millis) {
    }

    public void setMaxEndSilence(int millis) {
    }

    public int start() {
        mRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }).start();
        return 0;
    }

    public int stop() {
        mRunning = false;
        return 0;
    }

    private void record() {
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), VOLUME_BYTES);
        AudioRecord recorder = null;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            recorder.startRecording();
        } catch (RuntimeException e) {
            // 没有录音权限或麦克风被占用
            if (recorder != null) {
                recorder.release();
            }
            mCallback.onTaskFailed(String.valueOf(e.getMessage()), -1);
            return;
        }
        mCallback.onRecognizedStarted("", 0);
        byte[] buf = new byte[VOLUME_BYTES];
        long begin = System.nanoTime();
        long bytes = 0;
        while (mRunning) {
            int n = recorder.read(buf, 0, buf.length);
            if (n <= 0) {
                break;
            }
            mCallback.onVoiceData(buf, n);
            mCallback.onVoiceVolume(volume(buf, n));
            // 录音源比实时快时（模拟环境）按实时节奏等待
            bytes += n;
            long ahead = bytes * 1000 / (SAMPLE_RATE * 2) - (System.nanoTime() - begin) / 1000000;
            if (ahead > 0) {
                try {
                    Thread.sleep(ahead);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        recorder.stop();
        recorder.release();
        // The completed result always has empty text in this stub, while the real recognizer
        // completes with the text the cloud service recognized.
        mCallback.onRecognizedCompleted("{\"payload\":{\"result\":\"\"}}", 0);
        mCallback.onChannelClosed("", 0);
    }

    /** 16 位 PCM 的均方根换算成分贝，再按 90 dB 满量程折成 0-100 */
    private static int volume(byte[] buf, int n) {
        double sum = 0;
        for (int i = 0; i + 1 < n; i += 2) {
            int sample = (short) ((buf[i] & 0xff) | (buf[i + 1] << 8));
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / Math.max(1, n / 2));
        double db = rms > 1 ? 20 * Math.log10(rms) : 0;
        return (int) Math.min(100, db * 100 / 90);
    }
}
