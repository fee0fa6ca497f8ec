/*
 * Shows itemNames as a vertical single-column list of selectable rows, each with a status icon,
 * above an "other" text field with cancel and confirm buttons. selectList holds one SelectListBean
 * per name with its selected flag and backs the adapter, so each change to it is followed by
 * notifyDataSetChanged. selectText preselects the row with an equal name, or is otherwise written
 * into the text field. Tapping a row selects only it and empties the field, and non-blank typed
 * text clears the row selection. Confirm gives singleSelectListener the typed text, or else the
 * selected name, and dismisses.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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

public class SelectDataBottomDialog extends Dialog {
    private List<String>            itemNames;
    /**
     * Adapter data; empty until initData adds one bean per entry of itemNames.
     */
    private List<SelectListBean>    selectList = new ArrayList<>();
    private MyAdapter               myAdapter;
    private TextView                title;
    private Context                 mContext;
    private EditText                etOther;
    /**
     * Stored so a title set before onCreate can be applied in initData, and reused as the prefix
     * of the empty-input toast.
     */
    private String                  titleName;
    private RelativeLayout          llNoorYes;
    private TextView                no;
    private TextView                yes;
    private SingleSelectListener    singleSelectListener;
    private MoreSelectListener      moreSelectListerner;
    private Selection               mSelection;
    /**
     * Starting value; must be non-null because initData calls equals on it.
     */
    private String                  selectText;


    /**
     * Only stores the arguments; views and listeners are built in onCreate.
     */
    public SelectDataBottomDialog(Context context, List<String> itemNames, Selection selection, String s) {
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
        // Applies a title given to setTitle while the title view was still null.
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
                // Typed text wins over a list selection. It is trimmed, so
                // whitespace-only text counts as empty. singleSelectListener must be set before
                // confirming.
                String other = etOther.getText().toString().trim();//手写
                if (!TextUtils.isEmpty(other)) {
                    singleSelectListener.sendSelectedmsg(other);
                    dismiss();
                } else {
                    // With no typed text the first selected row is sent. Without one, a toast such
                    // as "X不可为空" for a title "X" is shown and the dialog stays open.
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
        // Exact string match; every row equal to selectText starts selected, and confirm sends the
        // first of them.
        boolean ischeack = false;
        for (int i = 0; i < itemNames.size(); i++) {
            if (selectText.equals(itemNames.get(i))) {
                selectList.add(new SelectListBean(itemNames.get(i), true));
                ischeack = true;
            } else {
                selectList.add(new SelectListBean(itemNames.get(i), false));
            }
        }
        // No row matched, so the value is shown as typed text instead; the watcher is attached
        // below, so it does not run here.
        if (!ischeack) {
            etOther.setText(selectText);
        }

        // Needed because the adapter was created in initView before selectList was filled.
        myAdapter.notifyDataSetChanged();

        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Leaves only the tapped row selected. Emptying the field afterwards runs the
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
                // Trimmed, so whitespace-only input leaves the row selection alone, consistent
                // with confirm.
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
        // Vertical, non-reversed list, one row per line.
        rv.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        // The adapter is handed selectList, so flag changes made here show after
        // notifyDataSetChanged.
        myAdapter = new MyAdapter(R.layout.item_dialog_online_select, selectList);
        rv.setAdapter(myAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_data_bottom);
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

            // Text color depends only on the selected flag; the color is read through the dialog's
            // own context rather than mContext.
            TextView tv = (TextView) helper.getView(R.id.tv);
            tv.setText(item.getName());
            if (item.isSelect()) {
                tv.setTextColor(SelectDataBottomDialog.this.getContext().getResources()
                        .getColor(R.color.text_color_4DA1FF));
            } else {
                tv.setTextColor(SelectDataBottomDialog.this.getContext().getResources()
                        .getColor(R.color.text_color_222222));
            }

            // The icon is chosen by exact match on five fixed labels; any other name, empty
            // included, gets the fallback icon. Every branch sets an image, so a reused holder
            // never keeps an old icon.
            if ("在线".equals(item.getName())){
                helper.setImageResource(R.id.iv,R.drawable.icon_zx);
            }else if ("忙碌".equals(item.getName())){
                helper.setImageResource(R.id.iv,R.drawable.icon_ml);
            }else if ("会议".equals(item.getName())){
                helper.setImageResource(R.id.iv,R.drawable.icon_hy);
            }else if ("出差".equals(item.getName())){
                helper.setImageResource(R.id.iv,R.drawable.icon_cc);
            }else if ("休假".equals(item.getName())){
                helper.setImageResource(R.id.iv,R.drawable.icon_xj);
            }else{
                helper.setImageResource(R.id.iv,R.drawable.icon_lx);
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
     * Usable before onCreate: the title view is null then, and initData applies titleName.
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
     * No null check, so setNoName and setYesName work only after onCreate has looked up the
     * buttons.
     */
    public void setNoName(String no) {
        this.no.setText(no);
    }

    public void setYesName(String yes) {
        this.yes.setText(yes);
    }

}
