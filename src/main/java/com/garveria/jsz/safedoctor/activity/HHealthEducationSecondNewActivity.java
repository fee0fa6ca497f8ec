/*
 * Runs a health-education screen in which the user picks articles from five tabs: clinical
 * knowledge, industry news, online education, own articles and send history. The picks are then
 * sent straight to one patient, or the user moves on to a patient picker. initView reads the
 * launch extras, builds the tab strip and all five lists, and loads the clinical tab and the
 * institution code. The tab listener in initData shows one section and fetches its data only while
 * that section's backing list is empty. Selection lives on the item beans themselves, and
 * mSelectCount and the bottom button's text and selected state are kept in step by the local list
 * listeners, by the expandable adapters through setSelect, and by a sync on every tab switch. The
 * bottom button gathers every picked bean from all five lists into one JSON array, and both
 * onActivityResult and onRestart clear the picks and reset the count.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.adapter.ExpandableHospitalLibraryItemNewAdapter;
import com.garveria.jsz.safedoctor.adapter.ExpandableIndustryInformationAdapter;
import com.garveria.jsz.safedoctor.adapter.ExpandableKnowledgeAdapter;
import com.garveria.jsz.safedoctor.entity.BeanClinicalKnowledgeBase;
import com.garveria.jsz.safedoctor.entity.BeanClinicalKnowledgeList;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.BeanMyArticleListBase;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.garveria.jsz.safedoctor.view.ShadowContainer;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

/**
 * 健康宣教首页
 */

public class HHealthEducationSecondNewActivity extends BaseActivity implements ExpandableHospitalLibraryItemNewAdapter.HospitalLibrarySelectListener, ExpandableIndustryInformationAdapter.IndustrySelectListener, ExpandableKnowledgeAdapter.SelectListener {
    /**
     * Horizontal tab strip. The tab click handler casts its layout manager to LinearLayoutManager
     * and reads child views by visible index, so the strip must keep the horizontal
     * LinearLayoutManager that initView sets.
     */
    @BindView(R.id.rv_title_list)
    RecyclerView mRvTitleList;
    /**
     * Adapter for the tab strip; it colours and underlines whichever label has isOpen "true".
     */
    private TitleAdapter mTitleAdapter;
    /**
     * The five tab labels in display order, with clinical knowledge first. After any tab click or
     * onRestart, exactly one entry has isOpen "true". The click handler dispatches on the label
     * text, so the names added in initView must match the strings compared there.
     */
    private List<BeanLabelBase> mBeanLabelBasesList = new ArrayList<>();
    /*在线教育*/
    @BindView(R.id.rl_search_patient)
    RelativeLayout mRlSearchPatient;
    /**
     * One of five section containers. Each tab branch and onRestart make one container visible and
     * set the other four to GONE.
     */
    @BindView(R.id.ll_hospital_library)
    LinearLayout mLlHospitalLibrary;
    /**
     * Grouped online-education list. It swaps places with mRlHospitalLibraryEmpty when a load
     * yields no labels or no articles object.
     */
    @BindView(R.id.rv_hospital_library_list)
    RecyclerView mRvHospitalLibraryList;
    /**
     * Expandable adapter over res. It is built with mTvSelect, patientId and mIntentFlag, and it
     * reports selection changes back through setSelect.
     */
    private ExpandableHospitalLibraryItemNewAdapter mExpandableHospitalLibraryItemAdapter;
    /**
     * Online-education groups. Each entry added here is a BeanClinicalKnowledgeBase whose sub
     * items carry the per-article pick flag (isState). An empty list is what makes the tab click
     * fetch again.
     */
    ArrayList<MultiItemEntity> res = new ArrayList<>();

    @BindView(R.id.ll_my_article)
    LinearLayout mLlMyArticle;

    /**
     * Flat list of the user's own articles; it shares the divider built in initView with the
     * history list.
     */
    @BindView(R.id.rv_my_article_list)
    RecyclerView mRvMyArticleList;
    /**
     * Local adapter over mBeanMyArticleListBaseList; its child and item clicks are wired in
     * initData.
     */
    private MyArticleAdapter mArticleAdapter;
    /**
     * Own articles as parsed from getMyArticleList. A pick is the bean's isSelect flag, and an
     * empty list triggers a fetch on tab click.
     */
    private List<BeanMyArticleListBase> mBeanMyArticleListBaseList = new ArrayList<>();
    /**
     * Send-history entries from getRecArticleList, at most the first 100. They use the same bean
     * type as own articles but are read for other fields: yes/no counts, article type and content
     * type.
     */
    private List<BeanMyArticleListBase> mBeanHistoryList = new ArrayList<>();

    @BindView(R.id.ll_education_history)
    LinearLayout mLlEducationHistory;

    @BindView(R.id.rv_education_history_list)
    RecyclerView mRvEducationHistoryList;
    @BindView(R.id.iv_wu_history)
    ImageView mIvWuHistory;

    /**
     * Local adapter over mBeanHistoryList; each row exposes both a selection area and a details
     * button.
     */
    private EducationHistoryAdapter mEducationHistoryAdapter;

    /*行业资讯*/
    @BindView(R.id.iv_wu)
    ImageView mIvWu;
    @BindView(R.id.iv_wu_article)
    ImageView mIvWuArticle;
    /**
     * Shown when getMyArticleList returns no object or an empty articles array.
     */
    @BindView(R.id.rl_my_article_empty)
    RelativeLayout mRlMyArticleEmpty;
    /**
     * Shown in place of the history list when getRecArticleList returns nothing or an empty
     * articles array.
     */
    @BindView(R.id.rl_education_history_empty)
    RelativeLayout mRlEducationHistoryEmpty;
    /**
     * Shown in place of the online-education list when labels or articles are missing; a fully
     * empty response leaves it untouched.
     */
    @BindView(R.id.rl_hospital_library_empty)
    RelativeLayout mRlHospitalLibraryEmpty;
    @BindView(R.id.ll_industry_information)
    LinearLayout mLlIndustryInformation;

    @BindView(R.id.rv_industry_information_list)
    RecyclerView mRvIndustryInformationList;

    /**
     * Expandable adapter over mResIndustry, built like the other two with the shared button, the
     * patient id and the entry flag.
     */
    private ExpandableIndustryInformationAdapter mExpandableIndustryInformationAdapter;

    /**
     * Industry-news groups from getNewsList. Their sub items carry the id in newsId rather than
     * articleId, and the send loop reads it from there.
     */
    ArrayList<MultiItemEntity> mResIndustry = new ArrayList<>();
    /*临床知识库*/
    @BindView(R.id.ll_clinical_knowledge)
    LinearLayout mLlClinicalKnowledge;

    @BindView(R.id.rv_clinical_knowledge_list)
    RecyclerView mRvClinicalKnowledgeList;
    /**
     * Shared bottom button, whose selected state has an inverted meaning: true means nothing is
     * picked and taps are ignored, false means at least one article is picked. Its text is 下一步
     * when there is no patient and 发送 when patientId is given, with the count appended while the
     * count is above 0.
     */
    @BindView(R.id.tv_select_count)
    TextView mTvSelect;

    /**
     * Expandable adapter over mResknowledge. The clinical tab is open by default, so this is the
     * first grouped list loaded.
     */
    private ExpandableKnowledgeAdapter mExpandKnowledgeAdapter;
    /**
     * Clinical-knowledge groups. Their sub items keep the display title in articleName, which the
     * send loop reads instead of title.
     */
    ArrayList<MultiItemEntity> mResknowledge = new ArrayList<>();
    @BindView(R.id.rl_industry_information_empty)
    RelativeLayout mRlIndustryInformationEmpty;
    @BindView(R.id.rl_clinical_knowledge_empty)
    RelativeLayout mRlClinicalKnowledgeEmpty;
    /**
     * Entry to the article-sharing web page; initView makes it visible only for type
     * peritoneumDialysisPatient.
     */
    @BindView(R.id.view_shadow_container)
    ShadowContainer viewShadowContainer;
    /**
     * Running total of picks across all five tabs. The local lists change it by one per toggle,
     * and the expandable adapters overwrite it through setSelect. Each tab switch pushes it back
     * into the expandable adapter being shown, so every counter starts from the same number.
     */
    private int mSelectCount = 0;
    private String type;
    private String teamId;//团队ID
    private String mHDLeaderFlag;//组长标记

    /**
     * Filled asynchronously by getHospitalAndCodeByUserId and null until that request succeeds. It
     * is read by search, the department picker, direct send for type "6" and msgPush.
     */
    private String institutionCode;//机构编码
    private Context mContext;
    private String mGroupId;//患者组id
    /**
     * When non-empty, the bottom button sends straight to this patient; when empty, it opens a
     * patient picker chosen by mType.
     */
    private String patientId;//患者id
    /**
     * Compared with "false" in sendHealthEducationNews to decide whether an empty teamId is sent.
     */
    private String mIncludeTeamId;
    private String mSendSource;
    /**
     * Screen variant from the "type" extra. It picks the patient picker, adds the institution code
     * for "6", and shows the sharing entry for peritoneumDialysisPatient.
     */
    private String mType;
    /**
     * Entry-point flag. "manager", "followUp", "pd" and "info" select which behaviour code each
     * action records; any other value records none of those codes.
     */
    private String mIntentFlag;
    private String mPeritoneumType;
    private String mServiceCode;
    /**
     * Request code for every picker started from the bottom button. onActivityResult resets
     * selections only for this code combined with RESULT_OK.
     */
    private static final int REQUESTCODE = 100;

    @Override
    public int getBaseView() {
        return R.layout.activity_hhealth_education_second_new;
    }

    @Override
    public String getTitleName() {
        return "健康宣教";
    }

