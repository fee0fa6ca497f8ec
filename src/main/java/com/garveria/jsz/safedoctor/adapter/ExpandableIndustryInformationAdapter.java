/*
 * Binds a two-level list of industry news: type-0 rows are group headers and type-1 rows are
 * selectable news items with a thumbnail. Header taps toggle the group through the inherited
 * expand and collapse. Checkbox taps keep selectedCount in step, relabel the host's action button
 * and report the count to the hosting context. Tapping the thumbnail, title or bottom area looks
 * up the news server, stores it in serverUrl and opens a web view on the showNews page for that
 * news id and the current user, recording a behavior code chosen by source.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.BeanClinicalKnowledgeBase;
import com.garveria.jsz.safedoctor.entity.BeanClinicalKnowledgeList;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;

public class ExpandableIndustryInformationAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private IndustrySelectListener listener;
    /**
     * Changed only by the checkbox clicks and setSelectedCount; never recomputed from the
     * entities' states.
     */
    private int selectedCount=0;
    /**
     * Non-empty selects the send wording for the action button; null or empty selects the
     * next-step wording.
     */
    private String sendMode;
    private TextView actionButton;
    private String source;
    /**
     * Overwritten by every openNewsPage lookup just before it is used to build the page address.
     */
    private String serverUrl;
    public ExpandableIndustryInformationAdapter(Context context, List<MultiItemEntity> data, TextView actionButton, String sendMode, String source) {
        super(data);
        // The hosting context must implement IndustrySelectListener, otherwise this cast throws
        // ClassCastException at construction.
        listener = (IndustrySelectListener) context;
        this.sendMode = sendMode;
        this.actionButton = actionButton;
        this.source=source;
        addItemType(0, R.layout.item_hospital_library);
        // The type-1 layout supplies the iv_news_icon thumbnail and the ll_bottom area that are
        // bound below.
        addItemType(1, R.layout.item_knowledge_list);
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        // The view type decides which entity class is cast, so a mismatched item type throws
        // ClassCastException.
        switch (holder.getItemViewType()) {
            case 0:
                final BeanClinicalKnowledgeBase base = (BeanClinicalKnowledgeBase) item;
                holder.setText(R.id.tv_team_name, base.getName()+"("+base.getTotal()+")")
                        .setTextColor(R.id.tv_team_name, Color.parseColor("#000000"))
                        .setImageResource(R.id.iv_team_row, base.isExpanded() ? R.drawable.icon_huanzhe_xiala3 : R.drawable.icon_huanzhe_xiala1);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is taken at click time, because expanding or collapsing groups
                        // above moves this row.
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
                // The checkbox is re-synced from the entity on each bind, since holders are
                // recycled between items.
                holder.getView(R.id.iv_is_selected).setSelected(knowledgeList.isState());
                ImageLoader2.loadImageScaledToView(mContext, knowledgeList.getTitleImageUri(), R.drawable.default_img, (ImageView) holder.getView(R.id.iv_news_icon));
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
                        // With 3 selected, unchecking this item gives 2 and the label ends in
                        // 已选2); checking adds one instead.
                        if(knowledgeList.isState()){
                            selectedCount--;
                            knowledgeList.setState(false);
                            holder.getView(R.id.iv_is_selected).setSelected(false);
                        }else {
                            selectedCount++;
                            knowledgeList.setState(true);
                            holder.getView(R.id.iv_is_selected).setSelected(true);
                        }
                        // At least one selection shows the count and clears the button's selected
                        // flag; zero shows the bare label and sets it.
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
                        // Rebinding every row afterwards keeps all checkbox views matched to their
                        // entities.
                        listener.setSelect(selectedCount);
                        notifyDataSetChanged();
                    }
                });
                // The bottom area, thumbnail and title run identical handlers that open the news
                // page and record the same source-specific code, so a change to one has to be
                // repeated in the other two.
                holder.getView(R.id.ll_bottom).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openNewsPage(mContext, knowledgeList.getNewsId(), "");

                        // The code is recorded at tap time, before the asynchronous server lookup
                        // finishes, so it is logged even when no page opens.
                        if ("manager".equals(source)) {
                            BehaviorReporter.recordBehavior(mContext,"03001008");
                        } else if ("followUp".equals(source)) {
                            BehaviorReporter.recordBehavior(mContext,"91000408");
                        } else if ("pd".equals(source)){
                            BehaviorReporter.recordBehavior(mContext,"11002609");
                        } else if ("info".equals(source)) {
                            BehaviorReporter.recordBehavior(mContext,"B8000209");
                        }
                    }
                });

                holder.getView(R.id.iv_news_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openNewsPage(mContext, knowledgeList.getNewsId(), "");

                        if ("manager".equals(source)) {
                            BehaviorReporter.recordBehavior(mContext,"03001008");
                        } else if ("followUp".equals(source)) {
                            BehaviorReporter.recordBehavior(mContext,"91000408");
                        } else if ("pd".equals(source)){
                            BehaviorReporter.recordBehavior(mContext,"11002609");
                        } else if ("info".equals(source)) {
                            BehaviorReporter.recordBehavior(mContext,"B8000209");
                        }
                    }
                });

                holder.getView(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openNewsPage(mContext, knowledgeList.getNewsId(), "");

                        if ("manager".equals(source)) {
                            BehaviorReporter.recordBehavior(mContext,"03001008");
                        } else if ("followUp".equals(source)) {
                            BehaviorReporter.recordBehavior(mContext,"91000408");
                        } else if ("pd".equals(source)){
                            BehaviorReporter.recordBehavior(mContext,"11002609");
                        } else if ("info".equals(source)) {
                            BehaviorReporter.recordBehavior(mContext,"B8000209");
                        }
                    }
                });

                break;
        }
    }

    /**
     * Lets the host reset or restore the count; it changes neither item states nor the action
     * button.
     */
    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * Implemented by the hosting context and called with the new count after each checkbox toggle.
     */
    public interface IndustrySelectListener{
        void setSelect(int selectedCount);
    }

    /**
     * Resolves the news server on every call, then builds for example
     * server?&module=stwnews&action=News&method=showNews&newsId=42&userID=7 from the news id and
     * the app-wide user id. A null or empty server address opens nothing, and a failed request is
     * only logged, so the tap gives no feedback.
     */
    private void openNewsPage(final Context context, final String newsId, String localNewsUrl) {
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getNewsServer", null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject != null && !"".equals(jsonObject)) {
                    serverUrl = jsonObject.getString("newsServer");

                    if (serverUrl != null && !"".equals(serverUrl)) {
                        String url = serverUrl + "?&module=stwnews&action=News&method=showNews&newsId=" + newsId + "&userID=" + MyApplication.userId;
                        // The intent is built and started with the adapter's mContext, not the
                        // context parameter.
                        Intent intent = new Intent(mContext, WebViewWatchNewActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });

    }
}
