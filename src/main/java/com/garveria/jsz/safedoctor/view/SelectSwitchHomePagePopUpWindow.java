/*
 * Shows a full-width popup for switching between three home pages and passes each row tap to a
 * listener as onAll, onToday or onPdMain. The constructor inflates the layout and colours the row
 * named by the type string blue and the other two rows dark grey. It then wires the three click
 * handlers and sets size and touch behaviour. The handlers read the listener field at tap time, do
 * nothing when it is null, and leave the popup open.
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

/**
 * 切换首页选择弹窗
 */

public class SelectSwitchHomePagePopUpWindow extends PopupWindow {
    private Context mContext;
    private LinearLayout mLlAll, mLlToday,mPdMainLl;
    private View mContentView;
    private TextView mTvAll, mTvToday,mPdMainTv;
    private String mType;//下面被选中的页面项
    private SelectJournalPopUpWindowLister selectJournalPopUpWindowLister;

    /**
     * Only later uses of the context see this value, because the row colours were already applied
     * in the constructor.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public SelectSwitchHomePagePopUpWindow(Context context, String type) {
        mContext = context;
        mType = type;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = inflater.inflate(R.layout.popupwindow_select_switch_home_page, null);
        setContentView(mContentView);
        mLlAll = (LinearLayout) mContentView.findViewById(R.id.ll_all);
        mLlToday = (LinearLayout) mContentView.findViewById(R.id.ll_today);
        mPdMainLl = (LinearLayout) mContentView.findViewById(R.id.pd_main_ll);
        mTvAll = (TextView) mContentView.findViewById(R.id.tv_all);
        mTvToday = (TextView) mContentView.findViewById(R.id.tv_today);
        mPdMainTv = (TextView) mContentView.findViewById(R.id.pd_main_tv);
        // A row is highlighted only when the type exactly equals one of three page labels. The
        // three labels select the all row, the today row and the pd_main row respectively. Any
        // other value leaves the layout's default colours.
        if ("血透病人管理".equals(mType)) {
            mTvAll.setTextColor(mContext.getResources().getColor(R.color.text_color_4DA1FF));
            mTvToday.setTextColor(mContext.getResources().getColor(R.color.text_color_222222));
            mPdMainTv.setTextColor(mContext.getResources().getColor(R.color.text_color_222222));
        } else if ("首页".equals(mType)) {
            mTvToday.setTextColor(mContext.getResources().getColor(R.color.text_color_4DA1FF));
            mTvAll.setTextColor(mContext.getResources().getColor(R.color.text_color_222222));
            mPdMainTv.setTextColor(mContext.getResources().getColor(R.color.text_color_222222));
        } else if ("至腹透病人管理".equals(mType)) {
            mPdMainTv.setTextColor(mContext.getResources().getColor(R.color.text_color_4DA1FF));
            mTvToday.setTextColor(mContext.getResources().getColor(R.color.text_color_222222));
            mTvAll.setTextColor(mContext.getResources().getColor(R.color.text_color_222222));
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
        // The third row calls onPdMain, so implementers must provide all three callbacks.
        mPdMainLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != selectJournalPopUpWindowLister) {
                    selectJournalPopUpWindowLister.onPdMain();
                }
            }
        });
        // Outside-touchable plus focusable lets a touch outside the popup or the back key dismiss
        // it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Although it shares its simple name with the other popups' interfaces, it is a distinct type,
     * so a listener written for one popup cannot be passed to another.
     */
    public interface SelectJournalPopUpWindowLister {
        void onAll();

        void onToday();

        void onPdMain();
    }


    public void setSelectJournalPopUpWindowLister(SelectJournalPopUpWindowLister selectJournalPopUpWindowLister) {
        this.selectJournalPopUpWindowLister = selectJournalPopUpWindowLister;
    }

}