    /**
     * Wires the click listeners for the tab strip and the two local lists. It dereferences the
     * adapters created in initView, so initView has to run first or these calls throw
     * NullPointerException.
     */
    @Override
    protected void initData() {
        // Tab click: switches the visible section, records a behaviour code and lazily loads that
        // tab's data.
        mTitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeanLabelBase labelBase = mBeanLabelBasesList.get(position);
                if (labelBase == null) return;
                // Tapping the tab that is already open does nothing, so there is no scroll, reload
                // or count sync.
                if ("true".equals(labelBase.getIsOpen())) return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRvTitleList.getLayoutManager();
                // Child views are indexed from the first visible position. position - first is the
                // tapped view, and last - position is its mirror across the visible range; half
                // the gap between their left edges centres the strip. Example: tabs 0..4 are
                // visible with lefts 0, 100, 200, 300 and 400. Tapping 3 scrolls (300 - 100) / 2 =
                // 100 px right, tapping 1 scrolls -100 px, and the middle tab 2 scrolls 0.
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                //左边减右边的
                int left = mRvTitleList.getChildAt(position - first).getLeft() - mRvTitleList.getChildAt(last - position).getLeft();
                mRvTitleList.scrollBy(left / 2, 0);
                // Marks only the tapped tab open, then redraws the strip so the colour and
                // underline move.
                for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                    if (position == i) {
                        mBeanLabelBasesList.get(i).setIsOpen("true");
                    } else {
                        mBeanLabelBasesList.get(i).setIsOpen("false");
                    }
                }
                mTitleAdapter.notifyDataSetChanged();
                // Each branch below follows the same steps. It records the code for mIntentFlag,
                // shows its own container and hides the other four, and fetches only if its list
                // is empty. For grouped tabs it also pushes mSelectCount into that adapter, so
                // picks made on other tabs are counted.
                if ("在线教育".equals(labelBase.getName())) {
                    if ("manager".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "03001004");
                    } else if ("followUp".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "91000404");
                    } else if ("pd".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "11002604");
                    } else if ("info".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "B8000204");
                    }
                    mLlHospitalLibrary.setVisibility(View.VISIBLE);//在线教育
                    mLlMyArticle.setVisibility(View.GONE);//我的文章
                    mLlEducationHistory.setVisibility(View.GONE);//宣教历史
                    mLlIndustryInformation.setVisibility(View.GONE);//行业资讯
                    mLlClinicalKnowledge.setVisibility(View.GONE);//临床知识库
                    // Empty means the list was never loaded or was cleared by onRestart. Once
                    // loaded, groups and their picks survive switching tabs.
                    if (res.size() == 0) {
                        getHospitalArticleList();
                    }
                    // Syncs this adapter with picks made elsewhere before the user toggles more
                    // here.
                    mExpandableHospitalLibraryItemAdapter.setSelectedCount(mSelectCount);
                } else if ("我的文章".equals(labelBase.getName())) {
                    if ("manager".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "03001005");
                    } else if ("followUp".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "91000405");
                    } else if ("pd".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "11002605");
                    } else if ("info".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "B8000205");
                    }

                    mLlMyArticle.setVisibility(View.VISIBLE);//我的文章
                    mLlEducationHistory.setVisibility(View.GONE);//宣教历史
                    mLlHospitalLibrary.setVisibility(View.GONE);//在线教育
                    mLlIndustryInformation.setVisibility(View.GONE);//行业资讯
                    mLlClinicalKnowledge.setVisibility(View.GONE);//临床知识库
                    // The local list's listeners read and write mSelectCount directly, so this
                    // branch needs no count sync.
                    if (mBeanMyArticleListBaseList.size() == 0) {
                        getArticleList();
                    }
                } else if ("宣教历史".equals(labelBase.getName())) {
                    if ("manager".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "03001006");
                    } else if ("followUp".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "91000406");
                    } else if ("pd".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "11002606");
                    } else if ("info".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "B8000206");
                    }
                    mLlEducationHistory.setVisibility(View.VISIBLE);//宣教历史
                    mLlMyArticle.setVisibility(View.GONE);//我的文章
                    mLlHospitalLibrary.setVisibility(View.GONE);//在线教育
                    mLlIndustryInformation.setVisibility(View.GONE);//行业资讯
                    mLlClinicalKnowledge.setVisibility(View.GONE);//临床知识库
                    // History loads only when the list is empty. onRestart empties it, so coming
                    // back to the screen refetches on the next visit to this tab.
                    if (mBeanHistoryList.size() == 0) {
                        getDoctorHistoryRecommendNews();
                    }
                } else if ("行业资讯".equals(labelBase.getName())) {
                    if ("manager".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "03001003");
                    } else if ("followUp".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "91000403");
                    } else if ("pd".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "11002603");
                    } else if ("info".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "B8000203");
                    }
                    mLlIndustryInformation.setVisibility(View.VISIBLE);//行业资讯
                    mLlEducationHistory.setVisibility(View.GONE);//宣教历史
                    mLlClinicalKnowledge.setVisibility(View.GONE);//临床知识库
                    mLlMyArticle.setVisibility(View.GONE);//我的文章
                    mLlHospitalLibrary.setVisibility(View.GONE);//在线教育
                    if (mResIndustry.size() == 0) {
                        getLatestNewsList();
                    }
                    mExpandableIndustryInformationAdapter.setSelectedCount(mSelectCount);
                } else if ("临床知识库".equals(labelBase.getName())) {
                    if ("manager".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "03001002");
                    } else if ("followUp".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "91000402");
                    } else if ("pd".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "11002602");
                    } else if ("info".equals(mIntentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "B8000202");
                    }
                    mLlClinicalKnowledge.setVisibility(View.VISIBLE);//临床知识库
                    mLlIndustryInformation.setVisibility(View.GONE);//行业资讯
                    mLlEducationHistory.setVisibility(View.GONE);//宣教历史
                    mLlMyArticle.setVisibility(View.GONE);//我的文章
                    mLlHospitalLibrary.setVisibility(View.GONE);//在线教育
                    // The clinical list is normally filled already by initView or onRestart, so
                    // this fetch runs only if that load added nothing.
                    if (mResknowledge.size() == 0) {
                        getClinicalArticleList();
                    }
                    mExpandKnowledgeAdapter.setSelectedCount(mSelectCount);
                }
            }
        });
        // Toggles a pick on an own article from its selection area. The bean's isSelect flag and
        // mSelectCount change together, then the button is relabelled. With no patient it reads
        // 下一步(已选 n) and with a patient 发送(已选 n); at 0 it drops the count and returns to its
        // selected, inactive state. Example: two picks on the clinical tab plus one here give
        // 发送(已选 3).
        mArticleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BeanMyArticleListBase base = mBeanMyArticleListBaseList.get(position);
                if (base == null) return;
                switch (view.getId()) {
                    // Only the selection area is registered as a clickable child in
                    // MyArticleAdapter.convert, so this is the only case handled.
                    case R.id.is_selected_rl:
                        if (mBeanMyArticleListBaseList.get(position).isSelect()) {
                            mBeanMyArticleListBaseList.get(position).setSelect(false);
                            mArticleAdapter.notifyDataSetChanged();
                            // Unpicking lowers the count by one; reaching 0 restores the bare
                            // label and the inactive state.
                            mSelectCount--;
                            if (TextUtils.isEmpty(patientId)) {
                                if (mSelectCount == 0) {
                                    mTvSelect.setText("下一步");
                                    mTvSelect.setSelected(true);
                                } else {
                                    mTvSelect.setSelected(false);
                                    mTvSelect.setText("下一步(已选 " + mSelectCount + ")");
                                }
                            } else {
                                if (mSelectCount == 0) {
                                    mTvSelect.setText("发送");
                                    mTvSelect.setSelected(true);
                                } else {
                                    mTvSelect.setSelected(false);
                                    mTvSelect.setText("发送(已选 " + mSelectCount + ")");
                                }
                            }
                        } else {
                            mBeanMyArticleListBaseList.get(position).setSelect(true);
                            mArticleAdapter.notifyDataSetChanged();
                            // Picking raises the count by one, so the button becomes active and
                            // shows the new total.
                            mSelectCount++;
                            if (TextUtils.isEmpty(patientId)) {
                                if (mSelectCount == 0) {
                                    mTvSelect.setText("下一步");
                                    mTvSelect.setSelected(true);
                                } else {
                                    mTvSelect.setSelected(false);
                                    mTvSelect.setText("下一步(已选 " + mSelectCount + ")");
                                }
                            } else {
                                if (mSelectCount == 0) {
                                    mTvSelect.setText("发送");
                                    mTvSelect.setSelected(true);
                                } else {
                                    mTvSelect.setSelected(false);
                                    mTvSelect.setText("发送(已选 " + mSelectCount + ")");
                                }
                            }
                        }
                        break;

                }
            }
        });
        // A row tap opens the article detail web page, passing the session token, secret key,
        // article id and current user id as query parameters. It then records the code for
        // mIntentFlag.
        mArticleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeanMyArticleListBase base = mBeanMyArticleListBaseList.get(position);
                if (base == null) return;
                String webUrl = "https://app.healthedu.example/edu-web/mobile/myArticleDetail/myArticleDetail.html?" +
                        "&tokenId=" + MyApplication.tokenId +
                        "&secretKey=" + MyApplication.secretKey +
                        "&id=" + base.getArticleId() +
                        "&doctorUserId=" + MyApplication.userId;
                Intent i = new Intent(HHealthEducationSecondNewActivity.this, WebViewWatchNewActivity.class);
                i.putExtra("url", webUrl);
                startActivity(i);
                if ("manager".equals(mIntentFlag)) {
                    BehaviorReporter.recordBehavior(mContext, "03001010");
                } else if ("followUp".equals(mIntentFlag)) {
                    BehaviorReporter.recordBehavior(mContext, "91000410");
                } else if ("pd".equals(mIntentFlag)) {
                    BehaviorReporter.recordBehavior(mContext, "11002611");
                } else if ("info".equals(mIntentFlag)) {
                    BehaviorReporter.recordBehavior(mContext, "B8000211");
                }
            }
        });
        // History row children. The selection area toggles picks exactly like the own-articles
        // list, and the details button opens the read-statistics dialog.
        mEducationHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Fetched before the switch because the details case reads its counts and names.
                BeanMyArticleListBase base = mBeanHistoryList.get(position);

                switch (view.getId()) {
                    case R.id.is_selected_rl:
                        if (mBeanHistoryList.get(position).isSelect()) {
                            mBeanHistoryList.get(position).setSelect(false);
                            mEducationHistoryAdapter.notifyDataSetChanged();
                            mSelectCount--;
                            if (TextUtils.isEmpty(patientId)) {
                                if (mSelectCount == 0) {
                                    mTvSelect.setText("下一步");
                                    mTvSelect.setSelected(true);
                                } else {
                                    mTvSelect.setSelected(false);
                                    mTvSelect.setText("下一步(已选 " + mSelectCount + ")");
                                }
                            } else {
                                if (mSelectCount == 0) {
                                    mTvSelect.setText("发送");
                                    mTvSelect.setSelected(true);
                                } else {
                                    mTvSelect.setSelected(false);
                                    mTvSelect.setText("发送(已选 " + mSelectCount + ")");
                                }
                            }
                        } else {
                            mBeanHistoryList.get(position).setSelect(true);
                            mEducationHistoryAdapter.notifyDataSetChanged();
                            mSelectCount++;
                            if (TextUtils.isEmpty(patientId)) {
                                if (mSelectCount == 0) {
                                    mTvSelect.setText("下一步");
                                    mTvSelect.setSelected(true);
                                } else {
                                    mTvSelect.setSelected(false);
                                    mTvSelect.setText("下一步(已选 " + mSelectCount + ")");
                                }
                            } else {
                                if (mSelectCount == 0) {
                                    mTvSelect.setText("发送");
                                    mTvSelect.setSelected(true);
                                } else {
                                    mTvSelect.setSelected(false);
                                    mTvSelect.setText("发送(已选 " + mSelectCount + ")");
                                }
                            }
                        }
                        break;
                    case R.id.tv_details:
                        // Counts arrive as strings. An empty value counts as 0; otherwise the text
                        // must be a decimal integer for Integer.parseInt. The total sent is yes +
                        // no: yes "3" and no "2" give 共发送给5位患者, 已读 (3) and 未读(2).
                        int yesLiang = 0;
                        if (TextUtils.isEmpty(base.getYes())) {
                            yesLiang = 0;
                        } else {
                            yesLiang = Integer.parseInt(base.getYes());
                        }
                        int noLiang = 0;
                        if (TextUtils.isEmpty(base.getNo())) {
                            noLiang = 0;
                        } else {
                            noLiang = Integer.parseInt(base.getNo());
                        }
                        String yesName = base.getYesName();
                        String noName = base.getNoName();
                        showDetailDialog("" + (noLiang + yesLiang), "" + yesLiang, "" + noLiang, yesName, noName);
                        if ("manager".equals(mIntentFlag)) {
                            BehaviorReporter.recordBehavior(mContext, "03001012");
                        } else if ("followUp".equals(mIntentFlag)) {
                            BehaviorReporter.recordBehavior(mContext, "91000412");
                        } else if ("pd".equals(mIntentFlag)) {
                            BehaviorReporter.recordBehavior(mContext, "11002613");
                        } else if ("info".equals(mIntentFlag)) {
                            BehaviorReporter.recordBehavior(mContext, "B8000213");
                        }
                        break;
                }
            }
        });
        // History row tap: records the code, then opens the article by its kind. contentType "1"
        // opens articleHref as is. Otherwise, articleType 1 and 2 first resolve the news server
        // through getNewsServer, 3 opens the own-article detail page and 4 the library article
        // page; any other articleType does nothing.
        mEducationHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if ("manager".equals(mIntentFlag)) {
                    BehaviorReporter.recordBehavior(mContext, "03001011");
                } else if ("followUp".equals(mIntentFlag)) {
                    BehaviorReporter.recordBehavior(mContext, "91000411");
                } else if ("pd".equals(mIntentFlag)) {
                    BehaviorReporter.recordBehavior(mContext, "11002612");
                } else if ("info".equals(mIntentFlag)) {
                    BehaviorReporter.recordBehavior(mContext, "B8000212");
                }
                BeanMyArticleListBase base = mBeanHistoryList.get(position);
                if (base == null) return;
                if ("1".equals(base.getContentType())) {
                    Intent i = new Intent(HHealthEducationSecondNewActivity.this, WebViewWatchNewActivity.class);
                    i.putExtra("url", base.getArticleHref());
                    startActivity(i);
                } else {
                    if ("1".equals(base.getArticleType())) {
                        // Type 1 ends on the showNews page, and type 2 goes on to fetch the
                        // hospital article detail; the recommend type is passed empty.
                        getNewsServer(base.getArticleId(), "", "1");
                    } else if ("2".equals(base.getArticleType())) {
                        getNewsServer(base.getArticleId(), "", "2");
                    } else if ("3".equals(base.getArticleType())) {
                        String webUrl = "https://app.healthedu.example/edu-web/mobile/myArticleDetail/myArticleDetail.html?" +
                                "&tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey +
                                "&id=" + base.getArticleId() +
                                "&doctorUserId=" + MyApplication.userId;
                        Intent i = new Intent(HHealthEducationSecondNewActivity.this, WebViewWatchNewActivity.class);
                        i.putExtra("url", webUrl);
                        startActivity(i);
                    } else if ("4".equals(base.getArticleType())) {
                        String webUrl = "https://app.healthedu.example/edu-web/mobile/educationLibrary/articleDetail/articleDetail.html?" +
                                "&tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey +
                                "&articleId=" + base.getArticleId() +
                                "&articleType=4";
                        Intent i = new Intent(HHealthEducationSecondNewActivity.this, WebViewWatchNewActivity.class);
                        i.putExtra("url", webUrl);
                        startActivity(i);
                    }
                }
            }
        });
    }

    /**
     * Reads the launch extras first because the three expandable adapters receive patientId and
     * mIntentFlag when they are constructed below. Changing those fields later would not reach the
     * adapters.
     */
    @Override
    public void initView(View view) {
        mContext = this;
        patientId = getIntent().getStringExtra("patientId");
        mType = getIntent().getStringExtra("type");
        mIncludeTeamId = getIntent().getStringExtra("includeTeamId");
        teamId = getIntent().getStringExtra("teamId");
        mSendSource = getIntent().getStringExtra("sendSource");
        mGroupId = getIntent().getStringExtra("groupId");
        mPeritoneumType = getIntent().getStringExtra("peritoneumType");
        mHDLeaderFlag = getIntent().getStringExtra("LeaderFlag");
        mServiceCode = getIntent().getStringExtra("followUpServiceCode");
        mIntentFlag = getIntent().getStringExtra("intentFlag");
        // Starts in the inactive state: nothing is picked and taps are ignored.
        mTvSelect.setSelected(true);
        // Clinical knowledge starts open, matching the getClinicalArticleList call at the end of
        // this method and the reset in onRestart.
        mBeanLabelBasesList.add(new BeanLabelBase("临床知识库", "true"));
        mBeanLabelBasesList.add(new BeanLabelBase("行业资讯", "false"));
        mBeanLabelBasesList.add(new BeanLabelBase("在线教育", "false"));
        mBeanLabelBasesList.add(new BeanLabelBase("我的文章", "false"));
        mBeanLabelBasesList.add(new BeanLabelBase("宣教历史", "false"));
        mRvTitleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTitleAdapter = new TitleAdapter(R.layout.item_health_education_title, mBeanLabelBasesList);
        mRvTitleList.setAdapter(mTitleAdapter);
        mTitleAdapter.notifyDataSetChanged();

        LinearLayoutManager managerHospital = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager managerKnowledge = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager managerIndustry = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        //设置item的间隔
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        //ItemDecoration的间隔值
        dividerLine.setSize(1);
        //为ItemDecoration设置颜色
        dividerLine.setColor(this.getResources().getColor(R.color.editTextStrokeColor));


        mRvClinicalKnowledgeList.setLayoutManager(managerKnowledge);
        // Each grouped adapter gets its own backing list plus the shared button, patient id and
        // entry flag, and reports counts back through setSelect.
        mExpandKnowledgeAdapter = new ExpandableKnowledgeAdapter(HHealthEducationSecondNewActivity.this, mResknowledge, mTvSelect, patientId, mIntentFlag);
        mRvClinicalKnowledgeList.setAdapter(mExpandKnowledgeAdapter);

        mRvIndustryInformationList.setLayoutManager(managerIndustry);
        mExpandableIndustryInformationAdapter = new ExpandableIndustryInformationAdapter(HHealthEducationSecondNewActivity.this, mResIndustry, mTvSelect, patientId, mIntentFlag);
        mRvIndustryInformationList.setAdapter(mExpandableIndustryInformationAdapter);

        mRvHospitalLibraryList.setLayoutManager(managerHospital);
        mExpandableHospitalLibraryItemAdapter = new ExpandableHospitalLibraryItemNewAdapter(HHealthEducationSecondNewActivity.this, res, mTvSelect, patientId, mIntentFlag);
        mRvHospitalLibraryList.setAdapter(mExpandableHospitalLibraryItemAdapter);

        mRvMyArticleList.setLayoutManager(new LinearLayoutManager(this));
        mRvMyArticleList.addItemDecoration(dividerLine);
        mArticleAdapter = new MyArticleAdapter(R.layout.item_health_education_my_article, mBeanMyArticleListBaseList);
        mRvMyArticleList.setAdapter(mArticleAdapter);

        mRvEducationHistoryList.setLayoutManager(new LinearLayoutManager(this));
        mRvEducationHistoryList.addItemDecoration(dividerLine);
        mEducationHistoryAdapter = new EducationHistoryAdapter(R.layout.item_history_education, mBeanHistoryList);
        mRvEducationHistoryList.setAdapter(mEducationHistoryAdapter);
        // Only the default tab loads up front; the other tabs wait for their first click. The
        // institution-code request runs independently and fills institutionCode whenever it
        // answers.
        getClinicalArticleList();
        getHospitalAndCodeByUserId();
        if ("peritoneumDialysisPatient".equals(mType)) {
            viewShadowContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs when a picker returns RESULT_OK with data. It clears every pick on all five lists,
     * zeroes the count here and in the three grouped adapters, and resets the button. A null data
     * intent or any other result leaves the picks as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            if (data != null) {
                // The count is reset before it is handed to the adapters, so each adapter starts
                // again from 0.
                mSelectCount = 0;
                mExpandableHospitalLibraryItemAdapter.setSelectedCount(mSelectCount);
                mExpandableIndustryInformationAdapter.setSelectedCount(mSelectCount);
                mExpandKnowledgeAdapter.setSelectedCount(mSelectCount);

                // Only BeanClinicalKnowledgeBase headers hold sub items. Any other MultiItemEntity
                // in the list is skipped, as is any header with null sub items.
                for (int i = 0; i < mResknowledge.size(); i++) {
                    MultiItemEntity m1 = mResknowledge.get(i);
                    if (m1 instanceof BeanClinicalKnowledgeBase) {
                        List<BeanClinicalKnowledgeList> listss = ((BeanClinicalKnowledgeBase) m1).getSubItems();
                        if (listss != null) {
                            for (int l = 0; l < listss.size(); l++) {
                                BeanClinicalKnowledgeList list = listss.get(l);
                                if (list.isState()) {
                                    list.setState(false);
                                }
                            }
                        }
                    }
                }
                for (int i = 0; i < mResIndustry.size(); i++) {
                    MultiItemEntity m1 = mResIndustry.get(i);
                    if (m1 instanceof BeanClinicalKnowledgeBase) {
                        List<BeanClinicalKnowledgeList> listss = ((BeanClinicalKnowledgeBase) m1).getSubItems();
                        if (listss != null) {
                            for (int l = 0; l < listss.size(); l++) {
                                BeanClinicalKnowledgeList list = listss.get(l);
                                if (list.isState()) {
                                    list.setState(false);
                                }
                            }
                        }
                    }
                }
                for (int i = 0; i < res.size(); i++) {
                    MultiItemEntity m1 = res.get(i);
                    if (m1 instanceof BeanClinicalKnowledgeBase) {
                        List<BeanClinicalKnowledgeList> listss = ((BeanClinicalKnowledgeBase) m1).getSubItems();
                        if (listss != null) {
                            for (int l = 0; l < listss.size(); l++) {
                                BeanClinicalKnowledgeList list = listss.get(l);
                                if (list.isState()) {
                                    list.setState(false);
                                }
                            }
                        }
                    }
                }
                // The flat lists keep picks on the bean's isSelect flag rather than on isState.
                if (mBeanMyArticleListBaseList.size() > 0) {
                    for (int i = 0; i < mBeanMyArticleListBaseList.size(); i++) {
                        if (mBeanMyArticleListBaseList.get(i).isSelect()) {
                            mBeanMyArticleListBaseList.get(i).setSelect(false);
                        }
                    }
                }
                if (mBeanHistoryList.size() > 0) {
                    for (int i = 0; i < mBeanHistoryList.size(); i++) {
                        if (mBeanHistoryList.get(i).isSelect()) {
                            mBeanHistoryList.get(i).setSelect(false);
                        }
                    }
                }
                // The label depends only on whether a patient was given; the count is 0, so no
                // suffix is added.
                if (!TextUtils.isEmpty(patientId)) {
                    mTvSelect.setText("发送");
                } else {
                    mTvSelect.setText("下一步");
                }
                mTvSelect.setSelected(true);
                // Only non-empty lists are redrawn, since an empty list has no picks to clear.
                if (mResknowledge.size() > 0) {
                    mExpandKnowledgeAdapter.notifyDataSetChanged();
                }
                if (mResIndustry.size() > 0) {
                    mExpandableIndustryInformationAdapter.notifyDataSetChanged();
                }
                if (res.size() > 0) {
                    mExpandableHospitalLibraryItemAdapter.notifyDataSetChanged();
                }
                if (mBeanMyArticleListBaseList.size() > 0) {
                    mArticleAdapter.notifyDataSetChanged();
                }
                if (mBeanHistoryList.size() > 0) {
                    mEducationHistoryAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Handles the search bar, the bottom send/next button and the sharing entry.
     */
    @OnClick({R.id.rl_search_patient, R.id.tv_select_count, R.id.view_shadow_container})
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_search_patient:
                // Search records a per-user code for leader flag "3" or "2" and a screen code for
                // mIntentFlag. It then opens the search screen with the same context extras this
                // screen received.
                if ("3".equals(mHDLeaderFlag)) {
                    BehaviorReporter.recordBehaviorForUser(this, "03000105");
                } else if ("2".equals(mHDLeaderFlag)) {
                    BehaviorReporter.recordBehaviorForUser(this, "01000405");
                }
                if ("manager".equals(mIntentFlag)) {
                    BehaviorReporter.recordBehavior(mContext, "03001001");
                } else if ("followUp".equals(mIntentFlag)) {
                    BehaviorReporter.recordBehavior(mContext, "91000401");
                } else if ("pd".equals(mIntentFlag)) {
                    BehaviorReporter.recordBehavior(mContext, "11002601");
                } else if ("info".equals(mIntentFlag)) {
                    BehaviorReporter.recordBehavior(mContext, "B8000201");
                }
                Intent searchIntent = new Intent(HHealthEducationSecondNewActivity.this, SreachHealthEducationNewActivity.class);
                // The institution code and type are forwarded only for type "6"; the type is also
                // always sent under the key mType.
                if ("6".equals(mType)) {
                    searchIntent.putExtra("institutionCode", institutionCode);
                    searchIntent.putExtra("type", mType);
                }
                searchIntent.putExtra("teamId", teamId);
                searchIntent.putExtra("sendSource", mSendSource);
                searchIntent.putExtra("mType", mType);
                searchIntent.putExtra("peritoneumType", mPeritoneumType);
                searchIntent.putExtra("LeaderFlag", mHDLeaderFlag);
                searchIntent.putExtra("patientId", patientId);
                searchIntent.putExtra("followUpServiceCode", mServiceCode);
                searchIntent.putExtra("intentFlag", mIntentFlag);
                startActivity(searchIntent);
                break;
            case R.id.tv_select_count:
                // An inactive button means nothing is picked.
                if (mTvSelect.isSelected()) return;
                // Collects every picked article from all five lists into one JSON array, in the
                // order clinical, industry, online education, own articles, history. articleId
                // gathers each non-empty id followed by a comma; for example, ids a1 and b2 give
                // "a1,b2,". Only some picker branches trim the last comma.
                JSONArray newslists = new JSONArray();
                String articleId = "";
                for (int i = 0; i < mResknowledge.size(); i++) {
                    MultiItemEntity m1 = mResknowledge.get(i);
                    if (m1 instanceof BeanClinicalKnowledgeBase) {
                        List<BeanClinicalKnowledgeList> listss = ((BeanClinicalKnowledgeBase) m1).getSubItems();
                        if (listss != null) {
                            for (int l = 0; l < listss.size(); l++) {
                                BeanClinicalKnowledgeList list = listss.get(l);
                                if (list.isState()) {
                                    JSONObject object = new JSONObject();
                                    object.put("publishTime", list.getPublishTime());
                                    object.put("authorName", list.getAuthorName());
                                    object.put("articleId", list.getArticleId());
                                    object.put("recommendType", list.getRecommendType());
                                    object.put("title", list.getArticleName());
                                    object.put("titleImageUri", list.getTitleImageUri());
                                    // Clinical entries send articleName as the title and build
                                    // newsUri from articleId.
                                    object.put("newsUri", "module=stwnews&action=News&method=showNews&newsId=" + list.getArticleId());
                                    newslists.add(object);
                                    if (!TextUtils.isEmpty(list.getArticleId())) {
                                        articleId += list.getArticleId() + ",";
                                    }
                                }
                            }
                        }
                    }
                }
                for (int i = 0; i < mResIndustry.size(); i++) {
                    MultiItemEntity m1 = mResIndustry.get(i);
                    if (m1 instanceof BeanClinicalKnowledgeBase) {
                        List<BeanClinicalKnowledgeList> listss = ((BeanClinicalKnowledgeBase) m1).getSubItems();
                        if (listss != null) {
                            for (int l = 0; l < listss.size(); l++) {
                                BeanClinicalKnowledgeList list = listss.get(l);
                                if (list.isState()) {
                                    JSONObject object = new JSONObject();
                                    object.put("publishTime", list.getPublishTime());
                                    object.put("authorName", list.getAuthorName());
                                    // Industry entries use newsId both as articleId and inside
                                    // newsUri, and use title as the title.
                                    object.put("articleId", list.getNewsId());
                                    object.put("recommendType", list.getRecommendType());
                                    object.put("title", list.getTitle());
                                    object.put("titleImageUri", list.getTitleImageUri());
                                    object.put("newsUri", "module=stwnews&action=News&method=showNews&newsId=" + list.getNewsId());
                                    newslists.add(object);
                                    if (!TextUtils.isEmpty(list.getNewsId())) {
                                        articleId += list.getNewsId() + ",";
                                    }
                                }
                            }
                        }
                    }
                }
                for (int i = 0; i < res.size(); i++) {
                    MultiItemEntity m1 = res.get(i);
                    if (m1 instanceof BeanClinicalKnowledgeBase) {
                        List<BeanClinicalKnowledgeList> listss = ((BeanClinicalKnowledgeBase) m1).getSubItems();
                        if (listss != null) {
                            for (int l = 0; l < listss.size(); l++) {
                                BeanClinicalKnowledgeList list = listss.get(l);
                                if (list.isState()) {
                                    JSONObject object = new JSONObject();
                                    object.put("publishTime", list.getPublishTime());
                                    object.put("authorName", list.getAuthorName());
                                    // Online-education entries use articleId and title.
                                    object.put("articleId", list.getArticleId());
                                    object.put("recommendType", list.getRecommendType());
                                    object.put("title", list.getTitle());
                                    object.put("titleImageUri", list.getTitleImageUri());
                                    object.put("newsUri", "module=stwnews&action=News&method=showNews&newsId=" + list.getArticleId());
                                    newslists.add(object);
                                    if (!TextUtils.isEmpty(list.getArticleId())) {
                                        articleId += list.getArticleId() + ",";
                                    }
                                }
                            }
                        }
                    }
                }
                for (int i = 0; i < mBeanMyArticleListBaseList.size(); i++) {
                    BeanMyArticleListBase list = mBeanMyArticleListBaseList.get(i);
                    if (list.isSelect()) {
                        JSONObject object = new JSONObject();
                        // Own articles send coverImageUrl as the image. newsUri is put twice, and
                        // the later put replaces the empty value, so the showNews query is what
                        // goes out.
                        object.put("collectTime", "");
                        object.put("title", list.getTitle());
                        object.put("titleImageUri", list.getCoverImageUrl());
                        object.put("ossPresentedTitleImageURL", "");
                        object.put("authorName", list.getAuthorName());
                        object.put("newsUri", "");
                        object.put("publishTime", list.getPublishTime());
                        object.put("recommendType", list.getRecommendType());
                        object.put("articleId", list.getArticleId());
                        object.put("newsUri", "module=stwnews&action=News&method=showNews&newsId=" + list.getArticleId());
                        newslists.add(object);
                        if (!TextUtils.isEmpty(list.getArticleId())) {
                            articleId += list.getArticleId() + ",";
                        }
                    }
                }
                for (int i = 0; i < mBeanHistoryList.size(); i++) {
                    BeanMyArticleListBase list = mBeanHistoryList.get(i);
                    if (list.isSelect()) {
                        JSONObject object = new JSONObject();
                        object.put("collectTime", "");
                        object.put("title", list.getTitle());
                        object.put("titleImageUri", list.getTitleImageUri());
                        object.put("ossPresentedTitleImageURL", "");
                        object.put("authorName", list.getAuthorName());
                        object.put("newsUri", "");
                        object.put("publishTime", list.getPublishTime());
                        // History entries send their articleType as recommendType and
                        // titleImageUri as the image.
                        object.put("recommendType", list.getArticleType());
                        object.put("articleId", list.getArticleId());
                        object.put("newsUri", "module=stwnews&action=News&method=showNews&newsId=" + list.getArticleId());
                        newslists.add(object);
                        if (!TextUtils.isEmpty(list.getArticleId())) {
                            articleId += list.getArticleId() + ",";
                        }
                    }
                }
                // Only the manager entry point records a code for this button.
                if ("manager".equals(mIntentFlag)) {
                    BehaviorReporter.recordBehavior(mContext, "03001015");
                }
                // With no patient, a picker chosen by mType is opened with the array. Each branch
                // returns, so the break below runs only after a direct send; with a patient, the
                // array is sent straight away.
                if (TextUtils.isEmpty(patientId)) {
                    if ("patient".equals(mType)) {
                        Intent intent = new Intent(HHealthEducationSecondNewActivity.this, SelectManagingPatientsActivity.class);
                        intent.putExtra("newslists", newslists);
                        // The patient picker is told intentFlag "manager" here; the fallback
                        // branch below opens the same screen without it.
                        intent.putExtra("intentFlag", "manager");
                        startActivityForResult(intent, REQUESTCODE);
                        return;
                    } else if ("departmentPatient".equals(mType)) {
                        Intent intent = new Intent(HHealthEducationSecondNewActivity.this, SelectDepartmentPatientsActivity.class);
                        intent.putExtra("newslists", newslists);
                        intent.putExtra("institutionCode", institutionCode);
                        startActivityForResult(intent, REQUESTCODE);
                        return;
                    } else if ("HemodialysisPatient".equals(mType)) {
                        if ("3".equals(mHDLeaderFlag)) {
                            BehaviorReporter.recordBehaviorForUser(this, "03000102");
                        } else if ("2".equals(mHDLeaderFlag)) {
                            BehaviorReporter.recordBehaviorForUser(this, "01000402");
                        }
                        if (!TextUtils.isEmpty(articleId)) {
                            // Trims the trailing comma, so "a1,b2," becomes "a1,b2"; an empty
                            // string stays empty.
                            articleId = articleId.substring(0, articleId.length() - 1);
                        }
                        Intent intent = new Intent(HHealthEducationSecondNewActivity.this, SelectHemodialysisPatientActivity.class);
                        intent.putExtra("newslists", newslists);
                        intent.putExtra("articleId", articleId);
                        intent.putExtra("LeaderFlag", mHDLeaderFlag);
                        startActivityForResult(intent, REQUESTCODE);
                        return;
                    } else if ("peritoneumDialysisPatient".equals(mType)) {
                        if (!TextUtils.isEmpty(articleId)) {
                            articleId = articleId.substring(0, articleId.length() - 1);
                        }
                        Intent intent = new Intent(HHealthEducationSecondNewActivity.this, SelectPatientFollowUpTeamActivity.class);
                        intent.putExtra("newslists", newslists);
                        intent.putExtra("peritoneumType", mPeritoneumType);
                        // The peritoneum branch sends followUpServiceCode "3" as a constant, while
                        // FollowUpPatient forwards the code received in mServiceCode.
                        intent.putExtra("followUpServiceCode", "3");
                        intent.putExtra("type", mType);
                        intent.putExtra("articleId", articleId);
                        intent.putExtra("teamId", teamId);
                        startActivityForResult(intent, REQUESTCODE);
                        return;
                    } else if ("RenalTransplantAssPatient".equals(mType)) {
                        Intent intent = new Intent(HHealthEducationSecondNewActivity.this, SelectRenalTransplantPatientActivity.class);
                        intent.putExtra("newslists", newslists);
                        startActivityForResult(intent, REQUESTCODE);
                        return;
                    } else if ("RenalTransplantTeamPatient".equals(mType)) {
                        Intent intent = new Intent(HHealthEducationSecondNewActivity.this, SelectRenalTransplantTeamPatientActivity.class);
                        intent.putExtra("newslists", newslists);
                        startActivityForResult(intent, REQUESTCODE);
                        return;
                    } else if ("FollowUpPatient".equals(mType)) {
                        if (!TextUtils.isEmpty(articleId)) {
                            articleId = articleId.substring(0, articleId.length() - 1);
                        }
                        Intent intent = new Intent(HHealthEducationSecondNewActivity.this, SelectPatientFollowUpTeamActivity.class);
                        intent.putExtra("followUpServiceCode", mServiceCode);
                        intent.putExtra("teamId", teamId);
                        intent.putExtra("type", mType);
                        intent.putExtra("articleId", articleId);
                        intent.putExtra("newslists", newslists);
                        startActivityForResult(intent, REQUESTCODE);
                        return;
                    } else {
                        // Any other or missing mType falls back to the managing-patients picker
                        // with only the article array.
                        Intent intent = new Intent(HHealthEducationSecondNewActivity.this, SelectManagingPatientsActivity.class);
                        intent.putExtra("newslists", newslists);
                        startActivityForResult(intent, REQUESTCODE);
                        return;
                    }
                } else {
                    // Direct send to patientId; the activity finishes on success.
                    sendHealthEducationNews(newslists);
                }
                break;
            case R.id.view_shadow_container:
                // Opens the sharing index web page with the session token, secret key, serviceCode
                // 3, user id and pageType ft. Only the pd and info entry points record a code;
                // followUp and manager record none.
                String webUrl = "https://app.healthedu.example/edu-web/mobile/articleSharing/healthEdu/heArtSharingIndex.html?" +
                        "&tokenId=" + MyApplication.tokenId +
                        "&secretKey=" + MyApplication.secretKey +
                        "&serviceCode=3" +
                        "&doctorUserId=" + MyApplication.userId + "&pageType=ft";
                Intent i = new Intent(HHealthEducationSecondNewActivity.this, WebViewWatchNewActivity.class);
                i.putExtra("url", webUrl);
                startActivity(i);
                if ("followUp".equals(mIntentFlag)) {
                } else if ("pd".equals(mIntentFlag)) {
                    BehaviorReporter.recordBehavior(mContext, "11002607");
                } else if ("info".equals(mIntentFlag)) {
                    BehaviorReporter.recordBehavior(mContext, "B8000207");
                }
                break;
        }
    }


    /**
     * Coming back to this activity resets it to the state initView leaves. The clinical tab is
     * open, every list and pick is cleared, the count is 0 in all adapters, the button is
     * inactive, and the clinical data is fetched again. The other tabs reload on their next click
     * because their lists are now empty.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
            if ("临床知识库".equals(mBeanLabelBasesList.get(i).getName())) {
                mBeanLabelBasesList.get(i).setIsOpen("true");
            } else {
                mBeanLabelBasesList.get(i).setIsOpen("false");
            }
        }
        // Clinical knowledge is index 0, so the strip scrolls back to the start.
        mRvTitleList.scrollToPosition(0);
        mTitleAdapter.notifyDataSetChanged();
        mLlClinicalKnowledge.setVisibility(View.VISIBLE);//临床知识库
        mLlIndustryInformation.setVisibility(View.GONE);//行业资讯
        mLlEducationHistory.setVisibility(View.GONE);//宣教历史
        mLlMyArticle.setVisibility(View.GONE);//我的文章
        mLlHospitalLibrary.setVisibility(View.GONE);//在线教育
        // The lists are cleared before the notify calls below, so the adapters redraw empty
        // instead of showing old rows while the clinical request is in flight.
        res.clear();
        mResIndustry.clear();
        mResknowledge.clear();
        mBeanHistoryList.clear();
        mBeanMyArticleListBaseList.clear();
        mSelectCount = 0;
        mExpandableHospitalLibraryItemAdapter.setSelectedCount(mSelectCount);
        mExpandableIndustryInformationAdapter.setSelectedCount(mSelectCount);
        mExpandKnowledgeAdapter.setSelectedCount(mSelectCount);
        if (mArticleAdapter != null) {
            mArticleAdapter.notifyDataSetChanged();
        }
        if (mEducationHistoryAdapter != null) {
            mEducationHistoryAdapter.notifyDataSetChanged();
        }
        mExpandableHospitalLibraryItemAdapter.notifyDataSetChanged();
        mExpandableIndustryInformationAdapter.notifyDataSetChanged();
        mExpandKnowledgeAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(patientId)) {
            mTvSelect.setText("发送");
        } else {
            mTvSelect.setText("下一步");
        }
        mTvSelect.setSelected(true);
        // Only clinical data is fetched again. getClinicalArticleList appends to mResknowledge,
        // which was just cleared.
        getClinicalArticleList();
    }

    /**
     * Tab strip adapter. The open tab gets the highlight colour and a visible underline; every
     * other tab gets the plain colour with the underline hidden.
     */
    private class TitleAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {

        public TitleAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {
            helper.setText(R.id.tv_name, item.getName());
            if ("true".equals(item.getIsOpen())) {
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.text_color_4DA1FF));
                helper.setVisible(R.id.view_line, true);
            } else {
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.text_color_222222));
                helper.setVisible(R.id.view_line, false);
            }
        }
    }

    /**
     * Called by the expandable adapters with their count. Only the field is stored and the button
     * is not touched here; the next local toggle or tab switch continues from this value.
     */
    @Override
    public void setSelect(int selectCount) {
        mSelectCount = selectCount;
    }

    /*我的文章*/
    private class MyArticleAdapter extends BaseQuickAdapter<BeanMyArticleListBase, BaseViewHolder> {

        public MyArticleAdapter(int layoutResId, @Nullable List<BeanMyArticleListBase> data) {
            super(layoutResId, data);
        }

        /**
         * Binds an own-article row: the pick tick from isSelect, the cover image with a default
         * placeholder, the title, read count and time, then keyword tags that fit a fixed width.
         */
        @Override
        protected void convert(BaseViewHolder helper, BeanMyArticleListBase item) {
            // Registering this child is what routes taps on the selection area to the child-click
            // listener in initData.
            helper.addOnClickListener(R.id.is_selected_rl);
            helper.getView(R.id.iv_is_selected).setSelected(item.isSelect());
            ImageLoader2.loadImageScaledToView(HHealthEducationSecondNewActivity.this, item.getCoverImageUrl(), R.drawable.default_img, (ImageView) helper.getView(R.id.iv_news_icon));
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_read_count, "阅读量: " + item.getClickCount());
            helper.setText(R.id.tv_time, item.getPublishTime());
            LinearLayout ll_tag = (LinearLayout) helper.getView(R.id.ll_tag);
            // Rows are recycled, so tags from the previously bound item are removed first. After
            // that the child count is always 0, and the block always runs.
            ll_tag.removeAllViews();
            if (ll_tag.getChildCount() == 0) {
                // Tags get a 260dp budget, and each tag costs its measured text width plus 14dp.
                // The first tag that would make the budget negative ends convert, so tags that do
                // not fit are dropped. Example: at density 2 the budget is 520 px. Two tags of 150
                // px text cost 178 px each and leave 164 px, and a third would reach -14, so it is
                // not added.
                int otherUseWidth = DensityUtils.dpToPx(ll_tag.getContext(), 260.0F);

                //设置标签
                if (!TextUtils.isEmpty(item.getKeywords())) {
                    // Keywords are split on either an ASCII comma or a full-width comma. Empty
                    // pieces, such as the one between the commas in "a,,b", are skipped.
                    String[] keywords = item.getKeywords().split(",|，");
                    Paint paint = new Paint();
                    for (int i = 0; i < keywords.length; i++) {
                        String key = keywords[i];
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        TextView tv = new TextView(ll_tag.getContext());
                        tv.setText("#" + key + "#");
                        tv.setTextColor(getResources().getColor(R.color.text_color_999999));
                        tv.setTextSize(12f);
                        tv.setBackgroundResource(R.drawable.label_normal_second_frag_color);
                        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layout_params.rightMargin = DensityUtils.dpToPx(tv.getContext(), 4.0F);
                        tv.setLayoutParams(layout_params);
                        // The Paint uses the TextView's own pixel text size, so the measurement
                        // matches the rendered #tag# text.
                        paint.setTextSize(tv.getTextSize());
                        otherUseWidth -= (int) paint.measureText(tv.getText().toString()) + DensityUtils.dpToPx(tv.getContext(), 14.0F);
                        if (otherUseWidth < 0) {
                            // Returning instead of breaking is enough because the tags are the
                            // last thing bound in this row.
                            return;
                        }
                        ll_tag.addView(tv);
                    }
                }
            }
        }
    }

    /*宣教历史*/
    private class EducationHistoryAdapter extends BaseQuickAdapter<BeanMyArticleListBase, BaseViewHolder> {

        public EducationHistoryAdapter(int layoutResId, @Nullable List<BeanMyArticleListBase> data) {
            super(layoutResId, data);
        }

        /**
         * Binds a history row. It registers the selection area and details button, shows the total
         * sent (yes + no) and the read count (yes), hides the image when there is no
         * titleImageUri, and shows the article content as plain text.
         */
        @Override
        protected void convert(BaseViewHolder helper, BeanMyArticleListBase item) {
            helper.addOnClickListener(R.id.is_selected_rl);
            helper.addOnClickListener(R.id.tv_details);
            helper.getView(R.id.iv_is_selected).setSelected(item.isSelect());
            // Same parsing as the details handler: an empty value counts as 0, otherwise the text
            // must be an integer. Yes "4" and no "1" show 5 and 4.
            int yesLiang = 0;
            if (TextUtils.isEmpty(item.getYes())) {
                yesLiang = 0;
            } else {
                yesLiang = Integer.parseInt(item.getYes());
            }
            int noLiang = 0;
            if (TextUtils.isEmpty(item.getNo())) {
                noLiang = 0;
            } else {
                noLiang = Integer.parseInt(item.getNo());
            }
            helper.setText(R.id.tv_name_count, "" + (noLiang + yesLiang));
            helper.setText(R.id.tv_read_count, "" + yesLiang);

            if (TextUtils.isEmpty(item.getTitleImageUri())) {
                // setGone with false hides the icon entirely, so the row lays out without the
                // image space.
                helper.setGone(R.id.iv_news_icon, false);
            } else {
                helper.setGone(R.id.iv_news_icon, true);
                String url = item.getTitleImageUri();
                ImageLoader2.loadImageScaledToView(HHealthEducationSecondNewActivity.this, url, R.drawable.default_img, (ImageView) helper.getView(R.id.iv_news_icon));
            }
            helper.setText(R.id.tv_title, item.getTitle());
            if (!TextUtils.isEmpty(item.getArticleContent())) {
                // The content is HTML; Jsoup reduces it to its text, so the preview line shows no
                // markup.
                org.jsoup.nodes.Document document = Jsoup.parse(item.getArticleContent());
                String textStr = document.text();
                helper.setText(R.id.tv_news_author, textStr);
            } else {
                helper.setText(R.id.tv_news_author, "");
            }
            helper.setText(R.id.tv_time, item.getRecommendTime());
        }
    }

    /*阅读详情弹窗*/
    public void showDetailDialog(String count, String yesCount, String noCount, String readname, String unReadName) {
        // Builds and shows the bottom read-statistics dialog. A tap while one is already showing
        // is ignored, so repeated taps do not stack dialogs. Both name sections start expanded,
        // and empty name strings show 暂无患者 instead.
        if (mMyDialog != null && mMyDialog.isShowing()) return;
        int[] bi = new int[2];
        bi[0] = R.id.tv_total_patient;
        bi[1] = R.id.iv_cancel;
        mMyDialog = new MyDialog(this, R.layout.dialog_education_history_details_, bi, Gravity.BOTTOM);
        mMyDialog.show();
        ImageView mIvCancell = (ImageView) mMyDialog.findViewById(R.id.iv_cancel);
        TextView mTvToTalCount = (TextView) mMyDialog.findViewById(R.id.tv_total_patient);
        TextView mTvReadName = (TextView) mMyDialog.findViewById(R.id.tv_read_name);
        TextView mTvReadCount = (TextView) mMyDialog.findViewById(R.id.tv_read_count);
        ImageView mIvRead = (ImageView) mMyDialog.findViewById(R.id.iv_read);

        TextView mTvUnReadName = (TextView) mMyDialog.findViewById(R.id.tv_no_read_name);
        TextView mTvUnReadCount = (TextView) mMyDialog.findViewById(R.id.tv_no_read_count);
        ImageView mIvNoRead = (ImageView) mMyDialog.findViewById(R.id.iv_no_read);

        // Selected means the name section is expanded; the toggles below flip it together with the
        // arrow icon and the names' visibility.
        mIvRead.setSelected(true);
        mIvNoRead.setSelected(true);
        mTvToTalCount.setText("共发送给" + count + "位患者");
        if ("0".equals(yesCount)) {
            mTvReadCount.setText("已读 (0)");
        } else {
            mTvReadCount.setText("已读 (" + yesCount + ")");
        }
        if (TextUtils.isEmpty(unReadName)) {
            mTvUnReadName.setText("暂无患者");
        } else {
            mTvUnReadName.setText(unReadName);
        }
        if (TextUtils.isEmpty(readname)) {
            mTvReadName.setText("暂无患者");
        } else {
            mTvReadName.setText(readname);
        }
        if ("0".equals(noCount)) {
            mTvUnReadCount.setText("未读 (0)");
        } else {
            mTvUnReadCount.setText("未读(" + noCount + ")");
        }

        // Read-section toggle. Collapsing hides the names and points the arrow right; expanding
        // shows them and points it down.
        mIvRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIvRead.isSelected()) {
                    mIvRead.setSelected(false);
                    mIvRead.setImageResource(R.drawable.icon_xialashouqi_right);
                    mTvReadName.setVisibility(View.GONE);
                } else {
                    mIvRead.setSelected(true);
                    mIvRead.setImageResource(R.drawable.icon_xialashouqi_bottom);
                    mTvReadName.setVisibility(View.VISIBLE);
                }
            }
        });
        mIvNoRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIvNoRead.isSelected()) {
                    mIvNoRead.setSelected(false);
                    mIvNoRead.setImageResource(R.drawable.icon_xialashouqi_right);
                    mTvUnReadName.setVisibility(View.GONE);
                } else {
                    mIvNoRead.setSelected(true);
                    mIvNoRead.setImageResource(R.drawable.icon_xialashouqi_bottom);
                    mTvUnReadName.setVisibility(View.VISIBLE);
                }
            }
        });
        // Closes through the field, which still points at this dialog because a new dialog is only
        // built when none is showing.
        mIvCancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });
    }

    /**
     * 按患者类型给跳转意图添加参数
     */
    public void startDifferentRoles(Intent intent, JSONArray newslists, String articleId) {
        // Acts only when no patient is given. Each branch adds the article array under newslists
        // plus the extras its picker needs, and the peritoneum branch first trims articleId's
        // trailing comma. Only the fallback branch starts the activity, with REQUESTCODE; for the
        // named types the intent is only filled.
        if (TextUtils.isEmpty(patientId)) {
            if ("patient".equals(mType)) {
                intent.putExtra("newslists", newslists);
            } else if ("departmentPatient".equals(mType)) {
                intent.putExtra("newslists", newslists);
                intent.putExtra("institutionCode", institutionCode);
            } else if ("HemodialysisPatient".equals(mType)) {
                if ("3".equals(mHDLeaderFlag)) {
                    BehaviorReporter.recordBehaviorForUser(this, "03000102");
                } else if ("2".equals(mHDLeaderFlag)) {
                    BehaviorReporter.recordBehaviorForUser(this, "01000402");
                }
                intent.putExtra("newslists", newslists);
                intent.putExtra("LeaderFlag", mHDLeaderFlag);
            } else if ("peritoneumDialysisPatient".equals(mType)) {
                if (!TextUtils.isEmpty(articleId)) {
                    articleId = articleId.substring(0, articleId.length() - 1);
                }
                intent.putExtra("newslists", newslists);
                intent.putExtra("peritoneumType", mPeritoneumType);
                intent.putExtra("articleId", articleId);
                intent.putExtra("teamId", teamId);
            } else if ("RenalTransplantAssPatient".equals(mType)) {
                intent.putExtra("newslists", newslists);
            } else if ("RenalTransplantTeamPatient".equals(mType)) {
                intent.putExtra("newslists", newslists);
            } else if ("FollowUpPatient".equals(mType)) {
                // FollowUpPatient receives the array under two keys, FollowUpPatient and
                // newslists.
                intent.putExtra("FollowUpPatient", newslists);
                intent.putExtra("followUpServiceCode", mServiceCode);
                intent.putExtra("teamId", teamId);
                intent.putExtra("newslists", newslists);
            } else {
                intent.putExtra("newslists", newslists);
                startActivityForResult(intent, REQUESTCODE);
            }
        }
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    /**
     * The last read-statistics dialog created. showDetailDialog checks it to avoid stacking
     * dialogs, and its cancel button dismisses it.
     */
    private MyDialog mMyDialog;

    /**
     * 最新资讯
     */
    private void getLatestNewsList() {
        // Clears and redraws first, so stale groups disappear before the new response arrives. The
        // request posts doctorUserId, with the token in the action string and the secret key from
        // preferences.
        mResIndustry.clear();
        mExpandableIndustryInformationAdapter.notifyDataSetChanged();
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        final String action = "module=STW&action=HealthEdu&method=getNewsList&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                // Failures are only logged; the list stays empty and no placeholder is shown.
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject objects) {
                // When there is no object at all, the empty placeholder is shown instead of the
                // list.
                if (objects == null || objects.size() == 0) {//没数据
                    mRlIndustryInformationEmpty.setVisibility(View.VISIBLE);
                    mRvIndustryInformationList.setVisibility(View.GONE);
                    return;
                }
                // The response holds labels, an ordered array of group names, and articles, an
                // object that maps each name to its array of articles.
                JSONArray labels = objects.getJSONArray("labels");
                com.alibaba.fastjson.JSONObject articles = objects.getJSONObject("articles");
                if (labels == null || labels.size() == 0) {
                    mRlIndustryInformationEmpty.setVisibility(View.VISIBLE);
                    mRvIndustryInformationList.setVisibility(View.GONE);
                } else {
                    if (articles == null) {
                        mRlIndustryInformationEmpty.setVisibility(View.VISIBLE);
                        mRvIndustryInformationList.setVisibility(View.GONE);
                    } else {
                        mRlIndustryInformationEmpty.setVisibility(View.GONE);
                        mRvIndustryInformationList.setVisibility(View.VISIBLE);
                        boolean hasFavorties = false;
                        // Builds one group per label, in label order. A label whose array is
                        // missing or empty is skipped, so groups and labels need not match one to
                        // one; labels [A, B, C] with B empty yield groups A and C.
                        for (int i = 0; i < labels.size(); i++) {
                            BeanClinicalKnowledgeBase clinicalKnowledge = new BeanClinicalKnowledgeBase();
                            JSONArray jsonArray = articles.getJSONArray(labels.get(i) + "");
                            clinicalKnowledge.setName(labels.get(i) + "");
                            if (jsonArray == null || jsonArray.size() == 0) {//没有数据时不展示
                            } else {
                                // The total is the article count as text, so 4 articles give "4".
                                clinicalKnowledge.setTotal(jsonArray.size() + "");
                                List<BeanClinicalKnowledgeList> bean = new ArrayList<BeanClinicalKnowledgeList>();
                                for (int j = 0; j < jsonArray.size(); j++) {
                                    BeanClinicalKnowledgeList beanList = new BeanClinicalKnowledgeList();
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    String newsId = jsonObject.getString("newsId");//新闻ID
                                    String title = jsonObject.getString("title");//文章标题
                                    String clickCount = jsonObject.getString("clickCount");//文章点击量
                                    String publishTime = jsonObject.getString("publishTime");//文章发布时间
                                    String labelCount = jsonObject.getString("labelCount");//标签
                                    String titleImageUri = jsonObject.getString("titleImageUri");//文章标题图片地址
                                    String authorName = jsonObject.getString("authorName");//文章作者
                                    String articleId = jsonObject.getString("articleId");//文章ID
                                    String recommendType = jsonObject.getString("recommendType");//类型
                                    beanList.setNewsId(newsId);
                                    beanList.setTitle(title);
                                    beanList.setLabelCount(labelCount);
                                    beanList.setTitleImageUri(titleImageUri);
                                    beanList.setPublishTime(publishTime);
                                    beanList.setClickCount(clickCount);
                                    beanList.setAuthorName(authorName);
                                    beanList.setArticleId(articleId);
                                    beanList.setRecommendType(recommendType);
                                    bean.add(beanList);
                                    // Each article goes both into the plain list and into the
                                    // expandable sub items, which is where the pick state lives.
                                    clinicalKnowledge.addSubItem(beanList);
                                }
                                clinicalKnowledge.setBeanClinicalKnowledgeLists(bean);
                                // A group named 我的收藏 sets the flag that expands position 0 once
                                // all groups are added.
                                if ("我的收藏".equals(clinicalKnowledge.getName())) {
                                    hasFavorties = true;
                                }
                                mResIndustry.add(clinicalKnowledge);
                            }
                        }
                        if (hasFavorties) {
                            // expand(0) opens whichever group ends up first in the list.
                            mExpandableIndustryInformationAdapter.expand(0);
                        }
                        mExpandableIndustryInformationAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 根据类型跳转新闻
     */
    private void getNewsServer(final String articleId, final String recommendType, final String type) {
        // Looks up the news server base URL first, then either opens the showNews page (type "1")
        // or fetches the hospital article detail. The request carries no parameters and no secret
        // key, and a null response or a missing newsServer ends silently.
        String url = "module=STW&action=System&method=getNewsServer";
        ServiceServletProxy.getDefault().request(url, null, null, new ServiceServletProxy.Callback<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            @Override
            public void success(com.alibaba.fastjson.JSONObject objects) {
                if (objects == null || "".equals(objects)) return;
                String newsServer = objects.getString("newsServer");
                if (newsServer == null || "".equals(newsServer)) return;
                if ("1".equals(type)) {
                    // Example: base U and article 7 give
                    // U?&module=stwnews&action=News&method=showNews&newsId=7&userID= followed by
                    // the current user id.
                    String url = newsServer + "?&module=stwnews&action=News&method=showNews&newsId=" + articleId + "&userID=" + MyApplication.userId;
                    Intent i = new Intent(HHealthEducationSecondNewActivity.this, WebViewWatchNewActivity.class);
                    i.putExtra("url", url);
                    startActivity(i);
                } else {
                    getHospitalArticleDetail(newsServer, articleId, recommendType);
                }

            }
        });
    }


    /**
     * 查询医院资讯详情
     */
    private void getHospitalArticleDetail(String newsServer, final String articleId, final String recommendType) {

        // Requests one hospital article's detail from the given news server, then opens the
        // hospital news detail screen with the author, time, article id, recommend type and file
        // name, size, extension and URI.
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String action = "module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail" + "&articleId=" + articleId + "&tokenId=" + "YOUR_TOKEN_ID";

        // The full request URL is the news server base plus the action query.
        String url = newsServer + "?" + action;
        final JSONObject params = new JSONObject();
        params.put("articleId", articleId);
        ServletUtil.request(url, new ServletUtil.Callback() {
            @Override
            public void success(ServletUtil.Response response) {
                // Any parse failure, such as a body that is not JSON, is caught and printed, so
                // nothing opens.
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response.getString());
                    String title = jsonObject.getString("title");
                    String articleContent = jsonObject.getString("articleContent");
                    String publishTime = jsonObject.getString("publishTime");
                    String authorName = jsonObject.getString("authorName");
                    String fileSize = jsonObject.getString("fileSize");
                    String fileExtension = jsonObject.getString("fileExtension");
                    String fileName = jsonObject.getString("fileName");
                    String fileUri = jsonObject.getString("fileUri");
                    String newsUri = jsonObject.getString("newsUri");

                    Intent i = new Intent(HHealthEducationSecondNewActivity.this, HospitalLibraryNewsDetailActivity.class);
                    // The detail screen receives newsUri resolved against the same news server
                    // base.
                    i.putExtra("newsUri", newsServer + "?" + newsUri);
                    i.putExtra("title", "在线教育");
                    i.putExtra("authorName", authorName);
                    i.putExtra("publishTime", publishTime);
                    i.putExtra("articleId", articleId);
                    i.putExtra("recommendType", recommendType);
                    i.putExtra("fileUri", fileUri);
                    i.putExtra("fileName", fileName);
                    i.putExtra("fileSize", fileSize);
                    i.putExtra("fileExtension", fileExtension);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Request errors are ignored without logging.
            @Override
            public void error(Exception e) {


            }
        });
    }

    /**
     * 在线教育
     */
    private void getHospitalArticleList() {
        // Loads the online-education groups. It does not clear res first: the tab click calls it
        // only while res is empty, and onRestart clears res. Grouping follows labels and articles
        // as in getLatestNewsList.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);

        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        final String action = "module=STW&action=HealthEdu&method=getHospitalArticleList&token=" + tokenId;
        final JSONObject params = new JSONObject();
        params.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject objects) {
                // An empty response returns without showing the placeholder, unlike the other
                // grouped loaders.
                if (objects == null || objects.size() == 0) {//没数据
                    return;
                }
                JSONArray labels = objects.getJSONArray("labels");
                com.alibaba.fastjson.JSONObject articles = objects.getJSONObject("articles");
                if (labels == null || labels.size() == 0) {
                    mRlHospitalLibraryEmpty.setVisibility(View.VISIBLE);
                    mRvHospitalLibraryList.setVisibility(View.GONE);
                } else {
                    if (articles == null) {
                        mRlHospitalLibraryEmpty.setVisibility(View.VISIBLE);
                        mRvHospitalLibraryList.setVisibility(View.GONE);
                    } else {
                        mRlHospitalLibraryEmpty.setVisibility(View.GONE);
                        mRvHospitalLibraryList.setVisibility(View.VISIBLE);
                        boolean hasFavorties = false;
                        for (int i = 0; i < labels.size(); i++) {
                            BeanClinicalKnowledgeBase clinicalKnowledge = new BeanClinicalKnowledgeBase();
                            // Label names are used as keys into articles, turned into text with +
                            // "".
                            JSONArray jsonArray = articles.getJSONArray(labels.get(i) + "");
                            clinicalKnowledge.setName(labels.get(i) + "");
                            if (jsonArray == null || jsonArray.size() == 0) {//没有数据时不展示
                            } else {
                                clinicalKnowledge.setTotal(jsonArray.size() + "");
                                List<BeanClinicalKnowledgeList> bean = new ArrayList<>();
                                for (int j = 0; j < jsonArray.size(); j++) {
                                    BeanClinicalKnowledgeList beanList = new BeanClinicalKnowledgeList();
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    // Besides the common fields, online-education articles carry
                                    // contentType and articleHref.
                                    String articleId = jsonObject.getString("articleId");//文章ID
                                    String title = jsonObject.getString("title");//文章标题
                                    String clickCount = jsonObject.getString("clickCount");//文章点击量
                                    String publishTime = jsonObject.getString("publishTime");//文章发布时间
                                    String labelCount = jsonObject.getString("labelCount");//标签
                                    String authorName = jsonObject.getString("authorName");//文章作者
                                    String recommendType = jsonObject.getString("recommendType");//文章类型
                                    String contentType = jsonObject.getString("contentType");//文章内容格式
                                    String articleHref = jsonObject.getString("articleHref");//文章链接
                                    beanList.setArticleId(articleId);
                                    beanList.setTitle(title);
                                    beanList.setLabelCount(labelCount);
                                    beanList.setPublishTime(publishTime);
                                    beanList.setClickCount(clickCount);
                                    beanList.setAuthorName(authorName);
                                    beanList.setRecommendType(recommendType);
                                    beanList.setContentType(contentType);
                                    beanList.setArticleHref(articleHref);
                                    bean.add(beanList);
                                    clinicalKnowledge.addSubItem(beanList);
                                }
                                clinicalKnowledge.setBeanClinicalKnowledgeLists(bean);
                                if ("我的收藏".equals(clinicalKnowledge.getName())) {
                                    hasFavorties = true;
                                }
                                res.add(clinicalKnowledge);
                            }
                        }
                        if (hasFavorties) {
                            // As in the other loaders, a 我的收藏 group causes position 0 to expand.
                            mExpandableHospitalLibraryItemAdapter.expand(0);
                        }
                        mExpandableHospitalLibraryItemAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 临床资讯
     */
    private void getClinicalArticleList() {

        // Loads the clinical-knowledge groups into mResknowledge by appending. Callers rely on the
        // list being empty beforehand, which holds at start and after onRestart.
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        final String action = "module=STW&action=HealthEdu&method=getClinicalArticleList&token=" + tokenId;
        final JSONObject params = new JSONObject();
        params.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject objects) {
                // When there is no object, the placeholder is shown and the list hidden.
                if (objects == null || objects.size() == 0) {//没数据
                    mRlClinicalKnowledgeEmpty.setVisibility(View.VISIBLE);
                    mRvClinicalKnowledgeList.setVisibility(View.GONE);
                    return;
                }
                JSONArray labels = objects.getJSONArray("labels");
                JSONObject articles = objects.getJSONObject("articles");
                if (labels == null || labels.size() == 0) {
                    mRlClinicalKnowledgeEmpty.setVisibility(View.VISIBLE);
                    mRvClinicalKnowledgeList.setVisibility(View.GONE);
                } else {
                    if (articles == null) {
                        mRlClinicalKnowledgeEmpty.setVisibility(View.VISIBLE);
                        mRvClinicalKnowledgeList.setVisibility(View.GONE);
                    } else {
                        mRlClinicalKnowledgeEmpty.setVisibility(View.GONE);
                        mRvClinicalKnowledgeList.setVisibility(View.VISIBLE);
                        boolean hasFavorties = false;
                        for (int i = 0; i < labels.size(); i++) {
                            BeanClinicalKnowledgeBase clinicalKnowledge = new BeanClinicalKnowledgeBase();
                            JSONArray jsonArray = articles.getJSONArray(labels.get(i) + "");
                            clinicalKnowledge.setName(labels.get(i) + "");
                            if (jsonArray == null || jsonArray.size() == 0) {//没有数据时不展示
                            } else {
                                clinicalKnowledge.setTotal(jsonArray.size() + "");
                                List<BeanClinicalKnowledgeList> bean = new ArrayList<>();
                                for (int j = 0; j < jsonArray.size(); j++) {
                                    BeanClinicalKnowledgeList beanList = new BeanClinicalKnowledgeList();
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    String articleId = jsonObject.getString("articleId");//文章ID
                                    String labelCount = jsonObject.getString("labelCount");//标签
                                    String publishTime = jsonObject.getString("publishTime");//发布时间
                                    // Clinical articles carry both articleName and title, and both
                                    // articleImageUri and titleImageUri; the send loop reads
                                    // articleName and titleImageUri.
                                    String articleName = jsonObject.getString("articleName");//标题
                                    String clickCount = jsonObject.getString("clickCount");//阅读量
                                    String articleImageUri = jsonObject.getString("articleImageUri");//文章图片URI
                                    String recommendType = jsonObject.getString("recommendType");
                                    String title = jsonObject.getString("title");
                                    String titleImageUri = jsonObject.getString("titleImageUri");
                                    String authorName = jsonObject.getString("authorName");//作者
                                    beanList.setArticleId(articleId);
                                    beanList.setArticleImageUri(articleImageUri);
                                    beanList.setArticleName(articleName);
                                    beanList.setLabelCount(labelCount);
                                    beanList.setPublishTime(publishTime);
                                    beanList.setClickCount(clickCount);
                                    beanList.setTitleImageUri(titleImageUri);
                                    beanList.setRecommendType(recommendType);
                                    beanList.setTitle(title);
                                    beanList.setAuthorName(authorName);
                                    bean.add(beanList);
                                    clinicalKnowledge.addSubItem(beanList);
                                }
                                clinicalKnowledge.setBeanClinicalKnowledgeLists(bean);
                                if ("我的收藏".equals(clinicalKnowledge.getName())) {
                                    hasFavorties = true;
                                }
                                mResknowledge.add(clinicalKnowledge);
                            }
                        }
                        if (hasFavorties) {
                            mExpandKnowledgeAdapter.expand(0);
                        }
                        mExpandKnowledgeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 已发送历史
     */
    private void getDoctorHistoryRecommendNews() {
        // Fetches the send history: the first page of at most 100 records (skip 0). The success
        // handler clears mBeanHistoryList before filling it, so a repeat call replaces the list
        // rather than adding to it.
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        final String action = "module=STW&action=HealthEdu&method=getRecArticleList&token=" + tokenId;
        final JSONObject params = new JSONObject();
        params.put("doctorUserId", userId);
        params.put("limit", 100);
        params.put("skip", 0);
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject objects) {
                mBeanHistoryList.clear();
                if (objects == null || objects.size() == 0) {//没数据
                    mRlEducationHistoryEmpty.setVisibility(View.VISIBLE);
                    mRvEducationHistoryList.setVisibility(View.GONE);
                    return;
                }
                JSONArray articles = objects.getJSONArray("articles");
                if (articles == null || articles.size() == 0) {//无数据
                    mRlEducationHistoryEmpty.setVisibility(View.VISIBLE);
                    mRvEducationHistoryList.setVisibility(View.GONE);
                } else {
                    mRlEducationHistoryEmpty.setVisibility(View.GONE);
                    mRvEducationHistoryList.setVisibility(View.VISIBLE);
                    // The articles array is turned back into text and mapped onto
                    // BeanMyArticleListBase by field names with fastjson.
                    String jsonArray = articles + "";
                    List<BeanMyArticleListBase> list2 = JSON.parseArray(jsonArray, BeanMyArticleListBase.class);
                    mBeanHistoryList.addAll(list2);
                    if (mBeanHistoryList != null && mBeanHistoryList.size() > 0) {
                        mRlEducationHistoryEmpty.setVisibility(View.GONE);
                        mEducationHistoryAdapter.notifyDataSetChanged();
                    } else {
                        mRlEducationHistoryEmpty.setVisibility(View.VISIBLE);
                        mRvEducationHistoryList.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 我的文章
     */
    private void getArticleList() {
        // Fetches the user's own articles. Like the history loader, it clears the list inside
        // success and maps the articles array onto beans. Only the placeholder is toggled; the
        // list view itself is not hidden when the result is empty.
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        final String action = "module=STW&action=HealthEdu&method=getMyArticleList&token=" + tokenId;
        final JSONObject params = new JSONObject();
        params.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject objects) {
                mBeanMyArticleListBaseList.clear();
                if (objects == null || objects.size() == 0) {//没数据
                    mRlMyArticleEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                JSONArray articles = objects.getJSONArray("articles");
                if (articles == null || articles.size() == 0) {//无数据
                    mRlMyArticleEmpty.setVisibility(View.VISIBLE);
                } else {
                    mRlMyArticleEmpty.setVisibility(View.GONE);
                    String jsonArray = articles + "";
                    List<BeanMyArticleListBase> list2 = JSON.parseArray(jsonArray, BeanMyArticleListBase.class);
                    mBeanMyArticleListBaseList.addAll(list2);
                    if (mBeanMyArticleListBaseList != null && mBeanMyArticleListBaseList.size() > 0) {
                        mRlMyArticleEmpty.setVisibility(View.GONE);
                        mArticleAdapter.notifyDataSetChanged();
                    } else {
                        mRlMyArticleEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 把选中的文章发给患者
     */
    private boolean isgo = false;

    /**
     * Sends the picked articles to patientId in one request. isgo blocks repeat taps while a send
     * is in flight. The error callback and the failure branches of success set it back to false so
     * the user can send again, while success finishes the activity.
     */
    private void sendHealthEducationNews(final JSONArray newslists) {
        if (isgo) {//防止连点
            return;
        } else {
            isgo = true;
        }
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) return;
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        final String action = "module=STW&action=DoctorRecommendedNews&method=sendHealthEducationNewsByOne&token=" + tokenId;
        // newsList carries the array built by the bottom button, and groupId comes from the launch
        // extras.
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", userId);
        params.put("newsList", newslists);
        params.put("groupId", mGroupId);
        // teamId is sent empty when includeTeamId is "false". For type "6" the institution code is
        // added and teamId is forced empty either way.
        if ("false".equals(mIncludeTeamId)) {
            params.put("teamId", "");
        } else {
            params.put("teamId", teamId);
        }
        if ("6".equals(mType)) {
            params.put("institutionCode", institutionCode);
            params.put("teamId", "");
        }
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                isgo = false;
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject resObj) {
                // An empty reply counts as a failure.
                if (resObj == null || resObj.size() <= 0) {//没数据
                    isgo = false;
                    return;
                }
                String msg = resObj.getString("msg");
                JSONArray patIdsToRecIds = resObj.getJSONArray("patIdsToRecIds");
                // A non-empty msg is a server message and is shown as is. With no msg, a
                // processResult of "true" means success.
                if (TextUtils.isEmpty(msg)) {
                    String processResult = resObj.getString("processResult");//处理结果
                    String userId = resObj.getString("userId");
                    if ("true".equals(processResult)) {
                        Toast.makeText(HHealthEducationSecondNewActivity.this, "发送" + "成功", Toast.LENGTH_LONG).show();
                        // The reply's userId is used as the patient user for the push, and the
                        // patIdsToRecIds array, as text, becomes recId.
                        msgPush(newslists, userId, patIdsToRecIds.toString());
                        // Finishing ends the screen, so isgo is not reset on success.
                        finish();
                    } else {
                        isgo = false;
                    }
                } else {
                    isgo = false;
                    Toast.makeText(HHealthEducationSecondNewActivity.this, msg, Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * 消息推送
     */
    private void msgPush(JSONArray newslists, String patientUserId, String recId) {
        // Pushes a notification to the patient about the articles just sent. The message names the
        // sender and the count and quotes the title of the last article. A doctor with nickName N
        // who sends three articles, the last titled T, gives N医生给您发送了3条健康知识:T; any other user type
        // gets the 护士 wording.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) return;
        JSONArray labels = new JSONArray();
        // Serialising and parsing the array again yields fastjson elements that can be cast to
        // JSONObject.
        JSONArray json_parse = JSON.parseArray(JSON.toJSONString(newslists));
        Object object = null;
        String title = "";
        // The loop acts only on the final index, so object and title end up holding the last
        // article.
        for (int i = 0; i < json_parse.size(); i++) {
            if (i == json_parse.size() - 1) {
                object = json_parse.get(i);
                JSONObject jsonObject = (JSONObject) object;
                title = jsonObject.getString("title");
            }
        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String nickName = StwPreferences.getInstance(this).getString("nickName", "");
        String userType = StwPreferences.getInstance(this).getString(Constants.UserType, null);
        String content = "";
        if ("doctor".equals(userType)) {
            content = nickName + "医生给您发送了" + json_parse.size() + "条健康知识:" + title;
        } else {
            content = nickName + "护士给您发送了" + json_parse.size() + "条健康知识:" + title;
        }
        final String action = "module=STW&action=System&method=msgPush&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("patientUserId", patientUserId);
        params.put("content", content);
        // times is the article count as a string, such as "3", and parameterContents is the last
        // article's JSON.
        params.put("times", json_parse.size() + "");
        params.put("parameterContents", object.toString());
        params.put("type", "健康宣教");
        params.put("title", "健康宣教");
        params.put("sendSource", "Team");
        params.put("institutionCode", institutionCode);
        params.put("recId", recId);
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject objects) {
                // The reply body is not used.
                if (objects == null || objects.size() <= 0) {//没数据
                    return;
                }
            }
        });
    }

    /**
     * 获取医院编码
     */
    private void getHospitalAndCodeByUserId() {
        // Fetches the user's institution code. On success it overwrites institutionCode; an empty
        // reply or an error leaves the previous value, which is null at first.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);

        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        final String action = "module=STW&action=Doctor&method=getHospitalAndCodeByUserId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject objects) {
                if (objects == null || objects.size() == 0) {//没数据
                    return;
                }
                institutionCode = objects.getString("institutionCode");
            }
        });
    }
}
