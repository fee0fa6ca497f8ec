/*
 * Bottom-anchored dialog that lists strings as tappable rows with an icon at the right of each and
 * reports the choice to listeners. onCreate sets the layout, finds the views and then builds the
 * rows, so the view-touching setters only work once the dialog has been created. In SINGLE mode a
 * tap marks one row, reports its text and closes the dialog, and a clear row reports "请选择". In
 * MORE mode taps toggle rows, and the yes button gathers every marked row's text into one
 * comma-joined string; selection lives only in the TextViews' selected state.
 */
package com.garveria.jsz.safedoctor.view.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.DensityUtils;

import java.util.List;

public class SelectPopupWindowDialog extends Dialog {

    private List<String> itemNames;
    private Context mContext;
    private LinearLayout llItems;
    private LinearLayout llNoorYes;
    private Button no;
    private Selection mSelection;
    private Button yes;
    private int drawable1;
    private float mWidth;
    private int mHeight;
    private TextView tvClear;

    private MoreSelectListener moreSelectListerner;
    private SingleSelectListener singleSelectListener;

    /**
     * drawable is a resource id used for every row's icon; width and height are in dp and
     * converted to pixels when rows are built.
     */
    public SelectPopupWindowDialog(Context context, List<String> itemNames,Selection selection,int drawable,float width,int height) {
        super(context, R.style.logout_dialog_custom);
        this.itemNames = itemNames;
        this.mContext = context;
        this.mSelection=selection;
        this.drawable1=drawable;
        this.mWidth=width;
        this.mHeight=height;
    }

    private void initData() {
        // Any value other than MORE, including null, takes the single-choice branch below.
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
                    // Dividers are plain Views and fail the TextView check, so only rows count;
                    // with rows A and C marked this yields "A,C,", with a trailing comma, or an
                    // empty string when nothing is marked. The dialog stays open after yes.
                    String selected="";
                    for (int i = 0; i < llItems.getChildCount(); i++) {
                        View view = llItems.getChildAt(i);
                        if (view instanceof TextView) {
                           TextView tv= (TextView)view;
                            if(tv.isSelected()){
                                selected+=tv.getText().toString().trim()+",";
                            }
                        }
                    }

                    moreSelectListerner.sendSelectenMSG(selected);
                }
            });



        }else {
            // The clear row keeps its layout-defined visibility here unless setTvClearISShow
            // changes it.
            llNoorYes.setVisibility(View.GONE);
            tvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if(singleSelectListener!=null){
                            singleSelectListener.sendSelectedmsg("请选择");
                        }
                        dismiss();
                }
            });

        }



        for (int i = 0; i < itemNames.size(); i++) {


            TextView tv = (TextView) View.inflate(mContext, R.layout.item_popupwindow_item, null);
            tv.setText(itemNames.get(i));
            Drawable drawable= mContext.getResources().getDrawable(drawable1);
            // setCompoundDrawables draws with the bounds already on the drawable, so they must be
            // set first.
            drawable.setBounds(0, 0, DensityUtils.dp2px(mContext, mWidth), DensityUtils.dp2px(mContext, mHeight));
            tv.setCompoundDrawables(null, null, drawable, null);
            llItems.addView(tv);

            // divider between items, so the items sit at even child indexes
            if (i != itemNames.size() - 1) {
                View view = new View(mContext);
                view.setBackgroundColor(Color.parseColor("#f0f0f0"));
                // A full-width line one pixel tall.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                llItems.addView(view);
            }

        }


        for (int i = 0; i < llItems.getChildCount(); i += 2) {
            final TextView item = (TextView) llItems.getChildAt(i);
            final String itemName = item.getText().toString().trim();
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mSelection==Selection.MORE){
                        // Rows are matched by trimmed text, so rows sharing the same text toggle
                        // together.
                        for (int j = 0; j < llItems.getChildCount(); j += 2) {

                            TextView textView = (TextView) llItems.getChildAt(j);
                            String Name = textView.getText().toString().trim();
                            if (Name.equals(itemName)) {
                                if (textView.isSelected()) {
                                    textView.setSelected(false);
                                } else {
                                    textView.setSelected(true);

                                }
                            }
                        }
                    }else {
                        // Every row is cleared before the match is marked, so one tap replaces any
                        // earlier choice; the listener fires once per row whose text matches.
                        for (int j = 0; j < llItems.getChildCount(); j += 2) {

                            TextView textView = (TextView) llItems.getChildAt(j);
                            textView.setSelected(false);
                            String Name = textView.getText().toString().trim();
                            if (Name.equals(itemName)) {
                                textView.setSelected(true);
                                if(singleSelectListener!=null){
                                    singleSelectListener.sendSelectedmsg(textView.getText().toString().trim());
                                }

                            }
                        }
                        dismiss();
                    }


                }
            });
        }
    }

    private void initView() {
        // Must run after setContentView in onCreate, otherwise these lookups find nothing.
        llItems = (LinearLayout) findViewById(R.id.ll_items);
        llNoorYes = (LinearLayout) findViewById(R.id.ll_no_or_yes);
        no = (Button) findViewById(R.id.no);
        yes = (Button) findViewById(R.id.yes);
        tvClear= (TextView) findViewById(R.id.tv_clear);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the dialog window to the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.popupwindow_select_item);
        setCanceledOnTouchOutside(true);
        initView();
        initData();
    }

    /**
     * Needs onCreate to have run so llItems exists. A null or empty name clears all rows;
     * otherwise only rows whose trimmed text equals name are marked, e.g. "B" over rows A, B, C
     * marks just B.
     */
    public void setSelected(String name) {
        if(TextUtils.isEmpty(name)){

            for (int i = 0; i < llItems.getChildCount(); i += 2) {
                TextView textView = (TextView) llItems.getChildAt(i);
                textView.setSelected(false);
            }
            return;
        }
        for (int j = 0; j < llItems.getChildCount(); j += 2) {

            TextView textView = (TextView) llItems.getChildAt(j);

            if (name.equals(textView.getText().toString().trim())) {
                textView.setSelected(true);
            }else {
                textView.setSelected(false);
            }
        }
    }



    /**
     * Relabels the confirm button; like the other setters it needs the views found in onCreate.
     */
    public void setYesName(String yesName){
        yes.setText(yesName);
    }


    public void setNoName(String noName){
        no.setText(noName);
    }


    public void setTvClearISShow(boolean isShow){

       if(isShow){
           tvClear.setVisibility(View.VISIBLE);
       }else {
           tvClear.setVisibility(View.GONE);
       }
    }

    public void setSelectListener(SingleSelectListener selectListener){
         this.singleSelectListener=selectListener;
    }

    public void setMoreSelectListerner(MoreSelectListener selectListerner){
        this.moreSelectListerner=selectListerner;
    }
    /**
     * Picks between toggling several rows with a confirm bar and closing on the first tap.
     */
    public  enum  Selection{
        SINGLE,
        MORE
    }

    public interface MoreSelectListener {
        void sendSelectenMSG(String selectMSG);
    }
    public interface SingleSelectListener {
        void sendSelectedmsg(String selectedmsg);
    }
}
