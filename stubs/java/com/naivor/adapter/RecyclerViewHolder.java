// Stand-in for naivor adapter: com.naivor.adapter.RecyclerViewHolder.
// The views of one RecyclerAdapter row; subclasses find them in the constructor and fill them in
// bindData.
package com.naivor.adapter;

import android.view.View;

public class RecyclerViewHolder<T> {

    protected final View itemView;

    public RecyclerViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public void bindData(AdapterOperator<T> adapter, int position, T data) {
    }
}
