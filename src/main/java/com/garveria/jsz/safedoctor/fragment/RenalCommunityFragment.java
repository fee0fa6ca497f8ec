/*
 * Shows the community page layout and sizes its status-bar spacer. The view is inflated once and
 * reused; each onCreateView reapplies the status-bar handling and detaches the cached view from
 * any earlier parent before returning it.
 */
package com.garveria.jsz.safedoctor.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.StatusBarUtil;

/**
 * 肾友社区Fragment类
 */
public class RenalCommunityFragment extends Fragment {
    /**
     * Cached so later onCreateView calls hand back the same view instead of inflating again.
     */
    private View rootView;
    Activity activity;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_renal_community, container, false);

        }
        // On Android M and later the window draws behind a transparent status bar with dark icons,
        // and statebg keeps the content below it; older versions paint the spacer grey.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight1 = StatusBarUtil.getStatusBarHeight(activity);
            View viewById = rootView.findViewById(R.id.statebg);
            viewById.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight1));
            // 获取Activity的Window对象
            Window window = activity.getWindow();
            //设置状态栏可见性
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            //设置状态栏字体颜色为黑色
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);//状态栏高度
            View viewBackground = rootView.findViewById(R.id.statebg);
            viewBackground.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
            viewBackground.setBackgroundColor(Color.parseColor("#b1b1b1"));
        }
        // The cached view may still sit in the container from an earlier creation; detaching it
        // avoids the exception Android throws when a view that already has a parent is added
        // again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
}
