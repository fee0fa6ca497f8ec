/*
 * Shows the doctor's associated patients as a list grouped by first letter, with a letter index
 * bar, pull-to-refresh and paged loading. loadPatients requests the whole list once. It then
 * normalizes each first letter to A–Z or "#", sorts the rows with compareByAlphabet and derives
 * letterIndex. allPatients holds every row, patientList holds the rows bound to the adapter, and
 * loadedCount tracks how far patientList has advanced through allPatients. Reaching the end of the
 * list appends more rows from allPatients, and a tap on the index bar first copies every row in.
 * Once all rows are shown, a footer opens a web page listing unlinked patients.
 */
package com.garveria.jsz.safedoctor.fragment.homePagePatientFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.MyPatientAllDetailInfoActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.MyPatient;
import com.garveria.jsz.safedoctor.fragment.HomePagePatientFragment;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QuickIndexBar;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyPatientListFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Rows currently bound to the adapter. The adapter is built on this same list, so clearing or
     * filling it and then calling notifyDataSetChanged changes what is shown.
     */
    private List<MyPatient> patientList=new ArrayList<>();
    private MyPatientAdapter patientAdapter;
    private QuickIndexBar quickIndexBar;
    private TextView hintView;
    private Activity hostActivity;
    /**
     * Distinct first letters in sorted order, one per group. Its indices match the letters handed
     * to quickIndexBar, which lets the scroll listener highlight a letter by index.
     */
    private ArrayList<String> letterIndex=new ArrayList<>();
    /**
     * Compared with allPatients.size() to decide whether load-more has anything left. It is set to
     * the full size once every row is shown.
     */
    private int loadedCount=0; //列表已加载的数量
    private SwipeRefreshLayout swipeRefresh;//下拉刷新
    private View rootView;
    private LinearLayout emptyLayout;
    private LinearLayout relievingLayout;
    /**
     * Full sorted result of the last successful request. Each load replaces it with a newly parsed
     * list rather than filling it.
     */
    private List<MyPatient> allPatients=new ArrayList<>();

    /**
     * Must run after rootView is inflated and before bindListeners, which uses the recyclerView,
     * quickIndexBar and hintView found here.
     */
    private void initView(){
        recyclerView=rootView.findViewById(R.id.rv_list);
        hintView= rootView.findViewById(R.id.tv_hint);
        emptyLayout= rootView.findViewById(R.id.ll_empty_view);
        relievingLayout= rootView.findViewById(R.id.ll_relieving_association);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        patientAdapter =new MyPatientAdapter(R.layout.item_my_patient_list,patientList);
        recyclerView.setAdapter(patientAdapter);
        quickIndexBar= rootView.findViewById(R.id.quickindexbar);

        patientAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapterk, View view, int position) {
                // position indexes patientList, which is the same list the adapter shows.
                MyPatient myPatient = patientList.get(position);
                if( myPatient == null)
                {
                    return;
                }
                Intent intent = new Intent(getContext(), MyPatientAllDetailInfoActivity.class);
                intent.putExtra("patientType", "associatedPatient");
                intent.putExtra("patientId", myPatient.getPatientId());
                getContext().startActivity(intent);
            }
        });

       patientAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
           @Override
           public void onLoadMoreRequested() {
               // Runs the paging step one second later on the RecyclerView's thread.
               recyclerView.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       List<MyPatient> patientLists=new ArrayList<>();
                       // When every row is already shown, load-more is switched off and the footer
                       // for unlinked patients is added instead of new data.
                       if (loadedCount==allPatients.size()){
                           patientAdapter.setEnableLoadMore(false);
                           addRelievingFooter();
                       }else if (loadedCount < allPatients.size()){
                           // Takes a block of 15 rows when more than 15 remain, otherwise takes
                           // the remainder, and advances loadedCount to match.
                           if(allPatients.size() - loadedCount>15){
                               for (int i = loadedCount + 1; i < loadedCount + 16; i++) {
                                   patientLists.add(allPatients.get(i));
                               }
                               loadedCount=loadedCount+15;
                           }else {
                               for (int i = loadedCount + 1; i < allPatients.size(); i++) {
                                   patientLists.add(allPatients.get(i));
                               }
                               loadedCount=allPatients.size();
                           }

                           patientAdapter.addData(patientLists);
                           // loadMoreComplete lets the adapter ask for another page the next time
                           // the end is reached.
                           patientAdapter.loadMoreComplete();
                       }

                   }
               },1000);
           }
       });
        swipeRefresh= rootView.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.text_color_4DA1FF));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-enables paging, which an earlier pass may have switched off at the end of the
                // list.
                patientAdapter.setEnableLoadMore(true);
                loadPatients();
                // The spinner is hidden after a fixed 2 s, whether or not the request from
                // loadPatients has answered.
                swipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);//显示或者隐藏刷新进度条
                    }
                },2000);
            }
        });
        relievingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the page address from the token, secret key and user id held in
                // MyApplication. The footer in addRelievingFooter opens the same address.
                String url="https://app.doctorportal.example/web/mobile/new_doctor/teamPatientList/teamPatientList.html?" +
                        "&tokenId="+ MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&doctorUserId="+MyApplication.userId+
                        "&tagName=all&teamId=&teamId=&selectedServiceCode=all&teamName=已解除关联患者";
                Intent intent = new Intent(getContext(), WebViewWatchNewActivity.class);
                intent.putExtra("url", url);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Adds the footer at most once, because it checks getFooterLayoutCount first. If the fragment
     * has no context, it returns without inflating. It is called from the paging step and from the
     * short-result and error-message paths of loadPatients.
     */
    private void addRelievingFooter(){
        if (patientAdapter.getFooterLayoutCount()==0){
            if (getContext() == null) {
                return;
            }
            View view = LayoutInflater.from(hostActivity).inflate(R.layout.patient_list_foot_view, null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    String url="https://app.doctorportal.example/web/mobile/new_doctor/teamPatientList/teamPatientList.html?" +
                            "&tokenId="+ MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&doctorUserId="+MyApplication.userId+
                            "&tagName=all&teamId=&teamId=&selectedServiceCode=all&teamName=已解除关联患者";
                    Intent intent = new Intent(getContext(), WebViewWatchNewActivity.class);
                    intent.putExtra("url", url);
                    getContext().startActivity(intent);
                    }
                });
            patientAdapter.addFooterView(view);
        }
    }

    /**
     * Wires the index bar and the scroll listener, then starts the first load, so initView must
     * already have run.
     */
    private void bindListeners(){
        quickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListen() {
            @Override
            public void onLetterChange(String letter) {
                // If paging has not reached the end, every row is copied into patientList at once
                // so that a letter further down can be reached. loadedCount then equals the size,
                // so load-more finds nothing left.
                if (loadedCount != allPatients.size()){
                    //清空一下集合，然后再加入全部数据，并显示
                    patientList.clear();
                    patientList.addAll(allPatients);
                    patientAdapter.notifyDataSetChanged();
                    patientAdapter.loadMoreComplete();
                    loadedCount = allPatients.size();
                }
                //字母改变回调
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(letter);
                // Finds the first row with the chosen letter by linear search. Because rows are
                // sorted by letter, that row heads the group. A letter with no rows leaves
                // position at -1, and nothing scrolls.
                int position = -1;
                for (int i = 0; i < patientList.size(); i++) {
                    if (letter.equals(patientList.get(i).getFirstAlphabet())) {
                        position = i;
                        break;
                    }
                }
                if (position!=-1){
                    recyclerView.scrollToPosition(position);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // An offset of 0 puts the group head at the top, whereas scrollToPosition
                    // alone only brings it into view.
                    layoutManager.scrollToPositionWithOffset(position,0);
                }
            }
            @Override
            public void onResert() {
                //延迟600毫秒消失
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hintView.setVisibility(View.GONE);
                    }
                },600);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://空闲状态
                        LinearLayoutManager layoutManager = (LinearLayoutManager) MyPatientListFragment.this.recyclerView.getLayoutManager();
                        // When scrolling stops, the letter of the first visible row is looked up
                        // in letterIndex and that index is highlighted on the bar. A position
                        // outside patientList, such as -1 with no rows or the footer's position,
                        // is ignored.
                        int position=layoutManager.findFirstVisibleItemPosition();
                        if (patientList.size()>position&&position>=0){
                            String py=patientList.get(position).getFirstAlphabet();
                            int i=-1;
                            for (int j = 0; j < letterIndex.size(); j++) {
                                if (py.equals(letterIndex.get(j))) {
                                    i = j;
                                    break;
                                }
                            }
                            if (i!=-1){
                                quickIndexBar.setPaintBright(i);
                            }
                        }
                }
            }
        });
        loadPatients();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept for the fragment's lifetime, so initView, bindListeners and the first
        // load run only once even if the view is created again.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_patient_list, container, false);
            initView();
            bindListeners();
        }
            return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 加载我的患者
     */
    public void loadPatients(){
       // Session values come from StwPreferences. The token is appended to the service code string
       // and the secret key is passed to the request.
       final String secretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(getContext()).getString("tokenId", null);
        String userId = StwPreferences.getInstance(getContext()).getString("userId", null);
        JSONObject params = new JSONObject();
        String serviceCode = "module=STW&action=DoctorPatient&method=myPatientList";
            serviceCode += "&token=" + tokenId;
        params.put("doctorUserId", userId);
        // Both callbacks begin by clearing patientList, letterIndex, allPatients and loadedCount.
        ServiceServletProxy.getDefault().request(serviceCode, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray jsonArray) {
                patientList.clear();
                letterIndex.clear();
                allPatients.clear();
                loadedCount=0;
                patientAdapter.notifyDataSetChanged();
                // A null or empty array leaves the list cleared; the tab title and the empty view
                // are left unchanged.
                if(jsonArray == null || jsonArray.size() == 0) return;
                int hospitalized = 0;
                // A single element may be an error object. A non-empty errorMessage sets the tab
                // count to 0, adds the footer and shows the empty view; otherwise that element is
                // treated as one patient.
                if(jsonArray.size() == 1) {
                    String errorMess = ((JSONObject) jsonArray.get(0)).getString("errorMessage");
                    if(!TextUtils.isEmpty(errorMess)){
                        HomePagePatientFragment.updateTopPagerItem(0, "我的患者(" + hospitalized + ")");
                        addRelievingFooter();
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        return;
                    }
                    hospitalized =  jsonArray.size();
                    HomePagePatientFragment.updateTopPagerItem(0, "我的患者(" + hospitalized + ")");
                }else {
                    hospitalized =  jsonArray.size();
                    HomePagePatientFragment.updateTopPagerItem(0, "我的患者(" + hospitalized + ")");
                }
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Round-trips the array through a JSON string to map it to MyPatient objects; the
                // result replaces allPatients.
                String 	jsonObjectString = JSON.toJSONString(jsonArray);
                allPatients = JSON.parseArray(jsonObjectString, MyPatient.class);
                // Normalizes each first letter. An empty value becomes "#", other values are
                // upper-cased, and anything that is not exactly one letter A–Z becomes "#". For
                // example, "b" becomes "B", while "ab" and "3" become "#".
                for (int i=0;i<allPatients.size();i++) {
                    String firstAlphabet=allPatients.get(i).getFirstAlphabet();
                    if (TextUtils.isEmpty(firstAlphabet)){
                        allPatients.get(i).setFirstAlphabet("#");
                    }else {
                        allPatients.get(i).setFirstAlphabet(firstAlphabet.toUpperCase());
                    }
                    try {
                        boolean b=allPatients.get(i).getFirstAlphabet().matches("[A-Z]");
                        if (!b){
                            allPatients.get(i).setFirstAlphabet("#");
                        }
                    } catch (Exception e) {
                        allPatients.get(i).setFirstAlphabet("#");
                    }
                }

                //按字母排序
                Collections.sort(allPatients, (o1, o2) -> compareByAlphabet(o1,o2));

                //排序完成，获取字母的索引
                letterIndex=new ArrayList<>();
                // Because allPatients is sorted, equal letters sit next to each other, so
                // comparing with the last added letter yields each distinct letter once. For
                // example, the letters #, A, A, C give [#, A, C].
                for (int i = 0; i < allPatients.size(); i++) {
                    String letter=allPatients.get(i).getFirstAlphabet();
                    if (letterIndex.size()!=0){
                        if (letter.equals(letterIndex.get(letterIndex.size()-1))){
                        }else {
                            letterIndex.add(letter);
                        }
                    }else {
                        letterIndex.add(letter);
                    }
                }
                    //开始加载，默认加载15条或者全部加载
                    quickIndexBar.setLettres(letterIndex);
                    // Fewer than 15 rows are all shown at once, with load-more ended and the
                    // footer added. Otherwise the first 15 rows are shown, and later rows arrive
                    // through load-more.
                    if (allPatients.size()<15){
                        patientList.addAll(allPatients);
                        patientAdapter.setNewData(patientList);
                        patientAdapter.loadMoreEnd(true);
                        addRelievingFooter();
                    }else {
                          for (int i=loadedCount;i<15;i++){
                              patientList.add(allPatients.get(i));
                          }
                              loadedCount=14;
                              patientAdapter.setNewData(patientList);
                    }
            }

            @Override
            public void error(SystemException e) {
                // The shown rows, letterIndex, allPatients and loadedCount are all reset.
                patientList.clear();
                letterIndex.clear();
                allPatients.clear();
                loadedCount=0;
                patientAdapter.notifyDataSetChanged();
                // The fragment is left with an empty list and unchanged visibility of the empty
                // view.
                Log.error(this, e);
            }
        });
    }

    //首字母为"#"的排在前面，其余按字母排序
    private static int compareByAlphabet(MyPatient a, MyPatient b) {
        // Equal letters return 0, "#" sorts before any other letter, and the rest compare
        // alphabetically.
        if (a.getFirstAlphabet().equals(b.getFirstAlphabet())){
            // Returning 0 for equal letters keeps rows of one letter in the server's order,
            // because Collections.sort is stable.
            return 0;
        }
        if (a.getFirstAlphabet().equals("#")){
            return -1;
        }
        if (b.getFirstAlphabet().equals("#")){
            return 1;
        }
        // Single upper-case letters compare in plain A–Z order. For example, "C" against "A"
        // returns a positive value.
        return a.getFirstAlphabet().compareTo(b.getFirstAlphabet());
    }

    /**
     * Adapter over patientList. convert reads its rows from patientList by adapter position rather
     * than using the item it is passed.
     */
    public class MyPatientAdapter extends BaseQuickAdapter<MyPatient,BaseViewHolder>{
        public MyPatientAdapter( int layoutResId, @Nullable List<MyPatient> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyPatient miniSearch) {
            MyPatient item=patientList.get(helper.getAdapterPosition());
            MyPatient item1=null;
            // The letter header shows on the first row and on any row whose letter differs from
            // the row above it. In the sorted list, that marks the start of each group.
            if (helper.getAdapterPosition()>0){
                item1=patientList.get(helper.getAdapterPosition()-1);
            }
            if (item1!=null){
                if (item.getFirstAlphabet().equals(item1.getFirstAlphabet())){
                    helper.setGone(R.id.tv_py,false);
                }else {
                    helper.setGone(R.id.tv_py,true);
                }
            }else {
                helper.setGone(R.id.tv_py,true);
            }
            helper.setText(R.id.tv_py,item.getFirstAlphabet());
            helper.setText(R.id.tv_name,""+item.getPname());
            helper.setText(R.id.tv_sex,item.getSexName());
            // The diagnosis and age views are hidden when their value is empty, so rows without
            // them collapse.
            if (TextUtils.isEmpty(item.getDiagnosis())){
                helper.setGone(R.id.tv_disease,false);
            }else {
                helper.setGone(R.id.tv_disease,true);
                helper.setText(R.id.tv_disease,item.getDiagnosis());
            }
            if (TextUtils.isEmpty(item.getAge())){
                helper.setGone(R.id.tv_age,false);
            }else {
                helper.setGone(R.id.tv_age,true);
                helper.setText(R.id.tv_age,item.getAge());
            }
            // Loads the portrait thumbnail, passing a default drawable for rows without one.
            ImageLoader2.loadThumbnail(getContext(), item.getPortraitUri(), R.drawable.icon_wo_touxiang, helper.getView(R.id.iv_touxiang));
        }
    }

}
