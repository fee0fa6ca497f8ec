/*
 * Lets a doctor pick one of their collected health-education articles and send it to a patient.
 * initData reads the patient ids from the launching intent, binds the list adapter and starts two
 * requests: one for the news server address and one for the collected articles, which fill
 * healthEducationList. Tapping a row makes it the single selection. The top action starts a
 * two-step send. First the selected articles go to the recommendation service. Then the userId it
 * returns is used to push a chat message, after which the result intent carries newsServer, the
 * selection and the message id back to the caller.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.HealthEducation;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class HealthEducationActivity extends BaseActivity {

    private static final String TAG = "HealthEducation";
    private ListView lvHealthEducationItem;
    /**
     * Backing list for MyAdapter and holder of each item's selection state; it is only ever
     * appended to, by doGetDoctorCollectNewsList, and every send reads the selected entries from
     * it.
     */
    private List<HealthEducation> healthEducationList = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * Taken from the launching intent and sent as patientId in the recommendation request.
     */
    private String patientId;
    private String patientUserId;
    private FrameLayout ll_progress;
    /**
     * Guards against a second send while one is in flight. It is cleared on an empty selection, on
     * a missing news server, and on an error of either request.
     */
    private boolean isSend = true;
    private LinearLayout mTvWarning;
    /**
     * Base address for article links, set by getNewsServer; while it is null a send is refused and
     * the fetch is started again.
     */
    private String newsServer;

    @Override
    public void initView(View r) {

        lvHealthEducationItem = ((ListView) r.findViewById(R.id.lv_health_education_item));
        ll_progress = ((FrameLayout) r.findViewById(R.id.ll_progress));
        mTvWarning = ((LinearLayout) r.findViewById(R.id.tv_warning));

    }

    /**
     * Overrides the base activity's top-action hook; the send only starts when isSend allows it,
     * so repeated taps during a request do nothing.
     */
    @Override
    public void setTopSaveonlick() {
        super.setTopSaveonlick();
        if (isSend) {
            // 发送
            doSendHealthEducation();
        }
    }

    /**
     * First send step. It collects every selected item into newlists and stops on an empty
     * selection or a missing newsServer, re-enabling sending in both cases. Otherwise it posts the
     * recommendation and chains to sendMedicineSuggestionInfo with the userId the server returns.
     */
    private void doSendHealthEducation() {
        isSend = false;
        ll_progress.setVisibility(View.VISIBLE);

        // Credentials are read from preferences on every send; the token goes into the query
        // string and the secret key is passed to the proxy with the request.
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String token = StwPreferences.getInstance(this).getString("tokenId", null);
        final String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String loginUrl = "module=STW&action=DoctorRecommendedNews&method=sendHealthEducation&token=" + token;
        final JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", doctorUserId);

        // newlists is built before the checks below and is also handed to the second step and to
        // the result intent, so it must hold only the selected items.
        final JSONArray newlists = new JSONArray();
        if (healthEducationList != null) {
            for (int i = 0; i < healthEducationList.size(); i++) {
                HealthEducation healthEducation = healthEducationList.get(i);
                boolean isSelect = healthEducation.getState();
                if (isSelect) {
                    JSONObject newslist = new JSONObject();
                    newslist.put("authorName", healthEducation.getAuthorName());
                    newslist.put("title", healthEducation.getTitle());
                    newslist.put("articleId", healthEducation.getArticleId());
                    newslist.put("recommendType", healthEducation.getRecommendType());
                    newslist.put("newsUri", healthEducation.getNewsUri());
                    newslist.put("titleImageUri", healthEducation.getTitleImageUri());
                    newslist.put("publishTime", healthEducation.getPublishTime());
                    newlists.add(newslist);
                }
            }
            params.put("newsList", newlists);
        }

        // Example: with three items and none selected, newlists stays empty, the toast appears and
        // no request is made.
        if (newlists.size()<=0){
            isSend = true;
            ll_progress.setVisibility(View.GONE);
            Toast.makeText(HealthEducationActivity.this, "尚未选择", Toast.LENGTH_SHORT).show();
            return;}
        // The address fetched at startup may not have arrived or may have failed; getNewsServer is
        // started again so that a later tap can go through.
        if (newsServer == null) {
            isSend = true;
            ll_progress.setVisibility(View.GONE);
            Toast.makeText(HealthEducationActivity.this, "请稍后重试", Toast.LENGTH_SHORT).show();
            getNewsServer();
            return;
        }
        ServiceServletProxy.getDefault().request(loginUrl, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // isSend stays false because the second request is still to come; only that
                // request's error callback re-enables sending, and its success finishes the
                // screen.
                isSend = false;
                ll_progress.setVisibility(View.GONE);
                // The patient's user id for the chat message is taken from this response.
                String userId =  result.getString("userId");
                sendMedicineSuggestionInfo(newlists,userId);
            }

            @Override
            public void error(SystemException e) {
                // On failure the progress view hides and sending is allowed again; the user sees
                // no message.
                isSend = true;
                ll_progress.setVisibility(View.GONE);
                Log.error(this, e);
            }
        });
    }

    /**
     * Fetches the news server address without token or secret key. On success newsServer takes the
     * response's newsServer value, which may be null; on error it keeps its previous value.
     */
    private void getNewsServer() {
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getNewsServer", null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject newServer) {
                if (newServer != null && !"".equals(newServer)) {
                    newsServer = newServer.getString("newsServer");
                    if (newsServer != null && !"".equals(newsServer)) {
                    }
                }
            }

            @Override
            public void error(SystemException error) {
                Log.error(this, error);

            }
        });
    }

    /**
     * Second send step: posts a type 5 message from the doctor to patientUserId whose data
     * describes the selected article, then returns the result to the caller. It reads the
     * selection again from healthEducationList rather than from newlists.
     */
    private void sendMedicineSuggestionInfo(final JSONArray newlists,String patientUserId) {
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String token = StwPreferences.getInstance(this).getString("tokenId", null);
        final String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String loginUrl = "module=STW&action=Netease&method=sendMedicineSuggestionInfo&token=" + token;
        final JSONObject params = new JSONObject();
        params.put("patientUserId", patientUserId);
        params.put("doctorUserId", doctorUserId);
        JSONObject array =new JSONObject();
        array.put("type", "5");
        JSONObject data = new JSONObject();
        // Each selected item writes the same keys into data, so with several selections the last
        // one's values remain; each row click leaves at most one item selected.
        if (healthEducationList != null) {
            for (int i = 0; i < healthEducationList.size(); i++) {
                HealthEducation healthEducation = healthEducationList.get(i);
                boolean isSelect = healthEducation.getState();
                if (isSelect) {
                    data.put("post_topic", healthEducation.getTitle());
                    data.put("articleId", healthEducation.getArticleId());
                    data.put("recommendType", healthEducation.getRecommendType());
                    // Builds the link as newsServer + "?" + newsUri, e.g. server "S" and uri "U"
                    // give "S?U". doSendHealthEducation sends nothing until getNewsServer has
                    // answered.
                    data.put("post_helathUrl", newsServer+"?"+healthEducation.getNewsUri());
                    data.put("post_content", "");
                }
            }
            array.put("data", data);
        }
        params.put("array", array);

        ServiceServletProxy.getDefault().request(loginUrl, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // Reads msgid from the response's data object; the caller receives the selection
                // as a JSON string under newLists, together with newsServer and msgId.
                JSONObject data = result.getJSONObject("data");
                String msgId = data.getString("msgid");
                Intent intent = new Intent();
                intent.putExtra("newsServer", newsServer);
                intent.putExtra("newLists", JSON.toJSONString(newlists));
                intent.putExtra("msgId", msgId);
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void error(SystemException e) {
                // The progress view was already hidden when the first step succeeded, so only the
                // send flag is reset here.
                isSend =true;
                Log.error(this, e);
            }

        });

    }

    /**
     * Loads the doctor's collected articles for the stored user id and appends them to
     * healthEducationList. The list is not cleared first, so this relies on being called once,
     * from initData.
     */
    private void doGetDoctorCollectNewsList() {

        String token = StwPreferences.getInstance(this).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        String url = "module=STW&action=DoctorCollectNews&method=getAllDoctorCollectNews&token=" + token;

        JSONObject params = new JSONObject();
        params.put("userId", userId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray result) {
                // A null or empty result shows the warning view instead of the list.
                if (result == null || result.size() == 0) {
                    mTvWarning.setVisibility(View.VISIBLE);
                    lvHealthEducationItem.setVisibility(View.GONE);
                } else {
                    mTvWarning.setVisibility(View.GONE);
                    lvHealthEducationItem.setVisibility(View.VISIBLE);
                    try {
                        // The array is serialized again and parsed into HealthEducation objects. A
                        // parse failure falls back to the warning view, while a request error
                        // leaves the views as they were.
                        List<HealthEducation> healthEducationLists = JSON.parseArray(result.toJSONString(), HealthEducation.class);
                        if (healthEducationLists != null) {
                            healthEducationList.addAll(healthEducationLists);
                        }
                        myAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mTvWarning.setVisibility(View.VISIBLE);
                        lvHealthEducationItem.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void error(SystemException error) {
                Log.error(this, error);

            }
        });
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_health_education;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        patientId = intent.getStringExtra("patientId");
        patientUserId = intent.getStringExtra("patientUserId");

        // The adapter must exist before doGetDoctorCollectNewsList runs, because its success
        // callback calls notifyDataSetChanged on it.
        myAdapter = new MyAdapter();
        lvHealthEducationItem.setAdapter(myAdapter);

        lvHealthEducationItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Toggles the tapped row and clears every other row, which keeps the selection to
                // one item. Example: with A selected, tapping B leaves only B selected; tapping B
                // again leaves none.
                for (int i = 0; i < healthEducationList.size(); i++) {
                    HealthEducation healthEducation = healthEducationList.get(i);
                    if (i == position) {
                        if (healthEducation.getState()) {
                            healthEducation.setState(false);
                        } else {
                            healthEducation.setState(true);
                        }
                    } else {
                        healthEducation.setState(false);
                    }
                }
                myAdapter.notifyDataSetChanged();
            }
        });
        // Both requests start together; a send made before getNewsServer answers is refused by
        // doSendHealthEducation.
        getNewsServer();
        doGetDoctorCollectNewsList();
    }

    @Override
    protected String getSaveName() {
        return "发送";
    }

    @Override
    public String getTitleName() {
        return "健康宣教";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    /**
     * Reads healthEducationList directly, so a change to an item's state only shows on screen
     * after notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return healthEducationList.size();
        }

        @Override
        public Object getItem(int position) {
            return healthEducationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through a ViewHolder stored as the view's tag. Every visible property is
         * set on each call, because a recycled row still shows the previous item's author, image
         * and selection.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(HealthEducationActivity.this, R.layout.item_health_education, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvAuthor.setVisibility(View.VISIBLE);
            HealthEducation healthEducation = healthEducationList.get(position);
            String ossPresentedTitleImageURL = healthEducation.getOssPresentedTitleImageURL();
            ImageLoader2.loadImageScaledToView(HealthEducationActivity.this, ossPresentedTitleImageURL, R.drawable.icon_huanzhe_jhtp, holder.ivImageShoucang);
            holder.ivIsSelected.setSelected(healthEducation.getState());
            holder.tvNameTitle.setText(healthEducation.getTitle());
            holder.tvTime.setText(healthEducation.getPublishTime());
            // One fixed author name hides the author line; any other name, including null, is
            // shown.
            if (!"肾泰网".equals(healthEducation.getAuthorName())) {
                holder.tvAuthor.setVisibility(View.VISIBLE);
                holder.tvAuthor.setText(healthEducation.getAuthorName());
            } else {
                holder.tvAuthor.setVisibility(View.GONE);
                holder.tvAuthor.setText("");
            }

            // A recommendType of "2" hides the title image; any other value, including null, shows
            // it.
            if ("2".equals(healthEducation.getRecommendType())) {
                holder.ivImageShoucang.setVisibility(View.GONE);
            } else {
                holder.ivImageShoucang.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Holds a row's child views so that findViewById runs only when the row is first inflated.
     */
    static class ViewHolder {
        ImageView ivIsSelected;
        ImageView ivImageShoucang;
        TextView tvNameTitle;
        TextView tvTime;
        TextView tvAuthor;

        public ViewHolder(View convertView) {
            ivIsSelected = ((ImageView) convertView.findViewById(R.id.iv_is_selected));
            ivImageShoucang = ((ImageView) convertView.findViewById(R.id.iv_image_shouccang));
            tvNameTitle = ((TextView) convertView.findViewById(R.id.tv_news_title));
            tvTime = ((TextView) convertView.findViewById(R.id.tv_time));
            tvAuthor = ((TextView) convertView.findViewById(R.id.tv_author));
        }
    }
}
