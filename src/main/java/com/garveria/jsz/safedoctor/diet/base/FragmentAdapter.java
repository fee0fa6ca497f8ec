/*
 * ViewPager adapter over a list of fragments with matching titles, which also builds custom tab
 * views with an optional red badge. Every index used by getPageTitle and createTabView goes into
 * titles, so titles needs an entry for each fragment. getItemPosition always returns
 * POSITION_NONE, so each notifyDataSetChanged makes the pager rebuild every page through
 * instantiateItem. When recreateFragments is true, instantiateItem removes the fragment held under
 * the page's tag and adds the list's current fragment under that same tag. setPrimaryItem keeps
 * the page being shown in currentFragment.
 */
package com.garveria.jsz.safedoctor.diet.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * setFragments copies elements into this list, so later changes to the caller's list are not
     * seen by the adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private Context context;
    private String[] titles;
    private final FragmentManager fragmentManager;

    private boolean recreateFragments;
    private Fragment currentFragment;

    public FragmentAdapter(FragmentManager fm, Context context) {
        super(fm);

        fragmentManager = fm;
        this.context = context;
    }


    /**
     * Builds a tab from custom_tab_read with titles[pos] as its text; setTitles must already have
     * supplied an entry at pos.
     */
    public View createTabView(int pos, boolean isNeedRedDot) {
        // 加载自定义的item
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab_read, null);
        // 初始化控件id
        TextView tvTab = (TextView) view.findViewById(R.id.tv_tab_title);
        TextView tvRed = (TextView) view.findViewById(R.id.tv_tab_red);
        // 设置标题
        tvTab.setText(titles[pos]);
        // The tv_tab_red badge is shown only when isNeedRedDot is true and is set to GONE
        // otherwise.
        if (isNeedRedDot) {
            tvRed.setVisibility(View.VISIBLE);
        } else {
            tvRed.setVisibility(View.GONE);
        }
        return view;
    }
    /**
     * Per the PagerAdapter contract, notifyDataSetChanged must follow a change of the list before
     * the pager sees it.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    //根据索引得到碎片
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    //根据索引得到标题
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super.instantiateItem returns the fragment the FragmentManager already has under this
        // page's tag, or one made through getItem.
        if (recreateFragments) {
            //移除旧的Fragment，重新添加当前位置的Fragment
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String fragmentTag = fragment.getTag();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            // The list's fragment for this position takes over the old fragment's tag, so the
            // pager's later tag lookups find it.
            fragment = getItem(position);
            // A fragment that is already added is returned without being added again.
            if (!fragment.isAdded()) {
                transaction.add(container.getId(), fragment, fragmentTag);
                transaction.attach(fragment);
                // commitAllowingStateLoss lets the commit go ahead even after state has been
                // saved, but the change may then be missing when the state is restored.
                transaction.commitAllowingStateLoss();
            }
            return fragment;
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof Fragment) {
            // Records the page being shown; object is whatever instantiateItem returned for it.
            currentFragment = (Fragment) object;
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        //始终返回POSITION_NONE，刷新时重建所有页面
        return POSITION_NONE;
    }
}
