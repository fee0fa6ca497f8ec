package com.garveria.jsz.safedoctor.view;

/**
 * Asked for the next page when a LoadMoreHelper list is scrolled to its end.
 */
public interface OnLoadMoreListener {
    void onLoadMore(int pageIndex);
}
