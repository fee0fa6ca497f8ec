/*
 * Shows a full-width popup with two rows and passes each tap to a listener the caller supplies, as
 * onAll or onToday. The constructor inflates the layout, looks up both rows, wires their click
 * handlers and sets size and touch behaviour. It changes no text colours. Taps made while no
 * listener is set are ignored, and the popup stays open after a tap.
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

public class SelectMainTypeWindow extends PopupWindow {
    private Context mContext;
    private LinearLayout mLlAll, mLlToday;
    private View mContentView;
    private TextView mTvAll, mTvToday;
    private String mType;
    private SelectJournalPopUpWindowLister selectJournalPopUpWindowLister;

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public SelectMainTypeWindow(Context context, String type) {
        mContext = context;
        mType = type;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = inflater.inflate(R.layout.popupwindow_select_main_type, null);
        setContentView(mContentView);
        mLlAll = (LinearLayout) mContentView.findViewById(R.id.ll_all);
        mLlToday = (LinearLayout) mContentView.findViewById(R.id.ll_today);
        mTvAll = (TextView) mContentView.findViewById(R.id.tv_all);
        mTvToday = (TextView) mContentView.findViewById(R.id.tv_today);
        // Both handlers read the listener field only when tapped, so
        // setSelectJournalPopUpWindowLister may be called any time after construction.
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
        // Full width and content height. Outside-touchable plus focusable lets a touch outside the
        // popup or the back key dismiss it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * This nested interface is a distinct type from the same-named interfaces in the other popups.
     * It has just two callbacks.
     */
    public interface SelectJournalPopUpWindowLister {
        void onAll();

        void onToday();
    }

    public void setSelectJournalPopUpWindowLister(SelectJournalPopUpWindowLister selectJournalPopUpWindowLister) {
        this.selectJournalPopUpWindowLister = selectJournalPopUpWindowLister;
    }

}
