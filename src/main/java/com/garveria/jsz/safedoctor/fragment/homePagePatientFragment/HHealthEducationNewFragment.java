/*
 * Shows a health-education screen whose header text depends on an integer type passed through
 * newInstance, together with an expandable list of the hospital's article library. onCreate reads
 * type from the arguments; onCreateView binds the views with ButterKnife and runs initView.
 * initView builds the adapter over libraryList, starts the requests and sets the title. The
 * requests form a chain: loadHospitalInfo fetches the doctor's institution, and only a non-empty
 * answer leads to loadArticleLibrary. loadArticleLibrary fetches the library for that institution
 * code and turns each category into a HospitalLibrary whose ArticleList items are its sub-items.
 */
package com.garveria.jsz.safedoctor.fragment.homePagePatientFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.ExpandableHospitalLibraryItemAdapter;
import com.garveria.jsz.safedoctor.entity.ArticleList;
import com.garveria.jsz.safedoctor.entity.HospitalLibrary;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康教育
 */
public class HHealthEducationNewFragment extends Fragment {
    /**
     * Holds the binding returned by ButterKnife.bind in onCreateView.
     */
    Unbinder unbinder;
    private String institutionName;
    private String institutionCode;
    /**
     * Chooses the header text in initView; values 1 to 5 each have a title, and any other value
     * leaves the layout's text.
     */
    private int type;
    private ExpandableHospitalLibraryItemAdapter libraryAdapter;
    /**
     * Shared with libraryAdapter, so changes to it show up after notifyDataSetChanged.
     */
    ArrayList<MultiItemEntity> libraryList = new ArrayList<>();

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.rl_hospital_library)
    RelativeLayout mRlHospitalLibrary;
    @BindView(R.id.rv_hospital_library_list)
    RecyclerView mRvHospitalLibraryList;
    @BindView(R.id.ll_hospital_library)
    LinearLayout mLlHospitalLibrary;


    private void loadHospitalInfo() {
        String secretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(getContext()).getString("tokenId", null);
        // The signed-in user's id, sent as userId to look up that doctor's hospital.
        String doctorId = StwPreferences.getInstance(getContext()).getString("userId", null);
        JSONObject parameterMap = new JSONObject();
        parameterMap.put("userId", doctorId);
        String path = "module=STW&action=Doctor&method=getHospitalAndCodeByUserId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(path, parameterMap, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject result) {
                // A null or empty answer stops the chain, so the article library is never
                // requested.
                if (result == null || result.size() == 0) {
                    return;
                }
                institutionName = result.getString("institutionName");
                // The code must be stored before loadArticleLibrary runs, because that method
                // sends institutionCode.
                institutionCode = result.getString("institutionCode");
                loadArticleLibrary();
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

        });
    }


    //获取医院文库
    private void loadArticleLibrary() {

        // The list is cleared and the adapter notified first, so each load starts from an empty
        // list.
        libraryList.clear();
        libraryAdapter.notifyDataSetChanged();
        String tokenId = StwPreferences.getInstance(getContext()).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        String userId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, null);
        String path = "module=STW&action=HospitalArticle&method=getHospitalArticlePage&token=" + tokenId;
        JSONObject parameterMap = new JSONObject();
        parameterMap.put("institutionCode", institutionCode);
        ServiceServletProxy.getDefault().request(path, parameterMap, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void success(JSONArray array) {
                // An empty answer shows the empty-state layout and leaves the list cleared.
                if (array == null || array.size() == 0) {
                    mRlHospitalLibrary.setVisibility(View.VISIBLE);
                } else {
                    mRlHospitalLibrary.setVisibility(View.GONE);
                    try {
                        // Each array element is one category with its own article array.
                        for (int i = 0; i < array.size(); i++) {
                            HospitalLibrary library = new HospitalLibrary();
                            JSONObject jo = array.getJSONObject(i);
                            String labelId = jo.getString("labelId");
                            String total = jo.getString("total");
                            String name = jo.getString("name");
                            library.setLabelId(labelId);
                            // A missing total becomes "0", so a category without a count still
                            // shows a number.
                            library.setTotal(total == null ? "0" : total);
                            library.setName(name);
                            JSONArray articleArray = jo.getJSONArray("articleList");
                            List<ArticleList> list = new ArrayList<>();
                            // If articleList is absent, the category is still added, but with no
                            // sub-items and no article list set.
                            if (articleArray != null) {
                                for (int j = 0; j < articleArray.size(); j++) {
                                    ArticleList articleList = new ArticleList();
                                    JSONObject articleObject = articleArray.getJSONObject(j);
                                    String articleId = articleObject.getString("articleId");
                                    String title = articleObject.getString("title");
                                    String recommendType = articleObject.getString("recommendType");
                                    String authorName = articleObject.getString("authorName");
                                    String publishTime = articleObject.getString("publishTime");
                                    String contentType = articleObject.getString("contentType");
                                    String articleHref = articleObject.getString("articleHref");

                                    articleList.setArticleId(articleId);
                                    articleList.setTitle(title);
                                    articleList.setRecommendType(recommendType);
                                    articleList.setAuthorName(authorName);
                                    articleList.setPublishTime(publishTime);
                                    articleList.setContentType(contentType);
                                    articleList.setArticleHref(articleHref);
                                    list.add(articleList);
                                    // Each article is kept both in the plain list and as a
                                    // sub-item, which is what the expandable adapter shows under
                                    // the category.
                                    library.addSubItem(articleList);
                                }
                                library.setArticleList(list);
                            }
                            libraryList.add(library);
                            // The adapter is refreshed after every category, not once at the end.
                            libraryAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

        });
    }

    /**
     * type is stored in the arguments bundle, and onCreate reads it back from there.
     */
    public static HHealthEducationNewFragment newInstance(int param1) {
        HHealthEducationNewFragment fragment = new HHealthEducationNewFragment();
        Bundle args = new Bundle();
        args.putInt("type", param1);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        // The adapter must exist before loadHospitalInfo starts, since loadArticleLibrary calls
        // notifyDataSetChanged on it. The tv_select_count view is looked up in the activity, not
        // in this fragment's layout.
        libraryAdapter = new ExpandableHospitalLibraryItemAdapter(libraryList, getActivity().findViewById(R.id.tv_select_count), null);
        //查询当前医院信息
        loadHospitalInfo();

        if (type == 1) {
            mTvName.setText("临床知识库");
        } else if (type == 2) {
            mTvName.setText("行业资讯");
        } else if (type == 3) {
            // Only type 3 reveals mLlHospitalLibrary; for the other types it keeps the visibility
            // set in the layout.
            mLlHospitalLibrary.setVisibility(View.VISIBLE);
            mTvName.setText("在线教育");
        } else if (type == 4) {
            mTvName.setText("我的文章");
        } else if (type == 5) {
            mTvName.setText("宣教文库");
        }

        //设置分割线
        final DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        mRvHospitalLibraryList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a horizontal rule of size 1 in the editTextStrokeColor colour between rows.
        mRvHospitalLibraryList.addItemDecoration(dividerLine);
        mRvHospitalLibraryList.setAdapter(libraryAdapter);


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, type stays 0, which matches no title branch.
            type = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hhealth_education_new, container, false);
        // Binding must come before initView, because initView uses mTvName, mLlHospitalLibrary and
        // mRvHospitalLibraryList.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }
}
