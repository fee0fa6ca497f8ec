/*
 * Shows a list of strings as tappable rows and reports the choice through a listener, in a mode
 * fixed at construction. onCreate inflates the layout and binds the views, then builds one row per
 * string with a trailing icon and thin dividers between rows, so rows sit at even child indexes.
 * SINGLE mode reports the tapped row's text and closes. MORE mode toggles rows, and its confirm
 * button reports all marked rows as one string. Setters that touch views need onCreate, which
 * Dialog runs on the first show(), to have happened.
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
import com.garveria.jsz.safedoctor.utils.DensityUtils;

import java.util.List;

/**
 * desction:列表选择Dialog
 */
public class SelectDataDialog extends Dialog {

    private TextView title;
    private LinearLayout llItems;
    private LinearLayout llNoorYes;
    private Button no;
    private Button yes;
    private TextView tvClear;
    private List<String> itemNames;
    private Context mContext;
    private SingleSelectListener singleSelectListener;
    private MoreSelectListener moreSelectListerner;
    private Selection mSelection;
    /**
     * Drawable resource shown at the right of every row, sized from mWidth and mHeight through
     * DensityUtils.dp2px.
     */
    private int drawable1;
    private float mWidth;
    private int mHeight;
    /**
     * Stored so that a title set before onCreate is applied once the title view exists.
     */
    private String titleName;


    public enum Selection{SINGLE,MORE}

    public void setMoreSelectListerner(MoreSelectListener moreSelectListerner) {
        this.moreSelectListerner = moreSelectListerner;
    }

    public interface MoreSelectListener{
        void sendSelectenMSG(String msg);
    }
    public interface SingleSelectListener{
        void sendSelectedmsg(String msg);
    }


   public SelectDataDialog(Context context, List<String> itemNames, Selection selection, int drawable1, float width, int mHeight) {
        super(context, R.style.logout_dialog_custom);
        this.itemNames=itemNames;
        this.mContext=context;
        this.mSelection = selection;
        this.drawable1 = drawable1;
        this.mWidth = width;
        this.mHeight = mHeight;
    }


    private void initView() {
        title = findViewById(R.id.title);
        llItems = findViewById(R.id.ll_items);
        llNoorYes=findViewById(R.id.ll_no_or_yes);
        no = findViewById(R.id.no);
        yes = findViewById(R.id.yes);
        tvClear = findViewById(R.id.tv_clear);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first, since findViewById finds nothing before content is set, and
        // initView runs before initData, which uses every bound view.
        setContentView(R.layout.dialog_select_item);
        setCanceledOnTouchOutside(true);
        initView();
        initData();

    }

    private void initData() {
        if (!TextUtils.isEmpty(titleName)) {
            title.setText(titleName);
        }
        if(mSelection==Selection.MORE){
            llNoorYes.setVisibility(View.VISIBLE);
            tvClear.setVisibility(View.GONE);
          no.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  dismiss();
              }
          });
          yes.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                              // Joins the text of marked rows in child order, each followed by a
                              // comma: marking A and C out of A, B, C gives "A,C,", and marking
                              // none gives an empty string. The instanceof test skips the divider
                              // views.
                              String messg = "";
                    for (int j = 0; j < llItems.getChildCount(); j++) {
                        View childAt = llItems.getChildAt(j);
                        if (childAt instanceof TextView) {
                            TextView item = (TextView) childAt;
                            if (item.isSelected()) {
                                messg += item.getText().toString().trim() + ",";
                            }
                        }
                    }
                    moreSelectListerner.sendSelectenMSG(messg);

              }
          });
        }else{
            llNoorYes.setVisibility(View.GONE);
            // Reports the fixed placeholder text instead of an item, then closes.
            tvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleSelectListener != null) {
                        singleSelectListener.sendSelectedmsg("请选择");
                    }
                    dismiss();
                }
            });
        }

        // For n strings this adds 2n-1 children, with no divider after the last row: for 3
        // strings, rows land at indexes 0, 2 and 4 and dividers at 1 and 3. The click setup and
        // setSelected step by 2 over this layout. An empty list adds nothing.
        for (int i = 0; i < itemNames.size(); i++) {
            TextView dialogItem = (TextView) View.inflate(mContext, R.layout.item_dialog_item, null);
            dialogItem.setText(itemNames.get(i));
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
        for (int m = 0; m <llItems.getChildCount(); m+=2) {
            // A row is identified by the trimmed text captured here, not by its index.
            TextView item= (TextView)llItems.getChildAt(m);
            final String itemName = item.getText().toString().trim();
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                 // Toggles every row with matching text, so rows with the same text flip together,
                 // and nothing is reported until confirm.
                 if (mSelection==Selection.MORE){
                     for (int i = 0; i < llItems.getChildCount(); i+=2) {
                         TextView itemChild = (TextView)llItems.getChildAt(i);
                         String childName = itemChild.getText().toString().trim();
                         if (childName.equals(itemName)) {
                             if (itemChild.isSelected()) {
                                 itemChild.setSelected(false);
                             } else {
                                 itemChild.setSelected(true);
                             }
                         }
                     }
                 }else{
                     // Clears all rows, then marks and reports each match, so duplicate texts give
                     // one callback per match before the dialog closes.
                     for (int i = 0; i < llItems.getChildCount(); i+=2) {
                         TextView itemChild = (TextView)llItems.getChildAt(i);
                         itemChild.setSelected(false);
                         String childName = itemChild.getText().toString().trim();
                         if (childName.equals(itemName)) {
                             itemChild.setSelected(true);
                             if (singleSelectListener!=null){
                                 singleSelectListener.sendSelectedmsg(itemChild.getText().toString().trim());
                             }
                         }
                     }
                       dismiss();
                 }

                }
            });
        }

    }

    /**
     * Before onCreate only the stored value changes, and initData applies it if it is non-empty;
     * after onCreate the view updates at once.
     */
    public void setTitle(String titleName){
        this.titleName=titleName;
        if(title!=null){
            title.setText(titleName);
        }

    }

    /**
     * Needs the rows built, so call it after show(). Null or empty clears every row; otherwise
     * rows whose trimmed text equals the argument are marked and the rest cleared, and no listener
     * fires.
     */
    public void setSelected(String selectText) {
        if (TextUtils.isEmpty(selectText)) {
            for (int i = 0; i <llItems.getChildCount(); i+=2) {
                TextView child= (TextView)llItems.getChildAt(i);
                    child.setSelected(false);
            }
            return;
        }
        for (int i = 0; i < llItems.getChildCount(); i+=2) {
            TextView child= (TextView)llItems.getChildAt(i);
            String s = child.getText().toString().trim();
            if (selectText.equals(s)) {
                child.setSelected(true);
            }else{
                child.setSelected(false);
            }
        }
    }

    /**
     * Touches the view, so it works only after onCreate, and it can override the visibility
     * initData chose for the mode.
     */
    public void setTvClearISShow(boolean isShow){
        if(isShow){
            tvClear.setVisibility(View.VISIBLE);
        }else{
            tvClear.setVisibility(View.GONE);
        }
    }


    public void setSelectListener(SingleSelectListener singleSelectListener) {

        this.singleSelectListener= singleSelectListener;
    }

    /**
     * Like setNoName, valid only once onCreate has bound the buttons.
     */
    public void setYesName(String text) {
        yes.setText(text);
    }

    public void setNoName(String text) {
        no.setText(text);
    }

}
