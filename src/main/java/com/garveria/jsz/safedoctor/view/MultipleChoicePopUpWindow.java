/*
 * Pops up a full-width vertical list of labels, and the user can switch each label on or off. The
 * constructor copies the given labels into its own list, inflates the popup layout and binds a
 * TagAdapter over that list, so a toggle changes the label objects themselves. After each tap, the
 * listener set through setMyDropDownPopUpWindowLister receives the ids and names of all selected
 * labels as comma-joined strings. The text color follows each label's isOpen flag, and the
 * selection icon follows isSelected.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class MultipleChoicePopUpWindow extends PopupWindow {
    private Context mContext;
    private View mContentView;
    private RecyclerView mRvItemlist;//标签列表
    private TagAdapter mTagAdapter;
    /**
     * The list object is new, but its elements are the caller's label objects, so selection
     * changes made here are visible to the caller too.
     */
    private List<BeanLabelBase> mBeanLabelBasesList = new ArrayList<>();//显示的数据
    private MultipleChoicePopUpWindowLister myDropDownPopUpWindowLister;//工具点击监听事件
    /**
     * 初始化 构造器
     *
     * @param context                          上下文
     * @param beanLabelBasesList                    数据源
     */
    public MultipleChoicePopUpWindow(Context context, List<BeanLabelBase> beanLabelBasesList) {
        mContext = context;
        mBeanLabelBasesList.clear();
        mBeanLabelBasesList.addAll(beanLabelBasesList);
        this.myDropDownPopUpWindowLister = myDropDownPopUpWindowLister;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = inflater.inflate(R.layout.popupwindow_health, null);
        setContentView(mContentView);
        mRvItemlist = (RecyclerView) mContentView.findViewById(R.id.rv_list);
        mRvItemlist.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mTagAdapter = new TagAdapter(R.layout.item_multiple_choice_popwindow, mBeanLabelBasesList);
        mRvItemlist.setAdapter(mTagAdapter);
        mTagAdapter.notifyDataSetChanged();

        //监听标签的点击事件
        mTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mBeanLabelBasesList.get(position) == null) {
                    return;
                }
                // Flips the selection of the tapped label only, then refreshes the adapter so the
                // iv_is_selected icon redraws.
                if (mBeanLabelBasesList.get(position).isSelected()){
                    mBeanLabelBasesList.get(position).setSelected(false);
                }else {
                    mBeanLabelBasesList.get(position).setSelected(true);
                }
                mTagAdapter.notifyDataSetChanged();
                if (myDropDownPopUpWindowLister != null) {
                    String centerIds = "";
                    String names = "";
                    // A label counts only when it is selected and has a non-empty centerId, so ids
                    // and names stay paired. For example, A(id 3, selected), B(empty id, selected)
                    // and C(id 7, selected) give centerIds "3,7," and names "A,C,".
                    for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                        if (!TextUtils.isEmpty(mBeanLabelBasesList.get(i).getCenterId()) &&mBeanLabelBasesList.get(i).isSelected()) {
                            centerIds += mBeanLabelBasesList.get(i).getCenterId()+",";
                            names += mBeanLabelBasesList.get(i).getName()+",";
                        }
                    }
                    // Removes the trailing comma, giving "3,7" and "A,C". When nothing is
                    // selected, both strings stay empty and onTool is still called with two empty
                    // strings.
                    if (!TextUtils.isEmpty(centerIds)){
                        centerIds = centerIds.substring(0,centerIds.length()-1);
                    }
                    if (!TextUtils.isEmpty(names)){
                        names = names.substring(0,names.length()-1);
                    }
                    myDropDownPopUpWindowLister.onTool(centerIds,names);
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
            // Appending "" makes a null name show as the text "null" instead of passing null to
            // setText.
            holder.setText(R.id.tv_name, accountResultsBean.getName() + "");
            holder.getView(R.id.iv_is_selected).setSelected(accountResultsBean.isSelected());
            // isOpen is compared as the string "true", so any other value, including null, gives
            // the grey color.
            if ("true".equals(accountResultsBean.getIsOpen())) {
                holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.text_color_4DA1FF));
            } else {
                holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.text_color_666666));
            }

        }
    }

    /**
     * set方法
     *
     * @param l 监听事件
     */
    public void setMyDropDownPopUpWindowLister(MultipleChoicePopUpWindowLister l) {
        myDropDownPopUpWindowLister = l;
    }

    public interface MultipleChoicePopUpWindowLister {
        void onTool(String centerIds,String names);//工具（传递标签的名字和id）
    }

    /**
     * Replaces only the context that convert uses for color lookups. The inflated views keep the
     * context they were created with.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }
}
