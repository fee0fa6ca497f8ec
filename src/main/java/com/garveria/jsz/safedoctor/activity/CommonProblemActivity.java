/*
 * Shows a paged list of frequently asked questions and opens each answer in a web view. The
 * private initView (run from initData) sets up the list, then getNewsServer asks the service proxy
 * for a base URL; only once that arrives are the adapter, pull-to-refresh and the first load
 * installed. refresh loads page 0 and replaces the list, while getjson loads later pages for the
 * adapter's load-more callback and appends them through setData. pageIndex and loadSeq are shared
 * between the two loaders: refresh resets the first and bumps the second, so load-more replies
 * from before a refresh are dropped.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ProblemBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class CommonProblemActivity extends BaseActivity {
    private static final String TAG = "CommonProblemActivity";
    private RecyclerView problemRv;
    private SwipeRefreshLayout swipeLayout;
    private List<ProblemBean.RecordsBean> records = new ArrayList<>();
    private ProBlemAdapter mproBlemAdapter;
    /**
     * Next page to request. refresh resets it to 0 and setData adds one after every parsed page,
     * even an empty one. For example, refresh loads page 0 and leaves it at 1, so the next
     * load-more asks for page 1.
     */
    private int pageIndex = 0;
    /**
     * Generation counter bumped by every refresh. getjson captures it when it starts and ignores
     * its reply if the counter has moved on, so an old page is never appended to a freshly
     * refreshed list.
     */
    private int loadSeq = 0;
    /**
     * A page with fewer records than this is treated as the last one; see setData.
     */
    private int PAGE_SIZE = 20;
    /**
     * Base URL returned by getNewsServer. It is used both as the list endpoint and as the prefix
     * of every question's detail URL.
     */
    private String newsServer;
    private String type;

    /**
     * Looks up the FAQ server address; every other list operation depends on its result.
     */
    private void getNewsServer() {
        String method = "module=STW&action=System&method=getNewsServer";

        ServiceServletProxy.getDefault().request(method, null, null, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                swipeLayout.setRefreshing(false);
                // On failure no adapter exists yet, so pull-to-refresh is pointed back at this
                // lookup instead of at refresh.
                swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getNewsServer();
                    }
                });
            }

            @Override
            public void success(JSONObject object) {
                // A missing result or a missing newsServer returns without installing anything, so
                // the list stays empty.
                if (object == null || "".equals(object)) {
                    return;
                }
                newsServer = object.getString("newsServer");
                if (newsServer == null || "".equals(newsServer)) {
                    return;
                }
                try {
                    // The adapter must exist before refresh runs, because refresh calls
                    // setEnableLoadMore on it. If newsServer is missing, no adapter or refresh
                    // listener is installed; after a failed request pull-to-refresh asks again.
                    initAdapter(newsServer);
                    initRefreshLayout(newsServer);
                    // The spinner is turned on by hand because this first load is not started by a
                    // pull gesture.
                    swipeLayout.setRefreshing(true);
                    refresh(newsServer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the adapter and attaches it to the list. Load-more reads the pageIndex field at the
     * moment the adapter asks for more, not when the listener was created.
     */
    private void initAdapter(String url) {
        mproBlemAdapter = new ProBlemAdapter();
        mproBlemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getjson(url, pageIndex);
            }
        });
        problemRv.setAdapter(mproBlemAdapter);
    }

    /**
     * Binds pull-to-refresh to reload page 0 from the given server URL.
     */
    private void initRefreshLayout(String url) {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(url);
            }
        });
    }


    @Override
    public int getBaseView() {
        return R.layout.activity_common_problem;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "常见问题";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    /**
     * Left empty; all view setup happens in the private initView below, which initData calls.
     */
    @Override
    public void initView(View view) {

    }

    /**
     * Finds the views and configures the list with a vertical layout and a 1-pixel divider.
     * getNewsServer runs last so that problemRv and swipeLayout are set before any callback
     * touches them.
     */
    private void initView() {
        problemRv = findViewById(R.id.problem_RecyclerView);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.text_color_4DA1FF));
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        problemRv.setLayoutManager(linearLayoutManager);
        problemRv.addItemDecoration(dividerLine);
        getNewsServer();
    }

    /**
     * Reloads from page 0 and replaces the adapter's contents.
     */
    private void refresh(final String url) {
        pageIndex = 0;
        // Invalidates any load-more request still in flight; see loadSeq.
        loadSeq++;
        // Load-more is switched off during the refresh so getjson cannot run against a pageIndex
        // that is being reset. Each completed path below switches it back on.
        mproBlemAdapter.setEnableLoadMore(false);
        String doctorUserID = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String TYPECODE = StwPreferences.getInstance(this).getString(Constants.UserType, null);
        // pageIndex is always 0 here because it was just reset.
        String httpUrl = url + "?module=stwnews&action=Faq&method=getFaqList"
                + "&tokenId=" + "YOUR_TOKEN_ID"
                + "&pageIndex=" + pageIndex
                + "&userTypeCode=" + "doctor"
                + "&userID=" + doctorUserID;
        ServletUtil.request(httpUrl, new ServletUtil.Callback() {
            @Override
            public void error(Exception e) {
                Log.error(this, e);
                // On failure the list keeps its previous contents; only the spinner and load-more
                // state are restored.
                mproBlemAdapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);

            }

            @Override
            public void success(ServletUtil.Response response) {
                if (response.getString() == null || "".equals(response.getString())) {
                    swipeLayout.setRefreshing(false);
                    return;
                }
                try {
                    ProblemBean problemBean = JSON.parseObject(response.getString(), ProblemBean.class);
                    // true makes setData replace the adapter's data instead of appending to it.
                    setData(true, problemBean.getRecords());
                    mproBlemAdapter.setEnableLoadMore(true);
                    swipeLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    mproBlemAdapter.setEnableLoadMore(true);
                    swipeLayout.setRefreshing(false);
                }
            }

        });
    }

    /**
     * Stores one parsed page and decides whether more pages may be requested. With PAGE_SIZE 20, a
     * page of 20 records calls loadMoreComplete so scrolling can fetch more. A page of 7 calls
     * loadMoreEnd: after a refresh the argument is true, which hides the end footer; on a later
     * page it is false. Null data counts as size 0, so it also ends loading.
     */
    private void setData(boolean isRefresh, List data) {
        pageIndex++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mproBlemAdapter.setNewData(data);
        } else {
            // An empty follow-up page adds nothing but still reaches loadMoreEnd below.
            if (size > 0) {
                mproBlemAdapter.addData(data);
            }
        }
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            mproBlemAdapter.loadMoreEnd(isRefresh);
        } else {
            mproBlemAdapter.loadMoreComplete();
        }
    }


    /**
     * Shows each record's question text. Tapping the text opens WebViewActivity at newsServer +
     * "?" + the record's questionUri.
     */
    public class ProBlemAdapter extends BaseQuickAdapter<ProblemBean.RecordsBean, BaseViewHolder> {

        public ProBlemAdapter() {
            // Starts with no data; setNewData and addData fill it.
            super(R.layout.item_problem_cp, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ProblemBean.RecordsBean item) {
            helper.setText(R.id.problem_title_text, item.getQuestion());
            helper.getView(R.id.problem_title_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommonProblemActivity.this, WebViewActivity.class);
                    intent.putExtra("url", newsServer + "?" + item.getQuestionUri());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Fetches one following page for load-more. The pageIndex parameter hides the field, and the
     * adapter passes the field's value at the time of the request.
     */
    public void getjson(final String url, int pageIndex) {
        // The generation in effect when this request starts, compared against loadSeq in both
        // callbacks.
        final int seq = loadSeq;
        String doctorUserID = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String TYPECODE = StwPreferences.getInstance(this).getString(Constants.UserType, null);
        String httpUrl = url + "?module=stwnews&action=Faq&method=getFaqList"
                + "&tokenId=" + "YOUR_TOKEN_ID"
                + "&pageIndex=" + pageIndex
                + "&userTypeCode=" + "doctor"
                + "&userID=" + doctorUserID;
        ServletUtil.request(httpUrl, new ServletUtil.Callback() {
            @Override
            public void error(Exception e) {
                Log.error(this, e);
                // A stale failure is ignored so that no retry footer appears on a list that was
                // refreshed in the meantime.
                if (seq != loadSeq) {
                    return;
                }
                mproBlemAdapter.loadMoreFail();
            }

            @Override
            public void success(ServletUtil.Response response) {
                if (seq != loadSeq) {
                    return;
                }
                if (response.getString() == null || "".equals(response.getString())) {
                    return;
                }
                try {
                    ProblemBean problemBean = JSON.parseObject(response.getString(), ProblemBean.class);
                    // false makes setData append this page to the existing data.
                    setData(false, problemBean.getRecords());
                } catch (Exception e) {
                    e.printStackTrace();
                    mproBlemAdapter.loadMoreFail();
                }
            }

        });

    }

    @Override
    protected void initData() {
        // The private initView also starts the server lookup, so this is the only call the base
        // class needs.
        initView();
    }
}
