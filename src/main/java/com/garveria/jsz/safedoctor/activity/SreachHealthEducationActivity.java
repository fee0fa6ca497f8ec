/*
 * Search screen for health-education articles: the doctor types text, ticks matching articles,
 * then either hands the picks to SelectedPatientTeamActivity or sends them straight to one patient
 * when the intent carries a patientId. onCreate asks the server for the doctor's institution code,
 * builds the views and fetches the news server address. Every text edit and every institution-code
 * answer runs a search whose answer refills the one row list shared with the adapter. Row taps
 * flip each article's state and keep selectedCount and the next button in step. Title taps open a
 * detail screen built from newsServer, or through a detail request when recommendType is "2".
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.SearchHealthEducation;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class SreachHealthEducationActivity extends AppCompatActivity {
    private static final String TAG=NewsMyCollectionActivity.class.getSimpleName();
    ImageView iv_title_bar_left;
    TextView tv_title_bar_text;
    TextView tv_title_bar_right;
    private ListView lv_collected;
    /**
     * Same list object the adapter holds. It is only ever cleared and refilled in place, so the
     * adapter's reference stays valid. Each item's state flag is its selection.
     */
    private List<SearchHealthEducation> mNewsCollectionBeanCountList = new ArrayList<>();
    private NewsCollectionAdapter newsCollectionAdapter;
    private TextView tvNext;
    /**
     * Raised and lowered by the row toggle, and set back to 0 when a search answer arrives.
     */
    int selectedCount = 0;//已选中的文章数
    private String patientId;
    private EditText et_searcb;
    private ImageView iv_delete;
    /**
     * Only the value "6" changes behaviour: it adds the intent's institutionCode to the send
     * request.
     */
    private String type;
    private TextView noList;
    private RelativeLayout noListrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sreach_health_education);
        // Only sends the request here. Its answer stores institutionCode and runs a search with
        // the field's current text, so a first list can appear before anything is typed.
        getHospitalAndCodeByUserId();
        initView();
        // Fills newsServer. Both title-tap paths build their addresses on it.
        getNewsServer();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The answer reruns the search, and that answer replaces the rows with fresh beans and
        // resets the count, so picks made before leaving the screen are gone on return.
        getHospitalAndCodeByUserId();
    }

    private void initTitleBar() {
        iv_title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);
        iv_title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_bar_text = (TextView) findViewById(R.id.tv_title_bar_text);
        tv_title_bar_text.setText("搜索");
        tv_title_bar_right = (TextView) findViewById(R.id.tv_title_bar_right);
        tv_title_bar_right.setText("");
        tv_title_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    private void initView() {
        initTitleBar();
        // An absent or empty patientId selects the forward-to-patient-picker flow. Otherwise the
        // button reads "发送" and sends directly.
        patientId = getIntent().getStringExtra("patientId");
        type = getIntent().getStringExtra("type");
        et_searcb = (EditText) findViewById(R.id.et_searcb);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        noListrl = (RelativeLayout) findViewById(R.id.noListrl);
        tvNext = (TextView) findViewById(R.id.tv_next);
        noList = (TextView) findViewById(R.id.noList);
        // On this button, selected means nothing is chosen. The click handler returns early while
        // it is set.
        tvNext.setSelected(true);
        lv_collected = (ListView) findViewById(R.id.lv_collected);
        // The adapter receives the field's list itself, so clear and add on the field show up
        // after notifyDataSetChanged.
        newsCollectionAdapter = new NewsCollectionAdapter(mNewsCollectionBeanCountList);
        lv_collected.setAdapter(newsCollectionAdapter);
        if (!TextUtils.isEmpty(patientId)) {
            tvNext.setText("发送");
        }
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvNext.isSelected()) {
                    return;
                }
                // One JSONObject per row whose state is true, kept in list order, with nine fields
                // copied. Example: rows A(true), B(false), C(true) give a two-element array [A,
                // C].
                JSONArray newslists = new JSONArray();
                for (int i = 0; i < mNewsCollectionBeanCountList.size(); i++) {
                    SearchHealthEducation searchHealthEducation = mNewsCollectionBeanCountList.get(i);
                    boolean state = searchHealthEducation.getState();
                    if (state) {
                        JSONObject jsonObject = new JSONObject();
                        String collectTime = searchHealthEducation.getCollectTime();
                        String title = searchHealthEducation.getTitle();
                        String titleImageUri = searchHealthEducation.getTitleImageUri();
                        String authorName = searchHealthEducation.getAuthorName();
                        String newsUri = searchHealthEducation.getNewsUri();
                        String publishTime = searchHealthEducation.getPublishTime();
                        String articleId = searchHealthEducation.getArticleId();
                        String recommendType = searchHealthEducation.getRecommendType();
                        String ossPresentedTitleImageURL = searchHealthEducation.getOssPresentedTitleImageURL();
                        jsonObject.put("collectTime", collectTime);
                        jsonObject.put("title", title);
                        jsonObject.put("titleImageUri", titleImageUri);
                        jsonObject.put("authorName", authorName);
                        jsonObject.put("newsUri", newsUri);
                        jsonObject.put("publishTime", publishTime);
                        jsonObject.put("articleId", articleId);
                        jsonObject.put("recommendType", recommendType);
                        jsonObject.put("ossPresentedTitleImageURL", ossPresentedTitleImageURL);
                        newslists.add(jsonObject);
                    }
                }
                // No patientId: pass the array on and close this screen. With one: send now, and
                // the screen closes only on a successful answer.
                if (TextUtils.isEmpty(patientId)) {
                    Intent intent = new Intent(SreachHealthEducationActivity.this, SelectedPatientTeamActivity.class);
                    intent.putExtra("newslists", newslists);
                    startActivity(intent);
                    finish();
                } else {
                    sendHealthEducationNews(newslists);
                }
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the field fires afterTextChanged, so a search for the empty string is
                // sent as well. Its answer decides whether rows or the empty view show afterwards.
                et_searcb.setText("");
                noListrl.setVisibility(View.GONE);
                // selectedCount and the button are not touched here. They return to zero only when
                // that search's answer arrives.
                mNewsCollectionBeanCountList.clear();
                newsCollectionAdapter.notifyDataSetChanged();
            }
        });
        et_searcb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so "  abc " and "abc" send the same query. Every edit sends its own
                // request.
                String searchString = et_searcb.getText().toString().trim();
                doCheckNewsTitle(searchString);
            }
        });
    }

    /**
     * 搜索文章列表
     *
     * @param searchString
     */
    private void doCheckNewsTitle(final String searchString) {
        // Session key, token and user id come from preferences and are null if never stored.
        String m_session = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("searchInfo", searchString);//用于搜索的字符串
        // Holds whatever the last institution-code answer stored, and is null before the first
        // one. A fresh search is started when that answer arrives.
        jsonObject1.put("institutionCode", institutionCode);//用户所在医院机构代码hospitalCode
        jsonObject1.put("doctorUserId", userId);
        // Asks for the first page with up to 100 records, both as strings.
        jsonObject1.put("pageIndex", "1");//页码
        jsonObject1.put("pageSize", "100");//请求记录数量

        String url = "module=STW&action=DoctorRecommendedNews&method=searchAll&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, jsonObject1, m_session, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray result) {
                // Replies for text that is no longer in the field are dropped.
                if (!searchString.equals(et_searcb.getText().toString().trim())) {
                    return;
                }
                // Each answered search starts the selection over. The rows are replaced here, so
                // the count and the button go back to the zero state.
                selectedCount=0;
                if (!TextUtils.isEmpty(patientId)) {
                    tvNext.setText("发送");
                } else {
                    tvNext.setText("下一步");
                }
                tvNext.setSelected(true);
                if (result != null && result.size() != 0) {
                    noListrl.setVisibility(View.GONE);
                    mNewsCollectionBeanCountList.clear();
                    // Serialising the JSONArray and parsing it back maps each element onto a new
                    // SearchHealthEducation bean.
                    List<SearchHealthEducation> searchsBeanList = JSON.parseArray(JSON.toJSONString(result), SearchHealthEducation.class);
                    if (searchsBeanList != null) {
                        // Bounded by result.size(), relying on parseArray giving one bean per
                        // element in the same order.
                        for (int i = 0; i < result.size(); i++) {
                            mNewsCollectionBeanCountList.add(searchsBeanList.get(i));
                        }
                    }
                    newsCollectionAdapter.notifyDataSetChanged();
                } else {
                    if (newsCollectionAdapter != null) {
                        mNewsCollectionBeanCountList.clear();
                        newsCollectionAdapter.notifyDataSetChanged();
                    }
                    // An empty or null answer clears the rows and shows the not-found message
                    // instead.
                    noListrl.setVisibility(View.VISIBLE);
                    noList.setText("未找到符合条件的文章，请重新查找");
                }
            }

            @Override
            public void error(SystemException e) {
                // On a failed search the list and empty-state view are left as they were. The
                // count and button are kept as they were too.
                Log.error(this, e);
            }
        });
    }

    /**
     * Inner class, so it reads and writes the activity's selectedCount, tvNext, patientId and
     * newsServer directly.
     */
    public class NewsCollectionAdapter extends BaseAdapter {
        private List<SearchHealthEducation> lists;

        public NewsCollectionAdapter(List<SearchHealthEducation> lists) {
            super();
            this.lists = lists;
        }

        @Override
        public int getCount() {
            // Counts the shared list, so the row count follows every clear and refill of the
            // field.
            return lists.size();
        }

        @Override
        public Object getItem(int i) {
            return lists.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Position doubles as the id, since the rows carry no numeric key of their own.
            return i;
        }

        @Override
        public View getView(int i, View thisView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Recycled rows keep their ViewHolder in the view tag, so the lookups run only when a
            // row view is first inflated.
            if (thisView == null) {
                viewHolder = new ViewHolder();
                thisView = View.inflate(SreachHealthEducationActivity.this, R.layout.item_health_education, null);
                viewHolder.iv_image_shouccang = (ImageView) thisView.findViewById(R.id.iv_image_shouccang);
                viewHolder.is_selected_rl = (RelativeLayout) thisView.findViewById(R.id.is_selected_rl);
                viewHolder.tv_author = (TextView) thisView.findViewById(R.id.tv_author);
                viewHolder.tv_time = (TextView) thisView.findViewById(R.id.tv_time);
                viewHolder.tv_news_title = (TextView) thisView.findViewById(R.id.tv_news_title);
                viewHolder.iv_is_selected = (ImageView) thisView.findViewById(R.id.iv_is_selected);
                thisView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) thisView.getTag();
            }
            // The time view is always hidden, though its text is still set below.
            viewHolder.tv_time.setVisibility(View.GONE);
            final SearchHealthEducation bean = mNewsCollectionBeanCountList.get(i);
            final String title = bean.getTitle();
            String publishTime = bean.getPublishTime();
            boolean selectedState = bean.getState();
            // Set on every bind because a recycled view still shows the previous row's indicator.
            viewHolder.iv_is_selected.setSelected(selectedState);
            String imgUrl = bean.getTitleImageUri();
            String authorName = bean.getAuthorName();
            // default_img is the placeholder used by ImageLoader2 for this image view.
            ImageLoader2.loadImageScaledToView(SreachHealthEducationActivity.this, imgUrl, R.drawable.default_img, viewHolder.iv_image_shouccang);
            viewHolder.tv_news_title.setText(title);
            viewHolder.tv_author.setText(authorName);
            viewHolder.tv_time.setText(publishTime);
            // Rows whose author equals that string hide the author. The else branch restores
            // visibility because a recycled view may still be GONE.
            if ("示例平台".equals(bean.getAuthorName())) {
                viewHolder.tv_author.setVisibility(View.GONE);
            } else {
                viewHolder.tv_author.setVisibility(View.VISIBLE);
            }
            // A new listener is bound on each bind and captures this row's bean, so taps always
            // toggle the right item.
            viewHolder.is_selected_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: count 1, tap an unticked row, count becomes 2, label "下一步(已选2)" (or
                    // "发送(已选2)" with a patientId), and the button is enabled.
                    if (bean.getState()) {
                        selectedCount--;
                        bean.setState(false);
                    } else {
                        selectedCount++;
                        bean.setState(true);
                    }
                    // Dropping back to 0 restores the plain label and sets selected again, which
                    // blocks the click.
                    if (selectedCount > 0) {
                        if (!TextUtils.isEmpty(patientId)) {
                            tvNext.setText("发送(已选" + selectedCount + ")");
                        } else {
                            tvNext.setText("下一步(已选" + selectedCount + ")");
                        }
                        tvNext.setSelected(false);
                    } else {
                        if (!TextUtils.isEmpty(patientId)) {
                            tvNext.setText("发送");
                        } else {
                            tvNext.setText("下一步");
                        }
                        tvNext.setSelected(true);
                    }
                    // Redraws the rows so the tapped row's indicator shows its new state.
                    notifyDataSetChanged();
                }
            });
            // Type "2" rows hide the image and fetch details by articleId before opening. All
            // other rows open from newsServer plus their newsUri.
            if ("2".equals(bean.getRecommendType())) {
                viewHolder.iv_image_shouccang.setVisibility(View.GONE);
                viewHolder.tv_news_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getHospitalArticleDetail(bean.getArticleId(), bean.getRecommendType());
                    }
                });
            } else {
                viewHolder.iv_image_shouccang.setVisibility(View.VISIBLE);
                viewHolder.tv_news_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(SreachHealthEducationActivity.this, NewsDetailActivity.class);
                        // The page address is newsServer joined to the item's newsUri with "?". Until
                        // getNewsServer has answered, a tap asks for the server again instead.
                        if (TextUtils.isEmpty(newsServer)) {
                            getNewsServer();
                            Toast.makeText(SreachHealthEducationActivity.this, "请稍后重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Example: newsServer "S" and newsUri "id=1" give "S?id=1".
                        intent.putExtra("newsUri", newsServer + "?" + bean.getNewsUri());
                        intent.putExtra("title", bean.getTitle());
                        intent.putExtra("titleImageUri", bean.getTitleImageUri());
                        intent.putExtra("authorName", bean.getAuthorName());
                        intent.putExtra("publishTime", bean.getPublishTime());
                        intent.putExtra("articleId", bean.getArticleId());
                        intent.putExtra("recommendType", bean.getRecommendType());
                        startActivity(intent);
                    }
                });
            }
            return thisView;
        }

        /**
         * Holds the six looked-up child views of one row layout.
         */
        class ViewHolder {
            ImageView iv_image_shouccang;
            RelativeLayout is_selected_rl;
            TextView tv_author;
            TextView tv_time;
            TextView tv_news_title;
            ImageView iv_is_selected;
        }
    }


    /**
     * Written by the institution-code answer and read by every search request.
     */
    private String institutionCode;//机构编码

    /**
     * 获取医院名称和机构代码
     */
    private void getHospitalAndCodeByUserId() {
        String m_session = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        String url = "module=STW&action=Doctor&method=getHospitalAndCodeByUserId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, jsonObject, m_session, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // Only a non-empty answer updates the code and reruns the search. On an error or
                // an empty answer, the old code and list stay.
                if (result != null && result.size() != 0) {
                    institutionCode = result.getString("institutionCode");
                    doCheckNewsTitle(et_searcb.getText().toString().trim());
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }


    private String newsServer;
    private void getNewsServer() {
        // Sent with no body and no session, unlike the other requests here.
        String url = "module=STW&action=System&method=getNewsServer";
        ServiceServletProxy.getDefault().request(url, null, null, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject result) {
                if (result == null || "".equals(result)) {

                } else {
                    // Each answer overwrites newsServer. getString gives null for a missing key,
                    // so title taps keep asking again.
                    newsServer = result.getString("newsServer");
                    if (newsServer != null || !"".equals(newsServer)) {

                    }

                }
            }

            @Override
            public void error(SystemException e) {
                // A failed request leaves newsServer as it was.
                Log.error(this, e);
            }
        });
    }


    /**
     * 院内文库【详情】
     *
     * @param articleId
     */
    private void getHospitalArticleDetail(final String articleId, final String recommendType) {

        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        // The detail request goes directly to newsServer through ServletUtil, with articleId in
        // the query string, rather than through ServiceServletProxy.
        String url = newsServer + "?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail&articleId=" + articleId + "&tokenId=YOUR_NEWS_TOKEN_ID";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("articleId", articleId);
        ServletUtil.request(url, new ServletUtil.Callback() {
            @Override
            public void success(ServletUtil.Response response) {
                try {
                    // Any failure while parsing or reading the body, including a null result,
                    // lands in the catch, and then no screen opens.
                    JSONObject result = JSON.parseObject(response.getString());
                    String title = result.getString("title");
                    String articleContent = result.getString("articleContent");
                    String publishTime = result.getString("publishTime");
                    String authorName = result.getString("authorName");
                    String fileSize = result.getString("fileSize");
                    String fileExtension = result.getString("fileExtension");
                    String fileName = result.getString("fileName");
                    String fileUri = result.getString("fileUri");
                    String newsUri = result.getString("newsUri");

                    Intent intent = new Intent(SreachHealthEducationActivity.this, HospitalLibraryNewsDetailActivity.class);

                    // The detail newsUri is joined to newsServer with "?", the same way as
                    // ordinary rows.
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

            @Override
            public void error(Exception e) {
            }
        });
    }

    /**
     * 患者随访-下一步-发送
     *
     * @param newslists
     */
    private void sendHealthEducationNews(JSONArray newslists) {
        // 读session
        String m_session = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        // Without a stored token the send is dropped silently, and the screen stays open.
        if (tokenId == null) {
            return;
        }

        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String url = "module=STW&action=DoctorRecommendedNews&method=sendHealthEducationNewsByOne&token=" + tokenId;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        jsonObject.put("doctorUserId", userId);//医生的业务身份标识
        jsonObject.put("newsList", newslists);
        // Only type "6" adds the institution code, taken from this screen's own intent.
        if ("6".equals(type))
            jsonObject.put("institutionCode", getIntent().getStringExtra("institutionCode"));
        ServiceServletProxy.getDefault().request(url, jsonObject, m_session, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                // A non-empty msg is shown as a toast. With no msg and processResult "true", the
                // screens close. Any other answer changes nothing.
                if (result != null && result.size() != 0) {
                    String msg = result.getString("msg");

                    if (TextUtils.isEmpty(msg)) {
                        String processResult = result.getString("processResult");
                        if ("true".equals(processResult)) {
                            // Calls MyApplication.finishActivity with that name, then closes this
                            // screen.
                            MyApplication.finishActivity("HHealthEducationActivity");
                            finish();
                        }
                    } else {
                        Toast.makeText(SreachHealthEducationActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
}
