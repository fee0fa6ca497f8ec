package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Paging for a ListView: once enabled, scrolling to the last row asks the listener for the next
 * page, one request at a time, until setHasMore(false). A failed load keeps the page number so the
 * next scroll asks for the same page again.
 */
public class LoadMoreHelper {
    private static int startPage = 1;
    private OnLoadMoreListener listener;
    private boolean enabled;
    private boolean hasMore = true;
    private boolean loadingMore;
    private int page;

    public LoadMoreHelper(Context context) {
        page = startPage;
    }

    /** The page that the first load requests; the helper asks for the pages after it. */
    public static void setStartPage(int pageIndex) {
        startPage = pageIndex;
    }

    public void attachTo(ListView listView) {
        page = startPage;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (enabled && hasMore && !loadingMore && listener != null && total > 0 && first + visible >= total) {
                    loadingMore = true;
                    listener.onLoadMore(page + 1);
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void enableLoadMore() {
        enabled = true;
        hasMore = true;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /** A load succeeded: a load-more moves on to the page it asked for. */
    public void finishLoad() {
        if (loadingMore) {
            page++;
        }
        loadingMore = false;
    }

    public void onLoadFailed() {
        loadingMore = false;
    }
}
