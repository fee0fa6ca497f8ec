/*
 * Lists hospitals ten per page, filtered by province, in a SwipeRecyclerView with load-more
 * paging. On creation it requests the first page for all regions and separately fetches the
 * provinces for the ExpandTabViewT filter panel. Picking a province resets pageIndex to 1 and
 * reloads. pageIndex, size and regionCode are the paging state shared by getHospitalByRegion,
 * addData, doBusiness and onLoadMore. Tapping a row opens HospitalDetailActivity with that
 * hospital bean and its institution code.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.SearchDCCommonBean;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.view.ExpandTabViewT;
import com.garveria.jsz.safedoctor.view.ViewMiddle;
import com.garveria.jsz.safedoctor.view.recycleview.SwipeRecyclerView;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//按医院找医生
public class FindDoctorByHospitalActivity extends AppCompatActivity implements View.OnClickListener, SwipeRecyclerView.OnLoadListener {

    private static final String TAG = FindDoctorByHospitalActivity.class.getSimpleName();
    private ImageView iv_title_bar_left;
    private TextView tv_title_bar_text;
    private ExpandTabViewT expandTabView;
    private Context mContext;
    private ViewMiddle viewMiddle;
    private ArrayList<SearchDCCommonBean> provinceList = new ArrayList<>();
    private SearchDCCommonBean provinceBean;
    private SwipeRecyclerView swipe_refresh;
    /**
     * Page number counting from 1. onLoadMore raises it, a filter change resets it to 1, and a
     * failed later page lowers it again.
     */
    private int pageIndex = 1;
    private HospitalAdapter hospitalAdapter;
    private ArrayList<SearchDCCommonBean> hospitalList = new ArrayList<>();
    /**
     * Row count of the last non-empty page, set in addData; it stays -1 until one arrives.
     * doBusiness compares it with the page size of 10.
     */
    private int size = -1;
    /**
     * An empty string means all regions; getHospitalByRegion sends it as a JSON null.
     */
    private String regionCode = "";
    private TextView noData_TextView;
    /**
     * Holds the filter panels passed to expandTabView; viewMiddle is added once the province reply
     * arrives.
     */
    private ArrayList<View> mViewArray = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_doctor_by_hospital);

        mContext = this;

        initView();
        initData();


    }

    private void initView() {
        iv_title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);
        iv_title_bar_left.setOnClickListener(this);
        tv_title_bar_text = (TextView) findViewById(R.id.tv_title_bar_text);
        tv_title_bar_text.setText("按医院找医生");
        expandTabView = (ExpandTabViewT) findViewById(R.id.expandtab_view);

        swipe_refresh = (SwipeRecyclerView) findViewById(R.id.swipe_refresh);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        hospitalAdapter = new HospitalAdapter(hospitalList, getApplicationContext());
        swipe_refresh.getRecyclerView().setLayoutManager(manager);
        swipe_refresh.setOnLoadListener(this);
        // Refresh stays off. Load-more starts off and is switched on by doBusiness after the first
        // non-empty page.
        swipe_refresh.setRefreshEnable(false);
        swipe_refresh.setLoadMoreEnable(false);
        swipe_refresh.setAdapter(hospitalAdapter);
        hospitalAdapter.setOnItemClickListener(new HospitalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(FindDoctorByHospitalActivity.this, HospitalDetailActivity.class);
                // The click position comes from getLayoutPosition and indexes hospitalList
                // directly. The bean is cast to Serializable to travel as an extra.
                intent.putExtra("hospital", (Serializable) hospitalList.get(position));
                intent.putExtra("institutionCode", hospitalList.get(position).getInstitutionCode());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        noData_TextView = (TextView) findViewById(R.id.noData_TextView);

    }

    private void initData() {

        // Both requests are asynchronous and independent; the first hospital page uses the initial
        // empty regionCode.
        getHospitalByRegion(regionCode);
        requestProvinceData(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns provinceList at once, before the callback fills it, so the caller gets a list that
     * is filled later; initData ignores the return value.
     */
    public ArrayList<SearchDCCommonBean> requestProvinceData(final Context context) {

        //获取所有省份，作为筛选条件
        ServiceServletProxy.getDefault().request("module=STW&action=Province&method=getAllProvinceNoToken", null, null, new ServiceServletProxy.Callback<SearchDCCommonBean[]>() {
            @Override
            public void error(SystemException error) {
                Log.error(this, error);
            }

            @Override
            public void success(SearchDCCommonBean[] responseValue) {

                if (responseValue != null && responseValue.length != 0) {

                    // Puts a synthetic entry with no province code first, so the panel offers the
                    // unfiltered choice ahead of the real provinces.
                    SearchDCCommonBean provinceBean = new SearchDCCommonBean();
                    provinceBean.setProvinceName("全部");
                    provinceList.add(provinceBean);
                    for (int i = 0; i < responseValue.length; i++) {
                        // Copies only the code and name of each province, with flag set to 0.
                        SearchDCCommonBean provinceBean2 = new SearchDCCommonBean();
                        provinceBean2.setProvinceCode(responseValue[i].getProvinceCode());
                        provinceBean2.setProvinceName(responseValue[i].getProvinceName());
                        provinceBean2.setFlag(0);
                        provinceList.add(provinceBean2);
                    }

                    viewMiddle = new ViewMiddle(context, provinceList);
                    viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

                        @Override
                        public void getValue(String values) {
                            // 切换地区后从第一页重新查询
                            pageIndex = 1;
                            // The synthetic entry clears regionCode and shows the same label for
                            // both title parts.
                            if ("全部".equals(values)) {
                                regionCode = "";
                                expandTabView.setTitle("全部", "");
                                getHospitalByRegion(regionCode);
                            } else {
                                // Any other value is split on ";": part 0 becomes the tab title
                                // and part 1 the region code. For example "A;32" shows title "A"
                                // and queries regionCode "32".
                                String spilts[] = values.split(";");
                                expandTabView.setTitle(spilts[0], spilts[1]);
                                regionCode = spilts[1];
                                getHospitalByRegion(regionCode);
                            }
                            expandTabView.onPressBack();

                        }
                    });
                    mViewArray.add(viewMiddle);
                    ArrayList<String> mTextArry = new ArrayList<String>();

                    mTextArry.add("全部 ");
                    // One label is passed alongside the one panel in mViewArray.
                    expandTabView.setValue(mTextArry, mViewArray);
                }
            }
        });
        return provinceList;
    }

    /**
     * 选择省市后，执行这个获取医院的接口
     *
     * @param regionCode
     */
    private void getHospitalByRegion(String regionCode) {

        JSONObject params = new JSONObject();

        // Both empty and null region codes are sent as an explicit JSON null.
        if ("".equals(regionCode) || regionCode == null) {

            params.put("regionCode", null);
        } else {

            params.put("regionCode", regionCode);
        }

        params.put("pageIndex", pageIndex);
        // Fixed page size of 10, which doBusiness uses to decide whether another page can exist.
        params.put("pageSize", 10);

        ServiceServletProxy.getDefault().request("module=STW&action=Doctor&method=getHospitalByRegionNoToken", params, null, new ServiceServletProxy.Callback<SearchDCCommonBean[]>() {
            @Override
            public void error(SystemException error) {
                Log.error(this, error);

                // A failed first page hides the list and shows the no-data text. A failed later
                // page keeps the rows and steps pageIndex back, so the next load-more retries it.
                swipe_refresh.complete();
                // Whatever the page, complete() first ends the loading indicator.
                if (pageIndex == 1) {
                    swipe_refresh.setVisibility(View.GONE);
                    noData_TextView.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                }

            }

            @Override
            public void success(SearchDCCommonBean[] responseValue) {

                // A non-empty page always shows the list and hides the no-data text, even if an
                // earlier empty first page had swapped them.
                if (responseValue != null && responseValue.length != 0) {

                    swipe_refresh.setVisibility(View.VISIBLE);
                    noData_TextView.setVisibility(View.GONE);
                    List<SearchDCCommonBean> dcList = new ArrayList<>();

                    for (int i = 0; i < responseValue.length; i++) {
                        dcList.add(responseValue[i]);
                    }
                    addData(dcList);
                    doBusiness();

                } else if (pageIndex == 1) {

                    // An empty first page, for example after picking a province with no hospitals,
                    // hides the list and shows the no-data text.
                    swipe_refresh.complete();
                    swipe_refresh.setVisibility(View.GONE);
                    noData_TextView.setVisibility(View.VISIBLE);
                } else {
                    swipe_refresh.onNoMore("没有更多了"); // 后面的页为空：保留已加载的医院，数据加载完毕
                }
            }
        });

    }


    // 给列表添加数据
    private void addData(List<SearchDCCommonBean> dcList) {
        // Only page 1 replaces the rows; later pages append. Page 1 with 10 rows followed by page
        // 2 with 4 rows leaves 14 rows.
        if (this.pageIndex == 1 && hospitalList != null) {
            hospitalList.clear();
        }
        this.size = dcList.size();
        hospitalList.addAll(dcList);
        hospitalAdapter.notifyDataSetChanged();
        // Passes the same list the adapter already holds and notifies once more.
        hospitalAdapter.updateData(hospitalList);
    }

    private void doBusiness() {
        swipe_refresh.complete();
        swipe_refresh.setLoadMoreEnable(true);
        // A short page ends paging: 4 rows triggers onNoMore. A page of exactly 10 keeps load-more
        // on, and an empty next page then reaches onNoMore in the success branch.
        if (this.size < 10) {
            swipe_refresh.onNoMore("没有更多了"); // 数据加载完毕
        }
        hospitalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {

        // Advances the page before the request; the error callback undoes this for pages after the
        // first.
        pageIndex = pageIndex + 1;
        getHospitalByRegion(regionCode);//再次查询医院（带着上一次的省市或者是全部）
    }


    @Override
    public void onRefresh() {

    }


    /**
     * Static adapter that reads the list reference it is given. The activity changes that list in
     * place and then notifies.
     */
    public static class HospitalAdapter extends RecyclerView.Adapter<HospitalAdapter.HospitalViewHolder> {

        private ArrayList<SearchDCCommonBean> hospitalList;
        private OnItemClickListener mOnItemClickListener;//声明接口
        private Context context;


        @Override
        public int getItemCount() {
            // A null list reports no rows instead of throwing.
            return hospitalList == null ? 0 : hospitalList.size();
        }


        public interface OnItemClickListener {
            void onItemClick(View view, int position);

            void onItemLongClick(View view, int position);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        public void updateData(ArrayList<SearchDCCommonBean> hospitalList) {
            this.hospitalList = hospitalList;
            notifyDataSetChanged();
        }

        /**
         * 创建View
         *
         * @param parent
         * @param viewType
         * @return 根据R.layout.item_search_newdoctor创建View
         */
        @Override
        public HospitalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_newdoctor, parent, false);
            return new HospitalViewHolder(inflate);

        }


        public HospitalAdapter(ArrayList<SearchDCCommonBean> hospitalList, Context context) {
            this.hospitalList = hospitalList;
            this.context = context;
        }


        /**
         * Click listeners are set again on every bind. They read getLayoutPosition when the click
         * happens, so a holder reused for another row reports its current position.
         */
        @Override
        public void onBindViewHolder(final HospitalViewHolder holder, int position) {

            SearchDCCommonBean dcBean = hospitalList.get(position);
            holder.search_text.setText(dcBean.getInstitutionName());
            //加载医院图片，默认展示一个头像
            ImageLoader2.loadImageScaledToView(context, dcBean.getImageUri(), R.drawable.icon_touxiang, holder.green_select_img);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int layoutPosition = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        int layoutPosition = holder.getLayoutPosition();
                        mOnItemClickListener.onItemLongClick(holder.itemView, layoutPosition);
                    }
                    // Returning true consumes the long press even when no listener is set, so it
                    // does not also fire as a normal click.
                    return true;
                }
            });
        }


        public class HospitalViewHolder extends RecyclerView.ViewHolder {

            private TextView search_text;
            private ImageView green_select_img;

            public HospitalViewHolder(View itemView) {
                super(itemView);
                //找到item_search_newdoctor布局的控件id
                search_text = (TextView) itemView.findViewById(R.id.search_doctor_item_tv);
                green_select_img = (ImageView) itemView.findViewById(R.id.green_select_img);

            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
