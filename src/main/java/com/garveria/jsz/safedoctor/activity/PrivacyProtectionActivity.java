/*
 * Shows the medical-staff privacy policy by fetching the agreement text from the server and
 * rendering it as HTML in a WebView. The request is sent from initView, while initData does
 * nothing. The request carries the agreement code as its only parameter, has no token in the URL
 * and passes null as the secret key.
 */
package com.garveria.jsz.safedoctor.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class PrivacyProtectionActivity extends BaseActivity {
    /**
     * Despite its name, this is the WebView that renders the policy HTML.
     */
    private WebView mTvContent;
    private ImageView mIvReturn;

    @Override
    public void initView(View view) {
        mTvContent = (WebView) this.findViewById(R.id.tv_content);
        mTvContent.setVerticalScrollBarEnabled(false);
        // The policy is requested as soon as the view is bound, so the WebView exists before the
        // callback loads content into it.
        doGetPrivacyContent();
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getBaseView() {
        return R.layout.activity_privacy_protection;
    }

    /**
     * 获取保存按键名称
     */
    @Override
    protected String getSaveName() {
        return null;
    }

    /**
     * 获取标题名称
     */
    @Override
    public String getTitleName() {
        return "隐私保护政策";
    }

    /**
     * 是否有保存键
     */
    @Override
    protected boolean getshowSave() {
        return false;
    }

    private void doGetPrivacyContent(){
        JSONObject params = new JSONObject();
        // The agreement code selects which agreement text the server returns.
        params.put("agreementCode","medical_staff_privacy_policy");
        ServiceServletProxy.getDefault().request("module=STW&action=Patient&method=getAgreementConent", params, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                // A null or empty response, or empty "content" below, leaves the WebView blank
                // with no message to the user.
                if (object == null || object.size() == 0){
                    return;
                }
                String content = object.getString("content");
                if (!TextUtils.isEmpty(content)){
                    mTvContent.getSettings().setDefaultTextEncodingName("UTF -8");//设置默认为utf-8
                    // The content is loaded as HTML, with UTF-8 declared as its encoding.
                    mTvContent.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                }
            }

            @Override
            public void error(SystemException ex) {
                // Errors are only logged; the page stays empty.
                Log.error(this,ex);
            }
        });
    }
}
