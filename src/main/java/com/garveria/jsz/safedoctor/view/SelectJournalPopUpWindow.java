/*
 * Shows a full-width drop-down with three journal ranges (all, today, week) and passes row taps to
 * a listener the caller supplies. The constructor inflates the layout and colours the row named by
 * the type string blue and the other two rows dark grey. It then wires one click handler per row
 * and sets the popup's size and touch behaviour. Each handler reads the listener field at tap
 * time, so the listener can be set after construction. A tap with no listener does nothing, and
 * the popup never dismisses itself.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;

public class SelectJournalPopUpWindow extends PopupWindow {
    private Context mContext;
    private LinearLayout mLlAll, mLlToday, mLlWeek;
    private View mContentView;
    private TextView mTvAll, mTvToday, mTvWeek;
    private String mType;
    private SelectJournalPopUpWindowLister selectJournalPopUpWindowLister;

    /**
     * Only later uses of the context see this value, because the constructor has already resolved
     * the row colours.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public SelectJournalPopUpWindow(Context context, String type) {
        mContext = context;
        mType = type;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = inflater.inflate(R.layout.popupwindow_select_journal, null);
        setContentView(mContentView);
        mLlAll = (LinearLayout) mContentView.findViewById(R.id.ll_all);
        mLlToday = (LinearLayout) mContentView.findViewById(R.id.ll_today);
        mLlWeek = (LinearLayout) mContentView.findViewById(R.id.ll_week);
        mTvAll = (TextView) mContentView.findViewById(R.id.tv_all);
        mTvToday = (TextView) mContentView.findViewById(R.id.tv_today);
        mTvWeek = (TextView) mContentView.findViewById(R.id.tv_week);
        // Only "all", "1" and "7" highlight a row. Any other value, null included, leaves every
        // row in the layout's default colours. For example "7" makes the week row blue and the all
        // and today rows grey.
        if ("all".equals(mType)) {
            mTvAll.setTextColor(mContext.getResources().getColor(R.color.text_color_4DA1FF));
            mTvToday.setTextColor(mContext.getResources().getColor(R.color.text_color_222222));
            mTvWeek.setTextColor(mContext.getResources().getColor(R.color.text_color_222222));
        } else if ("1".equals(mType)) {
            mTvToday.setTextColor(mContext.getResources().getColor(R.color.text_color_4DA1FF));
            mTvAll.setTextColor(mContext.getResources().getColor(R.color.text_color_222222));
            mTvWeek.setTextColor(mContext.getResources().getColor(R.color.text_color_222222));
        } else if ("7".equals(mType)) {
            mTvWeek.setTextColor(mContext.getResources().getColor(R.color.text_color_4DA1FF));
            mTvAll.setTextColor(mContext.getResources().getColor(R.color.text_color_222222));
            mTvToday.setTextColor(mContext.getResources().getColor(R.color.text_color_222222));
        }
        mLlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != selectJournalPopUpWindowLister) {
                    selectJournalPopUpWindowLister.onAll();
                }
            }
        });
        mLlToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != selectJournalPopUpWindowLister) {
                    selectJournalPopUpWindowLister.onToday();
                }
            }
        });
        mLlWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != selectJournalPopUpWindowLister) {
                    selectJournalPopUpWindowLister.onWeek();
                }
            }
        });
        // The popup is full width and as tall as its content. Being outside-touchable and
        // focusable lets a touch outside it or the back key close it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * There is one callback per row. Closing the popup is left to the implementation.
     */
    public interface SelectJournalPopUpWindowLister {
        void onAll();

        void onToday();

        void onWeek();
    }

    public void setSelectJournalPopUpWindowLister(SelectJournalPopUpWindowLister selectJournalPopUpWindowLister) {
        this.selectJournalPopUpWindowLister = selectJournalPopUpWindowLister;
    }

}
