/*
 * Builds a list dialog from a list of names, in either single or multiple selection mode. The
 * constructor only stores its arguments. onCreate inflates the layout, then initData adds one text
 * row per name, with a sized icon on the right and a divider between rows, and wires clicks
 * according to the mode. In SINGLE mode a tap selects that row, reports its text and dismisses,
 * and the clear view reports a fixed placeholder. In MORE mode taps toggle rows and the yes view
 * reports every selected text. Setters that touch views, such as setTitle or setSelected, need
 * onCreate to have run, which happens on first show.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.DensityUtils;

import java.util.List;

public class SelectWarnDialog extends Dialog {

    private RelativeLayout llNoorYes;
    private TextView yes, no;
    private TextView title;
    private MoreSelectListener moreSelectListerner;
    private SingleSelectListener singleSelectListener;
    private LinearLayout llItems;
    private Context mContext;
    private List<String> itemNames;
    private TextView tvClear;
    private Selection mSelection;
    /**
     * Resource id of the drawable placed at the right of each row, sized mWidth by mHeight in dp.
     */
    private int drawable1;
    private float mWidth;
    private int mHeight;

    public SelectWarnDialog(Context context, List<String> itemNames, Selection selection, int drawable, float width, int height) {
        super(context, R.style.logout_dialog_custom);
        this.itemNames = itemNames;
        this.mContext = context;
        mSelection = selection;
        this.drawable1 = drawable;
        this.mWidth = width;
        this.mHeight = height;
    }

    private void initData() {
        // MORE shows the no/yes bar and hides the clear view. SINGLE hides the bar and leaves the
        // clear view's visibility to the layout or to setTvClearISShow.
        if (mSelection == Selection.MORE) {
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
                    // Joins the trimmed text of each selected row, each one followed by a comma.
                    // For example selected rows A and C give "A,C,", and no selection gives an
                    // empty string. The dialog stays open after this callback.
                    String msg = "";
                    for (int i = 0; i < llItems.getChildCount(); i++) {
                        View view = llItems.getChildAt(i);
                        // The type check skips the dividers, which are plain View instances.
                        if (view instanceof TextView) {
                            TextView textView = (TextView) view;
                            if (textView.isSelected()) {
                                msg = msg + textView.getText().toString().trim() + ",";
                            }
                        }
                    }
                    moreSelectListerner.sendSelectenMSG(msg);
                }
            });
        } else {
            llNoorYes.setVisibility(View.GONE);
            tvClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleSelectListener != null) {
                        // Sends a fixed placeholder text instead of a row's text, then closes.
                        singleSelectListener.sendSelectedmsg("请选择");
                    }
                    dismiss();
                }
            });
        }
        for (int i = 0; i < itemNames.size(); i++) {
            TextView textView = (TextView) View.inflate(mContext, R.layout.item_warn_dialog_item, null);
            textView.setText(itemNames.get(i));
            // Each row loads its own Drawable. setCompoundDrawables draws only within explicit
            // bounds, so the dp size is converted with DensityUtils.dp2px and set first.
            Drawable drawable = mContext.getResources().getDrawable(drawable1);
            drawable.setBounds(0, 0, DensityUtils.dp2px(mContext, mWidth), DensityUtils.dp2px(mContext, mHeight));
            //  第一0是距左边距离，第二0是距上边距离

            textView.setCompoundDrawables(null, null, drawable, null);
            //Drawables依次是左、上、右、下
            llItems.addView(textView);
            if (i != itemNames.size() - 1) {
                View line = new View(mContext);
                line.setBackgroundColor(Color.parseColor("#f0f0f0"));
                line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 1)));
                llItems.addView(line);
            }
        }
        // Depends on rows being at even indexes. Each handler captures its row's trimmed text and
        // later matches rows by that text, not by position.
        for (int i = 0; i < llItems.getChildCount(); i++) {
            if (i % 2 == 0) {
                final TextView view = (TextView) llItems.getChildAt(i);
                final String itemName = view.getText().toString().trim();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSelection == Selection.MORE) {
                            // Toggles every row whose text equals the tapped one, so rows with
                            // duplicate names toggle together.
                            for (int i = 0; i < llItems.getChildCount(); i++) {
                                if (i % 2 == 0) {
                                    TextView child = (TextView) llItems.getChildAt(i);
                                    if (child.getText().toString().trim().equals(itemName)) {
                                        if (child.isSelected()) {
                                            child.setSelected(false);
                                        } else {
                                            child.setSelected(true);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Clears every row, then selects and reports each row matching the
                            // tapped text. With duplicate names the listener is called once per
                            // match, and the dialog closes after the loop.
                            for (int i = 0; i < llItems.getChildCount(); i++) {
                                if (i % 2 == 0) {
                                    TextView child = (TextView) llItems.getChildAt(i);
                                    child.setSelected(false);
                                    if (child.getText().toString().trim().equals(itemName)) {
                                        child.setSelected(true);
                                        if (singleSelectListener != null) {
                                            singleSelectListener.sendSelectedmsg(child.getText().toString().trim());
                                        }
                                    }
                                }
                            }
                            dismiss();
                        }
                    }
                });
            }
        }
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        llItems = (LinearLayout) findViewById(R.id.ll_items);
        llNoorYes = (RelativeLayout) findViewById(R.id.ll_no_or_yes);
        no = (TextView) findViewById(R.id.no);
        yes = (TextView) findViewById(R.id.yes);
        tvClear = (TextView) findViewById(R.id.tv_clear);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_item_new);
        // A touch outside the dialog cancels it without calling either listener.
        setCanceledOnTouchOutside(true);

        // initView must run before initData, because initData uses the views initView finds.
        initView();
        initData();
    }

    public void setClearText(String str) {
        tvClear.setText(str);
    }


    public void setSelectListener(SingleSelectListener singleSelectListener) {
        this.singleSelectListener = singleSelectListener;
    }

    public interface SingleSelectListener {
        void sendSelectedmsg(String msg);
    }

    public void setMoreSelectListerner(MoreSelectListener moreSelectListerner) {
        this.moreSelectListerner = moreSelectListerner;
    }
    public interface MoreSelectListener {
        void sendSelectenMSG(String msg);
    }


    /**
     * Selects rows whose trimmed text equals name and clears the rest, so a name that matches
     * nothing clears every row. It needs the rows built in onCreate, so call it after show.
     */
    public void setSelected(String name) {
        for (int i = 0; i < llItems.getChildCount(); i++) {
            if (i % 2 == 0) {
                TextView view = (TextView) llItems.getChildAt(i);
                if (name.equals(view.getText().toString().trim())) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }
        }
    }

    public void setNoName(String no) {
        this.no.setText(no);
    }

    public void setYesName(String yesName) {
        this.yes.setText(yesName);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * In SINGLE mode initData does not set the clear view's visibility, so this call decides it.
     * In MORE mode initData hides the clear view during onCreate.
     */
    public void setTvClearISShow(boolean isShow) {
        if (isShow) {
            this.tvClear.setVisibility(View.VISIBLE);
        } else {
            this.tvClear.setVisibility(View.GONE);
        }
    }

    /**
     * In SINGLE mode one tap picks a row and closes the dialog. In MORE mode taps toggle rows and
     * the yes view confirms.
     */
    public enum Selection {
        SINGLE, MORE,
    }
}
