/*
 * Shows a doctor's list of news items in one of two modes, chosen once in onCreate by whether the
 * "messagecenter" intent extra is empty. With it empty, the screen is a searchable collection
 * fetched by doCheckNewsTitle. With it set, the search bar is hidden and getDoctorMessageByType
 * loads a health-education list whose rows show send and read counts and open a detail dialog.
 * Every fetch refills the single list mNewsCollectionBeanCountList, which the inner adapter holds
 * by reference, and then calls notifyDataSetChanged. Taps are routed by recommendType to web
 * pages, to a native news screen, or through getHospitalArticleDetail. News links are prefixed
 * with newsServer, which getNewsServer loads asynchronously at startup.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.HealthEducationForState;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.utils.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 资讯-我的收藏
 */
public class NewsMyCollectionActivity extends AppCompatActivity {

    /**
     * The list view whose adapter is the NewsCollectionAdapter created in initView; in collection
     * mode its item click listener does the routing.
     */
    private ListView lv_collected;
    /**
     * The one backing list for the adapter. Network callbacks clear and refill it in place rather
     * than replacing it, because the adapter keeps this same reference and would otherwise keep
     * showing the old rows.
     */
    private List<HealthEducationForState> mNewsCollectionBeanCountList = new ArrayList<>();
    private NewsCollectionAdapter newsCollectionAdapter;
    /**
     * Base address for news pages, filled only by the getNewsServer callback. Until that callback
     * arrives it is null, and the string concatenations that build news links then contain the
     * text "null" before the "?".
     */
    private String newsServer;
    private static final String TAG = NewsMyCollectionActivity.class.getSimpleName();

    public SimpleDateFormat formatterYearAndHonor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // 标题栏
    private ImageView iv_title_bar_left;
    private TextView tv_title_bar_right;
    private TextView tv_title_bar_text;
    private EditText et_searcb;
    private ImageView iv_delete;
    private TextView noList;
    private RelativeLayout noListrl;
    /**
     * Intent extra that selects the mode. Empty or absent gives collection mode; any other value
     * gives health-education mode. It is read once, and every later branch (title, search box, row
     * layout, click routing) tests it again.
     */
    private String messagecenter;
    private RelativeLayout mRlSearch;
    private View viewShadowContainer;
    /**
     * Intent extra compared with "messageCenter"; only on that exact value are behavior events
     * recorded through BehaviorReporter.
     */
    private String intentFlag;
    private Context mContext;
    /**
     * The dialog currently shown by showDetailDialog, kept so that a second tap while it is open
     * does not stack another dialog.
     */
    private MyDialog mMyDialog;

