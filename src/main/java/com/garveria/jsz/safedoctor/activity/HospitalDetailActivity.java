/*
 * Shows a department detail screen: a header image, description text and a vertical list of
 * doctors. Tapping a doctor opens a web page for that doctor, and the more button opens a web view
 * of the description. onCreate reads the institution code from the intent, builds the views, then
 * asks the service for the news server address. On success, getjson loads the detail from that
 * server, appends doctors to mDoctorListBean and refreshes the adapter. getFindRecord loads
 * similar data through another service call and clears the list first. mDoctorListBean is the
 * adapter's backing list, and the more button works only once both newsServer and descriptionUri
 * are set.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.entity.HospitalDetailBean;
import com.garveria.jsz.safedoctor.entity.SearchDCCommonBean;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class HospitalDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = HospitalDetailActivity.class.getSimpleName();
    private Context mContext;
    private HospitalDetailBean hospitalBean = new HospitalDetailBean();
    private ImageView mIv;
    private ImageView iv_title_bar_left;
    private ImageView mMore;
    private TextView tv_title_bar_text,tv_title_bar_right;
/**
 * Set only by getjson's success path. Until then it is null and the more button ignores clicks.
 */
private String descriptionUri;
    private TextView mSpeak;
private   String institutionCode;
    private SearchDCCommonBean hospital;
    /**
     * This same list instance is handed to HomeAdapter. The loaders therefore mutate it in place
     * and call notifyDataSetChanged rather than replacing it.
     */
    List<HospitalDetailBean.DoctorlistBean> mDoctorListBean = new ArrayList<>();
/**
 * Base address returned by getNewsServer. It is the prefix both for the getjson request and for
 * the more page URL.
 */
