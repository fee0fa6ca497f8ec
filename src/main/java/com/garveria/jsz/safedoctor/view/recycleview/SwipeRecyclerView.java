/*
 * Vertical container that stacks a RecyclerView, wrapped in a SwipeRefreshLayout, above a status
 * footer. Pull-to-refresh hides the footer and calls onRefresh. Scrolling down until the last item
 * shows sets a loading flag, shows a loading footer and calls onLoadMore once. The caller ends a
 * load with complete(), which clears the flag, or with onNoMore, which also turns loading more off
 * until setLoadMoreEnable(true).
 */
package com.garveria.jsz.safedoctor.view.recycleview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的列表。加载完一页后调用 complete()，没有更多时调用 onNoMore(提示)。
 */
public class SwipeRecyclerView extends LinearLayout {
    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final TextView footer;
    /**
     * Turned off by onNoMore and turned back on only through setLoadMoreEnable.
     */
    private boolean loadMoreEnable = true;
    /**
     * Stops repeated onLoadMore calls while scrolling continues. Each onLoadMore must be followed
     * by complete() or onNoMore(), or no further load-more is triggered.
     */
    private boolean loading;
    private OnLoadListener listener;

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 lets the list take all the space left after the footer's
        // wrap-content height.
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // Converts 10dp to pixels, for example 20px at density 2.0.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing does not reset loadMoreEnable. After onNoMore, call
                // setLoadMoreEnable(true) to allow loading more again.
                footer.setVisibility(GONE);
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                // Only a downward scroll (dy > 0) can trigger a load. Layout managers not derived
                // from LinearLayoutManager never trigger loading.
                if (dy <= 0 || !loadMoreEnable || loading || listener == null
                        || !(manager instanceof LinearLayoutManager)) {
                    return;
                }
                // Fires when the last adapter position is visible: with 20 items, once position 19
                // shows.
                if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    // The flag is set before the callback, so a complete() called synchronously
                    // inside onLoadMore still clears it.
                    loading = true;
                    footer.setText("加载中...");
                    footer.setVisibility(VISIBLE);
                    listener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        // Disabling leaves the footer as it is, so an onNoMore message stays visible.
        if (enable) {
            footer.setVisibility(GONE);
        }
    }

    /** 刷新或加载结束 */
    public void complete() {
        loading = false;
        refreshLayout.setRefreshing(false);
        footer.setVisibility(GONE);
    }

    /** 没有更多数据：停止加载更多并显示提示 */
    public void onNoMore(String message) {
        // complete() hides the footer first, and the message below shows it again.
        complete();
        loadMoreEnable = false;
        footer.setText(message);
        footer.setVisibility(VISIBLE);
    }
}