    /**
     * Sets up the layout, reads both intent extras, and binds the views. It then starts the
     * newsServer request and, depending on the mode, the first list load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_my_collection);
        // Android 6.0 系统以上状态栏渲染
        int sdkInt = Build.VERSION.SDK_INT;
        // The status bar is set to the white color resource only on API 23 (M) and above; older
        // versions keep the default bar.
        if (sdkInt >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        }
        mContext = this;
        // Both extras must be read before initView, because initTitleBar and the search box setup
        // branch on messagecenter.
        messagecenter = getIntent().getStringExtra("messagecenter");
        intentFlag = getIntent().getStringExtra("intentFlag");
        initView();
        // Fire-and-forget request. No list load waits for it, so taps made before it returns build
        // news links with a null server part.
        getNewsServer();
        // Collection mode loads with the current search text, which is empty at this point, and
        // hides the shadow container. Health-education mode loads the message list and shows the
        // container as an entry point.
        if (TextUtils.isEmpty(messagecenter)) {
            doCheckNewsTitle(et_searcb.getText().toString().trim());
            viewShadowContainer.setVisibility(View.GONE);
        } else {
            getDoctorMessageByType();
            viewShadowContainer.setVisibility(View.VISIBLE);
        }
        // Opens a web page whose query carries the tokenId, secretKey and doctorUserId held
        // statically in MyApplication. The URL is built at click time, so it uses whatever values
        // MyApplication holds at that moment.
        viewShadowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://app.healthnews.example/web/mobile/articleSharing/my/articleSharingIndex.html?tokenId="
                        + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;
                Intent intent = new Intent(NewsMyCollectionActivity.this, WebViewWatchNewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                // The behavior code is recorded only when the screen was opened with intentFlag
                // "messageCenter".
                if ("messageCenter".equals(intentFlag)) {
                    BehaviorReporter.recordBehavior(mContext, "B7000301");
                }
            }
        });
    }

    /**
     * Binds the title bar. Back finishes the activity, the title text depends on the mode, and the
     * right-hand text is blanked and given a listener that does nothing.
     */
    private void initTitleBar() {
        iv_title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);
        iv_title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_bar_text = (TextView) findViewById(R.id.tv_title_bar_text);
        // An empty messagecenter shows the "my collection" title; otherwise the "health education"
        // title is shown.
        if (TextUtils.isEmpty(messagecenter)) {
            tv_title_bar_text.setText("我的收藏");
        } else {
            tv_title_bar_text.setText("健康宣教");
        }
        tv_title_bar_right = (TextView) findViewById(R.id.tv_title_bar_right);
        tv_title_bar_right.setText("");
        tv_title_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * When the user returns from a detail screen, collection mode reloads with the current trimmed
     * search text so that changes made elsewhere appear. Health-education mode is not reloaded
     * here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        String trim = et_searcb.getText().toString().trim();
        if (TextUtils.isEmpty(messagecenter)) {
            doCheckNewsTitle(trim);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Must run after messagecenter is set. It also creates the adapter over the shared list,
        // so callbacks that arrive later always find newsCollectionAdapter non-null.
        initTitleBar();
        et_searcb = (EditText) findViewById(R.id.et_searcb);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        noListrl = (RelativeLayout) findViewById(R.id.noListrl);
        noList = (TextView) findViewById(R.id.noList);
        mRlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        viewShadowContainer = findViewById(R.id.view_shadow_container);
        // The clear button empties the box and also requests the unfiltered collection directly.
        // The text watcher fires as well on setText(""), so two identical requests are sent.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_searcb.setText("");
                doCheckNewsTitle("");
            }
        });
        // Every edit triggers a network request with the trimmed text. There is no debounce, so
        // typing "abc" sends three requests, and whichever response arrives last fills the list.
        et_searcb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = et_searcb.getText().toString().trim();
                // Collection mode always searches through doCheckNewsTitle, even with empty text.
                // Health-education mode falls back to getDoctorMessageByType when the text is
                // empty and uses searchAll otherwise.
                if (TextUtils.isEmpty(messagecenter)) {
                    doCheckNewsTitle(trim);
                } else {
                    if (TextUtils.isEmpty(trim)) {
                        getDoctorMessageByType();
                    } else {
                        searchAll(trim);
                    }
                }
            }
        });
        lv_collected = (ListView) findViewById(R.id.lv_collected);
        // In health-education mode the search bar is hidden, so the text watcher runs only if the
        // box text changes by other means.
        if (!TextUtils.isEmpty(messagecenter)) {
            mRlSearch.setVisibility(View.GONE);
        }
        // The adapter receives the same list object that the network callbacks refill. This is why
        // those callbacks call clear and add instead of assigning a new list.
        newsCollectionAdapter = new NewsCollectionAdapter(mNewsCollectionBeanCountList);
        lv_collected.setAdapter(newsCollectionAdapter);
        // The event is recorded for every tap when opened from the message center, but routing
        // happens only in collection mode. Health-education rows handle their own taps through
        // rl_total in getView.
        lv_collected.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("messageCenter".equals(intentFlag)) {
                    BehaviorReporter.recordBehavior(mContext, "B7000201");
                }
                // In collection mode, recommendType "2" fetches detail data by articleId and opens
                // the hospital article screen. Type "3" opens a web article page. Every other
                // value, including null, opens NewsDetailActivity.
                if (TextUtils.isEmpty(messagecenter)) {
                    if ("2".equals(mNewsCollectionBeanCountList.get(position).getRecommendType())) {
                        getHospitalArticleDetail(mNewsCollectionBeanCountList.get(position).getArticleId(),
                                mNewsCollectionBeanCountList.get(position).getRecommendType());
                    } else if ("3".equals(mNewsCollectionBeanCountList.get(position).getRecommendType())) {
                        // Builds the article page address from MyApplication's tokenId, secretKey
                        // and userId plus the row's articleId, and opens it in
                        // WebViewWatchActivity titled "文章详情".
                        String articleUri = "https://app.healthnews.example/web/mobile/doctorScience/doctorScienceDetail/doctorScienceDetail.html?" +
                                "tokenId=" + MyApplication.tokenId
                                + "&secretKey=" + MyApplication.secretKey + "&articleId=" +
                                mNewsCollectionBeanCountList.get(position).getArticleId() + "&doctorUserId=" + MyApplication.userId;
                        Intent intent = new Intent(NewsMyCollectionActivity.this, WebViewWatchActivity.class);
                        intent.putExtra("url", articleUri);
                        intent.putExtra("titleName", "文章详情");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(NewsMyCollectionActivity.this, NewsDetailActivity.class);
                        // The link is newsServer, then "?", then the item's newsUri. For example,
                        // server "S" and newsUri "id=7" give "S?id=7". The other extras pass the
                        // row's title, images, author and publishTime through unchanged.
                        intent.putExtra("newsUri2", newsServer + "?" + mNewsCollectionBeanCountList.get(position).getNewsUri());
                        intent.putExtra("title", mNewsCollectionBeanCountList.get(position).getTitle());// 标题
                        intent.putExtra("titleImageUri", mNewsCollectionBeanCountList.get(position).getTitleImageUri());
                        intent.putExtra("authorName", mNewsCollectionBeanCountList.get(position).getAuthorName());
                        intent.putExtra("ossPresignedTitleImageURL", mNewsCollectionBeanCountList.get(position).getOssPresentedTitleImageURL());
                        intent.putExtra("publishTime", mNewsCollectionBeanCountList.get(position).getPublishTime());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    //获取医生资讯列表 通收藏
    private void doCheckNewsTitle(final String searchInfo) {
        // Credentials come from StwPreferences on each call, not from MyApplication, so a
        // refreshed login is picked up by the next search.
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject json = new JSONObject();
        json.put("searchInfo", searchInfo);
        json.put("doctorUserId", userId);
        // Requests only page 1 with page size 100. No later pages are requested, so the list shows
        // at most what the server returns for that one page.
        json.put("pageIndex", "1");
        json.put("pageSize", "100");
        String action = "module=STW" +
                "&action=DoctorRecommendedNews" +
                "&method=searchAll2" +
                "&token=" + tokenId;
        // Calls searchAll2 on DoctorRecommendedNews, passing the secretKey with the request. The
        // result is decoded directly as an array of HealthEducationForState.
        ServiceServletProxy.getDefault().request(action, json, secretKey, new ServiceServletProxy.Callback<HealthEducationForState[]>() {
            @Override
            public void error(SystemException exception) {
                // On error the exception is only logged, and the list and empty-state view keep
                // whatever they showed before.
                Log.error(this, exception);
            }

            @Override
            public void success(HealthEducationForState[] result) {
                // A non-empty result hides the empty-state view and replaces the list contents in
                // server order. For example, three results leave exactly three rows, whatever was
                // shown before.
                if (result != null && result.length != 0) {
                    noListrl.setVisibility(View.GONE);
                    mNewsCollectionBeanCountList.clear();
                    for (int i = 0; i < result.length; i++) {
                        mNewsCollectionBeanCountList.add(result[i]);
                    }
                    newsCollectionAdapter.notifyDataSetChanged();
                } else {
                    // A null or zero-length result clears the rows and shows the "no matching
                    // articles" text. The adapter null check always passes, because initView
                    // creates the adapter before any request is sent.
                    if (newsCollectionAdapter != null) {
                        mNewsCollectionBeanCountList.clear();
                        newsCollectionAdapter.notifyDataSetChanged();
                    }
                    noListrl.setVisibility(View.VISIBLE);
                    noList.setText("未找到符合条件的文章，请重新查找");
                }
            }
        });
    }

    /**
     * 获取资讯服务器地址
     */
    private void getNewsServer() {

        // Sent with no body and no secretKey. The only value used from the response is its
        // "newsServer" string.
        String url = "module=STW&action=System&method=getNewsServer";
        ServiceServletProxy.getDefault().request(url, null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

            @Override
            public void success(JSONObject result) {
                // A null response leaves newsServer unchanged. Otherwise newsServer takes the
                // "newsServer" key, which may itself be null, and nothing else is done with it
                // here.
                if (result != null && !"".equals(result)) {
                    newsServer = result.getString("newsServer");
                    if (newsServer != null && !"".equals(newsServer)) {
                    }
                }
            }
        });
    }

    /**
     * Loads the health-education messages sent by this doctor. It uses the preference key from
     * Constants.UserId, where the two search methods use the literal key "userId".
     */
    private void getDoctorMessageByType() {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject json = new JSONObject();
        json.put("doctorUserId", doctorUserId);
        // The fixed type "healthEdu" selects which kind of notification the UserNotification
        // service returns.
        json.put("type", "healthEdu");
        String action = "module=STW" +
                "&action=UserNotification" +
                "&method=getDoctorMessageByType" +
                "&token=" + tokenId;
        // The response is a JSON object, not an array; the rows sit under its "healthEduArray"
        // key.
        ServiceServletProxy.getDefault().request(action, json, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                // On error, the empty-state message is shown but the existing rows are not
                // cleared, so older rows can remain visible beneath it.
                Log.error(this, exception);
                noListrl.setVisibility(View.VISIBLE);
                noList.setText("您还未给患者进行健康宣教哦！");
            }

            @Override
            public void success(JSONObject result) {
                // A null response clears the rows, shows the "no health education sent yet" text,
                // and returns early so that getJSONArray is never called on null.
                if (result == null) {
                    if (newsCollectionAdapter != null) {
                        mNewsCollectionBeanCountList.clear();
                        newsCollectionAdapter.notifyDataSetChanged();
                    }
                    noListrl.setVisibility(View.VISIBLE);
                    noList.setText("您还未给患者进行健康宣教哦！");
                    return;
                }
                // When the key is missing or the array is empty, the else branch shows the
                // empty-state text but leaves the current rows in place.
                JSONArray healthEduArray = result.getJSONArray("healthEduArray");
                if (healthEduArray != null && healthEduArray.size() > 0) {
                    noListrl.setVisibility(View.GONE);
                    // The array is turned back into text and parsed again into typed objects,
                    // because the JSONArray holds untyped JSON rather than HealthEducationForState
                    // instances.
                    List<HealthEducationForState> healthEducationForStates = JSON.parseArray(healthEduArray + "", HealthEducationForState.class);
                    mNewsCollectionBeanCountList.clear();
                    for (int i = 0; i < healthEducationForStates.size(); i++) {
                        mNewsCollectionBeanCountList.add(healthEducationForStates.get(i));
                    }
                    newsCollectionAdapter.notifyDataSetChanged();
                } else {
                    noListrl.setVisibility(View.VISIBLE);
                    noList.setText("您还未给患者进行健康宣教哦！");
                }
            }
        });
    }

    /**
     * 搜索 通收藏
     */
    private void searchAll(String searchInfo) {
        // Same request shape as doCheckNewsTitle, including page 1 of size 100, but it calls
        // method "searchAll". It is used only from the text watcher in health-education mode when
        // the trimmed text is not empty.
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject json = new JSONObject();
        json.put("searchInfo", searchInfo);
        json.put("doctorUserId", userId);
        json.put("pageIndex", "1");
        json.put("pageSize", "100");
        String action = "module=STW" +
                "&action=DoctorRecommendedNews" +
                "&method=searchAll" +
                "&token=" + tokenId;
        // Its results go into the same shared list. A later getDoctorMessageByType or searchAll
        // response replaces them, so the last response to arrive wins.
        ServiceServletProxy.getDefault().request(action, json, secretKey, new ServiceServletProxy.Callback<HealthEducationForState[]>() {
            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

            @Override
            public void success(HealthEducationForState[] result) {
                if (result != null && result.length != 0) {
                    noListrl.setVisibility(View.GONE);
                    mNewsCollectionBeanCountList.clear();
                    for (int i = 0; i < result.length; i++) {
                        mNewsCollectionBeanCountList.add(result[i]);
                    }
                    newsCollectionAdapter.notifyDataSetChanged();
                } else {
                    if (newsCollectionAdapter != null) {
                        mNewsCollectionBeanCountList.clear();
                        newsCollectionAdapter.notifyDataSetChanged();
                    }
                    noListrl.setVisibility(View.VISIBLE);
                    noList.setText("未找到符合条件的文章，请重新查找");
                }
            }
        });
    }

    /**
     * List adapter over the shared list. It has no state of its own besides the list reference;
     * the mode, the click routing and the dialog all come from the enclosing activity.
     */
    public class NewsCollectionAdapter extends BaseAdapter {
        private List<HealthEducationForState> lists;

        /**
         * Keeps the caller's list without copying it, so changes made by the activity show after
         * notifyDataSetChanged.
         */
        public NewsCollectionAdapter(List<HealthEducationForState> list) {
            lists = list;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids are not stable across refills.
            return position;
        }

        /**
         * Binds one row. The layout, holder type and fields depend on messagecenter. Recycling is
         * consistent because messagecenter is fixed after onCreate, so every convertView carries
         * the holder type this branch expects.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            NewViewHolder newholder = null;
            // New rows inflate item_news_listview_new with a NewViewHolder in health-education
            // mode, and item_news_listview with a ViewHolder otherwise. The holder is stored as
            // the view's tag for reuse.
            if (convertView == null) {
                if (!TextUtils.isEmpty(messagecenter)) {
                    newholder = new NewViewHolder();
                    view = View.inflate(NewsMyCollectionActivity.this, R.layout.item_news_listview_new, null);
                    newholder.iv_news_icon_new = (ImageView) view.findViewById(R.id.iv_news_icon);
                    newholder.tv_news_titles_new = (TextView) view.findViewById(R.id.tv_news_titles);
                    newholder.tv_name_count = (TextView) view.findViewById(R.id.tv_name_count);
                    newholder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                    newholder.tv_read_count = (TextView) view.findViewById(R.id.tv_read_count);
                    newholder.tv_details = (TextView) view.findViewById(R.id.tv_details);
                    newholder.rl_total = (RelativeLayout) view.findViewById(R.id.rl_total);
                    newholder.tv_news_author_new = (TextView) view.findViewById(R.id.tv_news_author);
                    view.setTag(newholder);
                } else {
                    holder = new ViewHolder();
                    view = View.inflate(NewsMyCollectionActivity.this, R.layout.item_news_listview, null);
                    holder.iv_news_icon = (ImageView) view.findViewById(R.id.iv_news_icon);
                    holder.tv_news_titles = (TextView) view.findViewById(R.id.tv_news_titles);
                    holder.tv_news_author = (TextView) view.findViewById(R.id.tv_news_author);
                    holder.tv_news_time = (TextView) view.findViewById(R.id.tv_news_time);
                    view.setTag(holder);
                }
            } else {
                // A recycled view gets its holder back from the tag, with the cast chosen by the
                // same mode test that created it.
                view = convertView;
                if (!TextUtils.isEmpty(messagecenter)) {
                    newholder = (NewViewHolder) view.getTag();
                } else {
                    holder = (ViewHolder) view.getTag();
                }
            }
            // Collection-mode binding, which returns early. Type "3" rows take their image, title
            // and author from the article fields. Other rows use the title image URL, title and
            // authorName.
            if (TextUtils.isEmpty(messagecenter)) {
                holder.tv_news_time.setVisibility(View.VISIBLE);
                HealthEducationForState healthEducationForState = lists.get(position);
                String title = healthEducationForState.getTitle();
                String publishTime = healthEducationForState.getPublishTime();
                String newsUri = healthEducationForState.getNewsUri();
                String ossPresentedTitleImageURL = healthEducationForState.getOssPresentedTitleImageURL();
                String authorName = healthEducationForState.getAuthorName();
                if ("3".equals(healthEducationForState.getRecommendType())) {
                    ImageLoader2.loadImageScaledToView(NewsMyCollectionActivity.this, healthEducationForState.getArticleImageUri(), R.drawable.default_img,
                            holder.iv_news_icon);
                    holder.tv_news_titles.setText(healthEducationForState.getArticleName());
                    // The author line is hidden and blanked when the author equals the fixed site
                    // name, and shown with the author text otherwise, including when the author is
                    // null.
                    if (!"肾泰网".equals(healthEducationForState.getAuthor())) {
                        holder.tv_news_author.setVisibility(View.VISIBLE);
                        holder.tv_news_author.setText(healthEducationForState.getAuthor());
                    } else {
                        holder.tv_news_author.setVisibility(View.GONE);
                        holder.tv_news_author.setText("");
                    }
                } else {
                    ImageLoader2.loadImageScaledToView(NewsMyCollectionActivity.this, ossPresentedTitleImageURL, R.drawable.default_img,
                            holder.iv_news_icon);
                    holder.tv_news_titles.setText(title);
                    if (!"肾泰网".equals(authorName)) {
                        holder.tv_news_author.setVisibility(View.VISIBLE);
                        holder.tv_news_author.setText(authorName);
                    } else {
                        holder.tv_news_author.setVisibility(View.GONE);
                        holder.tv_news_author.setText("");
                    }
                }
                holder.tv_news_time.setText(publishTime);
                // Type "2" rows hide the icon; every other type shows it. Because views are
                // recycled, both branches must set visibility explicitly.
                if ("2".equals(healthEducationForState.getRecommendType())) {
                    holder.iv_news_icon.setVisibility(View.GONE);
                } else {
                    holder.iv_news_icon.setVisibility(View.VISIBLE);
                }
                return view;
            }
            // Health-education binding. It reads the same shared list the adapter wraps, so
            // position indexes the same rows as lists.
            final HealthEducationForState bean = mNewsCollectionBeanCountList.get(position);
            String ossPresentedTitleImageURL = bean.getOssPresentedTitleImageURL();
            // Type "3" rows prefer articleImageUri and fall back to the title image URL when it is
            // empty. For the other types both branches load the same title image URL, empty or
            // not, with the default drawable as placeholder.
            if ("3".equals(bean.getRecommendType())) {
                if (TextUtils.isEmpty(bean.getArticleImageUri())) {
                    ImageLoader2.loadImageScaledToView(NewsMyCollectionActivity.this, bean.getOssPresentedTitleImageURL(), R.drawable.default_img,
                            newholder.iv_news_icon_new);
                } else {
                    ImageLoader2.loadImageScaledToView(NewsMyCollectionActivity.this, bean.getArticleImageUri(), R.drawable.default_img,
                            newholder.iv_news_icon_new);
                }
            } else {
                if (TextUtils.isEmpty(ossPresentedTitleImageURL)) {
                    ImageLoader2.loadImageScaledToView(NewsMyCollectionActivity.this, bean.getOssPresentedTitleImageURL(), R.drawable.default_img,
                            newholder.iv_news_icon_new);
                } else {
                    ImageLoader2.loadImageScaledToView(NewsMyCollectionActivity.this, ossPresentedTitleImageURL, R.drawable.default_img,
                            newholder.iv_news_icon_new);
                }
            }
            // Shows the send count as text; for example, total "89" gives "发送给89人". A null total
            // is rendered as the text "null".
            newholder.tv_name_count.setText("发送给" + bean.getTotal() + "人");
            // A read count of "0" shows a fixed zero line. The counts "1" to "3" append the count
            // directly to readName; for example, readName "A,B" and count "2" give "A,B2人已读".
            if ("0".equals(bean.getReadCount())) {
                newholder.tv_read_count.setText("0人已读");
            } else if ("1".equals(bean.getReadCount()) || "2".equals(bean.getReadCount()) || "3".equals(bean.getReadCount())) {
                newholder.tv_read_count.setText(bean.getReadName() + bean.getReadCount() + "人已读");
            } else {
                // For any read count other than 0 to 3, the comma-separated names readName holds
                // are shown, at most the first three (none without readName). For example, readName
                // "A,B,C,D" with readCount "4" gives "A,B,C等4人已读", "A,B" with "5" "A,B等5人已读".
                String[] split = bean.getReadName() == null ? new String[0] : bean.getReadName().split(",");
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < split.length && i < 3; i++) {
                    buffer.append(i == 0 ? "" : ",").append(split[i]);
                }
                String textContent = buffer.toString();
                newholder.tv_read_count.setText(textContent + "等" + bean.getReadCount() + "人已读");
            }
            newholder.tv_news_titles_new.setText(bean.getTitle());
            newholder.tv_time.setText(bean.getRecommendTime());
            String authorName = bean.getAuthorName();
            if (!"肾泰网".equals(authorName)) {
                newholder.tv_news_author_new.setVisibility(View.VISIBLE);
                newholder.tv_news_author_new.setText(authorName);
            } else {
                newholder.tv_news_author_new.setVisibility(View.GONE);
                newholder.tv_news_author_new.setText("");
            }
            if ("2".equals(bean.getRecommendType())) {
                newholder.iv_news_icon_new.setVisibility(View.GONE);
            } else {
                newholder.iv_news_icon_new.setVisibility(View.VISIBLE);
            }
            // Row tap routing is set again on every bind. It uses the position captured for this
            // bind and looks the item up in the shared list again at click time.
            newholder.rl_total.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null entry at that position makes the tap do nothing.
                    if (mNewsCollectionBeanCountList.get(position) == null) {
                        return;
                    }
                    // Type "2" fetches hospital article detail using newsId here, whereas the
                    // collection-mode click passes articleId.
                    if ("2".equals(mNewsCollectionBeanCountList.get(position).getRecommendType())) {
                        getHospitalArticleDetail(mNewsCollectionBeanCountList.get(position).getNewsId(),
                                mNewsCollectionBeanCountList.get(position).getRecommendType());
                    } else if ("3".equals(mNewsCollectionBeanCountList.get(position).getRecommendType())) {
                        // Types "3" and "4" prefer newsId and use articleId only when newsId is
                        // empty. For example, newsId "" and articleId "42" give "42".
                        String articleId = TextUtils.isEmpty(mNewsCollectionBeanCountList.get(position).getNewsId()) ?
                                mNewsCollectionBeanCountList.get(position).getArticleId() : mNewsCollectionBeanCountList.get(position).getNewsId();
                        String articleUri = "https://app.healthnews.example/web/mobile/myArticleDetail/myArticleDetail.html?&" +
                                "tokenId=" + MyApplication.tokenId
                                + "&secretKey=" + MyApplication.secretKey + "&id=" + articleId + "&doctorUserId=" + MyApplication.userId;
                        Intent intent = new Intent(NewsMyCollectionActivity.this, WebViewWatchActivity.class);
                        intent.putExtra("url", articleUri);
                        intent.putExtra("titleName", "文章详情");
                        startActivity(intent);
                    } else if ("4".equals(mNewsCollectionBeanCountList.get(position).getRecommendType())) {
                        // Type "4" opens the library article page in WebViewWatchNewActivity with
                        // articleType=4. Unlike type "3", it sends no doctorUserId and no title
                        // extra.
                        String articleId = TextUtils.isEmpty(mNewsCollectionBeanCountList.get(position).getNewsId()) ?
                                mNewsCollectionBeanCountList.get(position).getArticleId() : mNewsCollectionBeanCountList.get(position).getNewsId();
                        String articleUri = "https://app.healthnews.example/web/mobile/educationLibrary/articleDetail/articleDetail.html?&" +
                                "tokenId=" + MyApplication.tokenId
                                + "&secretKey=" + MyApplication.secretKey + "&articleId=" + articleId + "&articleType=4";
                        Intent intent = new Intent(NewsMyCollectionActivity.this, WebViewWatchNewActivity.class);
                        intent.putExtra("url", articleUri);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(NewsMyCollectionActivity.this, NewsDetailActivity.class);
                        // Same link building as in collection mode, but publishTime is filled from
                        // recommendTime, because these rows show the recommend time.
                        intent.putExtra("newsUri2", newsServer + "?" + mNewsCollectionBeanCountList.get(position).getNewsUri());
                        intent.putExtra("title", mNewsCollectionBeanCountList.get(position).getTitle());// 标题
                        intent.putExtra("titleImageUri", mNewsCollectionBeanCountList.get(position).getTitleImageUri());
                        intent.putExtra("authorName", mNewsCollectionBeanCountList.get(position).getAuthorName());
                        intent.putExtra("ossPresignedTitleImageURL", mNewsCollectionBeanCountList.get(position).getOssPresentedTitleImageURL());
                        intent.putExtra("publishTime", mNewsCollectionBeanCountList.get(position).getRecommendTime());
                        startActivity(intent);
                    }
                }
            });
            // Opens the read/unread breakdown for this row's bean, recording a behavior code first
            // when the screen was opened from the message center.
            newholder.tv_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("messageCenter".equals(intentFlag)) {
                        BehaviorReporter.recordBehavior(mContext, "B7000202");
                    }
                    showDetailDialog(bean.getTotal(), bean.getReadCount(), bean.getUnReadCount(), bean.getReadName(), bean.getUnReadName());
                }
            });
            return view;
        }

        /**
         * Holder for collection-mode rows, built from item_news_listview.
         */
        class ViewHolder {
            public ImageView iv_news_icon;
            public TextView tv_news_titles;
            public TextView tv_news_author;
            public TextView tv_news_time;
        }

        /**
         * Holder for health-education rows, built from item_news_listview_new. It adds the send
         * count, read summary, whole-row container and details button.
         */
        class NewViewHolder {
            ImageView iv_news_icon_new;  //图片
            RelativeLayout rl_total;  //promote-rl-total
            TextView tv_name_count;  // 发送给89人-tv-name-count
            TextView tv_news_titles_new;
            TextView tv_time;
            TextView tv_read_count;
            TextView tv_news_author_new;
            TextView tv_details;  //查看详情-tv-details
        }
    }

    /**
     * Fetches one hospital article with ServletUtil from the newsServer address, then opens
     * HospitalLibraryNewsDetailActivity with the fields from the response. It depends on
     * newsServer having been loaded already.
     */
    private void getHospitalArticleDetail(String articleId, String recommendType) {
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        // The request address is newsServer, followed by a query that names the stwnews
        // HospitalArticle detail method and carries the articleId. The local json object is built
        // but not sent with the request.
        String url = newsServer + "?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail" +
                "&articleId=" + articleId + "&tokenId=YOUR_TOKEN_ID";
        JSONObject json = new JSONObject();
        json.put("articleId", articleId);
        ServletUtil.request(url, new ServletUtil.Callback() {
            @Override
            public void error(Exception cause) {
                Log.error(this, cause);
            }

            @Override
            public void success(ServletUtil.Response result) {
                try {
                    // The response body is parsed as a JSON object, and the title, publishTime,
                    // authorName, file fields and newsUri are read from it by key. Keys that are
                    // missing come back as null.
                    JSONObject newinfo = JSON.parseObject(result.getString());
                    String title = newinfo.getString("title");
                    String articleContent = newinfo.getString("articleContent");
                    String publishTime = newinfo.getString("publishTime");
                    String authorName = newinfo.getString("authorName");
                    String fileSize = newinfo.getString("fileSize");
                    String fileExtension = newinfo.getString("fileExtension");
                    String fileName = newinfo.getString("fileName");
                    String fileUri = newinfo.getString("fileUri");
                    String newsUri = newinfo.getString("newsUri");

                    // The news link is built the same way as elsewhere (newsServer plus "?" plus
                    // newsUri). The articleId and recommendType the caller passed are forwarded
                    // along with the file metadata.
                    Intent intent = new Intent(NewsMyCollectionActivity.this, HospitalLibraryNewsDetailActivity.class);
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
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a bottom-aligned MyDialog that breaks one health-education item down into total, read
     * and unread patients. It returns early if the previous dialog is still showing.
     */
    public void showDetailDialog(String total, String readCount, String unReadCount, String readName, String unReadName) {
        if (mMyDialog != null && mMyDialog.isShowing()) {
            return;
        }
        // The dialog is shown before its views are looked up, and the text is set on those views
        // after show is called.
        mMyDialog = new MyDialog(this, R.layout.dialog_education_details, new int[]{R.id.tv_total_patient, R.id.tv_read_name, R.id.tv_unread_name, R.id.iv_cancel}, Gravity.BOTTOM);
        mMyDialog.show();
        final ImageView iv_cancel = (ImageView) mMyDialog.findViewById(R.id.iv_cancel);
        final TextView tv_total_patient = (TextView) mMyDialog.findViewById(R.id.tv_total_patient);
        final TextView tv_read_name = (TextView) mMyDialog.findViewById(R.id.tv_read_name);
        final TextView tv_unread_name = (TextView) mMyDialog.findViewById(R.id.tv_unread_name);
        tv_total_patient.setText("共发送给" + total + "位患者");
        // A count of "0" shows a fixed zero line without names. Any other value shows the count
        // followed by the names in parentheses; for example, "2" and "A,B" give "已读患者: 2位 (A,B)".
        if ("0".equals(readCount)) {
            tv_read_name.setText("已读患者: 0位");
        } else {
            tv_read_name.setText("已读患者: " + readCount + "位 (" + readName + ")");
        }
        if ("0".equals(unReadCount)) {
            tv_unread_name.setText("未读患者: 0位");
        } else {
            tv_unread_name.setText("未读患者: " + unReadCount + "位 (" + unReadName + ")");
        }
        // The close icon dismisses this dialog. mMyDialog keeps the reference, and the isShowing
        // check lets the next tap open a new dialog.
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });
    }
}
