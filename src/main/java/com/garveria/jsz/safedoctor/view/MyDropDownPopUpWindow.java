/*
 * Shows a full-width, single-choice list of labels as a drop-down popup. Tapping a row marks that
 * label open and every other label closed through the isOpen string, and refreshes the list so the
 * open label turns blue and the rest grey. It then passes the tapped label's name to the listener,
 * if one is set.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;

import java.util.ArrayList;
import java.util.List;

//标签
public class MyDropDownPopUpWindow extends PopupWindow {
    private Context mContext;
    private View mContentView;
    private RecyclerView mRvItemlist;
    private TagAdapter mTagAdapter;
    private List<BeanLabelBase> mBeanLabelBasesList = new ArrayList<>();//显示的数据
    private MyDropDownPopUpWindowLister myDropDownPopUpWindowLister;//工具点击监听事件
    /**
     * Copies the labels into a private list, so later adds or removals on the caller's list do not
     * reach the adapter. Changes to the label objects themselves are still shared.
     */
    public MyDropDownPopUpWindow(Context context, List<BeanLabelBase> beanLabelBasesList) {
        mContext = context;
        mBeanLabelBasesList.clear();
        mBeanLabelBasesList.addAll(beanLabelBasesList);
        this.myDropDownPopUpWindowLister = myDropDownPopUpWindowLister;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = inflater.inflate(R.layout.popupwindow_health, null);
        setContentView(mContentView);
        mRvItemlist = (RecyclerView) mContentView.findViewById(R.id.rv_list);
        mRvItemlist.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mTagAdapter = new TagAdapter(R.layout.item_drop_down_popwindow, mBeanLabelBasesList);
        mRvItemlist.setAdapter(mTagAdapter);
        mTagAdapter.notifyDataSetChanged();
        mTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mBeanLabelBasesList.get(position) == null) {
                    return;
                }
                // Resets every label so that exactly the tapped one is open. For example, with
                // three labels and position 1, isOpen becomes "false", "true", "false".
                for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                    if (i != position) {
                        mBeanLabelBasesList.get(i).setIsOpen("false");
                    } else {
                        mBeanLabelBasesList.get(i).setIsOpen("true");
                    }
                }
                mTagAdapter.notifyDataSetChanged();
                if (myDropDownPopUpWindowLister != null) {
                    // Only the name is reported, so a caller that needs other fields must find the
                    // label in its own list.
                    myDropDownPopUpWindowLister.onTool(mBeanLabelBasesList.get(position).getName());
                }
            }
        });
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);// 设置外部可点击
        setFocusable(true);
    }

    /**
     * 配置下拉数据的适配器
     */
    private class TagAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {

        public TagAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, BeanLabelBase accountResultsBean) {
            // Appending "" shows "null" for a missing name instead of passing null to setText.
            holder.setText(R.id.tv_child_name, accountResultsBean.getName() + "");
            // Only the exact string "true" gives the highlight color.
            if ("true".equals(accountResultsBean.getIsOpen())) {
                holder.setTextColor(R.id.tv_child_name, mContext.getResources().getColor(R.color.text_color_4DA1FF));
            } else {
                holder.setTextColor(R.id.tv_child_name, mContext.getResources().getColor(R.color.text_color_666666));
            }
        }
    }

    /**
     * set方法
     * @param l
     */
    public void setMyDropDownPopUpWindowLister(MyDropDownPopUpWindowLister l) {
        myDropDownPopUpWindowLister = l;
    }

    public interface MyDropDownPopUpWindowLister {
        void onTool(String name);
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }
}
