/*
 * Builds a popup menu for the home page from popupwindow_home_page_plus and turns taps on its rows
 * into calls on one callback interface. The constructor inflates the layout, looks up the rows and
 * attaches click handlers. The callback field is read only when a row is tapped, so
 * setHomePagePlusViewLister can be called any time after construction. The popup sizes itself to
 * its content, takes focus and can be closed by touching outside it.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garveria.jsz.safedoctor.R;

public class HomePagePlusPopWindow extends PopupWindow{
    private LinearLayout mLLSweep,mLLTool,mllLive,mLLClinicalKnowledge;
    private LinearLayout mLlAll,mLLArticle;

    private homePagePlusViewLister homePagePlusViewLister;
    /**
     * Row to method mapping: ll_sweep calls onSweep, ll_tool calls onTool, ll_my_article calls
     * onArticle, ll_navigation calls onNavigation and ll_clinical_knowledge calls onKnowledge.
     */
    public interface homePagePlusViewLister{
        void onSweep();
        void onTool();
        void onArticle();
        void onNavigation();
        void onKnowledge();
    }

    public void setHomePagePlusViewLister(HomePagePlusPopWindow.homePagePlusViewLister homePagePlusViewLister) {
        this.homePagePlusViewLister = homePagePlusViewLister;
    }

    private View mContentView;
    private Context mContext;
    private LinearLayout mLLNavigation;

    public HomePagePlusPopWindow(Context context) {
        this.mContext = context;
        this.homePagePlusViewLister = homePagePlusViewLister;
        mContentView = LayoutInflater.from(mContext).inflate(
                R.layout.popupwindow_home_page_plus, null);
        setContentView(mContentView);

        // Each of these ids must exist in popupwindow_home_page_plus; a missing one leaves its
        // field null and its setOnClickListener call below throws.
        mLLSweep = (LinearLayout) mContentView.findViewById(R.id.ll_sweep);
        mLLNavigation = (LinearLayout) mContentView.findViewById(R.id.ll_navigation);
        mLLTool = (LinearLayout) mContentView.findViewById(R.id.ll_tool);
        mLlAll = (LinearLayout) mContentView.findViewById(R.id.ll_all);
        mLLArticle = (LinearLayout) mContentView.findViewById(R.id.ll_my_article);
        mLLClinicalKnowledge = (LinearLayout) mContentView.findViewById(R.id.ll_clinical_knowledge);
        // Every handler checks the callback for null at click time, so taps made before a callback
        // is set do nothing.
        mLLSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=homePagePlusViewLister){
                    homePagePlusViewLister.onSweep();
                }
            }
        });

        mLLTool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=homePagePlusViewLister){
                    homePagePlusViewLister.onTool();
                }
            }
        });


        mLLNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=homePagePlusViewLister){
                    homePagePlusViewLister.onNavigation();
                }
            }
        });
        mLLArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=homePagePlusViewLister){
                    homePagePlusViewLister.onArticle();
                }
            }
        });

        mLLClinicalKnowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=homePagePlusViewLister){
                    homePagePlusViewLister.onKnowledge();
                }
            }
        });

        //以下三个接口，设置Popupwindow的宽度，和高度，是否可以点击区域外包括按钮，退出
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // Being focusable makes the popup take input focus while shown, so the window beneath gets
        // no key events until it closes.
        setFocusable(true);

    }
}