private  String newsServer;
    private HomeAdapter mHomeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_detail);
        // The status bar color is set only on API 23 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        }
        mContext = this;
        Intent intent = getIntent();
        //getIntent()是当前Activity生成的页面对应的intent，可以用来获取从上一个页面传入的参数。
        institutionCode = intent.getStringExtra("institutionCode");

        // initView must run before the loaders start, because their callbacks write into mIv,
        // mSpeak and mHomeAdapter.
        initView();
        initData();
        getNewsServer();

    }
    private  void getNewsServer() {
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getNewsServer", null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // With no result, the method returns and no detail is loaded, so the screen keeps
                // its empty list and default texts.
                if (result == null || "".equals(result)) {
                    return;
                }
                newsServer = result.getString("newsServer");
                // getjson is called only with a non-empty server address. Exceptions from it are
                // printed, not rethrown.
                if (newsServer!= null && !"".equals(newsServer)) {
                    try {
                        getjson(newsServer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void error(SystemException error) {
                Log.error(this, error);
            }
        });
    }
    private void initData() {
        Intent intent = getIntent();
        //getIntent()是当前Activity生成的页面对应的intent，可以用来获取从上一个页面传入的参数。
        hospital = (SearchDCCommonBean) intent.getSerializableExtra("hospital");

    }

    private void initView() {
        mIv = (ImageView) findViewById(R.id.iv);
        iv_title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);
        iv_title_bar_left.setOnClickListener(this);

        tv_title_bar_text = (TextView) findViewById(R.id.tv_title_bar_text);
        mMore = (ImageView) findViewById(R.id.more);
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are needed to build the URL. Before getjson has succeeded, the click
                // does nothing.
                if (newsServer == null || descriptionUri == null) {
                    return;
                }
                Intent intent1 = new Intent(HospitalDetailActivity.this, WebViewActivity.class);
                intent1.putExtra("detail", "detail");
                intent1.putExtra("url", newsServer + "?" + descriptionUri);
                startActivity(intent1);
            }
        });
        mSpeak = (TextView) findViewById(R.id.speak);
        tv_title_bar_text.setText("科室详情");
        tv_title_bar_right = (TextView) findViewById(R.id.tv_title_bar_right);
        tv_title_bar_right.setText("");
        // Despite its ID, this view is a RecyclerView.
        RecyclerView mRv = findViewById(R.id.swipe_refresh);
        mHomeAdapter = new HomeAdapter(R.layout.item_hospitaldatail, mDoctorListBean);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRv.setHasFixedSize(true);
        // With nested scrolling disabled, an enclosing scrolling parent, if any, handles the
        // scroll instead of the list scrolling on its own.
        mRv.setNestedScrollingEnabled(false);
        mRv.setAdapter(mHomeAdapter);
        mHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mDoctorListBean directly, which matches the adapter's data
                // because it is the same list.
                String id= mDoctorListBean.get(position).getUserId();
                Intent intent=new Intent(HospitalDetailActivity.this,NoTabWEBActivity3.class);
                String isnull1="";
                // When the token or secret key is empty or null, an empty string is placed after
                // the parameter name, so the query never contains the word null for those two
                // values.
                String url = "https://app.health-portal.example/stw-web/mobile/doctorByDoc/doctorByDoc.html?tokenId="+(android.text.TextUtils.isEmpty(MyApplication.tokenId)?isnull1:MyApplication.tokenId)+"&secretKey="+(!TextUtils.isEmpty(MyApplication.secretKey)?MyApplication.secretKey:isnull1)+"&doctorUserId="+id;
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });

    }

    /**
     * Unlike getjson, this loader clears the list before adding doctors, so repeated calls replace
     * the list rather than append to it. The DetailBean it builds carries only the description and
     * image URI.
     */
    public void getFindRecord() {
        JSONObject jo = new JSONObject();
        jo.put("institutionCode", institutionCode);

        ServiceServletProxy.getDefault().request("module=STW&action=Institution&method=getInstutionDetailByInstutionCodeNoToken", jo, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result1) {
                // A null or empty response returns before the list is cleared, so existing rows
                // stay.
                if (result1 == null || result1.size() == 0) {
                    return;
                }
                mDoctorListBean.clear();
                JSONObject detail = result1.getJSONObject("detail");

                String description = detail.getString("description");//描述

                String imageUri = detail.getString("imageUri");


                HospitalDetailBean.DetailBean detailBean = new HospitalDetailBean.DetailBean();

                detailBean.setDescription(description);
                detailBean.setImageUri(imageUri);

                hospitalBean.setDetail(detailBean);
                JSONArray doctorlist = result1.getJSONArray("doctorlist");

              // The JSONArray is serialized back to a string so fastjson can parse it into a typed
              // DoctorlistBean list.
              String       jsonString = JSON.toJSONString(doctorlist);
                List<HospitalDetailBean.DoctorlistBean> doctorlistBean = JSON.parseArray(jsonString, HospitalDetailBean.DoctorlistBean.class);
                hospitalBean.setDoctorlist(doctorlistBean);
                mDoctorListBean.addAll(doctorlistBean);
                Resources resources = getResources();
                DisplayMetrics dm=resources.getDisplayMetrics();
                // The screen width in pixels is converted with DensityUtils.toDp, then passed to
                // the loader together with the fixed value 300.
                int px=dm.widthPixels;
                ImageLoader2.loadImageScaledToViewSized(HospitalDetailActivity.this, detailBean.getImageUri(), R.drawable.icon_huanzhe_jhtp, mIv, DensityUtils.toDp(HospitalDetailActivity.this,px), 300);
                // The text is set only when a description exists, so otherwise the layout's own
                // text stays.
                if (detailBean.getDescription() != null) {
                    mSpeak.setText(detailBean.getDescription());
                }

                // The adapter holds the same list, so this notification is what makes the new rows
                // appear.
                mHomeAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException error) {
                Log.error(this, error);
            }
        });

    }
    public void getjson(String uri) {

        // The request goes to the news server with module, action, method and institutionCode as
        // query parameters.
        ServletUtil.request(uri+"?module=stwnews&action=Institution&method=getInstitutionDetail&institutionCode="+institutionCode+"&tokenId=YOUR_TOKEN_ID", new ServletUtil.Callback() {

            @Override
            public void success(ServletUtil.Response response) {
                // 解析返回的结果
                if (response.getString()!= null && !"".equals(response.getString())) {
                    try {
                        // This local hospitalBean shadows the field, so this path leaves the
                        // activity's hospitalBean unchanged.
                        HospitalDetailBean hospitalBean = JSON.parseObject(response.getString(), HospitalDetailBean.class);
                        descriptionUri = hospitalBean.getDetail().getDescriptionUri();
                        List<HospitalDetailBean.DoctorlistBean> doctorlistBean = hospitalBean.getDoctorlist();
                        // Doctors are appended without clearing, so each successful response adds
                        // its rows after any rows already present.
                        mDoctorListBean.addAll(doctorlistBean);
                        Resources resources = getResources();
                        DisplayMetrics dm=resources.getDisplayMetrics();
                        int px=dm.widthPixels;
                        ImageLoader2.loadImageScaledToViewSized(HospitalDetailActivity.this, hospitalBean.getDetail().getImageUri(), R.drawable.icon_huanzhe_jhtp, mIv, DensityUtils.toDp(HospitalDetailActivity.this,px), 300);
                        if (hospitalBean.getDetail().getDescription() != null) {
                            mSpeak.setText(hospitalBean.getDetail().getDescription());
                        }

                        mHomeAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void error(Exception error) {
                Log.error(this, error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is routed here, and it closes the screen. The more button and the
        // list rows have their own listeners.
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
        }
    }


    /**
     * An inner, non-static class, so it can pass the activity as context to ImageLoader2.
     */
    public class HomeAdapter extends BaseQuickAdapter<HospitalDetailBean.DoctorlistBean, BaseViewHolder> {

        public HomeAdapter(int layoutResId, List<HospitalDetailBean.DoctorlistBean> newMessageInfos) {
            super(layoutResId, newMessageInfos);
        }
        @Override
        protected void convert(BaseViewHolder helper, HospitalDetailBean.DoctorlistBean item) {
            helper.setText(R.id.myapplydoctor_name, item.getName());
            helper.setText(R.id.myapplydoctor_pro, item.getJobTitleName());
            String expertField = item.getExpertField();

            // The literal string "null" is treated like an empty value. In that case the row shows
            // only the "擅长：" prefix, for example "null" becomes "擅长：".
            if ("null".equals(expertField) || TextUtils.isEmpty(expertField)) {

                helper.setText(R.id.myapplydoctor_expertField, "擅长：");
            } else {

                helper.setText(R.id.myapplydoctor_expertField, "擅长：" + expertField);
            }
            // A null or empty portrait URI shows the default avatar directly. Otherwise the
            // thumbnail is loaded, with the same avatar as placeholder.
            if (item.getPortraitUri() == null || item.getPortraitUri().equals("")) {
                helper.setImageResource(R.id.myapplydoctor_iv, R.mipmap.icon_sy_touxiang);
            } else {
                ImageLoader2.loadThumbnail(HospitalDetailActivity.this, item.getPortraitUri(), R.mipmap.icon_sy_touxiang, ((ImageView) helper.getView(R.id.myapplydoctor_iv)));
            }

        }
    }

}
