/*
 * Adds voice to the diagnosis web screen. Text-to-speech reads prompts aloud, and where the device
 * offers speech recognition, the first recognized phrase goes to the page's interface. A pending
 * judgeResult of "5" makes the next phrase a yes/no answer on saving the diagnosis; any other
 * phrase becomes a drug search. setjudgeResult stores the mode and starts listening in one step,
 * and onDestroy releases both engines.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;

/**
 * 语音版的诊断网页：网页通过 ShopJsInterface 让它念出提示（startSynthesizer），
 * 再听医生说药品名（setStart）交给网页检索；judgeResult 为 "5" 时听到的是否直接保存诊断的回答。
 */
public class DiagnosisWEBVoiceActivity extends DiagnosisWEBANewActivity {

    private TextToSpeech textToSpeech;
    private SpeechRecognizer recognizer;
    private String judgeResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null listener, no callback reports when the speech engine is ready.
        textToSpeech = new TextToSpeech(this, null);
        // Without recognition support the field stays null, and setStart and setVoiceStop then do
        // nothing.
        if (SpeechRecognizer.isRecognitionAvailable(this)) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(this);
            recognizer.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onResults(Bundle results) {
                    ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    // Only the first candidate is used; an empty or missing list is ignored.
                    if (texts != null && !texts.isEmpty()) {
                        onHeard(texts.get(0));
                    }
                }

                @Override
                public void onReadyForSpeech(Bundle params) {
                }

                @Override
                public void onBeginningOfSpeech() {
                }

                @Override
                public void onRmsChanged(float rmsdB) {
                }

                @Override
                public void onBufferReceived(byte[] buffer) {
                }

                @Override
                public void onEndOfSpeech() {
                }

                @Override
                public void onError(int error) {
                }

                @Override
                public void onPartialResults(Bundle partialResults) {
                }

                @Override
                public void onEvent(int eventType, Bundle params) {
                }
            });
        }
    }

    private void onHeard(String text) {
        if ("5".equals(judgeResult)) {
            // One phrase uses up the answer mode, so the next phrase goes to the drug search
            // unless setjudgeResult is called again.
            judgeResult = null;
            // Any negating character blocks the save. "不保存" does nothing, while "是的" or "保存"
            // saves.
            if (!text.contains("不") && !text.contains("别") && !text.contains("否")
                    && (text.contains("是") || text.contains("保存"))) {
                jsInterface2.saveOtherDiagnosis();
            }
        } else {
            jsInterface2.searchDrug(text);
        }
    }

    public void startSynthesizer(String text) {
        // QUEUE_FLUSH drops whatever prompt is still being spoken.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "prompt");
    }

    public void setjudgeResult(String judgeResult) {
        this.judgeResult = judgeResult;
        setStart();
    }

    public void setStart() {
        if (recognizer != null) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // The recognition language is fixed to zh-CN.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
            recognizer.startListening(intent);
        }
    }

    public void setVoiceStop() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        textToSpeech.shutdown();
        if (recognizer != null) {
            recognizer.destroy();
        }
    }
}
