/*
 * Shows the evaluations of one doctor as a paged list. initData reads the doctor id, builds the
 * list, its adapter and a LoadMoreHelper, then requests page 1; the helper's load-more callback
 * requests later pages. Each response is parsed into CommentBean objects that either replace the
 * list or are appended to it, depending on whether the helper is loading more. The view holder
 * masks names on anonymous evaluations and turns the rating string into stars, while the
 * BaseActivity hooks set the layout and title and hide the save button.
 */
package com.garveria.jsz.safedoctor.activity;

import com.garveria.jsz.safedoctor.view.LoadMoreHelper;
import com.garveria.jsz.safedoctor.view.OnLoadMoreListener;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.naivor.adapter.AdapterOperator;
import com.naivor.adapter.RecyclerAdapter;
import com.naivor.adapter.RecyclerViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.CommentBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.view.RatingBar;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class AllEvaluationActivity extends BaseActivity {

    private static final String TAG = "AllEvaluationActivity";
    private List<CommentBean> commentList = new ArrayList<>();
    private ListView all_evaluation_ListView;
    private LoadMoreHelper mHelper;
    private DoctorInfoAdapter mDoctorInfoAdapter;
    private int pageIndex = 1;
    /**
     * Expected page length: a first page with exactly this many items turns load-more on. The
     * request sends its own literal 20, so both values must change together.
     */
    private int pageSize =20;
    public String doctorId;
    private boolean isError;

    @Override
    public int getBaseView() {
        return R.layout.activity_all_evaluation;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    protected void initData() {
        doctorId =getIntent().getStringExtra("doctorId");
        initView();
        displayDoctorSummaryInfo(pageIndex);
    }


    /*
   * 请求一页评价列表
   * */
    private void displayDoctorSummaryInfo(int pageIndex) {
        // pageIndex here is the parameter, not the field, so load-more pages reach the server and
        // the callback below sees the page it asked for.
        JSONObject params = new JSONObject();
        params.put("patientId","1");
        params.put("doctorId", doctorId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 20);
        ServiceServletProxy.getDefault()
                .request("module=STW&action=ConsultationOrder&method=displayDoctorSummaryInfoNoToken", params, null, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        // Reports the failure to the helper; success is not called, so the list
                        // keeps its current items.
                        mHelper.onLoadFailed();
                        isError = true;
                    }

                    @Override
                    public void success(JSONObject object) {
                        if (null != object && !"".equals(object)) {
                            JSONArray consultationEvaluationList = object.getJSONArray("consultationEvaluationList");
                            List<CommentBean> commentBeen = new ArrayList<CommentBean>();
                            for (int i = 0; i < consultationEvaluationList.size(); i++) {
                                JSONObject evaluationJson = consultationEvaluationList.getJSONObject(i);
                                //获取每一个评价对象
                                CommentBean commentBean = new CommentBean();
                                commentBean.setPatientName(evaluationJson.getString("patientName"));
                                commentBean.setOrdId(evaluationJson.getString("ordId"));
                                commentBean.setEvaluateContent(evaluationJson.getString("evaluateContent"));
                                commentBean.setEvaluateTime(evaluationJson.getString("evaluateTime"));
                                commentBean.setEvaluateResult(evaluationJson.getString("evaluateResult"));
                                commentBean.setAnonymousEvaluate(evaluationJson.getString("anonymousEvaluate"));
                                commentBeen.add(commentBean);//把每条评论加入到list集合中
                            }
                            mDoctorInfoAdapter.notifyDataSetChanged();
                            // Only a full first page enables load-more: 20 items on page 1 turns
                            // it on, and 15 leaves it off.
                            if (pageIndex == 1 && commentBeen.size() == pageSize) {
                                mHelper.enableLoadMore();
                            }

                            // While the helper is loading more, the new page is appended;
                            // otherwise, as on a page-1 load, it replaces the list.
                            if (mHelper.isLoadingMore()) {
                                mDoctorInfoAdapter.addItems(commentBeen);
                            } else {
                                mDoctorInfoAdapter.setItems(commentBeen);
                            }
                            // An empty page marks the end of the data, so the helper is told there
                            // is nothing more.
                            if(commentBeen.size() == 0){
                                mHelper.setHasMore(false);
                            }

                            // Ends the load only after the append-or-replace choice above has read
                            // the helper's loading state.
                            mHelper.finishLoad();
                        }
                    }
                });
    }

    private void initView() {
        all_evaluation_ListView = (ListView) findViewById(R.id.all_evaluation_ListView);
        mDoctorInfoAdapter = new DoctorInfoAdapter(this);
        all_evaluation_ListView.setAdapter(mDoctorInfoAdapter);

        mHelper = new LoadMoreHelper(getApplicationContext());
        mHelper.attachTo(all_evaluation_ListView);

        // Page numbering starts at 1, the same page the first request in initData asks for.
        LoadMoreHelper.setStartPage(pageIndex);

        mHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int pageIndex) {
                displayDoctorSummaryInfo(pageIndex);

            }
        });

    }

    /**
     * Binds one CommentBean into a row of item_doctor_info.
     */
    private class DoctorInfoViewHolder extends RecyclerViewHolder<CommentBean> {

        private TextView doctorinfo_name_tv;
        private TextView doctorinfo_time_tv;
        private TextView doctorinfo_content_tv;
        private RatingBar satisfy_RatingBar;

        public DoctorInfoViewHolder(View itemView) {
            super(itemView);
            doctorinfo_name_tv = (TextView) itemView.findViewById(R.id.doctorinfo_name_tv);
            doctorinfo_time_tv = (TextView) itemView.findViewById(R.id.doctorinfo_time_tv);
            doctorinfo_content_tv = (TextView) itemView.findViewById(R.id.doctorinfo_content_tv);
            satisfy_RatingBar = (RatingBar) itemView.findViewById(R.id.satisfy_RatingBar);
        }

        @Override
        public void bindData(AdapterOperator<CommentBean> adapter, int position, CommentBean data) {
            super.bindData(adapter, position, data);
            String anonymousEvaluate = data.getAnonymousEvaluate();
            // 匿名评价要脱敏处理
            try {
                // A non-empty name is shown in full unless anonymousEvaluate is "1". In that case
                // only its first character is kept, so "Abc" becomes "A**"; a null or empty name
                // shows "***".
                if (data.getPatientName() != null && !"".equals(data.getPatientName())) {
                    if ("1".equals(anonymousEvaluate)) {
                        String anonymousName = data.getPatientName().substring(0, 1);
                        doctorinfo_name_tv.setText(anonymousName + "**");
                    } else {
                        doctorinfo_name_tv.setText(data.getPatientName());
                    }
                } else {
                    doctorinfo_name_tv.setText("***");
                }
            } catch (Exception e) {

            }
            doctorinfo_time_tv.setText(data.getEvaluateTime());

            // Null or empty content shows a fixed placeholder text instead.
            if (data.getEvaluateContent() != null && !"".equals(data.getEvaluateContent())) {
                doctorinfo_content_tv.setText(data.getEvaluateContent());
            } else {
                doctorinfo_content_tv.setText("无评价内容");
            }

            // The bar only displays the stored rating, so clicks are turned off.
            satisfy_RatingBar.setClickable(false);
            String evaluateResult = data.getEvaluateResult();
            // evaluateResult must be a numeric string such as "4" or "4.5"; it is parsed to a
            // float and given to setStar.
            satisfy_RatingBar.setStar(Float.parseFloat(evaluateResult));

        }
    }

    class DoctorInfoAdapter extends RecyclerAdapter<CommentBean> {

        public DoctorInfoAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerViewHolder<CommentBean> onCreateViewHolder(View itemView, int viewType) {
            return new DoctorInfoViewHolder(itemView);
        }

        @Override
        public int getLayoutRes(int viewType) {
            return R.layout.item_doctor_info;
        }
    }
    /**
     * No save button on this screen, so no save name is needed either.
     */
    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "全部评价";
    }

}
