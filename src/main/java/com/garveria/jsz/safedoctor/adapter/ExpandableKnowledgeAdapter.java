/*
 * Renders a two-level list of clinical knowledge articles grouped under headers, where the user
 * can tick articles and open any article in a web view. Header rows expand or collapse their group
 * through the library. Article rows flip a per-item state flag and keep a running selectedCount.
 * That count sets the caption and selected state of a bottom button supplied by the host, and it
 * is passed to the host through SelectListener after every tick tap. The host must implement
 * SelectListener. It should call setSelectedCount whenever it changes ticks outside this adapter,
 * so that the counter and the flags agree.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.List;

public class ExpandableKnowledgeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * The host context, cast once in the constructor. It receives the new count after each tick
     * toggle.
     */
    private SelectListener selectListener;
    /**
     * Number of ticked article rows. Taps add or subtract one and it is never recounted from the
     * data, so it stays correct only if it starts from zero with all flags false or is reset
     * through setSelectedCount.
     */
    private int selectedCount=0;
    /**
     * Picks the behaviour code reported when an article is opened. Values other than manager,
     * followUp, pd and info report nothing.
     */
    private String entrance;
    private TextView bottomButton;
    /**
     * A non-empty value gives the button send wording. Null or empty gives next-step wording.
     */
    private String sourceType;
    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * The context must implement SelectListener or the cast throws ClassCastException. Type 0 uses
     * the header layout and type 1 the article layout; convert casts by view type, so each
     * entity's reported type must match its class.
     */
    public ExpandableKnowledgeAdapter(Context context, List<MultiItemEntity> data, TextView bottomButton, String sourceType, String entrance) {
        super(data);
        selectListener = (SelectListener)context;
        this.sourceType=sourceType;
        this.bottomButton=bottomButton;
        this.entrance=entrance;
        addItemType(0, R.layout.item_hospital_library);
        addItemType(1, R.layout.item_knowledge_list);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {

        switch (helper.getItemViewType()) {
            // group header
            case 0:
                final BeanClinicalKnowledgeBase beanKnowl= (BeanClinicalKnowledgeBase)item;
                helper.setText(R.id.tv_team_name, beanKnowl.getName()+"("+beanKnowl.getTotal()+")")
                        .setTextColor(R.id.tv_team_name, Color.parseColor("#000000"))
                        .setImageResource(R.id.iv_team_row, beanKnowl.isExpanded() ? R.drawable.icon_huanzhe_xiala3 : R.drawable.icon_huanzhe_xiala1);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than bind time, because
                        // expanding or collapsing groups above shifts this row.
                        int position = helper.getAdapterPosition();
                        if (beanKnowl.isExpanded()) {
                            collapse(position);
                        } else {
                            expand(position);
                        }
                    }
                });
                break;
            // article item
            case 1:
                final BeanClinicalKnowledgeList bean= (BeanClinicalKnowledgeList)item;
                // The tick mark is restored from the entity on every bind, so a recycled view does
                // not show a previous row's state.
                helper.getView(R.id.iv_is_selected).setSelected(bean.isState());
                ImageLoader2.loadImageScaledToView(mContext,bean.getArticleImageUri(),R.drawable.default_img,(ImageView)helper.getView(R.id.iv_news_icon));
                helper.setText(R.id.tv_title,bean.getArticleName());
                // A null or empty click count shows as 0 after the read-count label instead of a
                // blank.
                if (TextUtils.isEmpty(bean.getClickCount())){
                    helper.setText(R.id.tv_read_count, "阅读量: "+0);
                }else {
                    helper.setText(R.id.tv_read_count,"阅读量: "+bean.getClickCount());
                }
                helper.setText(R.id.tv_time,bean.getPublishTime());

                helper.getView(R.id.is_selected_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The entity flag, the tick view and the counter change together, so each
                        // tap moves the count by exactly one.
                        if (bean.isState()){
                            selectedCount--;
                            bean.setState(false);
                            helper.getView(R.id.iv_is_selected).setSelected(false);
                        }else{
                            selectedCount++;
                            bean.setState(true);
                            helper.getView(R.id.iv_is_selected).setSelected(true);
                        }
                        // Example: with sourceType set and two articles ticked, the button reads
                        // 发送(已选2) and is unselected. Untick both and it reads 发送 and becomes
                        // selected.
                        if(selectedCount>0){
                            if (!TextUtils.isEmpty(sourceType)){
                                bottomButton.setText("发送(已选"+selectedCount+")");
                            }else{
                                bottomButton.setText("下一步(已选"+selectedCount+")");
                            }
                            bottomButton.setSelected(false);

                        }else{
                            if (!TextUtils.isEmpty(sourceType)){
                                bottomButton.setText("发送");
                            }else{
                                bottomButton.setText("下一步");
                            }
                            bottomButton.setSelected(true);
                        }
                        // The host is told after the button text is updated. notifyDataSetChanged
                        // then rebinds the visible rows from the entity flags.
                        selectListener.setSelect(selectedCount);
                        notifyDataSetChanged();
                    }
                });

                helper.getView(R.id.ll_bottom).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the article detail URL from the application-wide token fields and
                        // this article's id. A tap on the title builds the same URL.
                        String url="https://app.clinic-portal.example/portal-web/mobile/educationLibrary/articleDetail/articleDetail.html?&tokenId="+ MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&articleId="+bean.getArticleId()+"&articleType=4";
                        Intent intent=new Intent(mContext, WebViewWatchNewActivity.class);
                        intent.putExtra("url",url);
                        mContext.startActivity(intent);
                        // The code recorded depends on entrance. The chain is checked in order and
                        // at most one code is sent per tap.
                        if("manager".equals(entrance)){
                            BehaviorReporter.recordBehavior(mContext,"03001007");
                        }else if("followUp".equals(entrance)){
                            BehaviorReporter.recordBehavior(mContext,"91000407");//随访
                        }else if("pd".equals(entrance)){
                            BehaviorReporter.recordBehavior(mContext,"11002608");
                        }else if("info".equals(entrance)){
                            BehaviorReporter.recordBehavior(mContext,"B8000208");
                        }

                    }
                });

                // A tap on the title behaves like a tap on the bottom area: it opens the article
                // and records the entrance's behaviour code.
                helper.getView(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url="https://app.clinic-portal.example/portal-web/mobile/educationLibrary/articleDetail/articleDetail.html?&tokenId="+ MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&articleId="+bean.getArticleId()+"&articleType=4";
                        Intent intent=new Intent(mContext, WebViewWatchNewActivity.class);
                        intent.putExtra("url",url);
                        mContext.startActivity(intent);
                        if("manager".equals(entrance)){
                            BehaviorReporter.recordBehavior(mContext,"03001007");
                        }else if("followUp".equals(entrance)){
                            BehaviorReporter.recordBehavior(mContext,"91000407");//随访
                        }else if("pd".equals(entrance)){
                            BehaviorReporter.recordBehavior(mContext,"11002608");
                        }else if("info".equals(entrance)){
                            BehaviorReporter.recordBehavior(mContext,"B8000208");
                        }
                    }
                });
                break;

        }
    }
    /**
     * Implemented by the host context; setSelect receives the updated count after every tick
     * toggle.
     */
    public interface SelectListener{
        void setSelect(int selectedCount);
    }

}
