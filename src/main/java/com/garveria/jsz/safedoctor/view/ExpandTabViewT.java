/*
 * A horizontal bar of tab buttons that drops one shared PopupWindow below an anchor view, used
 * here mainly as a city picker. On its first call, setValue(View, ...) builds a tab and a popup
 * panel holding a current-city button, a four-column grid of recent cities and a four-column grid
 * of all cities; later calls only refresh the labels and lists. Tapping a tab records it in
 * selectedButton, and startAnimation toggles the popup open or closed. Picking a city relabels the
 * tab, notifies the OnButtonClickListener, stores up to four recent cities as parallel
 * comma-joined name and code strings in StwPreferences, and closes the popup through onPressBack.
 * The cityCode field is shared by the popup's ViewBaseAction and the adapters, which use it to
 * mark the selected item.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.utils.DeviceInfoUtil;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.CityBean;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义搜索条件按钮
 */
public class ExpandTabViewT extends LinearLayout implements PopupWindow.OnDismissListener {

    /**选择高级搜藏布局*/
    private PopupWindow popupWindow;
    /**
     * Popup content containers, kept in the order they were added; index 0 is the container the
     * popup starts with, and its first child gets the ViewBaseAction show and hide calls.
     */
    private ArrayList<RelativeLayout> mViewArray = new ArrayList<>();
    /**
     * Tab buttons, kept in the same order as the containers in mViewArray; setTitle and getTitle
     * index into this list.
     */
    private ArrayList<TextView> mToggleButton = new ArrayList<TextView>();
    private LayoutInflater inflater;

    public ExpandTabViewT(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabViewT(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Reads the screen size that is later used to size the popup. The context must be an Activity,
     * or the cast throws ClassCastException.
     */
    private void init(Context context) {
        mContext = context;
        WindowManager manager = ((Activity)context).getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        displayWidth = outMetrics.widthPixels;
        displayHeight = outMetrics.heightPixels;

        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 设置tabItem 的title
     * 
     * @param title
     * @param position
     */
    public void setTitle(String title, int position) {
        // Positions at or past the tab count are ignored.
        if (position < mToggleButton.size()) {
            mToggleButton.get(position).setText(title);
        }
    }

    /**
     * 获取tabItem 的title
     * 
     * @param position
     * @return title of position
     */
    public String getTitle(int position) {
        // Returns an empty string for a position past the last tab or for a tab with null text.
        if (position < mToggleButton.size() && mToggleButton.get(position).getText() != null) {
            return mToggleButton.get(position).getText().toString();
        }
        return "";
    }

    /**
     * 关掉popWindow
     * 
     * @return isClose
     */
    public boolean onPressBack() {
        // Returns true only when the popup was open, so a caller handling the back key can consume
        // the event. It also clears the tab's selected state, so the next tap on that tab opens
        // the popup again.
        if (popupWindow != null && popupWindow.isShowing()) {
            selectedButton.setSelected(false);
            popupWindow.dismiss();
            hideView();
            return true;
        }
        return false;
    }

    /**
     * @param position
     */
    private void showPopup(View v, int position) {
        // Only the first container's first child gets show(cityCode), whatever position is shown,
        // so that view can reflect the current code.
        View view = mViewArray.get(0).getChildAt(0);
        if (view instanceof ViewBaseAction) {
            ((ViewBaseAction) view).show(cityCode);
        }
        // Swaps the content only when it differs, so reopening the same content reuses the
        // attached view.
        if (popupWindow.getContentView() != mViewArray.get(position)) {
            popupWindow.setContentView(mViewArray.get(position));
        }
        // Drops the popup directly beneath v, with no offset.
        popupWindow.showAsDropDown(v, 0, 0);
    }

    private void hideView() {
        View view = mViewArray.get(0).getChildAt(0);
        if (view instanceof ViewBaseAction) {
            ((ViewBaseAction) view).hide();
        }
    }

    /**
     * Toggles the shared popup for the tab stored in selectedButton, anchored at v. The popup is
     * created on first use from mViewArray.get(0), so at least one container must already have
     * been added by a setValue call.
     */
    private void startAnimation(View v) {

        if (popupWindow == null) {
            popupWindow = new FixNPopWindow();
            popupWindow.setContentView(mViewArray.get(0));
            // The height fills the screen below a 48dp band and the status bar, and the width
            // spans the full display.
            popupWindow.setHeight(displayHeight - DensityUtils.dp2px(getContext(), 48.0F)
                    - DeviceInfoUtil.getStatusBarHeight(getContext()));
            popupWindow.setWidth(displayWidth);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            // The popup is not focusable, so key events such as back stay with the activity;
            // onPressBack is how the caller closes the popup.
            popupWindow.setFocusable(false);
        }
        // A selected tab means the popup is open for it, so a second tap closes it. The dismiss
        // listener is attached only on this path and removes itself in onDismiss.
        if (selectedButton.isSelected()) {
            selectedButton.setSelected(false);
            popupWindow.setOnDismissListener(this);
            popupWindow.dismiss();
            hideView();
        } else {
            selectedButton.setSelected(true);
            // Always shows container 0, whichever tab was tapped.
            showPopup(v, 0);
        }

    }

    @Override
    public void onDismiss() {
        // Detaches itself, so the listener fires once for each close started from startAnimation.
        popupWindow.setOnDismissListener(null);
    }

    public interface OnButtonClickListener {
        void onClick(String cityName, String cityCode);
    }

    /**
     * Must be set before any city is picked; both pick handlers call it without a null check.
     */
    private OnButtonClickListener mOnButtonClickListener;
    private final int SMALL = 0;
    /**
     * Recent cities, most recent first, rebuilt from preferences on each setValue call and after
     * each pick; a pick leaves at most four.
     */
    private ArrayList<CityBean> history = new ArrayList<>();

    /**
     * recyclerView1 shows the history, and recyclerView2 shows the full list passed to setValue.
     */
    private RecyclerView recyclerView1, recyclerView2;

    private ArrayList<CityBean> mTextArray = new ArrayList<>();

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    private String historyCity;
    private String historyCityCode;
    private CityAdapter cityAdapter;
    private CityAdapter cityAdapter1;
    /**
     * Code of the current city; showPopup passes it to the popup view, and CityAdapter.convert
     * compares each item's code against it.
     */
    private String cityCode = "";
    private String cityName = "";
    private Context mContext;
    private int displayWidth;
    private int displayHeight;
    /**
     * The tab that last toggled the popup; startAnimation and onPressBack read it.
     */
    private View selectedButton;
    /**
     * The city tab created by setValue(View, ...); its text is the current city name, and the pick
     * handlers rewrite it.
     */
    private TextView tButton;

    /**
     * Adds one tab per view, titled from textArray by position. Each view is wrapped in a container
     * that the popup shows, and its tab drops the popup below this bar.
     */
    public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
        // textArray is read at the same index, so it needs at least as many entries as viewArray.
        for (int i = 0; i < viewArray.size(); i++) {
            RelativeLayout mPopupViewContainer = new RelativeLayout(mContext);
            mPopupViewContainer.addView(viewArray.get(i), new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mViewArray.add(mPopupViewContainer);
            TextView toggleButton = (TextView) LayoutInflater.from(mContext).inflate(R.layout.toggle_button, this, false);
            toggleButton.setText(textArray.get(i));
            addView(toggleButton);
            mToggleButton.add(toggleButton);
            // These tabs anchor the popup at this bar itself, not at the tapped tab.
            toggleButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedButton = view;
                    startAnimation(ExpandTabViewT.this);
                }
            });
        }
    }

