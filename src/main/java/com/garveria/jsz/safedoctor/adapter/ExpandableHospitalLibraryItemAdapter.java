/*
 * Two-level expandable picker of hospital library articles. Type 0 rows are categories with an
 * article total, and type 1 rows are articles the user can select or open. Selecting an article
 * toggles its state and updates a running count, which relabels the caller's action button as a
 * send or a next step depending on whether a send target was given. Opening an article chains two
 * requests: fetchNewsServer gets and stores the news server address, then openArticle asks that
 * server for the article detail and starts the detail screen with the returned fields.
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
import com.garveria.jsz.safedoctor.entity.ArticleList;
import com.garveria.jsz.safedoctor.entity.HospitalLibrary;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import java.util.List;

public class ExpandableHospitalLibraryItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {

    /**
     * Base address of the news server. It is unset until the first successful fetchNewsServer, and
     * openArticle builds both the request URL and the detail page URI from it.
     */
    private String newsServer;
    /**
     * Running count of selected articles, changed by each selection toggle. It starts at zero and
     * is never recomputed from item states, so items that arrive already selected are counted only
     * if the caller sets the value through setSelectedCount.
     */
    private int selectedCount = 0;
    /**
     * Button owned by the caller. This adapter rewrites its label and selected state on every
     * toggle.
     */
    private TextView actionButton;
    /**
     * When non-empty, the chosen articles go to a send target, and the button label changes from
     * next step to send.
     */
    private String sendTarget;

    public ExpandableHospitalLibraryItemAdapter(List<MultiItemEntity> data, TextView actionButton, String sendTarget) {
        super(data);
        this.sendTarget = sendTarget;
        this.actionButton = actionButton;
        addItemType(0, R.layout.item_hospital_library);
        addItemType(1, R.layout.item_health_education_hospital_library);
    }

    /**
     * Requests one article's detail from the news server and, on success, opens the detail screen.
     * A parse failure is only printed, while a request failure also shows a toast. newsServer must
     * already be set, which fetchNewsServer does just before calling this.
     */
    private void openArticle(final Context context, final String articleId, final String recommendType) {
        // These three stored values are read every time an article is opened, before the request
        // is sent; the request does not use them.
        StwPreferences.getInstance(context).getString("tokenId", null);
        StwPreferences.getInstance(context).getString("secretKey", null);
        StwPreferences.getInstance(context).getString(Constants.UserId, null);
        String url = newsServer + "?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail" +
                "&articleId=" + articleId + "&tokenId=YOUR_TOKEN_ID";
        JSONObject params = new JSONObject();
        params.put("articleId", articleId);
        ServletUtil.request(url, new ServletUtil.Callback() {
            @Override
            public void success(ServletUtil.Response response) {
                try {
                    // Each field is read by name from the JSON body. A missing field reads as null
                    // and is passed on as a null extra.
                    JSONObject datas = JSON.parseObject(response.getString());
                    String title = datas.getString("title");
                    String articleContent = datas.getString("articleContent");
                    String publishTime = datas.getString("publishTime");
                    String authorName = datas.getString("authorName");
                    String fileSize = datas.getString("fileSize");
                    String fileExtension = datas.getString("fileExtension");
                    String fileName = datas.getString("fileName");
                    String fileUri = datas.getString("fileUri");
                    String newsUri = datas.getString("newsUri");
                    Intent intent = new Intent(context, HospitalLibraryNewsDetailActivity.class);
                    // The returned news URI is a query string, appended to the server address
                    // after a question mark.
                    intent.putExtra("newsUri", newsServer + "?" + newsUri);
                    intent.putExtra("title", "在线教育");
                    intent.putExtra("authorName", authorName);
                    intent.putExtra("publishTime", publishTime);
                    intent.putExtra("articleId", articleId);
                    intent.putExtra("recommendType", recommendType);
                    intent.putExtra("fileUri", fileUri);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("fileSize", fileSize);
                    intent.putExtra("fileExtension", fileExtension);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "文章打开失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for the news server address, stores it in newsServer and goes on to openArticle only
     * when it is non-empty. On failure the error is logged and the article does not open.
     */
    private void fetchNewsServer(final Context context, final String articleId, final String recommendType) {
        String url = "module=STW&action=System&method=getNewsServer";
        ServiceServletProxy.getDefault().request(url, null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                if (response != null && !"".equals(response)) {
                    newsServer = response.getString("newsServer");
                    if (newsServer != null && !"".equals(newsServer)) {
                        openArticle(context, articleId, recommendType);
                    }
                }
            }

            @Override
            public void error(SystemException error) {
                Log.error(this, error);
            }
        });
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 0:
                final HospitalLibrary hospitalLibrary = (HospitalLibrary) item;
                // The header shows the name and total, for example "Name(12)", and the arrow
                // follows the expanded state.
                holder.setText(R.id.tv_team_name, hospitalLibrary.getName()+"("+hospitalLibrary.getTotal()+")")
                        .setTextColor(R.id.tv_team_name, Color.parseColor("#000000"))
                        .setImageResource(R.id.iv_team_row, hospitalLibrary.isExpanded() ? R.drawable.icon_huanzhe_xiala3 : R.drawable.icon_huanzhe_xiala1);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        if (hospitalLibrary.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case 1:
                final ArticleList headline = (ArticleList) item;
                holder.setText(R.id.tv_news_title, headline.getTitle());
                // The publish time is set but kept hidden.
                holder.getView(R.id.tv_time).setVisibility(View.GONE);
                holder.setText(R.id.tv_time, headline.getPublishTime());
                holder.getView(R.id.iv_is_selected).setSelected(headline.getState());
                // The author label is hidden for one fixed platform author name and shown for any
                // other. The text is also cleared so recycled rows show no stale author.
                if (!TextUtils.equals(headline.getAuthorName(), "示例平台")) {
                    holder.getView(R.id.tv_author).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_author, headline.getAuthorName());
                } else {
                    holder.getView(R.id.tv_author).setVisibility(View.GONE);
                    holder.setText(R.id.tv_author, "");
                }
                holder.getView(R.id.is_selected_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles this article's state, keeps selectedCount in step and updates
                        // the checkbox view directly.
                        if(headline.getState()) {
                            selectedCount--;
                            headline.setState(false);
                            holder.getView(R.id.iv_is_selected).setSelected(false);
                        } else {
                            selectedCount++;
                            headline.setState(true);
                            holder.getView(R.id.iv_is_selected).setSelected(true);
                        }

                        // With two articles selected, the label carries the count in brackets; at
                        // zero the plain label returns. The button's selected flag is false while
                        // anything is chosen and true when nothing is.
                        if( selectedCount > 0) {
                            if(!TextUtils.isEmpty(sendTarget)) {
                                actionButton.setText("发送(已选" + selectedCount + ")");
                            } else {
                                actionButton.setText("下一步(已选" + selectedCount + ")");

                            }
                            actionButton.setSelected(false);
                        } else {
                            if(!TextUtils.isEmpty(sendTarget)) {
                                actionButton.setText("发送");
                            } else {
                                actionButton.setText("下一步");
                            }
                            actionButton.setSelected(true);
                        }
                        // A full refresh rebinds every row from the item states.
                        notifyDataSetChanged();
                    }
                });

                holder.getView(R.id.tv_news_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Each tap on a title fetches the server address again before opening the
                        // article, so every open costs two requests.
                        fetchNewsServer(v.getContext(), headline.getArticleId(), headline.getRecommendType());
                    }
                });

                break;
        }
    }
}
