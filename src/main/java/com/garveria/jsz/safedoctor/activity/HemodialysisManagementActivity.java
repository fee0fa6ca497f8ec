/*
 * Hosts the hemodialysis module. When the launching intent marks the doctor as having it, the
 * screen builds four fragments and switches between them from a bottom navigation bar; otherwise
 * it shows a not-opened layout with a customer-service link. initView builds the role-dependent
 * fragment list and sets which menu items are visible. Its listener maps menu ids to list indexes.
 * setFragmentPosition uses each index to hide the current fragment and show the next, with
 * lastIndex as the state carried between calls.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.fragment.HemodialysisFragment.ClinicalInformationFragment;
import com.garveria.jsz.safedoctor.fragment.HemodialysisFragment.HemodialysisManagementNewFragment;
import com.garveria.jsz.safedoctor.fragment.HemodialysisFragment.HemodialysisPaientsFragment;
import com.garveria.jsz.safedoctor.fragment.HemodialysisFragment.OverviewCentreFragment;
import com.garveria.jsz.safedoctor.fragment.HemodialysisFragment.WardMonitoringFragment;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 血透管理
 */
public class HemodialysisManagementActivity extends BaseActivity {

    private BottomNavigationView bottomNavigationView;
    private RelativeLayout         mRlOpen;
    private RelativeLayout mLlNotOpen;
    private ImageView                      mIvContactCustomer;
    /**
     * Raw "isHemodialysisDoctor" intent extra, read once in initView and used only to choose which
     * layout is shown.
     */
    private String                         mIsHemodialysisDoctor;
    /*
* 当前打开的TAB
* */
    private int lastIndex;
    //存放fragment的集合
    List<Fragment> mFragments;
    private FrameLayout mFlContent;

    /**
     * 设置Fragment的位置
     *
     * @param index
     */
    private void setFragmentPosition(int index) {

        // mFragments stays null when the module is not open, so navigation taps then end here
        // without touching the fragment manager.
        if (mFragments == null) {
            return;
        }
        // The index must be 0 to 3 once initView has filled the list. On the first call, index and
        // lastIndex are both 0 and name the same fragment: it is hidden, added and then shown.
        // Because show comes later in the same transaction, it ends visible.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //获取即将显示的Fragment
        Fragment nextFragment = mFragments.get(index);
        //获取当前显示的Fragment
        Fragment lastFragment = mFragments.get(lastIndex);
        //将当前下标保存至成员变量
        lastIndex = index;
        //隐藏当前显示的Fragment
        ft.hide(lastFragment);
        //判断即将显示的Fragment是否已经被添加，如果没有
        if (!nextFragment.isAdded()) {
            //移除这个Fragment记录
            getSupportFragmentManager().beginTransaction().remove(nextFragment).commit();
            //添加到Fragment管理器
            ft.add(R.id.fl_content, nextFragment);

        }
        //显示要显示的Fragment
        ft.show(nextFragment);
        //提交事务
        ft.commitAllowingStateLoss();
    }

    @Override
    public void initData() {
        // mIvContactCustomer is assigned in initView, so initView must have run before this line
        // or the call fails on null.
        mIvContactCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HemodialysisManagementActivity.this, CustomerServiceActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView(View view) {

        mLlNotOpen = (RelativeLayout) findViewById(R.id.ll_not_open);
        mRlOpen = (RelativeLayout) findViewById(R.id.rl_open);
        mIvContactCustomer = (ImageView) findViewById(R.id.iv_contact_customer);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.nav_view);

        mIsHemodialysisDoctor = getIntent().getStringExtra("isHemodialysisDoctor");
        // Comparing from the literal means a missing extra (null) does not throw; null and any
        // text other than "true" go to the else branch.
        if ("true".equals(mIsHemodialysisDoctor)) {
            mRlOpen.setVisibility(View.VISIBLE);
            mLlNotOpen.setVisibility(View.GONE);
            // Index 0 is the home fragment and index 1 depends on the role. Index 2 is ward
            // monitoring and index 3 the patient list, matching the numbers used in the listener
            // below.
            mFragments = new ArrayList<>();
            mFragments.add(new HemodialysisManagementNewFragment());

            // Leader flag from StwPreferences, false when never stored. A leader gets the clinical
            // information tab in place of the patient and overview tabs.
            boolean isLeader = StwPreferences.getInstance(this).getBoolean("HemodialysisDoctorLeader", false);
            if (isLeader) {
                bottomNavigationView.getMenu().findItem(R.id.nav_patient).setVisible(false);
                bottomNavigationView.getMenu().findItem(R.id.nav_overview_centre).setVisible(false);
                bottomNavigationView.getMenu().findItem(R.id.nav_clinical_information).setVisible(true);
                // Each branch puts exactly one fragment at index 1, which is why
                // nav_overview_centre and nav_clinical_information both map to 1.
                mFragments.add(ClinicalInformationFragment.newInstance(true));
            } else {
                bottomNavigationView.getMenu().findItem(R.id.nav_patient).setVisible(true);
                bottomNavigationView.getMenu().findItem(R.id.nav_overview_centre).setVisible(true);
                bottomNavigationView.getMenu().findItem(R.id.nav_clinical_information).setVisible(false);
                mFragments.add(new OverviewCentreFragment());
            }

            mFragments.add(new WardMonitoringFragment());
            mFragments.add(new HemodialysisPaientsFragment());
            // Must come after all four adds, since setFragmentPosition reads the list by index.
            setFragmentPosition(0);
        } else {
            // No fragment list is built on this path, so mFragments stays null.
            mRlOpen.setVisibility(View.GONE);
            mLlNotOpen.setVisibility(View.VISIBLE);
        }
        mFlContent = (FrameLayout) findViewById(R.id.fl_content);
        // The listener is set on both paths. In the not-opened case its calls reach
        // setFragmentPosition and return at the null check.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Example: a non-leader taps nav_ward_monitoring, so setFragmentPosition(2) hides
                // the fragment at lastIndex (say 0, home), shows WardMonitoringFragment and sets
                // lastIndex to 2.
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        setFragmentPosition(0);

                        break;
                    case R.id.nav_overview_centre:
                        setFragmentPosition(1);

                        break;
                    case R.id.nav_clinical_information:
                        setFragmentPosition(1);

                        break;

                    case R.id.nav_patient:
                        setFragmentPosition(3);

                        break;
                    case R.id.nav_ward_monitoring:
                        setFragmentPosition(2);

                        break;
                    default:
                        break;
                }
                // Returning true for every id, unmatched ones included, tells the bar to mark the
                // tapped item as selected.
                return true;
            }

        });


    }

    @Override
    public int getBaseView() {
        // Layout handed to BaseActivity; it must contain every id that initView looks up with
        // findViewById.
        return R.layout.activity_hemodialysis_management;
    }

    @Override
    protected String getSaveName() {
        // No save action here: a null name together with getshowSave returning false.
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "血透管理";
    }
}