    /**
     * Fills the city picker. cityCodes and cityName give the current city, textArray becomes the
     * all-cities grid, and v is the popup anchor. It does nothing when there is no context.
     */
    public void setValue(final View v, ArrayList<CityBean> textArray, String cityCodes,
            String cityName) {

        if (mContext == null) {
            return;
        }

        // A non-null token lets picks also save the current city under the currentHistory keys.
        tokenId = StwPreferences.getInstance(mContext).getString(Constants.TokenId, null);
        // Both lists are cleared and refilled in place rather than replaced, and the adapters are
        // then notified.
        mTextArray.clear();
        mTextArray.addAll(textArray);
        history.clear();
        historyCity = StwPreferences.getInstance(mContext).getString("historyCity", "");
        historyCityCode = StwPreferences.getInstance(mContext).getString("historyCityCode", "");
        // With no saved history, the current city becomes the only history entry.
        if (TextUtils.isEmpty(historyCity)) {
            historyCity = cityName;
            historyCityCode = cityCodes;
        }
        if (!TextUtils.isEmpty(historyCity)) {
            String[] detail = historyCity.split(",");
            // Names and codes are parallel: entry i pairs detail[i] with detailCode[i], so "A,B"
            // with "1,2" gives A(1) and B(2). The loop runs over the name count; the -1 limit
            // keeps trailing empty codes, which the name split drops.
            String[] detailCode = historyCityCode.split(",", -1);
            if (detail.length != 0) {
                for (int i = 0; i < detail.length; i++) {
                    CityBean history1 = new CityBean(detailCode[i], detail[i]);
                    history.add(history1);
                }
            }
        }
        this.cityName = cityName;
        this.cityCode = cityCodes;
        // A null inflater marks the first call; only that call builds the panel and the tab.
        if (inflater == null) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout mPopupViewContainer = new RelativeLayout(mContext);
            // The panel height is the screen height less 48dp; unlike the popup height, it does
            // not subtract the status bar.
            int containerMinHeight = displayHeight - DensityUtils.dp2px(getContext(), 48.0F);
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, containerMinHeight);
            View popubView = View.inflate(mContext, R.layout.pop_city_selected, null);
            recyclerView1 = (RecyclerView) popubView.findViewById(R.id.recycler1);
            recyclerView2 = (RecyclerView) popubView.findViewById(R.id.recycler2);
            recyclerView1.setNestedScrollingEnabled(false);
            recyclerView2.setNestedScrollingEnabled(false);
            recyclerView1.setHasFixedSize(true);
            recyclerView2.setHasFixedSize(true);
            // Both grids lay out four columns, scrolling vertically.
            recyclerView1.setLayoutManager(new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false));
            recyclerView2.setLayoutManager(new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false));

            cityAdapter1 = new CityAdapter(R.layout.item_city_selected, history);
            cityAdapter = new CityAdapter(R.layout.item_city_selected, mTextArray);

            // The current-city button carries the name as text and the code as its tag; both are
            // read back on click.
            TextView currentButton = (TextView) popubView.findViewById(R.id.current_city);
            currentButton.setText(cityName);
            currentButton.setTag(cityCodes);
            //给当前城市点击
            currentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current city runs the same steps as a grid pick, taking the code
                    // from the button's tag.
                    String text = ((TextView) v).getText().toString().trim();
                    String cityCode = (String) v.getTag();
                    tButton.setText(text);
                    mOnButtonClickListener.onClick(text, cityCode);
                    ExpandTabViewT.this.cityName = text;
                    ExpandTabViewT.this.cityCode = cityCode;
                    if (tokenId !=null){
                        StwPreferences.getInstance(mContext).putString("currentHistoryCity", text);
                        StwPreferences.getInstance(mContext).putString("currentHistoryCityCode", cityCode);
                    }
                    // Builds the new history: the picked city first, then earlier entries with a
                    // different code until four are held. From A(1),B(2),C(3),D(4), picking C
                    // gives C,A,B,D; picking a new E(5) gives E,A,B,C and drops D.
                    final ArrayList<CityBean> list = new ArrayList<>();
                    CityBean bean = new CityBean(cityCode, text);
                    list.add(bean);
                    if (history.size() != 0) {
                        for (int i = 0; i < history.size(); i++) {
                            CityBean history1 = history.get(i);
                            if (!cityCode.equals(history1.getCityCode()) && list.size() < 4) {
                                list.add(history1);
                            }
                        }
                    }
                    // This local cityName shadows the field, which is why the field is set through
                    // ExpandTabViewT.this above.
                    String cityName = "";
                    String cityCode1 = "";
                    for (int i = 0; i < list.size(); i++) {
                        CityBean bean1 = list.get(i);
                        if (i == 0) {
                            cityName = bean1.getCityName();
                            cityCode1 = bean1.getCityCode();
                        } else {
                            cityName = cityName + "," + bean1.getCityName();
                            cityCode1 = cityCode1 + "," + bean1.getCityCode();
                        }
                    }
                    // Saved as two comma-joined strings and read back, so the in-memory history
                    // matches what setValue will load later.
                    StwPreferences.getInstance(mContext).putString("historyCity", cityName);
                    StwPreferences.getInstance(mContext).putString("historyCityCode", cityCode1);
                    history.clear();
                    historyCity = StwPreferences.getInstance(mContext).getString("historyCity", "");
                    historyCityCode = StwPreferences.getInstance(mContext).getString("historyCityCode", "");
                    if (!TextUtils.isEmpty(historyCity)) {
                        String[] detail = historyCity.split(",");
                        String[] detailCode = historyCityCode.split(",", -1);
                        if (detail.length != 0) {
                            for (int i = 0; i < detail.length; i++) {
                                CityBean history1 = new CityBean(detailCode[i], detail[i]);
                                history.add(history1);
                            }
                        }
                    }

                    // Refreshes both grids, so the selected highlight moves to the new cityCode.
                    cityAdapter1.notifyDataSetChanged();
                    cityAdapter.notifyDataSetChanged();

                    // Closes the popup and clears the tab's selected state.
                    onPressBack();
                }
            });

            mPopupViewContainer.addView(popubView, containerParams);

            mViewArray.add(mPopupViewContainer);
            mPopupViewContainer.setTag(0);

            // The city tab; its tag holds the current code.
            tButton = (TextView) inflater.inflate(R.layout.toggle_button, this, false);
            tButton.setText(cityName);
            tButton.setTag(cityCodes);
            addView(tButton);

            mToggleButton.add(tButton);

            // This tab anchors the popup at the view passed to setValue.
            tButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedButton = view;
                    // the popup is anchored to the view passed to setValue
                    startAnimation(v);
                }
            });
            // The adapters are attached last, after both lists have been filled.
            recyclerView1.setAdapter(cityAdapter1);
            recyclerView2.setAdapter(cityAdapter);

        } else {
            // Later calls only relabel the tab and refresh the grids; the current-city button
            // keeps the name and code from the first call.
            tButton.setText(cityName);
            tButton.setTag(cityCodes);
            cityAdapter1.notifyDataSetChanged();
            cityAdapter.notifyDataSetChanged();
        }
    }

    private String tokenId;
    /**
     * Relabels tab 0 and sets the code used for highlighting; cityName is left unchanged, and the
     * grids are not refreshed here.
     */
    public void setTitle(String cityName, String cityCode) {
        mToggleButton.get(0).setText(cityName);
        this.cityCode = cityCode;
    }

    /**
     * Grid adapter used for both the history and the all-cities lists; each cell's item view is a
     * TextView.
     */
    public class CityAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {


        public CityAdapter(int layoutResId, List<CityBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CityBean cityBean) {
            ((TextView) helper.itemView).setText(cityBean.getCityName());

            // Both branches set the state, because recycled cells may still carry an earlier
            // selection.
            if (cityBean.getCityCode().equals(cityCode)) {
                helper.itemView.setSelected(true);
            }else {
                helper.itemView.setSelected(false);
            }
            helper.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the same sequence as the current-city button: relabel the tab, notify
                    // the listener, rebuild the history with this city first, update the current
                    // city, refresh the grids and close.
                    tButton.setText(cityBean.getCityName());
                    mOnButtonClickListener.onClick(cityBean.getCityName(), cityBean.getCityCode());
                    final ArrayList<CityBean> list = new ArrayList<>();
                    CityBean bean = new CityBean(cityBean.getCityCode(), cityBean.getCityName());
                    list.add(bean);
                    if (history.size() != 0) {
                        for (int i = 0; i < history.size(); i++) {
                            CityBean history1 = history.get(i);
                            if (!cityBean.getCityCode().equals(history1.getCityCode()) && list.size() < 4) {
                                list.add(history1);
                            }
                        }
                    }
                    String cityName = "";
                    // This local cityCode shadows the field, so the field is updated through
                    // ExpandTabViewT.this below.
                    String cityCode = "";
                    for (int i = 0; i < list.size(); i++) {
                        CityBean bean1 = list.get(i);
                        if (i != 0) {
                            cityName = cityName + "," + bean1.getCityName();
                            cityCode = cityCode + "," + bean1.getCityCode();
                        } else {
                            cityName = cityName + bean1.getCityName();
                            cityCode = cityCode + bean1.getCityCode();
                        }
                    }
                    StwPreferences.getInstance(mContext).putString("historyCity", cityName);
                    StwPreferences.getInstance(mContext).putString("historyCityCode", cityCode);
                    history.clear();
                    historyCity = StwPreferences.getInstance(mContext).getString("historyCity", "");
                    historyCityCode = StwPreferences.getInstance(mContext).getString("historyCityCode", "");
                    if (!TextUtils.isEmpty(historyCity)) {
                        String[] detail = historyCity.split(",");
                        String[] detailCode = historyCityCode.split(",", -1);
                        if (detail.length != 0) {
                            for (int i = 0; i < detail.length; i++) {
                                CityBean history1 = new CityBean(detailCode[i], detail[i]);
                                history.add(history1);
                            }
                        }
                    }
                    ExpandTabViewT.this.cityCode = cityBean.getCityCode();
                    ExpandTabViewT.this.cityName = cityBean.getCityName();
                    // The current city is saved only when setValue found a token.
                    if (tokenId !=null){
                        StwPreferences.getInstance(mContext).putString("currentHistoryCity", ExpandTabViewT.this.cityName);
                        StwPreferences.getInstance(mContext).putString("currentHistoryCityCode", ExpandTabViewT.this.cityCode);

                    }
                    cityAdapter1.notifyDataSetChanged();
                    cityAdapter.notifyDataSetChanged();

                    // Closing here also deselects the tab, so its next tap reopens the popup.
                    onPressBack();

                }
            });

        }
    }
}
