// Stand-in for the Alibaba NLS speech SDK's NlsClient (com.alibaba.idst.util; not served): makes
// recognizers that record from the microphone.
package com.alibaba.idst.util;

public class NlsClient {
    public SpeechRecognizerWithRecorder createRecognizerWithRecorder(SpeechRecognizerWithRecorderCallback callback) {
        return new SpeechRecognizerWithRecorder(callback);
    }

    /** 识别器各自在 stop 时释放录音，这里没有别的要释放 */
    public void release() {
    }
}
