/*
 * Single-choice list dialog whose rows carry an id alongside their text: each SelectedDataIDBean
 * becomes a row showing its name, with its id stored as the view tag. Rows and 1-pixel dividers
 * alternate in the container, so rows sit at even indexes. A tap marks the row whose tag matches,
 * reports a new bean built from that row's text and id, and closes. setSelected also matches on
 * id, not text. Setters that touch views need onCreate, run on the first show(), to have happened.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.SelectedDataIDBean;
import com.garveria.jsz.safedoctor.utils.DensityUtils;

import java.util.List;

/**
 * desction:带ID的列表选择Dialog
 */
public class SelectDataDialogID extends Dialog {

    private TextView title;
    private LinearLayout llItems;
    private LinearLayout llNoorYes;
    private Button no;
    private Button yes;
    private TextView tvClear;
    private List<SelectedDataIDBean> itemNames;
    private Context mContext;
    private SingleSelectListener singleSelectListener;
    private int drawable1;
    private float mWidth;
    private int mHeight;
    private String titleName;

    /**
     * Touches the button directly, so it is valid only after onCreate.
     */
    public void setYesName(String text) {
        yes.setText(text);
    }

    public void setNoName(String text) {
        no.setText(text);
    }

    public interface SingleSelectListener {
        void sendSelectedmsg(SelectedDataIDBean msg);
    }

    /**
     * Stores the arguments; rows are built from the list in onCreate.
     */
    public SelectDataDialogID(Context context, List<SelectedDataIDBean> itemNames, int drawable1, float width, int mHeight) {
        super(context, R.style.logout_dialog_custom);
        this.itemNames = itemNames;
        this.mContext = context;
        this.drawable1 = drawable1;
        this.mWidth = width;
        this.mHeight = mHeight;
    }

    private void initView() {
        title = findViewById(R.id.title);
        llItems = findViewById(R.id.ll_items);
        llNoorYes = findViewById(R.id.ll_no_or_yes);
        no = findViewById(R.id.no);
        yes = findViewById(R.id.yes);
        tvClear = findViewById(R.id.tv_clear);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_item);
        setCanceledOnTouchOutside(true);
        initView();
        initData();

    }

    private void initData() {
        if (!TextUtils.isEmpty(titleName)) {
            title.setText(titleName);
        }
        // Only single choice exists here, so the confirm/cancel bar is hidden on every creation.
        llNoorYes.setVisibility(View.GONE);
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the placeholder text paired with an empty id, then closes.
                if (singleSelectListener != null) {
                    singleSelectListener.sendSelectedmsg(new SelectedDataIDBean("请选择", ""));
                }
                dismiss();
            }
        });


        for (int i = 0; i < itemNames.size(); i++) {
            TextView dialogItem = (TextView) View.inflate(mContext, R.layout.item_dialog_item, null);
            // The id stays on the row as its tag. The String casts in the click setup read it
            // back, so ids must be Strings there.
            dialogItem.setTag(itemNames.get(i).getId());
            dialogItem.setText(itemNames.get(i).getName());


            Drawable drawable = mContext.getResources().getDrawable(drawable1);
            drawable.setBounds(0, 0, DensityUtils.dp2px(mContext, mWidth), DensityUtils.dp2px(mContext, mHeight));
            dialogItem.setCompoundDrawables(null, null, drawable, null);
            llItems.addView(dialogItem);
            if (i != itemNames.size() - 1) {
                View view = new View(mContext);
                view.setBackgroundColor(Color.parseColor("#f0f0f0"));
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                llItems.addView(view);
            }
        }

        // 条目与分割线交替排列，步长为2只取条目
        for (int m = 0; m < llItems.getChildCount(); m += 2) {
            TextView item = (TextView) llItems.getChildAt(m);
            // Rows are told apart by id, so two rows with the same text but different ids stay
            // distinct when tapped.
            final String itemID = (String)item.getTag();
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                            for (int i = 0; i < llItems.getChildCount(); i += 2) {
                                TextView itemChild = (TextView) llItems.getChildAt(i);
                                itemChild.setSelected(false);
                                String childName = itemChild.getText().toString().trim();
                                String tag = (String)itemChild.getTag();
                                // Every row is cleared first, then each row whose id matches is
                                // marked and reported as a fresh bean of its trimmed text and id,
                                // so rows sharing an id would each fire a callback.
                                if (tag.equals(itemID)) {
                                    itemChild.setSelected(true);
                                    if (singleSelectListener != null) {
                                        singleSelectListener.sendSelectedmsg(new SelectedDataIDBean(childName, tag));
                                    }
                                }
                            }
                            dismiss();
                        }

            });
        }

    }

    public void setTitle(String titleName) {
        this.titleName = titleName;
        if (title != null) {
            title.setText(titleName);
        }

    }

    /**
     * Takes an id, not display text, and needs the rows built, so call it after show(). Null or
     * empty clears all rows; otherwise only rows whose tag equals the argument are marked, so "12"
     * marks the row tagged "12" and clears the rest.
     */
    public void setSelected(String selectText) {
        if (TextUtils.isEmpty(selectText)) {
            for (int i = 0; i < llItems.getChildCount(); i += 2) {
                TextView child = (TextView) llItems.getChildAt(i);
                child.setSelected(false);
            }
            return;
        }
        for (int i = 0; i < llItems.getChildCount(); i += 2) {
            TextView child = (TextView) llItems.getChildAt(i);
            if (selectText.equals(child.getTag())) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
    }

    /**
     * Shows or hides the clear label after onCreate; initData leaves its starting visibility to
     * the layout.
     */
    public void setTvClearISShow(boolean isShow) {
        if (isShow) {
            tvClear.setVisibility(View.VISIBLE);
        } else {
            tvClear.setVisibility(View.GONE);
        }
    }


    public void setSelectListener(SingleSelectListener singleSelectListener) {

        this.singleSelectListener = singleSelectListener;
    }

}
