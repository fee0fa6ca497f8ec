/*
 * Shows a custom chat message as a single topic line and opens a web view activity when it is
 * tapped. For recommendType "2" a tap makes two requests in a row: the backend proxy first returns
 * a news server base address, then that server returns the article detail, whose fields become
 * extras for the activity. Any other type opens the activity straight away with the attachment's
 * health URL. The attachment is cached at bind time and read again by the click path and the async
 * callbacks, and newsServer must be set by the first request before the second builds its URL from
 * it.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.activity.HelathWebActivity;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.FghGuessAttachment;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

public class FghSessionHelper extends MsgViewHolderBase {
    private FrameLayout click_tt;
    private TextView tvContent;
   /**
    * Set on each bind and read later by onItemClick and by the detail callback, so it holds
    * whichever message this holder displayed most recently.
    */
   private FghGuessAttachment attachment;

    public FghSessionHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        click_tt = (FrameLayout) findViewById(R.id.click_tt);
        tvContent = (TextView) findViewById(R.id.tContext);
    }

    @Override
    protected void bindContentView() {
        // The cast assumes this holder is only used for FghGuessAttachment messages; any other
        // attachment type would throw ClassCastException here.
        attachment = (FghGuessAttachment) message.getAttachment();
        tvContent.setText(attachment.getPost_topic());
    }

    @Override
    protected int getContentResId() {
        return R.layout.myseesion;
    }

    @Override
    protected void onItemClick() {
        // Writing the constant first means a null recommendType takes the else branch instead of
        // throwing.
        if ("2".equals(attachment.getRecommendType())) {
            // 发文章，根据articleId请求图文详情数据
            getNewsServer(context, attachment.getArticleId(), attachment.getRecommendType());
        } else {
            // Covers every type other than "2", including null; only the health URL is passed.
            Intent intent = new Intent(context, HelathWebActivity.class);
            intent.putExtra("Post_helathUrl", attachment.getPost_helathUrl());
            context.startActivity(intent);
        }
    }

    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_radius;
    }

    @Override
    protected boolean onItemLongClick() {
        return false;
    }

    /**
     * Written in the getNewsServer success callback and read when the detail URL and newsUri extra
     * are built; it is fetched again on every tap of a type "2" message.
     */
    private String newsServer;

    private void getNewsServer(Context context, String articleId, String recommendType) {
        // No parameters and no key are sent; errors are only logged, so a failed lookup makes the
        // tap do nothing visible.
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getNewsServer", null, null,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException exception) {
                        com.evvinix.common.Log.error(this, exception);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || "".equals(result)) {
                            return;
                        }
                        newsServer = result.getString("newsServer");
                        // Without a server address no detail URL can be built, so the chain stops
                        // silently here.
                        if (newsServer == null || "".equals(newsServer)) {
                            return;
                        }
                        // Called only after newsServer has been assigned, because the detail
                        // request builds its URL from that field.
                        getHospitalArticleDetail(context, articleId, recommendType);
                    }
                });
    }

    private void getHospitalArticleDetail(final Context context, final String articleId, final String recommendType) {
        // The base address gets a query string; with newsServer S and articleId 15 the result is
        // S?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail&articleId=15&tokenId=...
        // .
        String url = newsServer + "?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail&articleId=" + articleId + "&tokenId=" + "TOKEN_ID_PLACEHOLDER";
        JSONObject objectA = new JSONObject();
        objectA.put("articleId", articleId);
        ServletUtil.request(url, new ServletUtil.Callback() {

            @Override
            public void error(Exception exception) {
                exception.printStackTrace();
            }

            @Override
            public void success(ServletUtil.Response response) {
                try {
                    // A parse failure or a null parse result throws inside this try, so the catch
                    // below swallows it and no activity starts; keys missing from the response
                    // only yield null extras.
                    JSONObject object = JSON.parseObject(response.getString());
                    String title = object.getString("title");
                    String htmlString = object.getString("articleContent");
                    String publishTime = object.getString("publishTime");
                    String authorName = object.getString("authorName");
                    String fileSize = object.getString("fileSize");
                    String fileExtension = object.getString("fileExtension");
                    String fileName = object.getString("fileName");
                    String fileUri = object.getString("fileUri");
                    String newsUri = object.getString("newsUri");

                    Intent intent = new Intent(context, HelathWebActivity.class);
                    // newsUri is treated as a query string and appended after "?" to the same news
                    // server address.
                    intent.putExtra("newsUri", newsServer + "?" + newsUri);

                    intent.putExtra("title", title);
                    intent.putExtra("authorName", authorName);
                    intent.putExtra("publishTime", publishTime);
                    intent.putExtra("articleId", articleId);
                    intent.putExtra("recommendType", recommendType);
                    intent.putExtra("fileUri", fileUri);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("fileSize", fileSize);
                    intent.putExtra("fileExtension", fileExtension);
                    // This reads the field when the response arrives, not when the tap happened.
                    intent.putExtra("Post_helathUrl", attachment.getPost_helathUrl());
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
