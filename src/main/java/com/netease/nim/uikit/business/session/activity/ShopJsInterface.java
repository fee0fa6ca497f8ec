/*
 * Bridges a WebView page and its hosting activity in both directions. Methods marked
 * @JavascriptInterface are called by page JavaScript on the WebView's bridge thread; they finish
 * the activity, hand a result back through setResult, or drive the voice activity. Unmarked
 * methods are called from Java and run page functions with loadUrl("javascript:..."). Text is
 * passed through escapeJs before being placed inside quotes.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.evvinix.common.Constants;

/**
 * Keeps the WebView it calls into and the activity it finishes, returns results through or casts
 * to the voice activity.
 */
public class ShopJsInterface {
    private WebView mWebView;
    private Activity mActivity;
    private static final String TAG = "ShopJsInterface";
    private String msession;
    private static SessionCustomization myP2pCustomization;

    /**
     * 构造函数
     *
     * @param webView  WebView
     * @param activity Activity
     */
    public ShopJsInterface(WebView webView, Activity activity) {
        mWebView = webView;
        mActivity = activity;
    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript string.
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again. For example, it's becomes it\'s and a\b becomes a\\b. A null value
        // stays null, and String.format writes it as null.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * These voice calls work only when the hosting activity is a DiagnosisWEBVoiceActivity; for
     * any other host the cast throws ClassCastException.
     */
    @JavascriptInterface
    public void saveOther() {
        ((DiagnosisWEBVoiceActivity) mActivity).startSynthesizer("系统未搜索到该诊断，是否直接保存");
        ((DiagnosisWEBVoiceActivity) mActivity).setjudgeResult("5");
    }

    /**
     * Only the page call is posted to the UI thread; the two voice-activity calls run on whatever
     * thread calls this method.
     */
    public void saveOtherDiagnosis( ) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(String.format("javascript:app.confirm()"));
            }});
        ((DiagnosisWEBVoiceActivity) mActivity).startSynthesizer("请直接说出药品名称，例如金水宝");
        ((DiagnosisWEBVoiceActivity) mActivity).setStart();
    }
    /**
     * Unlike saveOtherDiagnosis, the unmarked helpers from here on call loadUrl directly, so their
     * caller must already be on the main thread.
     */
    public void isfinish() {
        mWebView.loadUrl(String.format("javascript:backJudge()"));
    }
    public void javaCallJsFunction() {
        mWebView.loadUrl(String.format("javascript:save()"));
    }

    /**
     * 关闭当前页
     */
    @JavascriptInterface
    public void finishMedical() {
        mActivity.finish();
    }

    /**
     * Hands Medical back to the caller under RESULT_OK and closes the page; recId is not used. The
     * no-argument overload closes without setting a result.
     */
    @JavascriptInterface
    public void finishMedical(String recId, String Medical) {
        Intent intent = new Intent();
        intent.putExtra("Medical", Medical);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    /**
     * Same effect as the two-argument finishMedical, under a separate name the page can call.
     */
    @JavascriptInterface
    public void finishMedical2(String recId, String Medical) {
        Intent intent = new Intent();
        intent.putExtra("Medical", Medical);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    /**
     * Returns a boolean isMedical=true result instead of a text value.
     */
    @JavascriptInterface
    public void finishMedical3() {
        Intent intent = new Intent();
        intent.putExtra("isMedical", true);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    /**
     * Unlike the other closing methods, this posts finish() to the main thread instead of calling
     * it on the bridge thread.
     */
    @JavascriptInterface
    public void javaFunction() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }

    @JavascriptInterface
    public void sendDeviceId() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The reply goes back into the page through its setDeviceId function;
                // String.valueOf turns a null id into the text null.
                mWebView.loadUrl(String.format("javascript:setDeviceId('%s')", escapeJs(String.valueOf(Constants.getMdeviceId()))));
            }
        });
    }

    @JavascriptInterface
    public void finishTeamManagement() {
        mActivity.finish();
    }

    /**
     * 关闭当前页
     */
    @JavascriptInterface
    public void closeHyperparathyroidism() {
        mActivity.finish();
    }

    public void zxingover(String msg) {
        mWebView.loadUrl(String.format("javascript:gotoScan('%s')", escapeJs(msg)));
    }

    /**
     * Posted to the UI thread, so the page can trigger it from the bridge thread.
     */
    public void startSearchDrug() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(String.format("javascript:turnToAddMedicine()"));
            }});
    }

    /**
     * Empty, together with startAddInspection below: the page can call these names, and nothing
     * happens.
     */
    @JavascriptInterface
    public void startAddMedicalHistory() {
    }

    public void startChoose() {
        mWebView.loadUrl(String.format("javascript:app.startChoose()"));
    }

    public void validateDate() {
        mWebView.loadUrl(String.format("javascript:validateDate()"));
    }

    @JavascriptInterface
    public void startAddInspection() {
    }

    public void updatego() {
        mWebView.loadUrl(String.format("javascript:jumpValidation()"));
    }

    public void isupdate() {
        mWebView.loadUrl(String.format("javascript:returnPage()"));
    }

    public void goBack() {
        mWebView.loadUrl(String.format("javascript:goBack()"));
    }


    /**
     * 关闭当前页
     */
    @JavascriptInterface
    public void deleteHyperparathyroidism() {
        mActivity.finish();
    }

    /**
     * payzhifubao and payweixin both run the same page function, fukuan().
     */
    public void payzhifubao() {
        mWebView.loadUrl(String.format("javascript:fukuan()"));
    }

    public void payweixin() {
        mWebView.loadUrl(String.format("javascript:fukuan()"));
    }

    /**
     * Opens another DiagnosisWEBVoiceActivity on a fixed address with an empty titleName extra;
     * the current page stays open underneath.
     */
    @JavascriptInterface
    public void startDrugAdministrationBureau() {
        Intent intent = new Intent(mActivity, DiagnosisWEBVoiceActivity.class);
        intent.putExtra("url","http://app1.sfda.gov.cn/datasearch/face3/base.jsp?bcId=118103385532690845640177699192&tableId=30&tableName=TABLE30&title=%E5%9B%BD%E4%BA%A7%E4%BF%9D%E5%81%A5%E9%A3%9F%E5%93%81");
        intent.putExtra("titleName","");
        mActivity.startActivity(intent);
    }

    /**
     * The page function receives the values in the order secretKey, tokenId, userId, which is not
     * the order of this method's parameters.
     */
    public void sendTokenId(String tokenId, String userId, String secretKey) {
        mWebView.loadUrl(String.format("javascript:setStorage('%s','%s','%s')",
                escapeJs(secretKey), escapeJs(tokenId), escapeJs(userId)));
    }

    @JavascriptInterface
    public void save() {
        mActivity.finish();
    }
    /**
     * Speaks a fixed prompt and calls setStart on the voice activity, like saveOtherDiagnosis but
     * without the page confirm call.
     */
    @JavascriptInterface
    public void savediagnosis() {
        ((DiagnosisWEBVoiceActivity) mActivity).startSynthesizer("请直接说出药品名称，例如金水宝");
        ((DiagnosisWEBVoiceActivity) mActivity).setStart();
    }

    public void searchDiagnosis(String text) {
        mWebView.loadUrl(String.format("javascript:loadFromApp('%s')", escapeJs(text)));
    }

    public void searchDrug(String text) {
        mWebView.loadUrl(String.format("javascript:searchMecByApp('%s')", escapeJs(text)));
    }

    /**
     * Speaks a fixed closing message and then calls setVoiceStop; the failure path below only
     * speaks its message.
     */
    @JavascriptInterface
    public void searchDrugSuccess() {
        ((DiagnosisWEBVoiceActivity) mActivity).startSynthesizer("小泰为您搜索到以下药品，很高兴为您服务，再见");
        ((DiagnosisWEBVoiceActivity) mActivity).setVoiceStop();
    }

    @JavascriptInterface
    public void searchDrugFailed() {
        ((DiagnosisWEBVoiceActivity) mActivity).startSynthesizer("抱歉未搜索到该药，请换个名称试试");
    }

}
