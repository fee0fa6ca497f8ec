// Stand-in for the Alibaba NLS speech SDK's recognizer callback (com.alibaba.idst.util; not
// served): the states, volume, audio and results of one recognition.
package com.alibaba.idst.util;

public interface SpeechRecognizerWithRecorderCallback {
    void onRecognizedStarted(String result, int code);

    void onRecognizedResultChanged(String result, int code);

    void onRecognizedCompleted(String result, int code);

    void onVoiceVolume(int volume);

    void onChannelClosed(String result, int code);

    void onTaskFailed(String result, int code);

    void onVoiceData(byte[] bufs, int size);
}
