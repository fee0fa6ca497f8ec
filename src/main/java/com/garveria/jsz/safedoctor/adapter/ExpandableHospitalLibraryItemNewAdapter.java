/*
 * Binds a two-level list of clinical knowledge entries: type-0 rows are group headers showing a
 * name and total, and type-1 rows are selectable articles. Tapping a header toggles it through the
 * inherited expand and collapse. Tapping an article's checkbox area flips its state, adjusts the
 * shared selectedCount, relabels the host's action button and reports the count to the hosting
 * context. Tapping an article's body either opens its href in a web view or asks the proxy for the
 * news server, stores it in serverUrl, fetches the article detail from it and opens the detail
 * screen.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HospitalLibraryNewsDetailActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.BeanClinicalKnowledgeBase;
import com.garveria.jsz.safedoctor.entity.BeanClinicalKnowledgeList;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import java.util.List;

public class ExpandableHospitalLibraryItemNewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private HospitalLibrarySelectListener listener;
    /**
     * Running count of checked articles, changed only by the checkbox clicks and setSelectedCount
     * and never recomputed from item states, so a caller that changes states elsewhere has to set
     * it to match.
     */
    private int selectedCount=0;
    /**
     * Any non-empty value switches the action button to the send wording; null or empty uses the
     * next-step wording.
     */
    private String sendMode;
    /**
     * Button belongs to the host screen; the adapter rewrites its text and selected flag on every
     * checkbox toggle.
     */
    private TextView actionButton;
    /**
     * Compared against manager, followUp, pd and info to pick the behavior code recorded when an
     * article is opened; any other value, including null, records nothing.
     */
    private String source;
    /**
     * Filled by the news-server lookup in loadArticle and read by openArticleDetail, so it holds
     * the last server address returned.
     */
    private String serverUrl;
    public ExpandableHospitalLibraryItemNewAdapter(Context context, List<MultiItemEntity> data, TextView actionButton, String sendMode, String source) {
        super(data);
        // The hosting context must implement HospitalLibrarySelectListener, otherwise this cast
        // throws ClassCastException when the adapter is constructed.
        listener = (HospitalLibrarySelectListener) context;
        this.sendMode = sendMode;
        this.actionButton = actionButton;
        this.source=source;
        addItemType(0, R.layout.item_hospital_library);
        addItemType(1, R.layout.item_health_education_hospital_library_new);
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        // The view type decides the cast below, so an entity whose reported item type does not
        // match its class throws ClassCastException here.
        switch (holder.getItemViewType()) {
            case 0:
                final BeanClinicalKnowledgeBase base = (BeanClinicalKnowledgeBase) item;
                // A group named Cardiology with total 12 shows as Cardiology(12), and the arrow
                // icon follows the current expanded flag.
                holder.setText(R.id.tv_team_name, base.getName()+"("+base.getTotal()+")")
                        .setTextColor(R.id.tv_team_name, Color.parseColor("#000000"))
                        .setImageResource(R.id.iv_team_row, base.isExpanded() ? R.drawable.icon_huanzhe_xiala3 : R.drawable.icon_huanzhe_xiala1);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is read at click time rather than captured at bind, because
                        // expanding or collapsing groups above shifts this row.
                        int pos = holder.getAdapterPosition();
                        if (base.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case 1:
                final BeanClinicalKnowledgeList knowledgeList=(BeanClinicalKnowledgeList)item;
                // The checkbox view is re-synced from the entity on every bind, since a recycled
                // holder may still show another item's selection.
                holder.getView(R.id.iv_is_selected).setSelected(knowledgeList.isState());
                holder.setText(R.id.tv_title, knowledgeList.getTitle());
                // A null or empty click count is shown as 0.
                if (TextUtils.isEmpty(knowledgeList.getClickCount())) {
                    holder.setText(R.id.tv_read_count, "阅读量: " + 0);
                } else {
                    holder.setText(R.id.tv_read_count, "阅读量: " + knowledgeList.getClickCount());
                }
                holder.setText(R.id.tv_time, knowledgeList.getPublishTime());
                holder.getView(R.id.is_selected_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle keeps selectedCount in step with the entity: unchecking
                        // decrements and checking increments, so with 2 selected, checking a third
                        // gives 3 and the label ends in 已选3).
                        if(knowledgeList.isState()){
                            selectedCount--;
                            knowledgeList.setState(false);
                            holder.getView(R.id.iv_is_selected).setSelected(false);
                        }else {
                            selectedCount++;
                            knowledgeList.setState(true);
                            holder.getView(R.id.iv_is_selected).setSelected(true);
                        }
                        // With at least one selection the button shows the count and is
                        // unselected; at zero it shows the bare label and is marked selected.
                        if (selectedCount > 0) {
                            if (!TextUtils.isEmpty(sendMode)) {
                                actionButton.setText("发送(已选" + selectedCount + ")");
                            } else {
                                actionButton.setText("下一步(已选" + selectedCount + ")");
                            }
                            actionButton.setSelected(false);
                        }else {
                            if (!TextUtils.isEmpty(sendMode)) {
                                actionButton.setText("发送");
                            } else {
                                actionButton.setText("下一步");
                            }
                            actionButton.setSelected(true);
                        }
                        // The host hears the new count after the button is updated;
                        // notifyDataSetChanged then rebinds every row so all checkbox views match
                        // their entities.
                        listener.setSelect(selectedCount);
                        notifyDataSetChanged();
                    }
                });
                // Content type "1" opens the href directly in a web view; any other value,
                // including null, goes through the two-step lookup in loadArticle.
                holder.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 添加点击事件
                        if ("1".equals(knowledgeList.getContentType())) {
                            //跳转到h5页面
                            Intent intent = new Intent(view.getContext(), WebViewWatchNewActivity.class);
                            intent.putExtra("url", knowledgeList.getArticleHref());
                            view.getContext().startActivity(intent);
                        } else {
                            //跳转到图文文章
                            loadArticle(view.getContext(), knowledgeList.getArticleId(),
                                    knowledgeList.getRecommendType());
                        }
                        // The behavior code is recorded as soon as the open starts, whether or not
                        // the asynchronous detail request later succeeds.
                        if ("manager".equals(source)) {
                            BehaviorReporter.recordBehavior(mContext,"03001009");
                        } else if ("followUp".equals(source)) {
                            BehaviorReporter.recordBehavior(mContext,"91000409");
                        } else if ("pd".equals(source)){
                            BehaviorReporter.recordBehavior(mContext,"11002610");
                        } else if ("info".equals(source)) {
                            BehaviorReporter.recordBehavior(mContext,"B8000210");
                        }
                    }
                });
                break;
        }
    }

    /**
     * Lets the host reset or restore the count, for example to 0 after clearing selections; it
     * changes neither item states nor the action button.
     */
    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * Implemented by the hosting context and called with the new count after each checkbox toggle.
     */
    public interface HospitalLibrarySelectListener{
        void setSelect(int selectedCount);
    }

    /**
     * First step of opening an article: the news server address is fetched on each call, and only
     * a non-null, non-empty newsServer leads to openArticleDetail; otherwise nothing opens and no
     * message is shown, and request errors are only logged.
     */
    private void loadArticle(Context context, String articleId, String recommendType) {
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getNewsServer", null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject != null && !"".equals(jsonObject)) {
                    serverUrl = jsonObject.getString("newsServer");
                    if (serverUrl != null && !"".equals(serverUrl)) {
                        openArticleDetail(context, articleId, recommendType);
                    }
                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });
    }

    /**
     * Second step: requests the article detail from serverUrl with the articleId in the query and
     * forwards the returned fields to the detail activity, so it relies on loadArticle having just
     * set serverUrl.
     */
    private void openArticleDetail(final Context context, final String articleId, final String recommendType) {
        StwPreferences.getInstance(context).getString("tokenId", null);
        StwPreferences.getInstance(context).getString("secretKey", null);
        StwPreferences.getInstance(context).getString(Constants.UserId, null);
        String url = serverUrl + "?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail&articleId="
                +articleId + "&tokenId=YOUR_TOKEN_ID";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("articleId", articleId);
        ServletUtil.request(url, new ServletUtil.Callback(){
            @Override
            public void success(ServletUtil.Response response) {
                try {
                    // A body that is not a JSON object, or parses to null, throws here and is
                    // caught below, where only the trace is printed; unlike the error callback, no
                    // toast is shown.
                    String dataString = response.getString();
                    JSONObject dataObject = JSON.parseObject(dataString);
                    String title = dataObject.getString("title");
                    String articleContent = dataObject.getString("articleContent");
                    String publishTime = dataObject.getString("publishTime");
                    String authorName = dataObject.getString("authorName");
                    String fileSize = dataObject.getString("fileSize");
                    String fileExtension = dataObject.getString("fileExtension");

                    String fileName = dataObject.getString("fileName");
                    String fileUri = dataObject.getString("fileUri");
                    String newsUri = dataObject.getString("newsUri");
                    Intent intent = new Intent(context, HospitalLibraryNewsDetailActivity.class);
                    // The returned newsUri becomes the query string on the same news server,
                    // giving server address plus ? plus newsUri.
                    intent.putExtra("newsUri", serverUrl+"?"+newsUri);
                    // The screen title is a fixed label, not the article title read above.
                    intent.putExtra("title", "在线教育");
                    intent.putExtra("authorName", authorName);
                    intent.putExtra("publishTime", publishTime);
                    intent.putExtra("articleId", articleId);
                    intent.putExtra("recommendType", recommendType);

                    // 附件信息（如果有的话）
                    intent.putExtra("fileUri", fileUri);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("fileSize", fileSize);
                    intent.putExtra("fileExtension", fileExtension);
                    context.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed detail request opens nothing; it is printed and the user is told.
            @Override
            public void error(Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "文章打开失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }


        });


    }
}
