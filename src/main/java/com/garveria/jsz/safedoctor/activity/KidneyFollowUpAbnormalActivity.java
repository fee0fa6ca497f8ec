/*
 * Shows a screen with a year selector; tapping it opens a drop-down popup of years from 2017
 * through the current calendar year. A tap on ll_year reaches onClickView through the click
 * binding, and onClickView calls showPopupWindow. That method rebuilds the year list, marks the
 * previously chosen year with "true", dims the window to half alpha and shows the popup below the
 * selector. Picking a year stores it in mYear, writes it into mTvYear, restores full alpha and
 * closes the popup. initData and initView do nothing.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.view.MyDropDownPopUpWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class KidneyFollowUpAbnormalActivity extends BaseActivity {


    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.et_searchname)
    TextView mEtSearchname;
    @BindView(R.id.rl_search_patient)
    RelativeLayout mRlSearchPatient;
    @BindView(R.id.ll_search_title)
    LinearLayout mLlSearchTitle;
    @BindView(R.id.tv_year)
    TextView mTvYear;
    @BindView(R.id.iv_state)
    ImageView mIvState;
    @BindView(R.id.ll_year)
    LinearLayout mLlYear;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    /**
     * Reused each time the popup opens: cleared and refilled, then handed to MyDropDownPopUpWindow
     * as its items.
     */
    private List<BeanLabelBase> mBeanLabelBasesList = new ArrayList<>();
    /**
     * Last year picked from the popup, or null before the first pick, in which case no entry is
     * flagged "true".
     */
    private String mYear;

    @Override
    public int getBaseView() {
        return R.layout.activity_kidney_follow_up_abnormal;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "随访异常数据";
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView(View v) {

    }

    @OnClick(R.id.ll_year)
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.ll_year:
                showPopupWindow();
                break;
        }
    }

    private void showPopupWindow() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // 每次打开时重新生成年份列表
        mBeanLabelBasesList.clear();
        // Inclusive range, so when the current year is 2017 + 3 the list holds four entries, and
        // it never goes below one entry while the clock is at 2017 or later.
        for (int i = 2017; i <= year; i++) {

            String yearText = "" + i;
            // Works because both sides are plain decimal strings, so a pick such as "2018" matches
            // the entry built from i = 2018.
            if (yearText.equals(mYear)) {
                mBeanLabelBasesList.add(new BeanLabelBase(yearText + "", "true"));
            } else {
                mBeanLabelBasesList.add(new BeanLabelBase(yearText + "", "false"));
            }
        }

        final MyDropDownPopUpWindow popUpWindow = new MyDropDownPopUpWindow(this, mBeanLabelBasesList);
        // Dims the activity behind the popup; every path that closes the popup sets alpha back to
        // 1.
        setBackgroundAlpha(0.5f);
        // 显示窗口
        popUpWindow.showAsDropDown(findViewById(R.id.ll_year), 0, 0, Gravity.BOTTOM);
        popUpWindow.setFocusable(true);
        popUpWindow.setOutsideTouchable(true);
        popUpWindow.setMyDropDownPopUpWindowLister(new MyDropDownPopUpWindow.MyDropDownPopUpWindowLister() {
            @Override
            public void onTool(String selectedYear) {
                Toast.makeText(KidneyFollowUpAbnormalActivity.this, selectedYear, Toast.LENGTH_LONG).show();
                mYear = selectedYear;
                // An empty selection resets the label to the placeholder text instead of showing a
                // blank.
                if (TextUtils.isEmpty(mYear)) {
                    mTvYear.setText("年份");
                } else {
                    mTvYear.setText(mYear);
                }
                setBackgroundAlpha(1f);
                popUpWindow.dismiss();

            }

        });
        popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full alpha when the popup closes without a pick, such as an outside
                // touch.
                setBackgroundAlpha(1f);
                popUpWindow.dismiss();
            }
        });
    }

    // 设置窗口添加屏幕的背景透明度

    public void setBackgroundAlpha(float bgAlpha) {

        // lp.alpha scales the opacity of the whole window, from 0 (transparent) to 1 (opaque).
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = bgAlpha;

        getWindow().setAttributes(lp);
    }
}
