/*
 * Shows itemNames as a three-column grid of selectable items above an "other" text field, with a
 * title and cancel and confirm buttons. selectList holds one SelectListBean per name with its
 * selected flag and is the list handed to the adapter, so each change to it is followed by
 * notifyDataSetChanged. The starting value selectText preselects the item with an equal name, or
 * else is written into the text field. Tapping an item selects only it and empties the field,
 * while non-blank typed text clears the grid selection. Confirm passes the typed text, or else the
 * selected name, to singleSelectListener.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.SelectListBean;

import java.util.ArrayList;
import java.util.List;

public class SelectDataAndOtherDialog extends Dialog {
    private List<String>            itemNames;
    /**
     * Adapter data; stays empty until initData fills it from itemNames.
     */
    private List<SelectListBean>    selectList = new ArrayList<>();
    private SelectDataAndOtherDialog.MyAdapter        myAdapter;
    private TextView                title;
    private Context                 mContext;
    private EditText                etOther;
    /**
     * Kept apart from the view so a title set before onCreate is applied later; also the prefix of
     * the empty-input toast.
     */
    private String                  titleName;
    private RelativeLayout          llNoorYes;
    private TextView                no;
    private TextView                yes;
    private SingleSelectListener    singleSelectListener;
    private MoreSelectListener      moreSelectListerner;
    private SelectDataAndOtherDialog.Selection        mSelection;
    /**
     * Initial value; must be non-null, since initData calls equals on it.
     */
    private String                  selectText;


    /**
     * Only stores the arguments; views and listeners are created in onCreate.
     */
    public SelectDataAndOtherDialog(Context context, List<String> itemNames, SelectDataAndOtherDialog.Selection selection, String s) {
        super(context, R.style.logout_dialog_custom);
        this.itemNames = itemNames;
        this.mContext = context;
        this.mSelection = selection;
        this.selectText = s;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Applies a title passed to setTitle before the title view existed.
        if (!TextUtils.isEmpty(titleName)) {
            title.setText(titleName);
        }
        llNoorYes.setVisibility(View.VISIBLE);
        /**
         * 取消
         */
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        /**
         * 确定
         */
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Typed text wins over a grid selection. It is trimmed, so whitespace-only
                // text counts as empty, as in the watcher.
                // singleSelectListener must be set before confirming.
                String other = etOther.getText().toString().trim();//手写
                if (!TextUtils.isEmpty(other)) {
                    singleSelectListener.sendSelectedmsg(other);
                    dismiss();
                } else {
                    // With no typed text, the first selected item is sent. If none is selected
                    // either, a toast is shown and the dialog stays open; a title "X" gives the
                    // message "X不可为空".
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList.get(i).isSelect()) {
                            String name = selectList.get(i).getName();
                            singleSelectListener.sendSelectedmsg(name);
                            dismiss();
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(other)){
                        if (TextUtils.isEmpty(titleName)){
                            Toast.makeText(mContext,"不可为空",Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(mContext,titleName+"不可为空",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        // Exact, case-sensitive match. If itemNames holds the name twice, both copies start
        // selected and confirm sends the first.
        boolean ischeack = false;
        for (int i = 0; i < itemNames.size(); i++) {
            if (selectText.equals(itemNames.get(i))) {
                selectList.add(new SelectListBean(itemNames.get(i), true));
                ischeack = true;
            } else {
                selectList.add(new SelectListBean(itemNames.get(i), false));
            }
        }
        // No item matched, e.g. selectText "abc" with no item "abc", so the value goes into the
        // text field. The watcher is attached further down, so this does not trigger it.
        if (!ischeack) {
            etOther.setText(selectText);
        }

        // Needed because the adapter was created in initView while selectList was still empty.
        myAdapter.notifyDataSetChanged();

        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Leaves exactly one item selected. Emptying the field afterwards fires the
                // watcher with empty text, which keeps this selection.
                for (int i = 0; i < selectList.size(); i++) {
                    if (i != position) {
                        selectList.get(i).setSelect(false);
                    } else {
                        selectList.get(i).setSelect(true);
                    }
                }
                myAdapter.notifyDataSetChanged();
                etOther.setText("");
            }
        });
        etOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input does not clear the grid selection, matching the trim done
                // on confirm.
                if (!TextUtils.isEmpty(etOther.getText().toString().trim())) {
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList.get(i).isSelect()) {
                            selectList.get(i).setSelect(false);
                        }
                    }
                    myAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        etOther = (EditText) findViewById(R.id.et_other);
        llNoorYes = (RelativeLayout) findViewById(R.id.ll_no_or_yes);
        no = (TextView) findViewById(R.id.no);
        yes = (TextView) findViewById(R.id.yes);


        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        // The adapter is handed selectList, so later flag changes made in this class reach the
        // grid through notifyDataSetChanged.
        myAdapter = new MyAdapter(R.layout.item_dialog_select, selectList);
        rv.setAdapter(myAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_and_other);
        setCanceledOnTouchOutside(true);
        initView();
        initData();
    }

    public enum Selection {
        SINGLE,
        MORE;
    }

    public class MyAdapter extends BaseQuickAdapter<SelectListBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<SelectListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectListBean item) {

            // Selected and unselected items get different text color and background resources;
            // both branches set both, because view holders are reused across items.
            helper.setText(R.id.tv, item.getName());
            if (item.isSelect()) {
                helper.setTextColor(R.id.tv, mContext.getResources()
                        .getColor(R.color.text_color_ffffff));
                helper.setBackgroundRes(R.id.tv, R.drawable.bg_gradation_bule_radius_24dp);
            } else {
                helper.setTextColor(R.id.tv, mContext.getResources()
                        .getColor(R.color.text_color_666666));
                helper.setBackgroundRes(R.id.tv, R.drawable.bg_gradation_e8e8e8_radius_24dp);
            }
        }
    }

    /**
     * 单选和确定回调事件
     */
    public interface SingleSelectListener {
        /**
         * 选择后关闭弹窗。
         *
         * @param msg 发送回去的字符串
         */
        void sendSelectedmsg(String msg);
    }

    /**
     * 多选回调事件
     */
    public interface MoreSelectListener {
        /**
         * 选择后关闭弹窗。
         *
         * @param msg 发送回去的字符串
         */
        void sendSelectenMSG(String msg);
    }

    /**
     * Works before or after onCreate: before it the title view is null, and initData applies
     * titleName instead.
     */
    public void setTitle(String title) {
        this.titleName = title;
        if (null != this.title) {
            this.title.setText(title);
        }
    }

    public void setSelectListener(SingleSelectListener selectlistener) {
        this.singleSelectListener = selectlistener;
    }

    public void setMoreSelectListerner(MoreSelectListener selectListerner) {
        this.moreSelectListerner = selectListerner;
    }


    /**
     * No null check, so setNoName and setYesName work only after onCreate.
     */
    public void setNoName(String no) {
        this.no.setText(no);
    }

    public void setYesName(String yes) {
        this.yes.setText(yes);
    }

}
